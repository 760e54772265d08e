/*
 * Collects sign-up details, checks them field by field and submits them through the injected
 * register interactor, first fetching a session token when none is stored. A failed check shakes
 * the offending field instead of submitting. A passing check shows a non-cancellable wait dialog,
 * which is dismissed on success, on a shown error or on pause. Success opens the
 * registration-success screen and closes this one, and a try-again event for the register
 * interactor resubmits the current field values.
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
import ru.melritra.pandora.interactor.impl.params.user.RegisterParam;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;

import unnamed.RegisterInteractor;
import unnamed.TokenInteractor;
import com.squareup.otto.Subscribe;

public class RegisterActivity extends BaseActivity {

    protected EditText emailField;

    protected EditText passwordField;

    protected EditText passwordConfirmField;

    protected EditText nameField;

    protected EditText loginField;

    protected EditText phoneField;

    @Inject
    RegisterInteractor registerInteractor;

    @Inject
    TokenInteractor tokenInteractor;

    /**
     * Created in initToolbar, so every method that shows or dismisses it assumes initToolbar has
     * already run.
     */
    private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onErrorShown() {
        progressDialog.dismiss();
    }

    public void close() {
        finish();
    }

    /**
     * Builds the request from the fields in the order login, name, phone, email, password, reading
     * them at call time. It does not show the wait dialog itself; validateAndRegister has already
     * shown it before the token request that leads here.
     */
    public void register() {
        registerInteractor.execute(new RegisterParam(loginField.getText().toString(), nameField.getText().toString(), phoneField.getText().toString(), emailField.getText().toString(), passwordField.getText().toString()), i -> onRegisterSuccess());

    }

    public void onRegisterSuccess() {
        progressDialog.dismiss();

        startActivity(RegisterSuccessActivity_.intentBuilder(this).build());

        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useAltTheme = true;
        super.onCreate(savedInstanceState);
        // Injection follows base creation, so both interactors are null until this line runs.
        PandoraApplication.getAppComponent().inject(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are cancelled because either may still be pending when the screen goes away: the
        // token request or the registration it chains into.
        tokenInteractor.cancel();
        registerInteractor.cancel();
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        // Only a retry aimed at the register interactor is handled, and the request is rebuilt
        // from whatever the fields hold now.
        if (event.getInteractorClassName().equals(RegisterInteractor.class.getName())) {
            progressDialog.show();
            registerInteractor.execute(new RegisterParam(loginField.getText().toString(), nameField.getText().toString(), phoneField.getText().toString(), emailField.getText().toString(), passwordField.getText().toString()), i -> onRegisterSuccess());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        progressDialog.dismiss();
    }

    public void validateAndRegister() {
        if (TextUtils.isEmpty(emailField.getText().toString()) || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            YoYo.with(Techniques.Shake).playOn(emailField);
        } else if (TextUtils.isEmpty(passwordField.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(passwordField);
        } else if (TextUtils.isEmpty(passwordConfirmField.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(passwordConfirmField);
        } else if (passwordConfirmField.getText().toString().equals(passwordField.getText().toString())) {
            if (TextUtils.isEmpty(nameField.getText().toString())) {
                YoYo.with(Techniques.Shake).playOn(nameField);
            } else if (TextUtils.isEmpty(loginField.getText().toString())) {
                YoYo.with(Techniques.Shake).playOn(loginField);
            } else {
                progressDialog.show();

                // Without a token one is requested first, then registration follows
                if (TextUtils.isEmpty(runtimeStorage.getSession().getToken())) {
                    tokenInteractor.execute(null, i -> register());
                } else {
                    registerInteractor.execute(new RegisterParam(loginField.getText().toString(), nameField.getText().toString(), phoneField.getText().toString(), emailField.getText().toString(), passwordField.getText().toString()), i -> onRegisterSuccess());
                }
            }
        } else {
            YoYo.with(Techniques.Shake).playOn(passwordField);
            YoYo.with(Techniques.Shake).playOn(passwordConfirmField);
        }
    }
}
