/*
 * Draws a one-device widget whose main icon shows the heater state from the stored alarm status,
 * and whose tap broadcasts a command to WidgetCommandReceiver. updateWidget reads the widget's
 * device id, alpha and dark setting from WidgetConfigureActivity and tints the background. It
 * stops if checkAuthorized fails. It then fills in the device name, the connection and alert icons
 * and the heater icon from the shared AlarmDataStore singleton. A per-device waiting flag dims the
 * heater icon and shows a progress bar, and the views are pushed once at the end.
 */
package ru.melritra.pandora.widget.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;
import ru.melritra.pandora.receivers.WidgetCommandReceiver;
import ru.melritra.pandora.widget.BaseWidget;

import unnamed.AlarmDataStore;
import unnamed.NetworkUtils;

public class WebastoWidget extends BaseWidget {
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        super.updateWidget(context, appWidgetManager, mAppWidgetId);
        long deviceId = WidgetConfigureActivity.loadDeviceId(context, mAppWidgetId);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fragment_webasto);
        int alpha = WidgetConfigureActivity.loadAlpha(context, mAppWidgetId);
        boolean bDark = WidgetConfigureActivity.loadDark(context, mAppWidgetId);
        // Dark mode uses mid-grey (96,96,96) and light mode white, both with the stored alpha; it
        // is set before the authorization check so the views already carry it.
        views.setInt(R.id.widgetLayout, "setBackgroundColor", bDark ? Color.argb(alpha, 96, 96, 96) : Color.argb(alpha, 255, 255, 255));
        // When checkAuthorized returns false the method returns here without drawing device data.
        if (!checkAuthorized(appWidgetManager, context, mAppWidgetId, views)) return;
        AlarmDataStore ds = AlarmDataStore.getInstance(context);
        LentaItem lentaItem = ds.getLentaItems() != null ? ds.getLentaItems().get(deviceId) : null;
        // Either map may be null before data is loaded; a null status skips the whole block below,
        // including the click handler.
        AlarmStatus alarmStatus = ds.getAlarmStatuses() != null ? ds.getAlarmStatuses().get(deviceId) : null;
        views.setTextViewText(R.id.tvDeviceName, ds.getDeviceName(deviceId));
        views.setTextColor(R.id.tvDeviceName, ContextCompat.getColor(context, bDark ? android.R.color.white : R.color.textColor));
        if (alarmStatus != null) {
            AlarmStatusState ass = alarmStatus.getAlarmStatusState();
            // Full signal only when the device is online and the phone has a network; if either is
            // false, the no-internet icon is shown.
            int statusDrawableId = alarmStatus.isOnline() && NetworkUtils.isNetworkAvailable(context) ? R.drawable.ic_signal_cellular_4_bar_grey_600_24dp : R.drawable.ic_signal_cellular_connected_no_internet_0_bar_grey_600_24dp;
            views.setImageViewResource(R.id.ivStatus, statusDrawableId);
            // The isEvaq icon takes priority over isMove; either one replaces the signal icon.
            if(alarmStatus.isEvaq()){
                views.setImageViewResource(R.id.ivStatus,R.drawable.ic_007);
            }else if(alarmStatus.isMove()){
                views.setImageViewResource(R.id.ivStatus,R.drawable.ic_wheelchair_accessibility_black_24dp);
            }
            int stateDrawableId = ass.isB_temp() ?
                    R.drawable.ic_mode_heat_active :
                    R.drawable.ic_mode_heat;
            views.setImageViewResource(R.id.ivState, stateDrawableId);
            Intent intent = new Intent(context, WidgetCommandReceiver.class);
            // The command sent depends on the current state: 21 while isB_temp is false, 22 while
            // it is true.
            intent.putExtra("ru.melritra.pandora.COMMAND_ID_EXTRA", !ass.isB_temp() ? 21 : 22);
            intent.putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", deviceId);
            // The widget id is the request code, so each widget keeps its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its extras on every redraw.
            views.setOnClickPendingIntent(R.id.ivState, PendingIntent.getBroadcast(context, mAppWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // A device with no entry in the status flags map counts as not waiting.
        boolean bWaiting = ds.getStatusFlags().get(deviceId) != null ? ds.getStatusFlags().get(deviceId) : false;
        // While waiting, alpha 153 (60% of 255) dims the heater icon and the progress bar shows;
        // otherwise the icon is opaque and the bar takes no space.
        views.setInt(R.id.ivState, "setAlpha", bWaiting ? 153 : 255);
        views.setViewVisibility(R.id.pbLoading, bWaiting ? View.VISIBLE : View.GONE);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }
}
