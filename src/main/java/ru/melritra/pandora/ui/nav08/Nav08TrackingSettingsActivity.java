/*
 * Edits three tracking settings held in nav8Settings: one value of the enable field, the
 * accelerometer sensitivity, and the accelerometer timeout in seconds. When settings are loaded,
 * each control is set from the stored value before its listener is attached, and each later change
 * is written straight back into nav8Settings.
 */
package ru.melritra.pandora.ui.nav08;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;

import com.jakewharton.rxbinding.widget.RxSeekBar;
import unnamed.ResultCallback;
import unnamed.BitUtils;

public class Nav08TrackingSettingsActivity extends BaseSettingsActivity {

    SwitchCompat enableBit262144Switch;
    TextView accelTimeoutText;
    SeekBar accelTimeoutSeekBar;
    TextView accelSensitivityText;
    SeekBar accelSensitivitySeekBar;

    @Override
    protected void onSettingsLoaded() {
        super.onSettingsLoaded();
        enableBit262144Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(), 262144));
        // This listener is attached after setChecked, so loading the screen does not write the
        // enable field. Later toggles read enable again and set or clear only 262144.
        enableBit262144Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 262144) : BitUtils.clearBit(enable, 262144));
        });

        accelSensitivitySeekBar.setProgress(nav8Settings.getAccel_sensitivity());
        // RxSeekBar.changes emits the current progress as soon as it is subscribed, so the label
        // is filled right away and the stored sensitivity is written back once.
        RxSeekBar.changes(accelSensitivitySeekBar).subscribe(progress -> {
            accelSensitivityText.setText(String.format("%d", progress));
            nav8Settings.setAccel_sensitivity(progress);
        });

        // Steps 0..3 are 15-second increments, higher steps are whole minutes
        if (nav8Settings.getAccel_timeout() < 60) {
            // For example, a timeout of 45 seconds gives step 3, and 120 seconds gives 120/60+3 =
            // 5. Integer division truncates: 90 seconds gives step 4, which maps back to 60
            // seconds.
            accelTimeoutSeekBar.setProgress(Math.abs(nav8Settings.getAccel_timeout() / 15));
        } else {
            accelTimeoutSeekBar.setProgress(nav8Settings.getAccel_timeout() / 60 + 3);
        }
        // This mapping reverses the one above. Step 5 gives "2 minutes" and stores 120, and step 2
        // gives "30 seconds" and stores 30. The first emission on subscribe writes back the value
        // derived from the step.
        RxSeekBar.changes(accelTimeoutSeekBar).subscribe((ResultCallback<Integer>) progress -> {
            if (progress > 3) {
                accelTimeoutText.setText(String.format("%d %s", progress - 3, getString(R.string.minutes)));
                nav8Settings.setAccel_timeout((progress - 3) * 60);
            } else {
                accelTimeoutText.setText(String.format("%d %s", progress * 15, getString(R.string.seconds)));
                nav8Settings.setAccel_timeout(progress * 15);
            }
        });
    }
}
