/*
 * Lets a user request a password reset by email. The field is pre-filled from the stored user and
 * validated, then sent through the injected restore interactor while a non-cancellable wait dialog
 * is shown. Success dismisses the dialog and closes the screen, and a try-again event for this
 * interactor resends the current address.
 */
package ru.melritra.pandora.ui.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import javax.inject.Inject;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;

import unnamed.RestorePasswordInteractor;
import com.squareup.otto.Subscribe;

public class RestorePasswordActivity extends BaseActivity {

    protected EditText emailField;

    @Inject
    RestorePasswordInteractor passwordInteractor;

    private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);

        // Relies on emailField being bound before initToolbar runs and on a user being present in
        // runtime storage.
        emailField.setText(runtimeStorage.getUser().getEmail());
    }

    @Override
    public void onErrorShown() {
        progressDialog.dismiss();
    }

    public void close() {
        finish();
    }

    public void restorePassword() {
        // An empty address, or one that does not match the platform email pattern, only shakes the
        // field. For example "user@" fails the pattern and nothing is sent.
        if (TextUtils.isEmpty(emailField.getText().toString()) || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            YoYo.with(Techniques.Shake).playOn(emailField);
        } else {
            progressDialog.show();

            passwordInteractor.execute(emailField.getText().toString(), i -> onRestoreSuccess());
        }
    }

    public void onRestoreSuccess() {
        progressDialog.dismiss();

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useAltTheme = true;
        super.onCreate(savedInstanceState);
        // Injection happens after base creation, so passwordInteractor is unset until this line
        // runs.
        PandoraApplication.getAppComponent().inject(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in progress when the screen is destroyed.
        passwordInteractor.cancel();
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        // Retries are filtered by interactor class name, so events meant for other interactors are
        // ignored.
        if (event.getInteractorClassName().equals(RestorePasswordInteractor.class.getName())) {
            progressDialog.show();
            passwordInteractor.execute(emailField.getText().toString(), i -> onRestoreSuccess());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        progressDialog.dismiss();
    }

}
