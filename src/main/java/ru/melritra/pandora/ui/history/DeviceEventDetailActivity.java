/*
 * Shows one device event from history: its name, date, status icon, address and, when it has
 * coordinates, a map position. onCreate builds a status panel fragment from the device's skin and
 * an out-temperature info fragment. initToolbar places both fragments, parses eventJson into an
 * EventItem and picks the icons. onResume then pushes the event into the fragments and fills the
 * views, so it relies on initToolbar having run first.
 */
package ru.melritra.pandora.ui.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapHostFragment;
import ru.melritra.pandora.ui.fragments.OutTempFragment;
import ru.melritra.pandora.ui.fragments.StatusFragment;

import unnamed.AnimationResolver;
import unnamed.BaseStatusFragment;
import unnamed.DateUtils;
import unnamed.DeviceIconResolver;
import unnamed.EventItem;
import org.androidannotations.api.builder.FragmentBuilder;
import unnamed.Geocoder;

public class DeviceEventDetailActivity extends BaseActivity {
    protected TextView addressText;
    protected TextView dateText;
    protected ImageView iconView;
    protected TextView eventNameText;
    Geocoder geocoder;
    MapHostFragment mapFragment;
    /**
     * JSON of one EventItem, read from the launch intent and parsed in initToolbar.
     */
    protected String eventJson;
    private BaseStatusFragment eventPanel;
    private StatusFragment infoFragment;
    /**
     * Drawable id for the map marker; a value of 0 or less adds the marker without a drawable.
     */
    private int eventIconRes;
    private int statusIconRes;
    private EventItem eventData;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // Without a selected device nothing below runs, including the event parsing.
        if (!ensureDeviceSelected()) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Both fragments come from onCreate; executePendingTransactions attaches them at once, so
        // they exist before onResume calls into them.
        ft.replace(R.id.panel_container, eventPanel);
        ft.replace(R.id.info_container, infoFragment);
        ft.commit();

        fm.executePendingTransactions();

        eventData = gson.fromJson(eventJson, EventItem.class);
        eventIconRes = DeviceIconResolver.getMarkerIcon(eventData.getEvent(), this);
        statusIconRes = DeviceIconResolver.getStatusIcon(eventData.getEvent(), this);

        setTitle(device.getName());

        // The map is hidden when both coordinates are exactly 0.0; null coordinates skip this
        // check.
        if (mapFragment != null
                && eventData.getEvent().getX() != null && eventData.getEvent().getY() != null
                && eventData.getEvent().getX() == 0.0 && eventData.getEvent().getY() == 0.0)
            mapFragment.getView().setVisibility(View.GONE);

        // Once the map is ready it is fitted around the event point; marker selection is ignored.
        if (mapFragment != null && eventData.getEvent().getX() != null && eventData.getEvent().getY() != null)
            mapFragment.setListener(new MapControl.MapListener() {
                @Override
                public void onMapReady() {
                    mapFragment.fitBounds(true, 0, 18,
                            new LatLng(eventData.getEvent().getX(),
                                    eventData.getEvent().getY()));
                }

                @Override
                public void onMarkerSelected(int deviceId) {
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PandoraApplication.getAppComponent().inject(this);

        // Fragments are created only when a device is selected; otherwise the rest of onCreate is
        // skipped.
        if (!ensureDeviceSelected()) return;

        eventPanel = BaseStatusFragment.newInstance(
                runtimeStorage.getDeviceData().getSkin(device.getId(), device.getBluetoothAddress()));

        // The info fragment gets a flag argument set to true; the cast relies on newBuilder
        // returning an OutTempFragment.Builder.
        FragmentBuilder builder = OutTempFragment.newBuilder();
        builder.arg("ru.melritra.pandora.IS_SHOW_OUT_TEMP_ARG", true);
        infoFragment = ((OutTempFragment.Builder) builder).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the geocoder together with the activity.
        geocoder.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // eventData was set in initToolbar, which runs during onCreate, before onResume.
        eventPanel.showEvent(eventData.getEvent(), true);
        if (infoFragment != null)
            infoFragment.bindEvent(eventData.getEvent(), true);

        if (eventData.getEvent().getX() != null && eventData.getEvent().getY() != null)
            geocoder.resolveAddress(
                    eventData.getEvent().getX(),
                    eventData.getEvent().getY(),
                    address -> addressText.setText(address));

        // The second event id is used for the name only when the first id is 38; an empty name
        // falls back to a fixed string.
        String eventName =
                DeviceIconResolver.getEventName(eventData.getEvent().getEventid1(), null, this);
        if (eventData.getEvent().getEventid1() == 38)
            eventName =
                    DeviceIconResolver.getEventName(eventData.getEvent().getEventid1(),
                            eventData.getEvent().getEventid2(), this);

        eventName = TextUtils.isEmpty(eventName) ? getString(2131821544) : eventName;
        eventNameText.setText(eventName);
        dateText.setText(
                DateUtils.format(eventData.getTime() * 1000, "dd MMMM HH:mm", true));
        iconView.setImageResource(statusIconRes);
        // Alarm events, flagged either by the status' alarm state or by
        // PandoraConstants.isAlarmEvent, use a fixed color resource; other events use a theme
        // attribute.
        eventNameText.setTextColor(ContextCompat.getColor(DeviceEventDetailActivity.this,
                eventData.getEvent().getAlarmStatusState().isB_alarm() || PandoraConstants.isAlarmEvent(
                        eventData.getEvent().getEventid1(), eventData.getEvent().getEventid2()
                ) ? 2131099875 : AnimationResolver.resolveAttr(2130969648, this)));

        // The marker and the zoom need both coordinates above 0.0, which is stricter than the hide
        // rule in initToolbar. A point at 0.0, 0.0 hides the map, while a point with a negative
        // coordinate keeps the map visible but with no marker.
        if (mapFragment != null && eventData.getEvent().getX() != null && eventData.getEvent().getY() != null &&
                eventData.getEvent().getX() > 0.0 && eventData.getEvent().getY() > 0.0) {

            mapFragment.addIconMarker(0,
                    eventIconRes > 0 ? ContextCompat.getDrawable(getBaseContext(), eventIconRes) : null,
                    null,
                    new LatLng(eventData.getEvent().getX(), eventData.getEvent().getY()),
                    true, 0F, false);

            mapFragment.fitBounds(true, 0, 18,
                    new LatLng(eventData.getEvent().getX(), eventData.getEvent().getY()));
        }
    }
}
