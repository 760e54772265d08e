/*
 * Binds the navigator's main settings in nav8Settings to two flag switches, a timezone seek bar
 * and two time labels once the base class reports that settings are loaded. Power-on period and
 * reference time are held in minutes; the update methods format them for the labels, and the two
 * dialogs split them into pickers and join them back. Each edit writes straight into nav8Settings
 * and refreshes its label.
 */
package ru.melritra.pandora.ui.nav08;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.yandex.mapkit.R;

import java.text.DecimalFormat;

import ru.melritra.pandora.BaseSettingsActivity;

import unnamed.AlertDialogs;
import unnamed.BitUtils;
import com.jakewharton.rxbinding.widget.RxSeekBar;

public class Nav08MainSettingsActivity extends BaseSettingsActivity {

    SwitchCompat enableSwitch;
    TextView powerOnPeriodText;
    TextView referenceTimeText;
    SwitchCompat secondEnableSwitch;
    TextView timezoneText;
    SeekBar timezoneBar;

    /**
     * Splits the period into days, hours and minutes; for example 1530 becomes 1 day, 1 hour and
     * 30 minutes, shown as "1" plus the day suffix and "01:30", while 90 shows just "01:30". A
     * null period leaves the label unchanged.
     */
    private void updatePowerOnPeriodText() {
        if (nav8Settings.getPower_on_period() == null) return;
        int minutes, days = 0, hours = 0;
        minutes = nav8Settings.getPower_on_period();
        days = minutes / 1440;
        minutes %= 1440;
        hours = minutes / 60;
        minutes %= 60;
        String text = (days == 0) ? String.format("%02d:%02d", hours, minutes) :
                String.format("%d%s %02d:%02d", days, getString(2131820824), hours, minutes);
        powerOnPeriodText.setText(text);
    }

    private void updateReferenceTimeText() {
        if (nav8Settings.getPower_on_reference_time() == null) return;
        // Minutes since midnight as hours and minutes, e.g. 750 gives "12:30".
        String text = String.format("%02d:%02d", nav8Settings.getPower_on_reference_time() / 60, nav8Settings.getPower_on_reference_time() % 60);
        referenceTimeText.setText(text);
    }

    @Override
    protected void onSettingsLoaded() {
        super.onSettingsLoaded();

        // Both switches are wired after setChecked, so the initial state is not written back, and
        // each toggle rereads getEnable so it starts from the bit the other switch left.
        enableSwitch.setChecked(BitUtils.isSet(nav8Settings.getEnable(), 512));
        enableSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            int flags = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.set(flags, 512) : BitUtils.clear(flags, 512));
        });

        secondEnableSwitch.setChecked(BitUtils.isSet(nav8Settings.getEnable(), 1024));
        secondEnableSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            int flags = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.set(flags, 1024) : BitUtils.clear(flags, 1024));
        });

        // seek bar progress 0..24 maps to UTC-12..UTC+12, the setting is stored in minutes
        timezoneBar.setProgress(nav8Settings.getTimezone() / 60 + 12);
        // The stream emits the current progress on subscribe, so the label fills at once and the
        // stored value is rewritten from it. Example: a stored 180 gives progress 15, label "UTC
        // +3" and 180 again; progress 9 gives "UTC -3" and -180. A value that isn't a whole number
        // of hours is truncated to whole hours by that rewrite.
        RxSeekBar.changes(timezoneBar)
                .subscribe(timezone -> {
                    String text = String.format("UTC %s", new DecimalFormat("+#;-#").format((timezone - 12)));
                    timezoneText.setText(text);
                    nav8Settings.setTimezone((timezone - 12) * 60);
                });

        // A null value skips its label, leaving whatever text the layout holds.
        updateReferenceTimeText();
        updatePowerOnPeriodText();
    }

    /**
     * Builds the dialog first so its custom view exists, sets up the pickers from the current
     * period, then shows it; nothing is saved unless OK is pressed.
     */
    void showPowerOnPeriodDialog() {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.customView(2131493016, false);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive((dialog, which) -> {
            View itemView = dialog.getCustomView();
            NumberPicker days = (NumberPicker) itemView.findViewById(2131296580);
            NumberPicker hours = (NumberPicker) itemView.findViewById(2131296789);
            NumberPicker minutes = (NumberPicker) itemView.findViewById(2131296899);

            // Joins the pickers back into minutes, e.g. 1 day, 2 hours and 5 minutes store 1565.
            nav8Settings.setPower_on_period(days.getValue() * 1440 + hours.getValue() * 60 + minutes.getValue());
            updatePowerOnPeriodText();

        });
        AlertDialogs dialog = builder.build();
        View itemView = dialog.getCustomView();

        TextView summary = (TextView) itemView.findViewById(R.id.time);
        NumberPicker days = (NumberPicker) itemView.findViewById(2131296580);
        NumberPicker hours = (NumberPicker) itemView.findViewById(2131296789);
        NumberPicker minutes = (NumberPicker) itemView.findViewById(2131296899);

        final String[] daysArray = getResources().getStringArray(2130903040);

        // The day picker spans the indices of the string array and displays each entry in place of
        // its index.
        days.setMaxValue(daysArray.length - 1);
        days.setMinValue(0);
        days.setDisplayedValues(daysArray);

        hours.setMaxValue(23);
        hours.setMinValue(0);

        minutes.setMaxValue(59);
        minutes.setMinValue(0);

        // a period of whole days resets hours and minutes to zero
        days.setOnValueChangedListener((numberPicker, prevValue, nextValue) -> {
            if (days.getValue() > 0) {
                hours.setValue(0);
                minutes.setValue(0);
            }
        });

        // The hour and minute pickers follow the same rule: while days is above zero, turning
        // either snaps both back to zero.
        hours.setOnValueChangedListener((numberPicker, prevValue, nextValue) -> {
            if (days.getValue() > 0) {
                hours.setValue(0);
                minutes.setValue(0);
            }
        });

        minutes.setOnValueChangedListener((numberPicker, prevValue, nextValue) -> {
            if (days.getValue() > 0) {
                hours.setValue(0);
                minutes.setValue(0);
            }
        });

        // the current period is split up and applied to the pickers
        if(nav8Settings.getPower_on_period() != null) {
            int minutes_ = nav8Settings.getPower_on_period(), days_ = 0, hours_ = 0;
            days_ = minutes_ / 1440;
            minutes_ %= 1440;
            hours_ = minutes_ / 60;
            minutes_ %= 60;
            days.setValue(days_);
            hours.setValue(hours_);
            minutes.setValue(minutes_);
        }
        dialog.show();
    }

    void showReferenceTimeDialog() {
        // A null reference time opens nothing; otherwise the 24-hour picker starts at the stored
        // hour and minute.
        if(nav8Settings.getPower_on_reference_time() == null) return;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Stored back as minutes since midnight, e.g. 7:15 gives 435.
                nav8Settings.setPower_on_reference_time(hourOfDay * 60 + minute);
                updateReferenceTimeText();
            }
        }, nav8Settings.getPower_on_reference_time() / 60, nav8Settings.getPower_on_reference_time() % 60, true).show();
    }
}
