package ru.melritra.pandora.widget.ui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.google.android.gms.maps.model.LatLng;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.widget.BaseWidget;

import unnamed.AlarmDataStore;

/**
* Implementation of App Widget functionality.
*/
public class SingleWidget extends BaseWidget{
    /**
     * Besides drawing the widget, this drops the map widgets' cached image when the device has
     * moved from the stored coordinates.
     */
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        super.updateWidget(context, appWidgetManager, mAppWidgetId);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fragment_single);
        long deviceId = WidgetConfigureActivity.loadDeviceId(context, mAppWidgetId);
        if (!checkAuthorized(appWidgetManager, context, mAppWidgetId, views)) return;
        bindViews(context, mAppWidgetId, views);
        AlarmDataStore ds = AlarmDataStore.getInstance(context);
        AlarmStatus alarmStatus = ds.getAlarmStatuses() != null ? ds.getAlarmStatuses().get(deviceId) : null;
        LatLng latLng = ds.getLatLngs() != null ? ds.getLatLngs().get(deviceId) : null;

        // Missing coordinates default to 0,0 for the comparison, so a status at exactly 0,0 is not
        // treated as a change.
        if (latLng == null) {
            latLng = new LatLng(0, 0);
        }
        if (alarmStatus != null && alarmStatus.getX() != null && alarmStatus.getY() != null &&
                (!alarmStatus.getX().equals(latLng.latitude)
                        || !alarmStatus.getY().equals(latLng.longitude))) {
            // On a position change, the cached map image for the device is dropped. The new
            // coordinates are left to the map widgets, which store them together with the address
            // they look up for them. No task is started here.
            ds.getMapImages().remove(deviceId);
        }

        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }
}
