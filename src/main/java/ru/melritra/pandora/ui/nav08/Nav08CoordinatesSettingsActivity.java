/*
 * Binds the navigator's coordinate settings in the shared nav8Settings object to a switch, a
 * GPS-activation label and a timeout seek bar once the base class reports that settings are
 * loaded. Each user edit writes straight back into nav8Settings. showGpsActivateDialog lets the
 * user pick the activation mode from a string array, and the label shows the entry of that same
 * array at the stored index.
 */
package ru.melritra.pandora.ui.nav08;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseSettingsActivity;

import unnamed.AlertDialogs;
import unnamed.BitUtils;
import com.jakewharton.rxbinding.widget.RxSeekBar;

public class Nav08CoordinatesSettingsActivity extends BaseSettingsActivity {

    SwitchCompat enableSwitch;
    TextView gpsActivateText;
    TextView gpsTimeoutText;
    SeekBar gpsTimeoutBar;

    @Override
    protected void onSettingsLoaded() {
        super.onSettingsLoaded();

        // The listener is attached after setChecked, so setting the initial state does not write
        // back; each toggle rereads getEnable so it starts from the current flags.
        enableSwitch.setChecked(BitUtils.isSet(nav8Settings.getEnable(), 2048));
        enableSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            int flags = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.set(flags, 2048) : BitUtils.clear(flags, 2048));
        });

        // A null activation value shows the first array entry, but showGpsActivateDialog then
        // returns without opening.
        if (nav8Settings.getGps_activate() != null) {
            gpsActivateText.setText(getResources().getStringArray(2130903042)[nav8Settings.getGps_activate()]);
        } else {
            gpsActivateText.setText(getResources().getStringArray(2130903042)[0]);
        }

        // seek bar progress is the timeout minus one
        gpsTimeoutBar.setProgress(nav8Settings.getGps_find_timeout() - 1);
        // RxSeekBar.changes emits the current progress on subscribe, so the bar must be positioned
        // first or the stored timeout would be overwritten from the default progress. Example: a
        // stored 5 sets progress 4, which emits 4, writes back 5 and shows "5" plus the unit
        // string; dragging to 9 stores 10.
        RxSeekBar.changes(gpsTimeoutBar)
                .subscribe(timeout -> {
                   gpsTimeoutText.setText(String.format("%d %s", timeout + 1, getString(2131821181)));
                   nav8Settings.setGps_find_timeout(timeout + 1);
                });
    }

    void showGpsActivateDialog() {
        if (nav8Settings.getGps_activate() == null) return;
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.items(getResources().getStringArray(2130903042));
        // The dialog preselects the stored index; picking an item stores its index and copies its
        // text to the label at once, before OK or Cancel is pressed.
        builder.singleChoice(nav8Settings.getGps_activate(), (dialog, itemView, which, text) -> {
            nav8Settings.setGps_activate(which);
            gpsActivateText.setText(text);
            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.build().show();
    }
}
