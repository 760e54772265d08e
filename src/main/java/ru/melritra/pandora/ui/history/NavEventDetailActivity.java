/*
 * Shows a navigation event parsed from JSON: a map centered on its position with one marker, plus
 * the date, title, street address, positioning source, voltage and temperature. initToolbar parses
 * eventJson into event and sets the map listener and the title. onResume, which depends on event,
 * fills the text views and starts an asynchronous address lookup that writes into addressView when
 * it completes.
 */
package ru.melritra.pandora.ui.history;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import javax.inject.Inject;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.EventBody;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapFragment_;

import unnamed.BitUtils;
import unnamed.DateUtils;
import unnamed.DeviceIconResolver;
import unnamed.EventItem;
import unnamed.Geocoder;
import unnamed.ThemeUtils;

public class NavEventDetailActivity extends BaseActivity {

    protected String eventJson;

    private MapFragment_ mapFragment;

    /**
     * These views must be bound from the layout before onResume, which writes into all six.
     */
    protected TextView dateView;
    protected TextView titleView;
    protected TextView addressView;
    protected TextView voltageView;
    protected TextView statusView;
    protected TextView tempView;

    @Inject
    Geocoder geocoder;
    private EventItem event;

    @Override
    public void initToolbar() {
        super.initToolbar();

        event = gson.fromJson(eventJson, EventItem.class);

        if(mapFragment == null)
            mapFragment = (MapFragment_)getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        mapFragment.setListener(new MapControl.MapListener() {
            @Override
            public void onMapReady() {
                // Repeats the fit from onResume for a map that becomes ready later. Unlike the raw
                // integers of device service events, X and Y are used directly as latitude and
                // longitude.
                mapFragment.fitBounds(true, 0, 14, new LatLng(event.getEvent().getX(), event.getEvent().getY()));
            }

            @Override
            public void onMarkerSelected(int id) {

            }
        });

        setTitle(DeviceIconResolver.getEventTitle(event.getEvent().getEventid1(), null, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the geocoder whose lookup onResume starts.
        geocoder.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Multiplying by 1000L keeps the product in long arithmetic. For example, 1700000000
        // seconds becomes 1700000000000 milliseconds, which would overflow an int.
        dateView.setText(DateUtils.format(event.getTime()*1000L, "dd MMMM HH:mm", true));

        titleView.setText(DeviceIconResolver.getEventTitle(event.getEvent().getEventid1(), null, this));

        // The callback replaces addressView's text whenever the address arrives.
        geocoder.getAddress(event.getEvent().getX(), event.getEvent().getY(), address -> {
            addressView.setText(address);
        });

        mapFragment.fitBounds(true, 0, 14, new LatLng(event.getEvent().getX(), event.getEvent().getY()));
        mapFragment.addIconMarker(0, ContextCompat.getDrawable(getBaseContext(), ThemeUtils.resolve(2130968966, this)), null, new LatLng(event.getEvent().getX(), event.getEvent().getY()), true, 0f, false);

        // Picks one of two strings according to the GPS flag of the alarm status.
        statusView.setText(event.getEvent().getAlarmStatusState().isB_gps() ? 2131821115 : 2131821119);
        // For event id 250 with a body, the body is parsed again as EventBody, and its status bit
        // chooses between LBS and GPS, replacing the text set above.
        if(event.getEvent().getEventid1() == 250 && event.getEvent().getBody() != null) {
            EventBody eventBody = new Gson().fromJson(event.getEvent().getBody().toString(), EventBody.class);
            statusView.setText(BitUtils.isSet(eventBody.getStatus(), 1) ? "LBS" : "GPS");
        }
        // A null voltage shows 0.0V. The value is rounded to one decimal (12.46 gives 12.5V), and
        // the default locale chooses the decimal separator.
        voltageView.setText(String.format("%.1fV", event.getEvent().getVoltage() != null ? event.getEvent().getVoltage().doubleValue() : 0.0));
        // nav8 devices show cabin temperature and all others show engine temperature. The device
        // field comes from the parent class.
        tempView.setText(String.format("%d°C", device.getType().equals("nav8") ? event.getEvent().getCabin_temp() : event.getEvent().getEngine_temp()));
    }
}
