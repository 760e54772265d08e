/*
 * Draws a one-device widget whose main icon shows the engine state from the stored alarm status,
 * and whose tap broadcasts a command to WidgetCommandReceiver. updateWidget reads the widget's
 * device id, alpha and dark setting from WidgetConfigureActivity and tints the background. It
 * stops if checkAuthorized fails. It then fills in the device name, the connection and alert icons
 * and the engine icon from the shared AlarmDataStore singleton. A per-device waiting flag dims the
 * engine icon and shows a progress bar, and the finished RemoteViews are pushed once at the end.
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

public class ButtonWidget extends BaseWidget {
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        super.updateWidget(context, appWidgetManager, mAppWidgetId);
        long deviceId = WidgetConfigureActivity.loadDeviceId(context, mAppWidgetId);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fragment_button);

        int alpha = WidgetConfigureActivity.loadAlpha(context, mAppWidgetId);
        boolean bDark = WidgetConfigureActivity.loadDark(context, mAppWidgetId);
        // Alpha comes from the widget settings; dark mode picks mid-grey (96,96,96) and light mode
        // white, so alpha 128 in dark mode gives half-transparent grey. It is set before the
        // authorization check, so these views already carry the background when checkAuthorized
        // receives them.
        views.setInt(R.id.widgetLayout, "setBackgroundColor", bDark ? Color.argb(alpha, 96, 96, 96) : Color.argb(alpha, 255, 255, 255));
        // When checkAuthorized returns false the method returns here, so no device data is drawn
        // and the updateAppWidget call at the end is not reached from this method.
        if (!checkAuthorized(appWidgetManager, context, mAppWidgetId, views)) return;
        AlarmDataStore ds = AlarmDataStore.getInstance(context);
        LentaItem lentaItem = ds.getLentaItems() != null ? ds.getLentaItems().get(deviceId) : null;
        // Either map may be null before data is loaded; a missing map or missing entry leaves
        // alarmStatus null, which skips the whole status block, including the click handler.
        AlarmStatus alarmStatus = ds.getAlarmStatuses() != null ? ds.getAlarmStatuses().get(deviceId) : null;
        views.setTextViewText(R.id.tvDeviceName, ds.getDeviceName(deviceId));
        views.setTextColor(R.id.tvDeviceName, ContextCompat.getColor(context, bDark?android.R.color.white: R.color.textColor));
        if (alarmStatus != null) {
            AlarmStatusState ass = alarmStatus.getAlarmStatusState();
            // Full signal shows only when the device reports online and the phone itself has a
            // network; if either is false, the no-internet icon is used.
            int statusDrawableId = alarmStatus.isOnline() && NetworkUtils.isNetworkAvailable(context) ? R.drawable.ic_signal_cellular_4_bar_grey_600_24dp : R.drawable.ic_signal_cellular_connected_no_internet_0_bar_grey_600_24dp;
            views.setImageViewResource(R.id.ivStatus, statusDrawableId);
            // When isEvaq is true its icon replaces the signal icon; isMove is checked only
            // otherwise, so with both set only the isEvaq icon shows.
            if(alarmStatus.isEvaq()){
                views.setImageViewResource(R.id.ivStatus,R.drawable.ic_007);
            }else if(alarmStatus.isMove()){
                views.setImageViewResource(R.id.ivStatus,R.drawable.ic_wheelchair_accessibility_black_24dp);
            }
            int stateDrawableId = ass.isB_engine() ?
                    R.drawable.ic_power_settings_new_black_24dp :
                    R.drawable.ic_power_settings_new_grey_600_24dp;
            views.setImageViewResource(R.id.ivState, stateDrawableId);
            Intent intent = new Intent(context, WidgetCommandReceiver.class);
            // The command sent depends on the current state: 4 while isB_engine is false, 8 while
            // it is true.
            intent.putExtra("ru.melritra.pandora.COMMAND_ID_EXTRA", !ass.isB_engine() ? 4 : 8);
            intent.putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", deviceId);
            // The widget id is the request code, so each widget keeps its own PendingIntent, and
            // FLAG_UPDATE_CURRENT makes a redraw replace that intent's extras with the current
            // command and device id.
            views.setOnClickPendingIntent(R.id.ivState, PendingIntent.getBroadcast(context, mAppWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // A device with no entry in the status flags map counts as not waiting.
        boolean bWaiting = ds.getStatusFlags().get(deviceId) != null ? ds.getStatusFlags().get(deviceId) : false;
        // While waiting, alpha 153 (60% of 255) dims the engine icon and the progress bar is
        // shown; otherwise the icon is fully opaque and the bar takes no space.
        views.setInt(R.id.ivState, "setAlpha", bWaiting ? 153 : 255);
        views.setViewVisibility(R.id.pbLoading, bWaiting ? View.VISIBLE : View.GONE);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }
}
