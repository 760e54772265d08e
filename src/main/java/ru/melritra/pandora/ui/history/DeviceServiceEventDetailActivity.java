/*
 * Shows one device service event, received as JSON, on a map, with the event's rule name and value
 * in the toolbar. initToolbar parses eventJson into a TrackItem and prepares the progress dialog,
 * the map listener and the marker icon, and it must run before onResume, which reads all three.
 * onResume centers the map on the event and places its marker. For events of type 5 it also loads
 * the linked geozone through GeoZoneInteractor, and the callback drawGeoZone hides the dialog and
 * draws the zone's shape. A NeedTryAgain event naming that interactor repeats the load.
 */
package ru.melritra.pandora.ui.history;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.GeoZoneResult;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapFragment_;

import unnamed.AnimationResolver;
import unnamed.GeoZoneInteractor;
import unnamed.LentaRuleResources;
import com.squareup.otto.Subscribe;
import unnamed.TrackItem;

public class DeviceServiceEventDetailActivity extends BaseActivity {
    /**
     * Filled from the intent extras before the layout is set. If it is still null, Gson returns
     * null, event stays null, and the getEvent call in initToolbar throws.
     */
    protected String eventJson;

    private MapFragment_ mapFragment;

    @Inject
    GeoZoneInteractor geoZoneInteractor;
    private ProgressDialog progressDialog;
    private TrackItem event;
    /**
     * A value of zero or below means the marker is placed without an icon drawable.
     */
    private int mapIconRes;

    @Override
    public void initToolbar() {
        super.initToolbar();
        event = gson.fromJson(eventJson, TrackItem.class);
        getSupportActionBar().setTitle(LentaRuleResources.getRuleDisplayName(event.getEvent(), this));
        getSupportActionBar().setSubtitle(LentaRuleResources.getRuleValueText(event.getEvent(), this));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821379));
        // Because the dialog is not cancelable, it closes only when drawGeoZone, onErrorShown or
        // onPause dismisses it.
        progressDialog.setCancelable(false);

        // The fragment is looked up once, and later initToolbar calls reuse it.
        if(mapFragment == null)
            mapFragment = (MapFragment_)getSupportFragmentManager().findFragmentById(R.id.mapContainer);
        // onMapReady repeats the fit done in onResume, so a map that becomes ready after resume is
        // still centered on the event.
        mapFragment.setListener(new MapControl.MapListener() {
            @Override
            public void onMapReady() {
                // coordinates come in millionths of a degree
                mapFragment.fitBounds(true, 0, 17, new LatLng((float)event.getEvent().getValues().getX()/1000000, (float)event.getEvent().getValues().getY()/1000000));
            }

            @Override
            public void onMarkerSelected(int id) {

            }
        });

        mapIconRes = LentaRuleResources.getMapRuleIconId(event.getEvent(), this);
    }

    @Override
    public void onErrorShown() {
        super.onErrorShown();
        // Closes the dialog so it does not stay over the error that the base class shows.
        progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interactor used for geozone loads together with the activity.
        geoZoneInteractor.release();
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        // Only retries aimed at GeoZoneInteractor reload the zone. this.event is the stored
        // TrackItem, not the NeedTryAgain parameter.
        if(event.getInteractorClassName().equals(GeoZoneInteractor.class.getName()))
            geoZoneInteractor.loadGeoZone(this.event.getEvent().getGeozone_id(), this::drawGeoZone);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume shows the dialog again and restarts the load for geozone events.
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only type 5 events load a geozone. The dialog stays up until drawGeoZone or an error
        // dismisses it.
        if(this.event.getEvent().getType() == 5) {
            progressDialog.show();
            geoZoneInteractor.loadGeoZone(this.event.getEvent().getGeozone_id(), this::drawGeoZone);
        }

        // The float division turns the raw integers into degrees, with X as latitude and Y as
        // longitude. For example, X = 55755800 gives 55.7558.
        mapFragment.fitBounds(true, 0, 17, new LatLng((float)event.getEvent().getValues().getX()/1000000, (float)event.getEvent().getValues().getY()/1000000));
        // The event uses marker id 0.
        mapFragment.addIconMarker(0, mapIconRes > 0 ? ContextCompat.getDrawable(getBaseContext(), mapIconRes) : null, null, new LatLng((float)event.getEvent().getValues().getX()/1000000, (float)event.getEvent().getValues().getY()/1000000), true, 0f, false);
    }

    public void drawGeoZone(GeoZoneResult result) {
        // Dismissed first, so an empty zone still clears the dialog.
        progressDialog.dismiss();

        // A null or empty points string draws nothing.
        if(TextUtils.isEmpty(result.getPoints())) return;

        // Points arrive as a JSON array of [latitude, longitude] pairs. For example,
        // [[55.75,37.61],[55.76,37.62]] becomes two pairs.
        List<Double[]> points = gson.fromJson(result.getPoints(), new TypeToken<List<Double[]>>(){}.getType());

        // A type other than the three cases draws nothing. A null type throws
        // NullPointerException, because a switch on a String dereferences it.
        switch (result.getType()) {
            case "polygon":
                List<LatLng> poly = new ArrayList<>();

                for(Double[] p : points) {
                    poly.add(new LatLng(p[0], p[1]));
                }
                mapFragment.showRoute(ContextCompat.getColor(this, AnimationResolver.resolve(2130969642, this)), 5, ContextCompat.getColor(this, AnimationResolver.resolve(2130969652, this)), poly);
                break;
            case "circle":
                // A circle uses only the first point as its center, and intValue truncates the
                // radius, so 150.9 becomes 150. A points array of [] makes get(0) throw.
                mapFragment.showPoint(ContextCompat.getColor(this, AnimationResolver.resolve(2130969642, this)), 5, ContextCompat.getColor(this, AnimationResolver.resolve(2130969652, this)), new LatLng(points.get(0)[0], points.get(0)[1]), result.getRadius().intValue());
                break;
            case "polyline":
                List<LatLng> polyline = new ArrayList<>();
                for(Double[] p : points) {
                    polyline.add(new LatLng(p[0], p[1]));
                }
                // A polyline is drawn as a track with a single resolved color, while the polygon
                // and circle cases pass two.
                mapFragment.showTrack(ContextCompat.getColor(this, AnimationResolver.resolve(2130969635, this)), 5, polyline);
                break;
        }
    }
}
