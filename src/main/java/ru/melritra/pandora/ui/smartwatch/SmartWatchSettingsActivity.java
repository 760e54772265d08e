/*
 * Edits the smart watch settings kept in runtime storage and starts, stops and configures the
 * watch service around that screen. initToolbar calls updateViews, which copies the stored values
 * into the switches, inputs and labels and attaches click streams that ask for permissions or open
 * system settings. The values are written back only in onDestroy through saveSettings. That step
 * also forwards the SOS state to a running service before stopIfNotConfigured decides whether it
 * keeps running. Subscreen results and a device reset both rerun updateViews so the title and
 * address reflect storage.
 */
package ru.melritra.pandora.ui.smartwatch;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.smartwatch.SmartWatchRWService;
import ru.melritra.pandora.ui.SosPhonesActivity_;
import ru.melritra.pandora.ui.settings.AppNotificationsActivity_;

import unnamed.AlertDialogs;
import unnamed.NotificationAccess;
import com.jakewharton.rxbinding.view.RxView;

public class SmartWatchSettingsActivity extends BaseActivity {

    protected LinearLayout contactsRow;
    protected LinearLayout locationRow;

    protected TextView titleView;
    protected TextView addressLabel;
    protected TextView addressView;
    protected EditText primaryInput;
    protected EditText secondaryInput;

    protected SwitchCompat smartWatchSwitch;
    protected SwitchCompat contactsSwitch;
    protected SwitchCompat locationSwitch;
    protected SwitchCompat notificationSwitch;
    protected SwitchCompat sosSwitch;

    protected TextView notificationHint;

    /**
     * Reads everything from runtimeStorage, and stored values are written only in onDestroy, so
     * unsaved toggles and text on screen are replaced each time this runs, for example after a
     * subscreen returns.
     */
    private void updateViews() {
        primaryInput.setText(runtimeStorage.getSmartWatchSettings().getPrimaryText());
        secondaryInput.setText(runtimeStorage.getSmartWatchSettings().getSecondaryText());

        // An empty device name shows the choose-device prompt instead.
        titleView.setText(TextUtils.isEmpty(runtimeStorage.getSmartWatchSettings().getDeviceName()) ? getString(R.string.smart_watch_choose_device) : runtimeStorage.getSmartWatchSettings().getDeviceName());
        notificationHint.setVisibility(runtimeStorage.getSmartWatchSettings().isNotificationsEnabled() ? View.VISIBLE : View.GONE);
        notificationSwitch.setChecked(runtimeStorage.getSmartWatchSettings().isNotificationsEnabled());

        contactsRow.setVisibility(runtimeStorage.getSmartWatchSettings().isContactsEnabled() ? View.VISIBLE : View.GONE);
        contactsSwitch.setChecked(runtimeStorage.getSmartWatchSettings().isContactsEnabled());

        locationRow.setVisibility(runtimeStorage.getSmartWatchSettings().isLocationEnabled() ? View.VISIBLE : View.GONE);
        locationSwitch.setChecked(runtimeStorage.getSmartWatchSettings().isLocationEnabled());
        sosSwitch.setChecked(runtimeStorage.getSmartWatchSettings().isSosEnabled());
        smartWatchSwitch.setChecked(runtimeStorage.getSmartWatchSettings().isSmartWatchEnabled());

        // The address and its label appear only when a device address is stored.
        addressView.setVisibility(!TextUtils.isEmpty(runtimeStorage.getSmartWatchSettings().getDeviceAddress()) ? View.VISIBLE : View.GONE);
        addressLabel.setVisibility(!TextUtils.isEmpty(runtimeStorage.getSmartWatchSettings().getDeviceAddress()) ? View.VISIBLE : View.GONE);

        // From API 26 the contacts feature also asks for ANSWER_PHONE_CALLS, a permission that
        // level introduced.
        if (Build.VERSION.SDK_INT >= 26) {
            RxView.clicks(contactsSwitch)
                    .compose(permissions.ensure(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS))
                    .subscribe(granted -> {
                        // A denied request unchecks the switch, and the row visibility then
                        // follows the switch state.
                        if (!granted) {
                            contactsSwitch.setChecked(false);
                        }
                        contactsRow.setVisibility(contactsSwitch.isChecked() ? View.VISIBLE : View.GONE);

                        if(contactsSwitch.isChecked()) {
                            // Uses request code 123; onSubscreenResult does not look at the
                            // request code and just reruns updateViews.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 123);
                        }
                    });
        } else {
            RxView.clicks(contactsSwitch)
                    .compose(permissions.ensure(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE))
                    .subscribe(granted -> {
                        if (!granted) {
                            contactsSwitch.setChecked(false);
                        }
                        contactsRow.setVisibility(contactsSwitch.isChecked() ? View.VISIBLE : View.GONE);

                        // the notification policy settings screen exists only from API 23
                        if(contactsSwitch.isChecked() && Build.VERSION.SDK_INT >= 23) {
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), 123);
                        }
                    });
        }

        RxView.clicks(locationSwitch)
                .compose(permissions.ensure(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                .subscribe(granted -> {
                    // Unlike the contacts stream, a denial returns before touching the row, so it
                    // keeps its earlier visibility.
                    if (!granted) {
                        locationSwitch.setChecked(false);
                        return;
                    }

                    locationRow.setVisibility(!locationSwitch.isChecked() ? View.GONE : View.VISIBLE);
                });

        RxView
                .clicks(notificationSwitch)
                .subscribe(aVoid -> {
                    if (!notificationSwitch.isChecked()) {
                        notificationHint.setVisibility(View.GONE);
                    } else {
                        notificationHint.setVisibility(View.VISIBLE);

                        // Opens the listener settings only when access is not yet granted, so
                        // turning the switch on with access already granted shows just the hint.
                        if (!NotificationAccess.isEnabled(getBaseContext())) {
                            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                        }
                    }
                });

        RxView.clicks(titleView)
                .compose(permissions.ensure(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                .subscribe(granted -> {
                    // Without location permission the tap does nothing.
                    if (!granted) {
                        return;
                    }

                    // A stored address takes this branch; the dialog only shows a message and
                    // changes nothing.
                    if (!TextUtils.isEmpty(runtimeStorage.getSmartWatchSettings().getDeviceAddress())) {
                        AlertDialogs.Builder b = new AlertDialogs.Builder(SmartWatchSettingsActivity.this);
                        b.setMessage(R.string.smart_watch_item_unlink);
                        b.setPositiveButtonText(android.R.string.ok);
                        b.show();
                    } else {
                        Intent i = SmartWatchDevicesActivity_.builder(this).build();
                        // Opens the device list with request code 70; that screen returns
                        // RESULT_OK once it has connected to the chosen device.
                        startActivityForResult(i, 70);
                    }
                });
    }

    /**
     * Copies every switch and both inputs into the stored settings and saves them; the service
     * receives only the SOS flag here, and only when it exists.
     */
    private void saveSettings() {
        runtimeStorage.getSmartWatchSettings().setNotificationsEnabled(notificationSwitch.isChecked());
        runtimeStorage.getSmartWatchSettings().setContactsEnabled(contactsSwitch.isChecked());
        runtimeStorage.getSmartWatchSettings().setPrimaryText(primaryInput.getText().toString());
        runtimeStorage.getSmartWatchSettings().setLocationEnabled(locationSwitch.isChecked());
        runtimeStorage.getSmartWatchSettings().setSecondaryText(secondaryInput.getText().toString());
        runtimeStorage.getSmartWatchSettings().setSosEnabled(sosSwitch.isChecked());
        runtimeStorage.getSmartWatchSettings().setSmartWatchEnabled(smartWatchSwitch.isChecked());
        runtimeStorage.getSmartWatchSettings().save();

        if (runtimeStorage.getSmartWatchService() != null) {
            runtimeStorage.getSmartWatchService().setSosEnabled(sosSwitch.isChecked());
        }
    }

    /**
     * requestCode and data are not read; any returning subscreen triggers a full refresh from
     * storage.
     */
    public void onSubscreenResult(int requestCode, Intent data) {
        updateViews();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        updateViews();
    }

    public void openNotificationSettings() {
        startActivity(AppNotificationsActivity_.builder(this).build());
    }

    public void onSmartWatchToggled() {
        // The watch cannot be enabled while no device is selected (id zero or below). The switch
        // goes back off after the hint.
        if (runtimeStorage.getSettings().getSelectedDeviceId() <= 0 && smartWatchSwitch.isChecked()) {
            AlertDialogs.Builder b = new AlertDialogs.Builder(this);
            b.setMessage(getString(R.string.smart_watch_bind_hint));
            b.setPositiveButtonText(android.R.string.ok);
            b.create().show();

            smartWatchSwitch.setChecked(false);
        }
    }

    /**
     * Asks a running service to act as if Bluetooth was just enabled; with no service it does
     * nothing.
     */
    public void requestRefresh() {
        if (runtimeStorage.getSmartWatchService() != null) {
            runtimeStorage.getSmartWatchService().onBluetoothEnabled();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started on open. On close, stopIfNotConfigured decides whether it keeps running.
        SmartWatchRWService.startIfNotRunning(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saved before stopIfNotConfigured runs, so it sees the values just set.
        saveSettings();

        SmartWatchRWService.stopIfNotConfigured(this);
    }

    public void openSosPhones() {
        startActivity(SosPhonesActivity_.intentBuilder(this).build());
    }

    /**
     * Cancel only closes the dialog. On confirm the service, when present, forgets its device,
     * then updateViews shows the new state held in storage.
     */
    public void confirmReset() {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setMessage(getString(R.string.bt_reset_hint));
        b.setPositiveButtonText(R.string.reset);
        b.setNegativeButtonText(android.R.string.cancel);
        b.setPositiveListener((dialog, which) -> {
            if (PandoraApplication.getRuntimeStorage().getSmartWatchService() != null) {
                PandoraApplication.getRuntimeStorage().getSmartWatchService().forgetDevice();
            }
            updateViews();
        });
        b.create().show();
    }

}
