/*
 * Shows the details of one event from its JSON: title, time, address, metka and brelok numbers
 * with voltages, three relay states, a status icon and, when coordinates exist, a map. initToolbar
 * does all the parsing and view filling, so the views and mapFragment must be set before it runs.
 * onResume only adds the marker and fits the map. The address is looked up asynchronously and
 * written into addressView when it arrives.
 */
package ru.melritra.pandora.ui.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import javax.inject.Inject;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.model.domains.types.EventBody;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapHostFragment;

import unnamed.AnimationResolver;
import unnamed.DateUtils;
import unnamed.DeviceIconResolver;
import unnamed.EventItem;
import unnamed.Geocoder;
import unnamed.ThemeUtils;

public class StatusBTEventDetailActivity extends BaseActivity {

    protected String eventJson;

    MapHostFragment mapFragment;

    protected TextView dateView;
    protected TextView titleView;
    protected TextView addressView;
    protected TextView metkaView;
    protected TextView brelokView;
    protected ImageView statusIcon;
    protected ImageView relay1Icon;
    protected ImageView relay2Icon;
    protected ImageView relay3Icon;

    @Inject
    Geocoder geocoder;
    private EventItem event;
    /**
     * Both resources are resolved once in initToolbar. A mapIconRes of zero or below gives a
     * marker without a drawable.
     */
    private int mapIconRes;
    private int statusIconRes;

    @Override
    public void initToolbar() {
        super.initToolbar();

        event = gson.fromJson(eventJson, EventItem.class);

        mapIconRes = DeviceIconResolver.getMapIconRes(event.getEvent(), this);
        statusIconRes = DeviceIconResolver.getStatusIconRes(event.getEvent(), this);
        setTitle(device.getName());

        // When both coordinates are present and exactly zero, the map view is hidden. The Double
        // values are unboxed for the comparison.
        if(event.getEvent().getX() != null && event.getEvent().getY() != null
                && event.getEvent().getX() == 0 && event.getEvent().getY() == 0)
            mapFragment.getView().setVisibility(View.GONE);

        // The listener is set only when both coordinates exist, and it fits the map with X as
        // latitude and Y as longitude.
        if(mapFragment != null && event.getEvent().getX() != null && event.getEvent().getY() != null)
            mapFragment.setListener(new MapControl.MapListener() {
                @Override
                public void onMapReady() {
                    mapFragment.fitBounds(true, 0, 18, new LatLng(event.getEvent().getX(), event.getEvent().getY()));
                }

                @Override
                public void onMarkerSelected(int id) {

                }
            });

        // Without coordinates, no address lookup starts and addressView keeps its layout text.
        if(event.getEvent().getX() != null && event.getEvent().getY() != null)
            geocoder.getAddress(event.getEvent().getX(), event.getEvent().getY(), address -> {
                addressView.setText(address);
            });

        String eventName = DeviceIconResolver.getEventTitle(event.getEvent().getEventid1(), null, this);
        // For event id 38, eventid2 also goes into the title lookup. Other ids use eventid1 alone.
        if(event.getEvent().getEventid1() == 38)
            eventName = DeviceIconResolver.getEventTitle(event.getEvent().getEventid1(), event.getEvent().getEventid2(), this);
        // A null or empty title falls back to a fixed string resource.
        eventName = TextUtils.isEmpty(eventName) ? getString(2131821544) : eventName;

        titleView.setText(eventName);
        dateView.setText(DateUtils.format(event.getTime()*1000L, "dd MMMM HH:mm", true));

        statusIcon.setImageResource(statusIconRes);
        // The theme-resolved color is used only when neither the alarm flag nor PandoraConstants
        // marks the event as an alarm. Otherwise a fixed color resource is used.
        titleView.setTextColor(ContextCompat.getColor(this, !event.getEvent().getAlarmStatusState().isB_alarm() && !PandoraConstants.isAlarmEvent(event.getEvent().getEventid1(), event.getEvent().getEventid2()) ? AnimationResolver.resolve(2130969648, this) : 2131099875));

        // Without a body, the metka, brelok and relay views keep their layout contents.
        if(event.getEvent().getBody() != null) {
            EventBody eventBody = new Gson().fromJson(event.getEvent().getBody(), EventBody.class);
            // For example, metka 3 at 3.04 volts shows "#3 (3.0V)". The default locale chooses the
            // decimal separator.
            metkaView.setText(String.format("#%d (%.1fV)", eventBody.getMetka(), eventBody.getMetkaVolt()));
            brelokView.setText(String.format("#%d (%.1fV)", eventBody.getBrelok(), eventBody.getBrelokVolt()));
            // Relays are indexed 0 to 2, and each state picks one of two theme attributes for its
            // icon.
            relay1Icon.setImageResource(ThemeUtils.resolve(eventBody.getRelayStatus(0) ? 2130969226 : 2130969227 , this));
            relay2Icon.setImageResource(ThemeUtils.resolve(eventBody.getRelayStatus(1) ? 2130969226 : 2130969227 , this));
            relay3Icon.setImageResource(ThemeUtils.resolve(eventBody.getRelayStatus(2) ? 2130969226 : 2130969227 , this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the geocoder whose lookup initToolbar started.
        geocoder.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The marker and fit happen only when both coordinates exist and are above zero, so zero
        // or negative values leave the map without a marker.
        if(mapFragment != null && event.getEvent().getX() != null && event.getEvent().getY() != null
                && event.getEvent().getX() > 0 && event.getEvent().getY() > 0) {
            mapFragment.addIconMarker(0, mapIconRes > 0 ? ContextCompat.getDrawable(getBaseContext(), mapIconRes) : null, null, new LatLng(event.getEvent().getX(), event.getEvent().getY()), true, 0f, false);
            mapFragment.fitBounds(true, 0, 18, new LatLng(event.getEvent().getX(), event.getEvent().getY()));
        }
    }
}
