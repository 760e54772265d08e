/*
 * Draws a small widget showing a device's icon, name and connection state from the shared
 * AlarmDataStore, and makes the icon open the login activity for that device. It does not call
 * checkAuthorized, so the data is drawn whatever the session state, and the click is wired only
 * when the session holds a token. The icon comes from the device's feed item when there is one,
 * and otherwise from the lock state in the alarm status. The RemoteViews are pushed once at the
 * end.
 */
package ru.melritra.pandora.widget.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.ui.LoginActivity_;
import ru.melritra.pandora.widget.BaseWidget;

import unnamed.AlarmDataStore;
import unnamed.DeviceIconResolver;
import unnamed.LentaRuleResources;
import unnamed.NetworkUtils;

public class IconWidget extends BaseWidget {
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        super.updateWidget(context, appWidgetManager, mAppWidgetId);
        // 0 means no icon was resolved; it is replaced by the notifications drawable below.
        int icon = 0;
        long deviceId = WidgetConfigureActivity.loadDeviceId(context, mAppWidgetId);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fragment_icon);
        AlarmDataStore ds = AlarmDataStore.getInstance(context);
        LentaItem lentaItem = ds.getLentaItems() != null ? ds.getLentaItems().get(deviceId) : null;
        AlarmStatus alarmStatus = ds.getAlarmStatuses() != null ? ds.getAlarmStatuses().get(deviceId) : null;
        views.setTextViewText(R.id.tvDeviceName, ds.getDeviceName(deviceId));
        if (lentaItem != null) {
            // Items of type 0 resolve through the device icon lookup; any other type uses the map
            // rule icon lookup.
            if (lentaItem.getType() == 0) {
                icon = DeviceIconResolver.getDeviceIconId(lentaItem.getObj(),context);
            }
            else icon = LentaRuleResources.getMapRuleIconId(lentaItem.getObj(), context);
            // Either lookup may return 0, and then the grey notifications icon is shown instead.
            views.setImageViewResource(R.id.ivDeviceIcon, icon == 0 ? R.drawable.ic_notifications_grey_500_24dp : icon);
        }
        if (alarmStatus != null) {
            // Full signal only when the device is online and the phone has a network; otherwise
            // the no-internet icon.
            int statusDrawableId = alarmStatus.isOnline() && NetworkUtils.isNetworkAvailable(context) ? R.drawable.ic_signal_cellular_4_bar_grey_600_24dp : R.drawable.ic_signal_cellular_connected_no_internet_0_bar_grey_600_24dp;
            views.setImageViewResource(R.id.ivStatus, statusDrawableId);
            // The isEvaq icon takes priority over isMove; either one replaces the signal icon set
            // just above.
            if(alarmStatus.isEvaq()){
                views.setImageViewResource(R.id.ivStatus,R.drawable.ic_007);
            }else if(alarmStatus.isMove()){
                views.setImageViewResource(R.id.ivStatus,R.drawable.ic_wheelchair_accessibility_black_24dp);
            }
            // Without a feed item the icon is a locked or unlocked picture chosen by isB_locked;
            // with a feed item the icon set earlier is kept.
            if(lentaItem==null){
                views.setImageViewResource(R.id.ivDeviceIcon, alarmStatus.getAlarmStatusState().isB_locked() ? R.drawable.ic_no_engine_locked_5_321_color : R.drawable.ic_no_engine_unlocked_5_322_color);
            }
        }
        // A tap is only wired when the session has a token and the widget a positive device id.
        // The extra carries this widget's device id.
        if (!TextUtils.isEmpty(ds.getSession().getToken()) && deviceId > 0) {
            Intent settingsIntent = LoginActivity_.intentBuilder(context)
                    .get();
            // CLEAR_TOP together with SINGLE_TOP reuses an existing login activity instance on top
            // of the task instead of stacking a new one.
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            settingsIntent.putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", deviceId);
            // Using the widget id as request code keeps a separate PendingIntent, and so a
            // separate device id extra, for each widget.
            views.setOnClickPendingIntent(R.id.ivDeviceIcon, PendingIntent.getActivity(context, mAppWidgetId, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }
}
