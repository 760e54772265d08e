/*
 * Renders a vehicle alarm status panel into a widget's RemoteViews and reacts to widget lifecycle
 * and custom update broadcasts. onEnabled and onUpdate do not draw anything; they arm the periodic
 * alarm in WidgetUpdateScheduler and broadcast a data request. The start, complete and plain
 * update broadcasts handled in onReceive set the shared updating flag and call updateWidget for
 * every placed instance of the runtime class. bindViews and checkAuthorized fill a RemoteViews
 * from per-widget settings stored through WidgetConfigureActivity and from device data cached in
 * the AlarmDataStore singleton.
 */
package ru.melritra.pandora.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;
import ru.melritra.pandora.model.domains.types.TankStatus;
import ru.melritra.pandora.receivers.WidgetUpdatesDataReceiver;
import ru.melritra.pandora.ui.LoginActivity_;
import ru.melritra.pandora.widget.ui.ButtonWidget;
import ru.melritra.pandora.widget.ui.IconWidget;
import ru.melritra.pandora.widget.ui.MapWidget;
import ru.melritra.pandora.widget.ui.SingleMapWidget;
import ru.melritra.pandora.widget.ui.SingleWidget;
import ru.melritra.pandora.widget.ui.WebastoWidget;
import ru.melritra.pandora.widget.ui.WidgetConfigureActivity;

import unnamed.AlarmDataStore;
import unnamed.AlarmFlags;
import unnamed.BroadcastUtils;
import unnamed.DateUtils;
import unnamed.ErrorLogger;
import unnamed.FuelSource;
import unnamed.FuelUnit;
import unnamed.NetworkUtils;
import unnamed.StringResources;
import unnamed.VehicleBodyType;
import unnamed.WidgetIconBinder;

public class BaseWidget extends AppWidgetProvider {
    /**
     * Set to true by the start-updating broadcast and to false by the complete broadcast in
     * onReceive; bindViews reads it to show either the refresh button or the loader.
     */
    protected boolean updating = false;
    /**
     * Alarm flags taken from the latest event, updated in bindViews and then passed to the icon
     * binders to mark triggered zones; the object persists between bindViews calls on the same
     * instance.
     */
    protected AlarmFlags alarmState = new AlarmFlags();

    public BaseWidget() {
        new Gson();
    }

    /**
     * Sends the GET_UPDATES action through the BroadcastUtils compat helper, so the data refresh
     * happens elsewhere and this provider only redraws when a later update broadcast arrives.
     */
    private void requestUpdates(Context context) {
        Intent intent = new Intent("ru.melritra.pandora.GET_UPDATES_WIDGET_ACTION");
        BroadcastUtils.sendBroadcastCompat(context, intent);
    }

    /**
     * Each widget is updated on its own, so an exception from one id is logged and the loop goes
     * on to the remaining ids.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            try {
                updateWidget(context, appWidgetManager, appWidgetId);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Fills the views for one widget: background and theme colours, device title and body skin,
     * alarm icons, the status readouts and the click targets; nothing is pushed to
     * AppWidgetManager here.
     */
    public void bindViews(Context context, int appWidgetId, RemoteViews views) {
        AlarmDataStore widgetStore = AlarmDataStore.getInstance(context);

        long deviceId = WidgetConfigureActivity.loadDeviceId(context, appWidgetId);
        VehicleBodyType skin = WidgetConfigureActivity.loadSkin(context, appWidgetId);
        int alpha = WidgetConfigureActivity.loadAlpha(context, appWidgetId);
        boolean dark = WidgetConfigureActivity.loadDark(context, appWidgetId);

        // The dark theme uses a grey background and the light theme white, both with the
        // configured alpha; for example dark with alpha 128 gives argb(128, 96, 96, 96).
        int color = dark ? 0x60 : 0xFF;
        views.setInt(R.id.background, "setBackgroundColor", android.graphics.Color.argb(alpha, color, color, color));

        AlarmStatus alarmStatus = null;

        views.setTextViewText(R.id.deviceNameView, widgetStore.getTitle(deviceId));
        WidgetIconBinder.setBodyType(views, skin);

        // Both maps are checked for null, and a device missing from a map yields null, which skips
        // the matching section below.
        LentaItem lastEvent = widgetStore.getLentaMap() != null ? widgetStore.getLentaMap().get(Long.valueOf(deviceId)) : null;
        alarmStatus = widgetStore.getStatusMap() != null ? widgetStore.getStatusMap().get(Long.valueOf(deviceId)) : null;

        boolean isLastEventVisible = false;

        // Only events of type 0 refresh the alarm flags, and the top panel is highlighted when
        // their two event ids form an alarm event.
        if (lastEvent != null && lastEvent.getType() == 0) {
            alarmState.update(lastEvent.getObj());
            isLastEventVisible = PandoraConstants.isAlarmEvent(lastEvent.getObj().getEventid1(), lastEvent.getObj().getEventid2());
        }

        // Every status readout and icon up to the end of this block depends on a cached status;
        // without one this call leaves those views untouched.
        if (alarmStatus != null) {
            AlarmStatusState alarmStatusState = alarmStatus.getAlarmStatusState();

            // An alarm bit that is currently raised also highlights the panel, even when the last
            // event was not an alarm.
            isLastEventVisible |= alarmStatusState.isB_alarm();

            // The engine counts as running only while the immobiliser bit is clear.
            WidgetIconBinder.setLockIcons(views,
                    alarmStatusState.isB_locked(),
                    alarmStatusState.isB_active_secure(),
                    alarmStatusState.isB_engine() && !alarmStatusState.isB_immo(),
                    skin);
            WidgetIconBinder.setBrakeIcon(views, alarmStatusState.isB_brakes(), alarmState.isBrakeAlarm, skin);
            WidgetIconBinder.setHandbrakeIcon(views, alarmStatusState.isB_handbrake(), skin);
            WidgetIconBinder.setIgnitionIcon(views, alarmStatusState.isB_ignition(), alarmState.isIgnitionAlarm, skin);
            WidgetIconBinder.setFrontRightDoorIcon(views, alarmStatusState.isB_door_front_right(), alarmState.isFrontRightDoorAlarm, skin);
            WidgetIconBinder.setFrontLeftDoorIcon(views, alarmStatusState.isB_door_front_left(), alarmState.isFrontLeftDoorAlarm, skin);
            WidgetIconBinder.setBackRightDoorIcon(views, alarmStatusState.isB_door_back_right(), alarmState.isBackRightDoorAlarm, skin);
            WidgetIconBinder.setBackLeftDoorIcon(views, alarmStatusState.isB_door_back_left(), alarmState.isBackLeftDoorAlarm, skin);
            WidgetIconBinder.setHoodIcon(views, alarmStatusState.isB_hood(), alarmState.isHoodAlarm, skin);
            WidgetIconBinder.setMovingSensorIcon(views, alarmState.isMovingSensAlarm, skin);
            // The stop marker is raised by an engine-stop event or by the immobiliser, and an open
            // hood or a hood alarm is passed as a separate argument.
            WidgetIconBinder.setEngineStopIcon(views,
                    alarmStatusState.isB_engine() && !alarmStatusState.isB_immo(),
                    alarmState.isEngineStopEvent || alarmStatusState.isB_immo(),
                    alarmStatusState.isB_hood() || alarmState.isHoodAlarm,
                    skin);
            WidgetIconBinder.setTrunkIcon(views, alarmStatusState.isB_trunk(), alarmState.isTrunkAlarm, skin);
            WidgetIconBinder.setAngleSensorIcon(views, alarmState.isAngleSensAlarm, skin);
            WidgetIconBinder.setExtSensorIcons(views, alarmStatusState.isB_ext_sensor_main_zone(), alarmStatusState.isB_ext_sensor_alert_zone(),
                    alarmState.isExtSensorMainZoneAlarm, alarmState.isExtSensorAlertZoneAlarm, skin);
            WidgetIconBinder.setSensorIcons(views, alarmStatusState.isB_sensor_main_zone(), alarmStatusState.isB_sensor_alert_zone(),
                    alarmState.isSensorMainZoneAlarm, alarmState.isSensorAlertZoneAlarm, skin);

            // widget controls group
            views.setTextViewText(R.id.refreshTime, DateUtils.format(alarmStatus.getDtime() * 1000, "HH:mm", true));
            // A missing voltage is shown as 0.0; for example 12.46 becomes "12.5", with the
            // decimal separator taken from the default locale.
            views.setTextViewText(R.id.voltageTextView, String.format("%.1f", alarmStatus.getVoltage() != null ? alarmStatus.getVoltage() : 0.0));

            // Percent is the default unit; only the LITERS setting switches to the string
            // resource.
            String fuelUnit = "%";
            if (AlarmDataStore.getInstance(context).getFuelUnit(deviceId) == FuelUnit.LITERS)
                fuelUnit = context.getString(2131821155);
            // All tank readings are summed, so tanks of 30 and 25 show 55; when the fuel source is
            // CAN that sum is replaced by the status fuel value.
            Integer fuelLevel = 0;
            if (alarmStatus.getTanks() != null && alarmStatus.getTanks().size() > 0) {
                for (TankStatus tankStatus : alarmStatus.getTanks()) {
                    fuelLevel += tankStatus.getVal();
                }
            }
            if (AlarmDataStore.getInstance(context).getFuelSource(deviceId) == FuelSource.CAN)
                fuelLevel = alarmStatus.getFuel();

            // A DISABLED fuel source hides the whole fuel group, while the text below is still
            // set.
            views.setViewVisibility(R.id.fuelControlGroup, AlarmDataStore.getInstance(context).getFuelSource(deviceId) != FuelSource.DISABLED ? View.VISIBLE : View.GONE);
            views.setTextViewText(R.id.fuelInfo, String.format("%d %s", fuelLevel, fuelUnit));

            StringBuilder temp = new StringBuilder();

            // Byte.MIN_VALUE is treated as "no reading", and each temperature also needs its
            // capability flag for the device; engine 90 and cabin 22 give "E 90°C | In 22°C".
            if (alarmStatus.getEngine_temp() != null && alarmStatus.getEngine_temp() != Byte.MIN_VALUE &&
                    AlarmDataStore.getInstance(context).hasEngineTemp(deviceId)) {
                temp.append(String.format("E %d°C", alarmStatus.getEngine_temp()));
            }
            if (alarmStatus.getCabin_temp() != null && alarmStatus.getCabin_temp() != Byte.MIN_VALUE &&
                    AlarmDataStore.getInstance(context).hasCabinTemp(deviceId)) {
                // The separator is added only when the engine part was written first.
                if (temp.length() > 0) temp.append(" | ");
                temp.append(String.format("In %d°C", alarmStatus.getCabin_temp()));
            }

            views.setTextViewText(R.id.engineCabinView, temp.toString());

            boolean showOutTemp = false;

            // When the device has a separate temperature reading, the value comes from the temp
            // map and shows "--°C" if absent; otherwise the status outside temperature is used,
            // under the same sentinel and capability rules.
            if (AlarmDataStore.getInstance(context).hasTempReading(deviceId)) {
                showOutTemp = true;
                Float tempReading = widgetStore.getTempMap() != null ? widgetStore.getTempMap().get(deviceId) : null;
                views.setTextViewText(R.id.outTemperatureTextView, tempReading != null ? String.format("%.0f°C", tempReading) : "--°C");
            } else {
                showOutTemp = alarmStatus.getOut_temp() != null && alarmStatus.getOut_temp() != Byte.MIN_VALUE &&
                        AlarmDataStore.getInstance(context).hasOutTemp(deviceId);
                if (showOutTemp)
                    views.setTextViewText(R.id.outTemperatureTextView, String.format("%d°C", alarmStatus.getOut_temp()));
            }
            // The container for the outside temperature follows showOutTemp, so it is hidden when
            // neither source gives a value.
            views.setViewVisibility(2131296967, showOutTemp ? View.VISIBLE : View.GONE);

            // A null active SIM counts as 0 and shows the first balance, while any other value
            // shows the second balance prefixed "(2)". The currency label key is built from the
            // lower-cased code, so "RUB" looks up "cur_rub_label". A missing balance shows "-".
            views.setTextViewText(R.id.balanceInfo,
                    (alarmStatus.getActive_sim() != null ? alarmStatus.getActive_sim() : 0) == 0 ?
                            alarmStatus.getBalance() != null ?
                                    String.format("%.1f %s",
                                            alarmStatus.getBalance().getValue(),
                                            StringResources.getFormatted("cur_%s_label", new Object[]{alarmStatus.getBalance().getCur().toLowerCase()}, context)) :
                                    "-"
                            : alarmStatus.getBalance1() != null ?
                            String.format("(2)%.1f %s",
                                    alarmStatus.getBalance1().getValue(),
                                    StringResources.getFormatted("cur_%s_label", new Object[]{alarmStatus.getBalance1().getCur().toLowerCase()}, context)) :
                            "-");

            // The top panel turns to the warning colour on an alarm event or a raised alarm bit,
            // and is transparent otherwise.
            views.setInt(R.id.topPanel,
                    "setBackgroundColor",
                    isLastEventVisible ? ContextCompat.getColor(context, R.color.event_warning) : android.graphics.Color.TRANSPARENT);

            // Evacuation takes priority over movement, which takes priority over the sync state;
            // the sync icon is active only when the device reports online and the phone has a
            // network.
            int id = alarmStatus.isOnline() && NetworkUtils.isOnline(context) ? R.drawable.sync_active : R.drawable.sync_offline;
            if (alarmStatus.isEvaq())
                id = R.drawable.level_trust_sos;
            else if (alarmStatus.isMove())
                id = R.drawable.page_white_compressed;

            views.setImageViewResource(R.id.syncButton, id);

            // While engine minutes remain, the device title is replaced by the count and the
            // minutes string, for example 12 followed by that text.
            if (alarmStatus.getEngine_remains() != null && alarmStatus.getEngine_remains() > 0) {
                views.setTextViewText(R.id.deviceNameView, String.format("%d %s", alarmStatus.getEngine_remains(), context.getString(R.string.min)));
            }
        }

        // These colours are applied whether or not a status exists.
        views.setTextColor(R.id.deviceNameView, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.refreshTime, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.statusTextView, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.voltageTextView, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.fuelInfo, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.engineCabinView, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.outTemperatureTextView, ContextCompat.getColor(context, dark ? android.R.color.white : R.color.secondary_text));
        views.setTextColor(R.id.balanceInfo, ContextCompat.getColor(context, !dark ? R.color.secondary_text : android.R.color.white));

        views.setImageViewResource(R.id.fuelIcon, dark ? R.drawable.fuel_dark : R.drawable.fuel_light);
        views.setImageViewResource(R.id.enginePowerIcon, dark ? R.drawable.battery_dark : R.drawable.battery_light);
        views.setImageViewResource(R.id.engineIcon, dark ? R.drawable.engine_dark : R.drawable.engine_light);
        views.setImageViewResource(R.id.cabinIcon, dark ? R.drawable.car_dark : R.drawable.car_light);
        views.setImageViewResource(R.id.updateStatusButton, dark ? R.drawable.sun_dark : R.drawable.sun_light);
        views.setImageViewResource(R.id.balanceIcon, dark ? R.drawable.ruble_dark : R.drawable.ruble_light);

        // widget content
        if (!TextUtils.isEmpty(widgetStore.getSession().getToken()) && deviceId > 0) {
            Intent mainActivityIntent = LoginActivity_.intentBuilder(context).get();
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivityIntent.putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", deviceId);
            views.setOnClickPendingIntent(2131296510, PendingIntent.getActivity(context, appWidgetId, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // These three targets send the same broadcast to WidgetUpdatesDataReceiver, the same
        // receiver the periodic alarm targets.
        views.setOnClickPendingIntent(R.id.updateLoader, PendingIntent.getBroadcast(context, appWidgetId, new Intent(context, WidgetUpdatesDataReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.updateStatusButton, PendingIntent.getBroadcast(context, appWidgetId, new Intent(context, WidgetUpdatesDataReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(2131296453, PendingIntent.getBroadcast(context, appWidgetId, new Intent(context, WidgetUpdatesDataReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        ErrorLogger.debug(String.format("%d: %b", appWidgetId, widgetStore.isLoaded()));

        // The button and the loader are swapped, so exactly one of them is visible.
        views.setViewVisibility(R.id.updateStatusButton, updating ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.updateLoader, updating ? View.VISIBLE : View.GONE);

        // widget refresh time
        if (widgetStore.getTimeMap() != null && widgetStore.getTimeMap().containsKey(deviceId)) {
            views.setTextViewText(R.id.refreshTime, DateUtils.format(widgetStore.getTimeMap().get(deviceId).getOnlined() * 1000, "HH:mm", true));
        }
    }

    /**
     * Called for each id by updateWidgets and by onAppWidgetOptionsChanged; this implementation
     * only logs the id.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        ErrorLogger.log("updateWidget ID:" + appWidgetId);
    }

    /**
     * First resets to content visible and message hidden. Without a token or with a device id
     * below 1, it shows the disclaimer, makes it open login on tap, pushes the views at once and
     * returns false; on true the views are not pushed.
     */
    public boolean checkAuthorized(AppWidgetManager appWidgetManager, Context context, int widgetId, RemoteViews views) {
        long deviceId = WidgetConfigureActivity.loadDeviceId(context, widgetId);
        AlarmDataStore widgetStore = AlarmDataStore.getInstance(context);

        views.setViewVisibility(R.id.message, View.GONE);
        views.setViewVisibility(R.id.widgetContent, View.VISIBLE);

        if (TextUtils.isEmpty(widgetStore.getSession().getToken()) || deviceId < 1) {
            views.setViewVisibility(R.id.widgetContent, View.GONE);
            views.setViewVisibility(R.id.message, View.VISIBLE);
            views.setTextViewText(R.id.message, context.getString(R.string.widget_skin_disclamer));
            views.setOnClickPendingIntent(R.id.message, PendingIntent.getActivity(context, widgetId, LoginActivity_.intentBuilder(context).get(), 0));

            appWidgetManager.updateAppWidget(widgetId, views);
            return false;
        }
        return true;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Any exception from a resize-triggered update is discarded without logging, unlike in
        // updateWidgets.
        try {
            updateWidget(context, appWidgetManager, appWidgetId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Drops the stored settings (device, skin, alpha, theme) of each removed widget.
        for (int appWidgetId : appWidgetIds) {
            WidgetConfigureActivity.clearPrefs(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // onDisabled runs per provider class, so the shared store is reset and the alarm cancelled
        // only when none of these six widget types has any instance left.
        ComponentName iconWidgetProvider = new ComponentName(context.getPackageName(), IconWidget.class.getName());
        ComponentName textWidgetProvider = new ComponentName(context.getPackageName(), SingleWidget.class.getName());
        ComponentName mapWidgetProvider = new ComponentName(context.getPackageName(), MapWidget.class.getName());
        ComponentName buttonWidgetProvider = new ComponentName(context.getPackageName(), ButtonWidget.class.getName());
        ComponentName webastoWidgetProvider = new ComponentName(context.getPackageName(), WebastoWidget.class.getName());
        ComponentName singleMapWidgetProvider = new ComponentName(context.getPackageName(), SingleMapWidget.class.getName());

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager.getAppWidgetIds(iconWidgetProvider).length == 0 &&
                appWidgetManager.getAppWidgetIds(textWidgetProvider).length == 0 &&
                appWidgetManager.getAppWidgetIds(mapWidgetProvider).length == 0 &&
                appWidgetManager.getAppWidgetIds(buttonWidgetProvider).length == 0 &&
                appWidgetManager.getAppWidgetIds(webastoWidgetProvider).length == 0 &&
                appWidgetManager.getAppWidgetIds(singleMapWidgetProvider).length == 0) {
            AlarmDataStore.getInstance(context).reset();
            WidgetUpdateScheduler.getInstance(context.getApplicationContext()).cancelUpdates();
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // The scheduler is armed first and then fresh data is requested, so the first refresh does
        // not wait for the next alarm.
        WidgetUpdateScheduler.getInstance(context.getApplicationContext()).scheduleUpdates();
        requestUpdates(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ids are looked up for the runtime class, so each subclass refreshes only its own
        // instances.
        ComponentName contextWidget = new ComponentName(context.getPackageName(), getClass().getName());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(contextWidget);

        // Only broadcasts received while at least one instance exists change the flag; start shows
        // the loader, complete hides it, and plain update redraws without touching it.
        if (intent.getAction().equals("ru.melritra.pandora.START_UPDATING_WIDGET_ACTION") && appWidgetIds.length > 0) {
            updating = true;
            updateWidgets(context, appWidgetManager, appWidgetIds);
        }
        if (intent.getAction().equals("ru.melritra.pandora.COMPLETE_UPDATING_WIDGET_ACTION") && appWidgetIds.length > 0) {
            updating = false;
            updateWidgets(context, appWidgetManager, appWidgetIds);
        }
        if (intent.getAction().equals("ru.melritra.pandora.UPDATE_WIDGET_ACTION") && appWidgetIds.length > 0) {
            updateWidgets(context, appWidgetManager, appWidgetIds);
        }
        // Called last so the standard dispatch to onUpdate, onDeleted and the others still happens
        // for system widget broadcasts.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Nothing is rendered directly; the alarm is re-armed and data requested, and drawing
        // follows when the update broadcasts arrive.
        WidgetUpdateScheduler.getInstance(context.getApplicationContext()).scheduleUpdates();
        requestUpdates(context);
    }
}
