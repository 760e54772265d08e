/*
 * Screen for registering a device from a name, code and PIN. addDevice checks the three inputs and
 * passes them to AddDeviceInteractor. If the callback reports the device added, the transfer
 * screen opens with request code 50; otherwise the screen closes with RESULT_OK. onTransferResult
 * then runs TransferInteractor with the same name and code and closes with RESULT_OK on success.
 * onNeedTryAgain repeats whichever of the two calls the event names, and progressDialog, built in
 * initToolbar, is shown before a transfer or retry and dismissed on errors and on pause.
 */
package ru.melritra.pandora.ui.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.interactor.impl.params.common.TransferParam;
import ru.melritra.pandora.interactor.impl.params.device.AddDeviceParam;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.ui.bt.BluetoothDevicesActivity_;
import ru.melritra.pandora.ui.register.TransferToProPonActivity_;

import unnamed.AddDeviceInteractor;
import unnamed.TransferInteractor;
import com.squareup.otto.Subscribe;

/**
 * The view fields are assigned by the subclass once the layout is set, and the interactors by the
 * app component in onCreate; handlers below read both.
 */
public class AddDeviceActivity extends BaseActivity {

    protected EditText nameInput;
    protected EditText codeInput;
    protected EditText pinInput;

    /**
     * Injected in onCreate through PandoraApplication's component and unsubscribed in onDestroy.
     */
    AddDeviceInteractor addDeviceInteractor;
    TransferInteractor transferInteractor;

    /**
     * Built in initToolbar, which runs from onViewChanged during onCreate, so it exists before
     * onPause, onErrorShown or any callback dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Handles the transfer screen opened with request code 50. Only RESULT_OK continues. The
     * transfer reuses the current name and code text; a failed one ends in showTransferError.
     */
    public void onTransferResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            progressDialog.show();
            transferInteractor.execute(new TransferParam(nameInput.getText().toString(), codeInput.getText().toString()),
                    baseResult -> closeWithResult(), error -> showTransferError());
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821428));
        progressDialog.setCancelable(false);
        // A user with no devices gets a hint snackbar as soon as the screen is set up.
        if (runtimeStorage.getUserData().getDevices().size() == 0) {
            showSnackbar(getString(2131821233));
        }
    }

    @Override
    public void onErrorShown() {
        progressDialog.dismiss();
    }

    /**
     * Checks name, then code, then PIN; the first empty one is shaken and nothing is sent.
     * Example: name "Car", empty code and PIN "1234" shake only codeInput.
     */
    public void addDevice() {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            YoYo.with(Techniques.Shake).playOn(nameInput);
            return;
        }
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            YoYo.with(Techniques.Shake).playOn(codeInput);
            return;
        }
        String pin = pinInput.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            YoYo.with(Techniques.Shake).playOn(pinInput);
            return;
        }
        addDeviceInteractor.execute(new AddDeviceParam(name, code, pin), device_added -> {
            if (device_added) {
                Intent intent = TransferToProPonActivity_.builder(this).build();
                // Request code 50 must match the case in AddDeviceActivity_.onActivityResult that
                // routes the result to onTransferResult.
                startActivityForResult(intent, 50);
            } else {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
    }

    /**
     * Success path of the transfer, whether started from onTransferResult or from a retry.
     */
    private void closeWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    public void openBluetoothDevices() {
        Intent intent = BluetoothDevicesActivity_.builder(this).build();
        startActivity(intent);
    }

    public void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PandoraApplication.getAppComponent().inject(this);
    }

    /**
     * Releases both interactors' subscriptions when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        transferInteractor.unsubscribe();
        addDeviceInteractor.unsubscribe();
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        // Chooses the call to repeat by comparing the event's class name with each interactor's;
        // the current field text is re-read, and an event naming any other class is ignored.
        if (event.getInteractorClassName().equals(AddDeviceInteractor.class.getName())) {
            progressDialog.show();
            addDeviceInteractor.execute(new AddDeviceParam(nameInput.getText().toString(), codeInput.getText().toString(),
                    pinInput.getText().toString()), device_added -> {
                if (device_added) {
                    Intent intent = TransferToProPonActivity_.builder(AddDeviceActivity.this).build();
                    startActivityForResult(intent, 50);
                } else {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            });
        } else if (event.getInteractorClassName().equals(TransferInteractor.class.getName())) {
            progressDialog.show();
            transferInteractor.execute(new TransferParam(nameInput.getText().toString(), codeInput.getText().toString()),
                    baseResult -> closeWithResult(), error -> showTransferError());
        }
    }

    /**
     * The dialog is dismissed whenever the screen pauses, including when the transfer screen
     * started with code 50 comes to the front.
     */
    @Override
    public void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    public void showTransferError() {
        progressDialog.dismiss();
        showSnackbar(getString(2131821538));
    }
}
