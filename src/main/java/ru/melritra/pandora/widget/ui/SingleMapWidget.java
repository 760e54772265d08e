/*
 * Draws a widget with a device's map image and street address in a single fixed layout, both
 * cached per device id in the shared AlarmDataStore. updateWidget checks authorization and binds
 * the views. It then compares the alarm status coordinates with the stored ones: on a change it
 * drops the cached image, stores the new position and starts AddressLoadTask; otherwise it shows
 * the stored address. MapImageTask then takes the image from the cache or downloads it. Both tasks
 * hold the same RemoteViews object and push it again on completion, so their results add to what
 * updateWidget already pushed.
 */
package ru.melritra.pandora.widget.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.retrofit.geocode.pandora.MelritraGeoResult;
import ru.melritra.pandora.widget.BaseWidget;

import unnamed.AlarmDataStore;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ErrorLogger;
import unnamed.GeocodeCall;

/**
* Implementation of App Widget functionality.
*/
public class SingleMapWidget extends BaseWidget{
    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        super.updateWidget(context, appWidgetManager, mAppWidgetId);
        long deviceId = WidgetConfigureActivity.loadDeviceId(context, mAppWidgetId);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo appWidgetInfo = mgr.getAppWidgetInfo(mAppWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_fragment_single_map);
        // When checkAuthorized returns false nothing further is drawn or pushed from this method.
        if (!checkAuthorized(appWidgetManager, context, mAppWidgetId, views)) return;
        bindViews(context, mAppWidgetId, views);
        // The address colour is set here for every update, since this widget has only one layout.
        views.setTextColor(R.id.mapWidgetAddress, ContextCompat.getColor(context, R.color.textColor));


        AlarmDataStore ds = AlarmDataStore.getInstance(context);
        LentaItem lentaItem = ds.getLentaItems() != null ? ds.getLentaItems().get(deviceId) : null;
        AlarmStatus alarmStatus = ds.getAlarmStatuses() != null ? ds.getAlarmStatuses().get(deviceId) : null;
        // A missing map or entry is turned into (0,0) just below, so any non-zero status
        // coordinates count as a change.
        LatLng latLng = ds.getLatLngs() != null ? ds.getLatLngs().get(deviceId) : null;
        String address = ds.getAddresses() != null ? ds.getAddresses().get(deviceId) : null;
        if (latLng == null) {
            latLng = new LatLng(0, 0);
        }
        // X is compared with latitude and Y with longitude by exact Double equality; any
        // difference starts a reload of the address and image.
        if (alarmStatus != null && alarmStatus.getX() != null && alarmStatus.getY() != null &&
                (!alarmStatus.getX().equals(latLng.latitude)
                        || !alarmStatus.getY().equals(latLng.longitude))) {
            // Removing the cached image makes MapImageTask below download a new one for the new
            // position.
            ds.getMapImages().remove(deviceId);
            ds.getLatLngs().put(deviceId, new LatLng(alarmStatus.getX(), alarmStatus.getY()));
            // The address text in views is filled in only when this task finishes.
            new SingleMapWidget.AddressLoadTask(context, views,mAppWidgetId,appWidgetManager).execute();
        }else {
            views.setTextViewText(R.id.mapWidgetAddress, address != null ? address : context.getString(R.string.txtNoAddress));
        }
        // Started on every update; a cached image is reused without a download.
        new SingleMapWidget.MapImageTask(context, views, mAppWidgetId,appWidgetManager).execute();
        // Pushes the views now; each task pushes the same object again when it finishes.
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }

    /**
     * Looks up the street address for the stored position of this widget's device, caches it in
     * AlarmDataStore and writes it into the widget.
     */
    public class AddressLoadTask extends AsyncTask<Void, Void, String> {
        private RemoteViews views;
        private Context context;
        private int widgetId;
        private AppWidgetManager appWidgetManager;
        /**
         * Holds the geocode subscription until onPostExecute disposes of it.
         */
        protected CompositeDisposable subscriptions = new CompositeDisposable();

        public AddressLoadTask(Context context, RemoteViews views, int appWidgetId, AppWidgetManager appWidgetManager) {
            this.views = views;
            this.widgetId = appWidgetId;
            this.appWidgetManager = appWidgetManager;
            // Only the application context is kept, so the task does not hold on to the caller's
            // context.
            this.context = context.getApplicationContext();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Device id and position are read again from storage; the position is the one
            // updateWidget stored before starting this task.
            long deviceId = WidgetConfigureActivity.loadDeviceId(context, widgetId);
            LatLng latLng = AlarmDataStore.getInstance(context).getLatLngs() != null?
                    AlarmDataStore.getInstance(context).getLatLngs().get(deviceId):null;
            if (latLng == null) return null;
            GeocodeCall<MelritraGeoResult> call = AlarmDataStore.getInstance(context).getApiHolder()
                    .getGeocodeApi().melritra(String.valueOf(latLng.latitude),
                            String.valueOf(latLng.longitude), Locale.getDefault().getLanguage(), PandoraApplication.getAppComponent().getSessionComponent().getSession().getToken());
            StringBuilder sb = new StringBuilder();
            // The result callback appends the address, or the no-address text when it is empty,
            // and replaces the device's cached address; exceptions there and any error result are
            // dropped.
            subscriptions.add(call.enqueue(
                    result -> {
                        try {
                            sb.append(!TextUtils.isEmpty(result.getAddress())?result.getAddress():context.getString(R.string.txtNoAddress));
                            AlarmDataStore.getInstance(context).getAddresses().remove(deviceId);
                            AlarmDataStore.getInstance(context).getAddresses().put(deviceId,sb.toString());
                        }catch (Exception ignore){}
                    },error -> {})
            );
            // Returns what the callback has appended by the time this line runs, or null, which
            // onPostExecute shows as the no-address text.
            return sb.length() > 0 ? sb.toString() : null;
        }

        @Override
        protected void onPostExecute(String result) {
            views.setTextViewText(R.id.mapWidgetAddress, result != null ? result : context.getString(R.string.txtNoAddress));
            appWidgetManager.updateAppWidget(widgetId, views);
            subscriptions.dispose();
        }
    }

    /**
     * Shows the device's map image, taking it from the AlarmDataStore cache or downloading a
     * static map and caching it.
     */
    public class MapImageTask extends AsyncTask<Void, Void, Bitmap> {
        private Context context;
        private RemoteViews views;
        private int widgetId;
        private AppWidgetManager appWidgetManager;

        public MapImageTask(Context context, RemoteViews views, int i, AppWidgetManager appWidgetManager) {
            this.context = context;
            this.views = views;
            this.widgetId = i;
            this.appWidgetManager = appWidgetManager;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                long deviceId = WidgetConfigureActivity.loadDeviceId(context, widgetId);
                // Lifts StrictMode restrictions for this worker thread before the network read
                // below.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                Bitmap bitmap = AlarmDataStore.getInstance(context).getMapImages() != null?
                        AlarmDataStore.getInstance(context).getMapImages().get(deviceId):null;
                LatLng latLng = AlarmDataStore.getInstance(context).getLatLngs() != null?
                        AlarmDataStore.getInstance(context).getLatLngs().get(deviceId):null;
                // With no stored position there is no image, and the map view is left as it is.
                if (latLng == null) return null;
                if (bitmap == null) {
                    // Locale.ENGLISH keeps a dot as the decimal separator; longitude comes first,
                    // so latitude 10.5 and longitude 20.25 give ll=20.250000,10.500000 and the
                    // same marker point.
                    String mapImageURL = String.format(Locale.ENGLISH,
                            "https://static-maps.yandex.ru/1.x/?lang=%s&ll=%.6f,%.6f&z=18&l=map&pt=%.6f,%.6f,pm2orgl",
                            Locale.getDefault().getLanguage(),
                            latLng.longitude,
                            latLng.latitude,
                            latLng.longitude,
                            latLng.latitude
                    );
                    // try-with-resources closes the stream even if decoding throws.
                    try (InputStream in = new URL(ru.melritra.pandora.retrofit.ServerAddress.of(mapImageURL)).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // The decoded bitmap replaces any cached one until a position change removes
                    // it.
                    AlarmDataStore.getInstance(context).getMapImages().remove(deviceId);
                    AlarmDataStore.getInstance(context).getMapImages().put(deviceId,bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                // Any failure is reported and the task yields null.
                ErrorLogger.report(e,null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap leaves the previous map image in place and skips the push.
            if (bitmap != null) {
                try {
                    views.setImageViewBitmap(R.id.mapView, bitmap);
                    appWidgetManager.updateAppWidget(widgetId, views);
                } catch (Exception e) {
                    ErrorLogger.log(e,null);
                }
            }
        }
    }
}
