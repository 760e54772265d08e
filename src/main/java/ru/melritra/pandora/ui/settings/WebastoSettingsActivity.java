/*
 * Edits heater options for the selected device on top of BaseSettingsActivity. onSettingsLoaded
 * copies fields from alarmSettings into two switches and a three-row value list, and
 * applySettingsToDevice writes them back before the base class takes over. The adapter's row order
 * ties the two methods together: rows 0, 1 and 2 hold start temperature, warming time and target
 * temperature.
 */
package ru.melritra.pandora.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.ResultCallback;
import unnamed.EventInfoAdapter;
import unnamed.EventInfo;
import com.jakewharton.rxbinding.view.RxView;

public class WebastoSettingsActivity
        extends BaseSettingsActivity
{

    SwitchCompat heaterSwitch;
    SwitchCompat stopHeaterSwitch;
    LinearLayout heatingOptionsLayout;
    RelativeLayout heaterLayout;
    NotScrollableListView listView;
    private EventInfoAdapter adapter;

    @Override
    public void initToolbar()
    {
        // The adapter is created and attached before super.initToolbar, so it exists before
        // settings are shown.
        adapter = new EventInfoAdapter(this);
        listView.setAdapter(adapter);
        super.initToolbar();
    }

    @Override
    protected void onSettingsLoaded()
    {
        // The heater row is shown only for devices reached over Bluetooth.
        heaterLayout.setVisibility(device.isViaBluetooth() ? View.VISIBLE : View.GONE);
        heaterSwitch.setChecked(alarmSettings.getEngine_heating_start() == 1);
        // The listener is set after setChecked, so loading the stored value does not fire it; the
        // initial visibility is set separately below.
        heaterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> heatingOptionsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        stopHeaterSwitch.setChecked(alarmSettings.getDont_stop_heater() == 1);
        heatingOptionsLayout.setVisibility(alarmSettings.getEngine_heating_start() == 1 ? View.VISIBLE : View.GONE);
        // Clearing first keeps exactly three rows when settings load again.
        adapter.clear();
        adapter.add(new EventInfo(getString(R.string.start_engine_temp), alarmSettings.getEngine_ignore_heating_plus_value(), 100, -50, "°C"));
        adapter.add(new EventInfo(getString(R.string.engine_warming_for_time), alarmSettings.getEngine_heating_time_value(), 99, 1, getString(R.string.solution)));
        adapter.add(new EventInfo(getString(R.string.engine_work_when_heating_temp_reach), alarmSettings.getEngine_heating_temp_value(), 100, -20, "°C"));

        adapter.notifyDataSetChanged();

        // Tapping the whole row toggles its switch
        RxView.clicks(findViewById(R.id.layout_afterburn)).subscribe((ResultCallback<Void>) aVoid -> heaterSwitch.toggle());
        RxView.clicks(findViewById(R.id.layout_stop_heater)).subscribe((ResultCallback<Void>) aVoid -> stopHeaterSwitch.toggle());
    }

    @Override
    protected void applySettingsToDevice()
    {
        // Switch states are stored as 1 for on and 0 for off, the same encoding onSettingsLoaded
        // reads.
        alarmSettings.setEngine_heating_start(heaterSwitch.isChecked() ? 1 : 0);
        alarmSettings.setDont_stop_heater(stopHeaterSwitch.isChecked() ? 1 : 0);
        // Indexes 0, 1 and 2 follow the order the rows were added in onSettingsLoaded.
        alarmSettings.setEngine_ignore_heating_plus_value(adapter.getItem(0).getFirstValue());
        alarmSettings.setEngine_heating_time_value(adapter.getItem(1).getFirstValue());
        alarmSettings.setEngine_heating_temp_value(adapter.getItem(2).getFirstValue());
        super.applySettingsToDevice();
    }
}
