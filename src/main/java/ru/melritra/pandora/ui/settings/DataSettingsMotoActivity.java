/*
 * Edits a single on/off setting, the be-sent flag of the inherited alarmSettings, through one
 * switch whose parent row also toggles it. The value is loaded in onSettingsLoaded and written
 * back in applySettingsToDevice.
 */
package ru.melritra.pandora.ui.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseSettingsActivity;

import unnamed.ResultCallback;
import com.jakewharton.rxbinding.view.RxView;

public class DataSettingsMotoActivity extends BaseSettingsActivity {

    protected SwitchCompat beSentSwitch;

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The click hook is set in initToolbar because the switch must already be bound; a tap on
        // its parent view toggles it.
        RxView.clicks((View) beSentSwitch.getParent()).subscribe((ResultCallback<Void>) aVoid -> beSentSwitch.toggle());
    }

    @Override
    protected void onSettingsLoaded() {
        // Loads the switch state from the inherited alarm settings.
        beSentSwitch.setChecked(alarmSettings.isBeSent());
    }

    @Override
    protected void applySettingsToDevice() {
        super.applySettingsToDevice();
        // The base step runs first, then the switch state is stored back into the same alarm
        // settings.
        alarmSettings.setBeSent(beSentSwitch.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
