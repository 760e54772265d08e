/*
 * Shows the device's last reported position as one marker on an embedded map fragment. initToolbar
 * sets the title, finds the fragment and installs a listener that, once the map is ready, turns
 * tracking off and draws the marker with recentring. onResume and LastStatusUpdated events redraw
 * the marker from device.getLastStatus(). Nothing is drawn unless a status with both coordinates
 * exists.
 */
package ru.melritra.pandora.ui;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapFragment_;

import com.squareup.otto.Subscribe;
import unnamed.IconResolver;

public class MapActivity extends BaseActivity {

    private MapFragment_ mapFragment;

    @Override
    public void onResume() {
        super.onResume();
        updateMarker(true);
    }

    /**
     * recenter also moves the camera to the marker. Both early returns leave the map untouched.
     */
    private void updateMarker(boolean recenter) {
        if (this.device == null || !this.device.existLastStatus())
            return;

        Double x = this.device.getLastStatus().getX();
        Double y = this.device.getLastStatus().getY();

        if (x == null || y == null)
            return;

        // x is passed as latitude and y as longitude, following the LatLng constructor order.
        LatLng latLng = new LatLng(x, y);

        long rot = 0;
        if (this.device.getLastStatus().getRot() != null) {
            // The rotation is truncated to whole degrees, and a null rotation becomes 0; for
            // example, 45.7 becomes 45.
            rot = this.device.getLastStatus().getRot().intValue();
        }

        this.mapFragment.addDeviceMarker(1,
                ContextCompat.getDrawable(this, IconResolver.resolveAttribute(2130968972, this)),
                null, latLng, true, (float) rot, true);

        if (recenter) {
            // Centres on the marker at zoom level 16.
            this.mapFragment.moveCamera(true, 0, 16, latLng);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setTitle(getString(2131820815));

        if (mapFragment == null)
            mapFragment = (MapFragment_) getSupportFragmentManager().findFragmentById(2131296868);

        mapFragment.setMapListener(new MapControl.MapListener() {
            @Override
            public void onMapReady() {
                mapFragment.setTracking(false);
                updateMarker(true);
            }

            @Override
            public void onMarkerSelected(int deviceId) {

            }
        });
    }

    @Subscribe
    public void onLastStatusUpdated(LastStatusUpdated event) {
        if (device.getId() != event.getDevId()) {
            return;
        }
        // Recentres only while the map is not ready. Once it is ready, the marker moves and the
        // camera stays where it is.
        updateMarker(!mapFragment.isReady());
    }


}
