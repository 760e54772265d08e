/*
 * Settings screen for the current device's Bluetooth control: name, mode, model, firmware, and the
 * auto-connect and address switches. `initToolbar` binds the service and starts `pollTask`. That
 * task asks a connected device for status and manufacture data every 5000 ms until `onDestroy`
 * removes it. The replies arrive as bus events that fill the mode, model and firmware views. When
 * the service is created, the device's stored context is connected. In read-only mode the panel,
 * back key and menu are disabled, and the screen finishes on disconnect or on a non-loader mode.
 * `saveSettings` persists both switches when the activity is destroyed.
 */
package ru.melritra.pandora.ui.bt;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.BleDeviceMode;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.bt.ManufactureDataResponse;
import ru.melritra.pandora.ui.device.DevicesActivity_;

import unnamed.ThemeMode;
import unnamed.PermissionChecker;
import unnamed.ManufactureDataRequestCommand;
import unnamed.DeviceMode;
import unnamed.StatusRequestCommand;
import unnamed.ConnectMode;
import unnamed.StringResources;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.AlertDialogs;
import com.squareup.otto.Subscribe;
import unnamed.ScanRecordParser;

public class BluetoothControlSettingsActivity extends BaseActivity {

    /**
     * Created during construction on the main thread, so posted tasks run there and may touch
     * views.
     */
    private Handler handler = new Handler();

    // Polls the connected device for its state and manufacture data every 5 seconds
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Requests go out only while connected, but the task is rescheduled either way, so
            // polling continues through disconnects.
            if (runtimeStorage.getBluetoothService() != null && runtimeStorage.getBluetoothService().isConnected()) {
                runtimeStorage.getBluetoothService().send(new StatusRequestCommand());
                runtimeStorage.getBluetoothService().send(new ManufactureDataRequestCommand());
            }

            handler.postDelayed(this, 5000);
        }
    };

    LinearLayout panel;

    TextView deviceName;

    TextView modeLabel;

    TextView controlLabel;

    TextView modelView;

    TextView firmwareView;

    SwitchCompat autoConnectSwitch;

    SwitchCompat addressSwitch;

    /**
     * Not set in this class. When true, it hides the panel and disables up, back and the menu, and
     * disconnect or a non-loader mode closes the screen.
     */
    boolean readOnly;

    @Override
    public void initToolbar() {
        super.initToolbar();

        if (readOnly) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        panel.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        // Permissions are requested only when both helper checks return true; the grant result is
        // ignored.
        if (PermissionChecker.check(this) && ScanRecordParser.ensureBluetoothEnabled(this)) {
            requestPermissions();
        }

        bindBluetoothService();

        // The first poll runs on the next pass of the main loop; later ones chain themselves every
        // 5000 ms.
        handler.post(pollTask);

        // Hidden in read-only mode or when the device has only Bluetooth control.
        deviceName.setVisibility(readOnly || device.isOnlyBluetoothControl() ? View.GONE : View.VISIBLE);

        refreshDeviceInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PandoraApplication.getAppComponent().injectBase(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The switch states are written on destroy, so leaving the screen by any path keeps them.
        saveSettings();

        // The service is unbound only when storage holds no Bluetooth contexts and the device is
        // not connected over Bluetooth.
        if (!runtimeStorage.getBluetoothStorage().hasBluetoothContexts()) {
            if (device != null && !device.isBluetoothConnected())
                unbindBluetoothService();
        }

        handler.removeCallbacks(pollTask);
    }

    private void requestPermissions() {
        dialogHelper.requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {

                });
    }

    /**
     * Any exception, e.g. a null device or context, is swallowed. Views updated before the failure
     * keep new values and the rest keep old ones.
     */
    private void refreshDeviceInfo() {

        try {

            deviceName.setText(!device.hasBluetoothControl() ? getString(R.string.unnamed_bt_device) : device.getBluetoothContext().getName());

            controlLabel.setVisibility(!device.hasBluetoothControl() || device.isOnlyBluetoothControl() ? View.GONE : View.VISIBLE);

            autoConnectSwitch.setChecked(runtimeStorage.getBluetoothSettings().isAutoConnect());

            ((ConstraintLayout) addressSwitch.getParent()).setVisibility(!device.hasBluetoothControl() ? View.GONE : View.VISIBLE);

            // The address switch is changed only when both addresses are non-empty; it is checked
            // when they are equal.
            if (!TextUtils.isEmpty(device.getBluetoothAddress()) && !TextUtils.isEmpty(runtimeStorage.getBluetoothSettings().getAddress()))
                addressSwitch.setChecked(device.getBluetoothAddress().equals(runtimeStorage.getBluetoothSettings().getAddress()));

        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        // In read-only mode back does nothing, so the screen closes only through `finish` from the
        // event handlers.
        if (readOnly) return;
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        if (readOnly) {
            return false;
        }

        getMenuInflater().inflate(runtimeStorage.getAppSettings().getTheme() == ThemeMode.LIGHT ? R.menu.menu_bluetooth_settings_light :
                R.menu.menu_bluetooth_settings_dark, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public void chooseDevice() {
        if (device.isOnlyBluetoothControl())
            return;

        startActivityForResult(BluetoothDevicesActivity_.builder(this).get(), 70);
    }

    void editBluetoothName() {
        // Renaming is offered only for a context that is currently connected.
        if (device.getBluetoothContext() == null || !device.getBluetoothContext().isConnected())
            return;

        // The dialog is pre-filled with the stored name, so OK with no edit saves it unchanged.
        String beforeName = runtimeStorage.getBluetoothStorage().getDeviceName(device.getBluetoothContext().getAddress());

        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.title(R.string.bt_bond_title);
        builder.customView(R.layout.dialog_edit_text, false);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive((dialog, which) -> {
            EditText editText = dialog.getCustomView().findViewById(R.id.editText);
            runtimeStorage.getBluetoothStorage().putDeviceName(device.getBluetoothContext().getAddress(), editText.getText().toString());
            refreshDeviceInfo();
        });

        AlertDialogs alertDialog = builder.build();

        EditText editText = alertDialog.getCustomView().findViewById(R.id.editText);
        editText.setText(beforeName);

        alertDialog.show();
    }

    public void unlinkDevice() {
        if (runtimeStorage.getBluetoothService() != null) {
            if (runtimeStorage.getBluetoothService().getConnectedDevice() != null) {
                // Only a connection that belongs to this device is dropped; another device's
                // connection stays open.
                if (runtimeStorage.getBluetoothService().getConnectedDevice().getDev_id() == device.getId()) {
                    runtimeStorage.getBluetoothService().disconnect();
                }
            }
        }
        // Unlinking clears the in-memory and stored context and resets the connect mode to `AUTO`,
        // but does not unpair.
        device.setBluetoothContext(null);
        runtimeStorage.getBluetoothStorage().removeBluetoothContext(device.getId());
        runtimeStorage.getBluetoothStorage().putConnectMode(device.getId(), ConnectMode.AUTO);
        refreshDeviceInfo();
    }

    void forgetDevice() {
        if (device.getBluetoothContext() == null || !device.getBluetoothContext().isConnected())
            return;

        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.content(getString(R.string.bt_forget_message));
        builder.positiveText(R.string.unlink_device);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive((dialog, which) -> {

            // Forgetting unpairs through the service, resets the connect mode for positive ids and
            // removes the stored name. It then restarts at the devices list with the exit flag
            // set.
            if (runtimeStorage.getBluetoothService() != null)
                runtimeStorage.getBluetoothService().unpair();

            if (device.getId() > 0)
                runtimeStorage.getBluetoothStorage().putConnectMode(device.getId(), ConnectMode.AUTO);

            runtimeStorage.getBluetoothStorage().removeDeviceName(device.getBluetoothContext().getAddress());

            Intent intent = DevicesActivity_.intent(this).get();
            // The key matches `NEED_EXIT_EXTRA` in `AddBluetoothDevicesActivity_`.
            intent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        builder.build().show();
    }

    /**
     * With the switch on, this device's address becomes the stored one. With it off, the stored
     * address is cleared only if it is this device's: stored AA, device AA gives null, while
     * stored BB, device AA keeps BB.
     */
    void saveSettings() {
        runtimeStorage.getBluetoothSettings().setAutoConnect(autoConnectSwitch.isChecked());
        if (addressSwitch.isChecked())
            runtimeStorage.getBluetoothSettings().setAddress(device.getBluetoothAddress());
        else if (!TextUtils.isEmpty(device.getBluetoothAddress()) && !TextUtils.isEmpty(runtimeStorage.getBluetoothSettings().getAddress())) {
            if (device.getBluetoothAddress().equals(runtimeStorage.getBluetoothSettings().getAddress()))
                runtimeStorage.getBluetoothSettings().setAddress(null);
        }
        runtimeStorage.getBluetoothSettings().save();
    }

    /**
     * Both arguments are ignored; any returning result just refreshes the views and asks for
     * permissions again.
     */
    public void reloadAfterResult(int requestCode, Intent intent) {
        refreshDeviceInfo();
        requestPermissions();
    }

    @Subscribe
    public void OnBluetoothControlServiceCreated(BluetoothControlServiceCreated event) {
        if (runtimeStorage.getBluetoothService() != null) {
            // Connects only when the device already has Bluetooth control, using its stored
            // context.
            if (device != null && device.hasBluetoothControl())
                runtimeStorage.getBluetoothService().connect(device.getBluetoothContext());
        }
    }

    @Subscribe
    public void OnGetModeResponse(BleDeviceMode event) {
        boolean isLoader = event.getMode() == DeviceMode.LOADER;

        // The label is looked up from the key pattern filled with the mode's code.
        modeLabel.setText(StringResources.getFormatted("bt_device_mode_%d_label", new Object[]{event.getMode().getCode()},
                getApplicationContext()));

        // A read-only screen stays open only while the device reports loader mode.
        if (!isLoader && readOnly) {
            finish();
        }
    }

    @Subscribe
    public void OnGetManufactureDataResponse(ManufactureDataResponse event) {
        modelView.setText(event.getModel());
        firmwareView.setText(event.getFirmware());
        event.getModelCheck();
    }

    @Subscribe
    public void OnBleDisconnected(BleDisconnected event) {
        // In read-only mode a dropped connection closes the screen; otherwise the views keep their
        // last values.
        if (readOnly) {
            finish();
        }
    }
}
