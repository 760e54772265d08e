/*
 * Lists the five notification phone entries of the current device and opens a detail screen for
 * the one tapped. loadPhones rebuilds the list from the stored AlarmSettings on every resume and
 * whenever a DevicesSettingsReceived event arrives.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Intent;
import android.widget.ListView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.model.domains.types.AlarmSettings;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;

import unnamed.PhoneEntry;
import unnamed.PhoneEntryAdapter;
import com.squareup.otto.Subscribe;

public class NotificationSettingsActivity extends BaseActivity {

	protected ListView listView;

	private PhoneEntryAdapter adapter;

	@Override
	public void initToolbar() {
		super.initToolbar();

		adapter = new PhoneEntryAdapter(this);
		listView.setAdapter(adapter);
		// The tapped entry's phone type is passed as an extra, and the detail screen starts with
		// request code 20.
		listView.setOnItemClickListener((adapterView, view, position, l) -> {
			Intent intent = NotificationSettingsDetailActivity_.intent(NotificationSettingsActivity.this).build();
			intent.putExtra("ru.melritra.pandora.PHONE_TYPE_EXTRA", adapter.getItem(position).getType());
			startActivityForResult(intent, 20);
		});
	}

	public void loadPhones() {
		// Reads the AlarmSettings stored for this device id in runtimeStorage's device storage.
		AlarmSettings alarmSettings = (AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId());

		// The list is cleared and refilled in a fixed order: three phones, then two rescue phones,
		// so positions 0 to 4 always match that order.
		adapter.clear();

		adapter.add(new PhoneEntry(PhoneEntry.PhoneType.PHONE1, alarmSettings.getPhone_1(), alarmSettings.getPhone_1_events()));
		adapter.add(new PhoneEntry(PhoneEntry.PhoneType.PHONE2, alarmSettings.getPhone_2(), alarmSettings.getPhone_2_events()));
		adapter.add(new PhoneEntry(PhoneEntry.PhoneType.PHONE3, alarmSettings.getPhone_3(), alarmSettings.getPhone_3_events()));
		adapter.add(new PhoneEntry(PhoneEntry.PhoneType.RESCUE_PHONE1, alarmSettings.getPhone_rescue1(), alarmSettings.getPhone_rescue1_events()));
		adapter.add(new PhoneEntry(PhoneEntry.PhoneType.RESCUE_PHONE2, alarmSettings.getPhone_rescue2(), alarmSettings.getPhone_rescue2_events()));

		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
		loadPhones();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPhones();
	}
}
