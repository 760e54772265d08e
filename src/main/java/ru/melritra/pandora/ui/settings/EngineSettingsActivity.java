/*
 * Edits the engine autostart values held in the inherited alarmSettings through five
 * adapter-backed lists and three switches. initToolbar creates one adapter per list and attaches
 * it. onSettingsLoaded then fills the adapters and switches from alarmSettings, and
 * applySettingsToDevice copies them back into alarmSettings before handing off to the base class.
 * Both directions address adapter items by position, so the order of the add calls must match the
 * getItem indices. The turbo item is loaded, and the heater row shown, only when the device
 * reports a Bluetooth connection.
 */
package ru.melritra.pandora.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.ConfigItem;
import unnamed.ParamAdapter;
import unnamed.ParamItem;
import unnamed.ReminderAdapter;
import com.jakewharton.rxbinding.view.RxView;

public class EngineSettingsActivity extends BaseSettingsActivity {

    /**
     * These view fields are package-private so that EngineSettingsActivity_ can assign them from
     * the layout before initToolbar uses them.
     */
    SwitchCompat enstartSwitch;
    LinearLayout enstartDaysLayout;
    NotScrollableListView dayScheduleList;

    /**
     * Holds eight schedule rows. Positions 0 to 6 map to the enstart_day1 to enstart_day7 fields,
     * and position 7 maps to the enstart_day0 fields.
     */
    private ReminderAdapter dayAdapter;
    NotScrollableListView startParamsList;
    NotScrollableListView stopParamsList;
    SwitchCompat considerFuelSwitch;
    NotScrollableListView periodList;
    NotScrollableListView turboTimerList;
    TextView connectionText;

    /**
     * Item order is fixed. startAdapter holds start_temp then start_voltage, stopAdapter holds
     * stop_time then stop_temp, and periodAdapter and turboAdapter hold one item each.
     */
    private ParamAdapter startAdapter;
    private ParamAdapter stopAdapter;
    private ParamAdapter periodAdapter;
    private ParamAdapter turboAdapter;

    SwitchCompat heaterSwitch;

    /**
     * Besides the toolbar, this method creates the adapters, so it must run before
     * onSettingsLoaded, which would otherwise call clear on a null adapter. The lists must already
     * be bound, or setAdapter throws NullPointerException.
     */
    @Override
    public void initToolbar() {
        dayAdapter = new ReminderAdapter(this);
        dayScheduleList.setAdapter(dayAdapter);

        startAdapter = new ParamAdapter(this);
        startParamsList.setAdapter(startAdapter);

        stopAdapter = new ParamAdapter(this);
        stopParamsList.setAdapter(stopAdapter);

        periodAdapter = new ParamAdapter(this);
        periodList.setAdapter(periodAdapter);

        turboAdapter = new ParamAdapter(this);
        turboTimerList.setAdapter(turboAdapter);

        // The connection state is read only here for these two views. A later connect or
        // disconnect does not change their visibility until initToolbar runs again.
        connectionText.setVisibility(device.isBluetoothConnected() ? View.VISIBLE : View.GONE);
        turboTimerList.setVisibility(!device.isBluetoothConnected() ? View.GONE : View.VISIBLE);

        super.initToolbar();
    }

    @Override
    protected void onSettingsLoaded() {
        // Clearing first means a repeated load replaces the eight rows instead of appending
        // another eight.
        dayAdapter.clear();
        // Each row takes a label, the first time and its flag, then the second time and its flag.
        // A flag counts as on only when the stored value equals Integer 1. Null, 0 and 2 all give
        // false, and no unboxing exception is possible.
        dayAdapter.add(new ConfigItem(
                getString(2131821184),
                alarmSettings.getEnstart_day1_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day11()),
                alarmSettings.getEnstart_day1_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day12())));

        dayAdapter.add(new ConfigItem(
                getString(2131821540),
                alarmSettings.getEnstart_day2_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day21()),
                alarmSettings.getEnstart_day2_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day22())));

        dayAdapter.add(new ConfigItem(
                getString(2131821563),
                alarmSettings.getEnstart_day3_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day31()),
                alarmSettings.getEnstart_day3_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day32())));

        dayAdapter.add(new ConfigItem(
                getString(2131821521),
                alarmSettings.getEnstart_day4_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day41()),
                alarmSettings.getEnstart_day4_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day42())));

        dayAdapter.add(new ConfigItem(
                getString(2131821091),
                alarmSettings.getEnstart_day5_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day51()),
                alarmSettings.getEnstart_day5_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day52())));

        dayAdapter.add(new ConfigItem(
                getString(2131821422),
                alarmSettings.getEnstart_day6_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day61()),
                alarmSettings.getEnstart_day6_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day62())));

        dayAdapter.add(new ConfigItem(
                getString(2131821486),
                alarmSettings.getEnstart_day7_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day71()),
                alarmSettings.getEnstart_day7_time2(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day72())));

        // The enstart_day0 row has a single time and flag, so its second time is null and its
        // second flag is false. applySettingsToDevice writes back only the first pair for position
        // 7.
        dayAdapter.add(new ConfigItem(
                getString(2131821058),
                alarmSettings.getEnstart_day0_time1(),
                Integer.valueOf(1).equals(alarmSettings.getEnstart_day0()),
                null,
                false));
        dayAdapter.notifyDataSetChanged();
        enstartSwitch.setChecked(Integer.valueOf(1).equals(alarmSettings.getEnstart_enable()));

        // The next line hides the heater switch's parent when there is no Bluetooth connection.
        // The cast requires that parent to be a RelativeLayout.
        considerFuelSwitch.setChecked(Integer.valueOf(1).equals(alarmSettings.getEngine_consider_fuel()));

        ((RelativeLayout)heaterSwitch.getParent()).setVisibility(device.isBluetoothConnected() ? View.VISIBLE : View.GONE);
        // The switch is still set from alarmSettings while its row is hidden, so saving then
        // writes the loaded value back unchanged.
        heaterSwitch.setChecked(alarmSettings.isHeaterInsteadAutostart());

        // v is the switch and isChecked its new state. Unchecking hides enstartDaysLayout and
        // checking shows it.
        enstartSwitch.setOnCheckedChangeListener((v, isChecked) ->
            enstartDaysLayout.setVisibility(!isChecked ? View.GONE : View.VISIBLE));
        // The visibility is set directly here because setChecked above ran before the listener
        // existed, so the listener did not update the layout.
        enstartDaysLayout.setVisibility(!Integer.valueOf(1).equals(alarmSettings.getEnstart_enable()) ? View.GONE : View.VISIBLE);

        startAdapter.clear();
        startAdapter.add(new ParamItem(
                getString(2131821502),
                getString(2131821501),
                Integer.valueOf(1).equals(alarmSettings.getEngine_start_temp()),
                true,
                alarmSettings.getEngine_start_temp_value().doubleValue(),
                1.0,
                0.0,
                -40.0,
                "\u00b0C"));
        // Unlike the other items, the voltage value is passed in and read back without integer
        // conversion, so a fraction such as 12.5 survives the round trip.
        startAdapter.add(new ParamItem(
                getString(2131821554),
                getString(2131821553),
                Integer.valueOf(1).equals(alarmSettings.getEngine_start_voltage()),
                true,
                alarmSettings.getEngine_start_voltage_value(),
                10.0,
                12.5,
                10.0,
                "V"));
        startAdapter.notifyDataSetChanged();

        stopAdapter.clear();
        stopAdapter.add(new ParamItem(
                getString(2131821523),
                getString(2131821522),
                Integer.valueOf(1).equals(alarmSettings.getEngine_stop_time()),
                false,
                alarmSettings.getEngine_stop_time_value().doubleValue(),
                1.0,
                99.0,
                0.0,
                getString(2131821181)));
        stopAdapter.add(new ParamItem(
                getString(2131821503),
                getString(2131821501),
                Integer.valueOf(1).equals(alarmSettings.getEngine_stop_temp()),
                true,
                alarmSettings.getEngine_stop_temp_value().doubleValue(),
                1.0,
                100.0,
                -40.0,
                "\u00b0C"));
        stopAdapter.notifyDataSetChanged();

        periodAdapter.clear();
        periodAdapter.add(new ParamItem(
                getString(2131821343),
                getString(2131821341),
                Integer.valueOf(1).equals(alarmSettings.getEngine_start_by_period()),
                true,
                alarmSettings.getEngine_start_period().doubleValue(),
                1.0,
                23.0,
                1.0,
                getString(2131821138)));
        periodAdapter.notifyDataSetChanged();

        // When there is no connection, turboAdapter is neither cleared nor filled. It stays empty
        // unless an earlier load made while connected left its item in place.
        if (device.isBluetoothConnected()) {
            turboAdapter.clear();
            turboAdapter.add(new ParamItem(
                    getString(2131820876),
                    getString(2131821541),
                    alarmSettings.isTurboTimerEnabled(),
                    true,
                    alarmSettings.getTurboTimerWorkTime().doubleValue(),
                    1.0,
                    60.0,
                    1.0,
                    getString(2131821181)));
            turboAdapter.notifyDataSetChanged();
        }

        // Tapping the surrounding frame toggles the switch, so the whole row acts as the control.
        // For enstartSwitch, toggle also fires the visibility listener set above.
        RxView.clicks(findViewById(R.id.enstartFrame)).subscribe(viewUnit -> {
            enstartSwitch.toggle();
        });
        RxView.clicks(findViewById(R.id.considerFuelFrame)).subscribe(viewUnit -> {
            considerFuelSwitch.toggle();
        });
    }

    /**
     * Every switch and item state is written as 1 or 0, and the base implementation runs only
     * after all fields are updated.
     */
    @Override
    protected void applySettingsToDevice() {
        alarmSettings.setEnstart_enable(enstartSwitch.isChecked() ? 1 : 0);
        alarmSettings.setEngine_consider_fuel(considerFuelSwitch.isChecked() ? 1 : 0);

        // For each day row, getMinValue and isEnabled go to the fields that supplied the row's
        // first time and flag in onSettingsLoaded. getMaxValue and isVisible go to the fields that
        // supplied the second.
        alarmSettings.setEnstart_day1_time1(dayAdapter.getItem(0).getMinValue());
        alarmSettings.setEnstart_day11(dayAdapter.getItem(0).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day1_time2(dayAdapter.getItem(0).getMaxValue());
        alarmSettings.setEnstart_day12(dayAdapter.getItem(0).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day2_time1(dayAdapter.getItem(1).getMinValue());
        alarmSettings.setEnstart_day21(dayAdapter.getItem(1).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day2_time2(dayAdapter.getItem(1).getMaxValue());
        alarmSettings.setEnstart_day22(dayAdapter.getItem(1).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day3_time1(dayAdapter.getItem(2).getMinValue());
        alarmSettings.setEnstart_day31(dayAdapter.getItem(2).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day3_time2(dayAdapter.getItem(2).getMaxValue());
        alarmSettings.setEnstart_day32(dayAdapter.getItem(2).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day4_time1(dayAdapter.getItem(3).getMinValue());
        alarmSettings.setEnstart_day41(dayAdapter.getItem(3).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day4_time2(dayAdapter.getItem(3).getMaxValue());
        alarmSettings.setEnstart_day42(dayAdapter.getItem(3).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day5_time1(dayAdapter.getItem(4).getMinValue());
        alarmSettings.setEnstart_day51(dayAdapter.getItem(4).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day5_time2(dayAdapter.getItem(4).getMaxValue());
        alarmSettings.setEnstart_day52(dayAdapter.getItem(4).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day6_time1(dayAdapter.getItem(5).getMinValue());
        alarmSettings.setEnstart_day61(dayAdapter.getItem(5).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day6_time2(dayAdapter.getItem(5).getMaxValue());
        alarmSettings.setEnstart_day62(dayAdapter.getItem(5).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day7_time1(dayAdapter.getItem(6).getMinValue());
        alarmSettings.setEnstart_day71(dayAdapter.getItem(6).isEnabled() ? 1 : 0);
        alarmSettings.setEnstart_day7_time2(dayAdapter.getItem(6).getMaxValue());
        alarmSettings.setEnstart_day72(dayAdapter.getItem(6).isVisible() ? 1 : 0);

        alarmSettings.setEnstart_day0_time1(dayAdapter.getItem(7).getMinValue());
        alarmSettings.setEnstart_day0(dayAdapter.getItem(7).isEnabled() ? 1 : 0);

        alarmSettings.setEngine_start_temp(startAdapter.getItem(0).isChecked() ? 1 : 0);
        // intValue truncates toward zero, so an item value of 21.9 is stored as 21 and -5.5 as -5.
        alarmSettings.setEngine_start_temp_value(startAdapter.getItem(0).getValue().intValue());
        alarmSettings.setEngine_start_voltage(startAdapter.getItem(1).isChecked() ? 1 : 0);
        alarmSettings.setEngine_start_voltage_value(startAdapter.getItem(1).getValue());

        alarmSettings.setEngine_stop_time(stopAdapter.getItem(0).isChecked() ? 1 : 0);
        alarmSettings.setEngine_stop_time_value(stopAdapter.getItem(0).getValue().intValue());
        alarmSettings.setEngine_stop_temp(stopAdapter.getItem(1).isChecked() ? 1 : 0);
        alarmSettings.setEngine_stop_temp_value(stopAdapter.getItem(1).getValue().intValue());

        alarmSettings.setEngine_start_by_period(periodAdapter.getItem(0).isChecked() ? 1 : 0);
        alarmSettings.setEngine_start_period(periodAdapter.getItem(0).getValue().intValue());

        alarmSettings.setHeaterInsteadAutostart(heaterSwitch.isChecked());

        // When no turbo item was loaded, this check skips the turbo fields and leaves their values
        // in alarmSettings untouched.
        if (turboAdapter.getCount() > 0) {
            alarmSettings.setTurboTimerEnabled(turboAdapter.getItem(0).isChecked());
            alarmSettings.setTurboTimerWorkTime(turboAdapter.getItem(0).getValue().intValue());
        }

        // This call comes last so the base implementation sees every field copied above.
        super.applySettingsToDevice();
    }
}
