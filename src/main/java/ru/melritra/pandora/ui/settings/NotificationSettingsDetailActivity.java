/*
 * Edits the alert settings of one phone slot of the current device: its number and a bit mask of
 * the events that slot is told about. The four private accessors map phoneType onto the matching
 * getter or setter of the device's AlarmSettings entry in runtimeStorage. Any type without its own
 * case goes to the first phone. onSettingsLoaded copies the number into the input and the mask
 * into a seven-row FlagsAdapter. applySettingsToDevice packs the rows back into a mask and writes
 * both values to the same AlarmSettings object.
 */
package ru.melritra.pandora.ui.settings;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmSettings;

import unnamed.BitUtils;
import unnamed.FlagsAdapter;
import unnamed.PhoneEntry;
import unnamed.ScheduleEntry;
import unnamed.ThemeUtils;

public class NotificationSettingsDetailActivity extends BaseSettingsActivity {

    /**
     * Bound from the layout by the subclass; read when settings are loaded and again when they are
     * saved.
     */
    protected EditText phoneInput;
    /**
     * Rows are kept in bit-pair order, so row i owns bits 2i and 2i+1 of the event mask.
     */
    private FlagsAdapter flagsAdapter;

    protected ListView notificationList;

    /**
     * Selects the slot being edited; it must be non-null because every switch below dereferences
     * it.
     */
    protected PhoneEntry.PhoneType phoneType;

    /**
     * Reads the mask from the AlarmSettings stored under the current device id. That entry must
     * already exist, since the looked-up value is cast and dereferenced directly. Any type without
     * its own case reads the first phone's mask.
     */
    private Integer getPhoneEvents(PhoneEntry.PhoneType phoneType) {
        switch (phoneType) {
            case PHONE2:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_2_events();
            case PHONE3:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_3_events();
            case RESCUE_PHONE1:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_rescue1_events();
            case RESCUE_PHONE2:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_rescue2_events();
            default:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_1_events();
        }
    }

    /**
     * Uses the same case mapping as getPhoneEvents, so a save and a later load meet the same
     * field.
     */
    private void setPhoneEvents(PhoneEntry.PhoneType phoneType, Integer phoneEvents) {
        switch (phoneType) {
            case PHONE2:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_2_events(phoneEvents);
                break;
            case PHONE3:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_3_events(phoneEvents);
                break;
            case RESCUE_PHONE1:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_rescue1_events(phoneEvents);
                break;
            case RESCUE_PHONE2:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_rescue2_events(phoneEvents);
                break;
            default:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_1_events(phoneEvents);
                break;
        }
    }

    /**
     * Stores the number for the slot, with the same mapping and the same default to the first
     * phone as getPhone.
     */
    private void setPhone(PhoneEntry.PhoneType phoneType, String phone) {
        switch (phoneType) {
            case PHONE2:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_2(phone);
                break;
            case PHONE3:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_3(phone);
                break;
            case RESCUE_PHONE1:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_rescue1(phone);
                break;
            case RESCUE_PHONE2:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_rescue2(phone);
                break;
            default:
                ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).setPhone_1(phone);
                break;
        }
    }

    /**
     * Reads the number for the slot; types without their own case fall to the first phone.
     */
    private String getPhone(PhoneEntry.PhoneType phoneType) {
        switch (phoneType) {
            case PHONE2:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_2();
            case PHONE3:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_3();
            case RESCUE_PHONE1:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_rescue1();
            case RESCUE_PHONE2:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_rescue2();
            default:
                return ((AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId())).getPhone_1();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flagsAdapter = new FlagsAdapter(this);
        sendPending = true;
    }

    @Override
    protected void onSettingsLoaded() {
        phoneInput.setText(getPhone(phoneType));

        // The Integer is unboxed into an int here, so the stored mask must not be null.
        int events = getPhoneEvents(phoneType);
        // Clearing first keeps a reload from appending a second set of seven rows.
        flagsAdapter.clear();

        // Row i takes its two flags from the values 1 << 2i and 1 << (2i+1), matching the packing
        // in applySettingsToDevice. For example, mask 6 (binary 110) sets the Arm row's second
        // flag (bit value 2) and the Disarm row's first flag (bit value 4), and leaves the rest
        // off. Reordering or inserting rows shifts every later bit.
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icArm, this), getString(R.string.arm), BitUtils.hasFlag(events, 1), BitUtils.hasFlag(events, 2)));
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icDisarm, this), getString(R.string.disarm), BitUtils.hasFlag(events, 4), BitUtils.hasFlag(events, 8)));
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icSiren, this), getString(R.string.siren), BitUtils.hasFlag(events, 16), BitUtils.hasFlag(events, 32)));
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icVoltage, this), getString(R.string.low_voltage), BitUtils.hasFlag(events, 64), BitUtils.hasFlag(events, 128)));
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icRegister, this), getString(R.string.register), BitUtils.hasFlag(events, 256), BitUtils.hasFlag(events, 512)));
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icUnregister, this), getString(R.string.de_register), BitUtils.hasFlag(events, 1024), BitUtils.hasFlag(events, 2048)));
        // Leave is row 6, using values 4096 and 8192; no row reads higher bits, and the save
        // rebuilds the mask from zero, so any higher bits are dropped.
        flagsAdapter.add(new ScheduleEntry(ThemeUtils.resolveAttribute(R.attr.icLeave, this), getString(R.string.leave_event), BitUtils.hasFlag(events, 4096), BitUtils.hasFlag(events, 8192)));

        notificationList.setAdapter(flagsAdapter);
        flagsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void applySettingsToDevice() {
        super.applySettingsToDevice();

        // The text is stored exactly as typed.
        setPhone(phoneType, phoneInput.getText().toString());

        // Starting from zero means only the adapter's rows decide the saved mask.
        int events = 0;

        // Each entry occupies two adjacent bits of the event mask.
        for (int i = 0; i < flagsAdapter.getCount(); i++) {
            if (flagsAdapter.getItem(i).isStartEnabled()) {
                // `1 << i * 2` parses as 1 << (i * 2) because * binds tighter than <<. For the
                // siren row (i = 2) this gives 16, and the line below gives 32, the same values
                // read on load.
                events = BitUtils.addFlag(events, 1 << i * 2);
            }
            if (flagsAdapter.getItem(i).isEndEnabled()) {
                events = BitUtils.addFlag(events, 1 << (i * 2 + 1));
            }
        }

        // Written to the slot that getPhoneEvents read, so reopening the screen shows these flags.
        setPhoneEvents(phoneType, events);
    }
}
