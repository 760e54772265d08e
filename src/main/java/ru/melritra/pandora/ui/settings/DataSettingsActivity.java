/*
 * Shows and edits a device's data transmission settings: four on/off switches, an auto time value
 * and a UTC offset. onSettingsLoaded hooks the seek bar labels, copies the device's stored
 * AlarmSettings into the widgets and makes each row toggle its switch. applySettingsToDevice later
 * copies the widget state back into the same object. The UTC bar is shifted by 12, so progress 0
 * stands for UTC -12.
 */
package ru.melritra.pandora.ui.settings;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.text.DecimalFormat;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmSettings;

import com.jakewharton.rxbinding.widget.RxSeekBar;
import unnamed.ResultCallback;
import com.jakewharton.rxbinding.view.RxView;

public class DataSettingsActivity extends BaseSettingsActivity {

    protected SwitchCompat alarmEventSwitch, roamingSwitch, autoGsmSwitch, keepAliveSwitch;
    protected TextView autoTimeText;
    protected SeekBar autoTimeSeekBar;
    protected TextView utcText;
    protected SeekBar utcSeekBar;

    /**
     * Looked up by device id in onSettingsLoaded and written to in applySettingsToDevice, so the
     * first call must come before the second.
     */
    private AlarmSettings alarmSettings2;

    @Override
    protected void onSettingsLoaded() {
        // Labels are subscribed before setProgress below, so loading values also refreshes the
        // text; progress 0 shows a separate string instead of a count.
        RxSeekBar.changes(autoTimeSeekBar).subscribe((ResultCallback<Integer>) i -> autoTimeText.setText(i > 0 ? String.format("%d %s", i, getString(2131821138)) : getString(2131820669)));
        // Progress 15 gives 15 - 12 = 3, formatted as "UTC +3"; progress 9 gives "UTC -3".
        RxSeekBar.changes(utcSeekBar).subscribe((ResultCallback<Integer>) i -> utcText.setText(String.format("UTC %s", new DecimalFormat("+#;-#").format(i - 12))));

        // Reads this device's entry from the device storage map.
        alarmSettings2 = runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId());

        // A null stored value counts as off; only the value 1 turns a switch on.
        alarmEventSwitch.setChecked(alarmSettings2.getTrans_alarm_event() != null && alarmSettings2.getTrans_alarm_event() == 1);
        roamingSwitch.setChecked(alarmSettings2.getTrans_rouming() != null && alarmSettings2.getTrans_rouming() == 1);
        autoGsmSwitch.setChecked(alarmSettings2.getTrans_auto_gsm() != null && alarmSettings2.getTrans_auto_gsm() == 1);
        keepAliveSwitch.setChecked(alarmSettings2.getKeep_alive() != null && alarmSettings2.getKeep_alive() == 1);

        // The auto time bar stays locked while keep alive is on; updateAutoTimeLock repeats this on
        // every switch click.
        autoTimeSeekBar.setEnabled(!keepAliveSwitch.isChecked());

        // The auto time value goes straight into progress, so it must fit within the seek bar's
        // range.
        autoTimeSeekBar.setProgress(alarmSettings2.getTrans_auto_time());
        // Stored offset -3 becomes progress 9, which applySettingsToDevice turns back into 9 - 12
        // = -3.
        utcSeekBar.setProgress(alarmSettings2.getUtc_offset() + 12);

        //Событие тревоги
        RxView.clicks(findViewById(R.id.alarmEventLayout)).subscribe((ResultCallback<Void>) aVoid -> alarmEventSwitch.toggle());

        //События тревоги
        RxView.clicks(findViewById(R.id.alarmEventLayout)).subscribe((ResultCallback<Void>) aVoid -> alarmEventSwitch.toggle());

        //Передача в роуминге
        RxView.clicks(findViewById(R.id.roamingLayout)).subscribe((ResultCallback<Void>) aVoid -> roamingSwitch.toggle());

        // Tapping anywhere on the row toggles the auto GSM switch.
        RxView.clicks(findViewById(R.id.autoGsmLayout)).subscribe((ResultCallback<Void>) aVoid -> autoGsmSwitch.toggle());

        // After toggling keep alive, the auto time lock is recomputed so the seek bar follows the
        // new switch state.
        RxView.clicks(findViewById(R.id.keepAliveSwitchLayout)).subscribe((ResultCallback<Void>) aVoid -> { keepAliveSwitch.toggle(); updateAutoTimeLock(); });
    }

    /**
     * Runs the base step first, then writes each switch as 1 or 0 and both seek bar values into
     * alarmSettings2.
     */
    @Override
    protected void applySettingsToDevice() {
        super.applySettingsToDevice();
        alarmSettings2.setTrans_alarm_event(alarmEventSwitch.isChecked() ? 1 : 0);
        alarmSettings2.setTrans_rouming(roamingSwitch.isChecked() ? 1 : 0);
        alarmSettings2.setTrans_auto_gsm(autoGsmSwitch.isChecked() ? 1 : 0);

        alarmSettings2.setKeep_alive(keepAliveSwitch.isChecked() ? 1 : 0);

        alarmSettings2.setTrans_auto_time(autoTimeSeekBar.getProgress());
        // Undoes the shift of 12 applied when loading.
        alarmSettings2.setUtc_offset(utcSeekBar.getProgress() - 12);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sendPending is set after super.onCreate has run.
        sendPending = true;
    }

    /**
     * Enables the auto time bar only while keep alive is off.
     */
    public void updateAutoTimeLock() {
        autoTimeSeekBar.setEnabled(!keepAliveSwitch.isChecked());
    }
}
