/*
 * Shows six sensor settings from the base alarmSettings as rows, each with a value and for four of
 * them an on/off flag, and writes them back. onSettingsLoaded fills the SensorAdapter in a fixed
 * order. applySettingsToDevice reads the rows by index 0 to 5, so both methods rely on that order.
 * Enable flags are stored as ints: on load only 1 counts as on, and on save a null flag counts as
 * on.
 */
package ru.melritra.pandora.ui.settings;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.SensorAdapter;
import unnamed.SensorItem;
import unnamed.ThemeUtils;

public class SensorSettingsActivity extends BaseSettingsActivity {

    NotScrollableListView sensorList;

    private SensorAdapter sensorAdapter;

    @Override
    public void initToolbar() {
        // Created here rather than in onCreate; it must exist before onSettingsLoaded, which uses
        // it without a null check.
        sensorAdapter = new SensorAdapter(this);
        sensorList.setAdapter(sensorAdapter);

        super.initToolbar();
    }

    @Override
    protected void onSettingsLoaded() {
        // Clearing first keeps a reload from appending a second set of six rows.
        sensorAdapter.clear();

        // Row 0. The switch shows as on only when the stored flag is exactly 1, so a stored 0 or 2
        // both show as off.
        sensorAdapter.add(new SensorItem(
                ThemeUtils.resolveAttribute(R.attr.icHit, this),
                getString(R.string.hit),
                getString(R.string.hit_summary),
                alarmSettings.getSensor_hit_level1(),
                alarmSettings.getSensor_hit_level1_enable() == 1
        ));

        sensorAdapter.add(new SensorItem(
                ThemeUtils.resolveAttribute(R.attr.icHitLevel2, this),
                getString(R.string.hit),
                getString(R.string.hit_summary_2),
                alarmSettings.getSensor_hit_level2(),
                alarmSettings.getSensor_hit_level2_enable() == 1
        ));

        sensorAdapter.add(new SensorItem(
                ThemeUtils.resolveAttribute(R.attr.icPorts, this),
                getString(R.string.ext_sensor),
                getString(R.string.ext_sensor_summary),
                alarmSettings.getSensor_ext_level1(),
                alarmSettings.getSensor_ext_level1_enable() == 1
        ));

        sensorAdapter.add(new SensorItem(
                ThemeUtils.resolveAttribute(R.attr.icPorts, this),
                getString(R.string.ext_sensor),
                getString(R.string.ext_sensor_summary_2),
                alarmSettings.getSensor_ext_level2(),
                alarmSettings.getSensor_ext_level2_enable() == 1
        ));

        // Rows 4 and 5 pass null as their flag, so on save their enable fields resolve to 1 unless
        // the adapter set a value.
        sensorAdapter.add(new SensorItem(
                ThemeUtils.resolveAttribute(R.attr.icMove, this),
                getString(R.string.move_sensor),
                getString(R.string.move_sensor_summary),
                alarmSettings.getSensor_move(),
                null
        ));

        sensorAdapter.add(new SensorItem(
                ThemeUtils.resolveAttribute(R.attr.icAngle, this),
                getString(R.string.angle),
                getString(R.string.angle_summary),
                alarmSettings.getSensor_incline(),
                null
        ));
        sensorAdapter.notifyDataSetChanged();
    }

    @Override
    protected void applySettingsToDevice() {
        super.applySettingsToDevice();

        // The indexes must match the add order above; for example, row 2 is the first external
        // sensor.
        alarmSettings.setSensor_hit_level1(sensorAdapter.getItem(0).getValue());
        // A null or true flag gives 1 and false gives 0. For example, a Boolean.FALSE in row 0
        // stores 0.
        alarmSettings.setSensor_hit_level1_enable(sensorAdapter.getItem(0).getEnabled() != null && !sensorAdapter.getItem(0).getEnabled() ? 0 : 1);
        alarmSettings.setSensor_hit_level2(sensorAdapter.getItem(1).getValue());
        alarmSettings.setSensor_hit_level2_enable(sensorAdapter.getItem(1).getEnabled() != null && !sensorAdapter.getItem(1).getEnabled() ? 0 : 1);
        alarmSettings.setSensor_ext_level1(sensorAdapter.getItem(2).getValue());
        alarmSettings.setSensor_ext_level1_enable(sensorAdapter.getItem(2).getEnabled() != null && !sensorAdapter.getItem(2).getEnabled() ? 0 : 1);
        alarmSettings.setSensor_ext_level2(sensorAdapter.getItem(3).getValue());
        alarmSettings.setSensor_ext_level2_enable(sensorAdapter.getItem(3).getEnabled() != null && !sensorAdapter.getItem(3).getEnabled() ? 0 : 1);
        alarmSettings.setSensor_move(sensorAdapter.getItem(4).getValue());
        alarmSettings.setSensor_move_enable(sensorAdapter.getItem(4).getEnabled() != null && !sensorAdapter.getItem(4).getEnabled() ? 0 : 1);
        alarmSettings.setSensor_incline(sensorAdapter.getItem(5).getValue());
        // The same rule as the lines above, written the other way round: null or true gives 1.
        alarmSettings.setSensor_incline_enable(sensorAdapter.getItem(5).getEnabled() == null || sensorAdapter.getItem(5).getEnabled() ? 1 : 0);

        super.applySettingsToDevice();
    }
}
