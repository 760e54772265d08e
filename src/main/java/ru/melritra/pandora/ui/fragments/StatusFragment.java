/*
 * Reflects an alarm system's state as status icons. The SMS, call, autostart and GPS icons are
 * shown or hidden by their flags, the GSM icons are dimmed by signal state, and the outside
 * temperature follows the device's temperature settings. Data arrives through three entry points:
 * refresh reads the device's last status, bindStatus takes an AlarmStatus, and bindEvent takes an
 * event plus a flag that must be true for anything to change. Status and event pass through the
 * same GSM and temperature helpers.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;
import ru.melritra.pandora.model.domains.types.LentaEvent;

import unnamed.ThemeUtils;

public class StatusFragment extends DeviceFragment2
{
    ImageView smsIcon;
    ImageView callIcon;
    ImageView autostartIcon;
    ImageView gpsIcon;
    ImageView gsmIcon;
    ImageView gsmLevelIcon;
    ImageView tempIcon;
    public TextView outTempValue;

    /**
     * When false, the temperature views are left as they are on every update.
     */
    boolean showOutTemp = true;

    /**
     * Shows the device's last known status, if any, once the views are bound.
     */
    public void refresh()
    {
        // Does nothing when there is no device or no stored status.
        if (this.device != null && this.device.existLastStatus())
        {
            showStatus(this.device.getLastStatus());
        }
    }

    private void updateOutTemp(final Integer temperature)
    {
        // Three cases. Unsupported (temperature slot 0 off) hides the icon. Weather instead of the
        // sensor (slot 3) shows the icon and value view without setting text here. Otherwise both
        // appear only for a real reading.
        if (!this.runtimeStorage.getDeviceStates().getTemp0Enabled(this.device.getId(), this.device.getBluetoothAddress()))
        {
            this.tempIcon.setVisibility(View.GONE);
        }
        else if (this.runtimeStorage.getDeviceStates().getTemp3Enabled(this.device.getId(), this.device.getBluetoothAddress()))
        {
            this.tempIcon.setVisibility(View.VISIBLE);
            this.outTempValue.setVisibility(View.VISIBLE);
        }
        else
        {
            // -128 means the sensor reports no value
            final boolean hasValue = temperature != null && -128 != (int)temperature;
            this.tempIcon.setVisibility(hasValue ? View.VISIBLE : View.GONE);
            this.outTempValue.setVisibility(hasValue ? View.VISIBLE : View.GONE);
            if (hasValue)
            {
                this.outTempValue.setText(String.format("%d°C", temperature));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity re-creation.
        setRetainInstance(true);
    }

    /**
     * Both icons are made visible on each call, and a 0.2 alpha marks what is off. The level icon
     * is fully opaque only when GSM is on and the level is positive, e.g. GSM enabled with level 0
     * gives a dim level icon.
     */
    private void updateGsm(final boolean gsmEnabled, final Integer level)
    {
        this.gsmIcon.setVisibility(View.VISIBLE);
        this.gsmLevelIcon.setVisibility(View.VISIBLE);
        this.gsmIcon.setAlpha(gsmEnabled ? 1.0f : 0.2f);
        this.gsmLevelIcon.setAlpha((gsmEnabled && level != null && level > 0) ? 1.0f : 0.2f);
        // Defaults to gsm_1. Only levels 1 and 2 pick another image, so null, 0 or 3 keep the
        // default.
        this.gsmLevelIcon.setImageResource(ThemeUtils.resolveAttr(R.attr.gsm_1, this.getContext()));
        if (level != null)
        {
            if (level == 2)
            {
                this.gsmLevelIcon.setImageResource(ThemeUtils.resolveAttr(R.attr.ic_gsmstrong_2, this.getContext()));
            }
            else if (level == 1)
            {
                this.gsmLevelIcon.setImageResource(ThemeUtils.resolveAttr(R.attr.ic_gsmstrong_1, this.getContext()));
            }
        }
    }

    private void showStatus(AlarmStatus alarmStatus)
    {
        // The status state must be non-null, because every flag is read from it.
        final AlarmStatusState alarmStatusState = alarmStatus.getAlarmStatusState();
        this.smsIcon.setVisibility(alarmStatusState.isB_sms() ? View.VISIBLE : View.GONE);
        this.callIcon.setVisibility(alarmStatusState.isB_call() ? View.VISIBLE : View.GONE);
        this.autostartIcon.setVisibility(alarmStatusState.isB_autostart() ? View.VISIBLE : View.GONE);
        this.gpsIcon.setVisibility(alarmStatusState.isB_gps() ? View.VISIBLE : View.GONE);
        updateGsm(alarmStatusState.isB_gsm(), alarmStatus.getGsm_level());
        if (this.showOutTemp)
        {
            updateOutTemp(alarmStatus.getOut_temp());
        }
    }

    private void showEvent(final LentaEvent event, final boolean update)
    {
        final AlarmStatusState alarmStatusState = event.getAlarmStatusState();
        // With update false the event leaves every view unchanged.
        if (!update)
        {
            return;
        }
        this.smsIcon.setVisibility(alarmStatusState.isB_sms() ? View.VISIBLE : View.GONE);
        this.callIcon.setVisibility(alarmStatusState.isB_call() ? View.VISIBLE : View.GONE);
        this.autostartIcon.setVisibility(alarmStatusState.isB_autostart() ? View.VISIBLE : View.GONE);
        this.gpsIcon.setVisibility(alarmStatusState.isB_gps() ? View.VISIBLE : View.GONE);
        updateGsm(alarmStatusState.isB_gsm(), event.getGsm_level());
        if (this.showOutTemp)
        {
            updateOutTemp(event.getOut_temp());
        }
    }

    public void bindStatus(final AlarmStatus alarmStatus)
    {
        showStatus(alarmStatus);
    }

    /**
     * isDisarm is passed through as showEvent's update flag, so only a true value updates the
     * icons.
     */
    public void bindEvent(final LentaEvent lentaEvent, boolean isDisarm)
    {
        showEvent(lentaEvent, isDisarm);
    }
}
