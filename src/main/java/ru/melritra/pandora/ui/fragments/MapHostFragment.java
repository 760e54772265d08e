/*
 * Hosts one child map fragment and forwards the MapControl calls to it. initMap picks the child: a
 * placeholder when external storage is not mounted, otherwise an existing MapControl child in the
 * container, or else a new one of the kind named by the map type setting. Until initMap has set
 * mapFragment, the forwarding methods do nothing and isReady returns false. The listener given to
 * setListener is also kept so that releaseListener can call its onMapReady later.
 */
package ru.melritra.pandora.ui.fragments;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ru.melritra.pandora.BaseFragment;
import ru.melritra.pandora.R;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.GoogleMapFragment;
import unnamed.MapFragment;
import unnamed.MapType;
import unnamed.OsmMapFragment;

public class MapHostFragment extends BaseFragment implements MapControl {
    private MapControl mapFragment;
    private MapControl.MapListener mapListener;

    @Override
    public void showPoint(int seq, int deviceId, int offset, LatLng latLng, int drawableRes) {
        if (mapFragment == null) return;
        mapFragment.showPoint(seq, deviceId, offset, latLng, drawableRes);
    }

    @Override
    public void showRoute(int id, int deviceId, int color, List<LatLng> points) {
        if (mapFragment == null) return;
        mapFragment.showRoute(id, deviceId, color, points);
    }

    public void addPolygon(int id, int color, List<LatLng> points) {
        if (mapFragment == null) return;
        mapFragment.showTrack(id, color, points);
    }

    public void addIconMarker(int id, Drawable drawable, String title, LatLng position, boolean clickable, Float zIndex, boolean needMove) {
        if (mapFragment == null) return;
        mapFragment.addDeviceMarker(id, drawable, title, position, clickable, zIndex, needMove);
    }

    public void setListener(MapControl.MapListener listener) {
        if (mapFragment == null) return;
        // The listener is stored only when a map child exists, so releaseListener does nothing if
        // this method ran earlier.
        this.mapListener = listener;
        mapFragment.setMapListener(listener);
    }

    public void setTrafficVisible(boolean visible) {
        if (mapFragment == null) return;
        mapFragment.setTracking(visible);
    }

    public void fitBounds(boolean reference, int seq, int padding, LatLng... latLng) {
        if (mapFragment == null) return;
        mapFragment.moveCamera(reference, seq, padding, latLng);
    }

    @Override
    public boolean isReady() {
        return mapFragment != null && mapFragment.isReady();
    }


    /**
     * Each interface method goes through a public helper to the child's method of the matching
     * interface name, with arguments in the same order; for example, showTrack goes through
     * addPolygon to the child's showTrack.
     */
    @Override
    public void addDeviceMarker(int mid, Drawable obm, String iconText, LatLng point, boolean draggable, Float angle, boolean preserveSize) {
        addIconMarker(mid, obm, iconText, point, draggable, angle, preserveSize);
    }

    @Override
    public void showTrack(int trackId, int color, List<LatLng> points) {
        addPolygon(trackId, color, points);
    }

    @Override
    public void setMapListener(MapControl.MapListener listener) {
        setListener(listener);
    }

    @Override
    public void setTracking(boolean bool) {
        setTrafficVisible(bool);
    }

    @Override
    public void moveCamera(boolean animate, int verticalPaddingDp, int zoom, LatLng... points) {
        fitBounds(animate, verticalPaddingDp, zoom, points);
    }

    public void initMap() {
        // The result of the storage permission request is not used; the choice of child below
        // depends only on the mount state.
        loadingDialog.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {});

        // With external storage unmounted, a placeholder replaces the container's content and
        // mapFragment keeps its previous value.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, PlaceholderFragment.builder().build());
            transaction.commit();
            // executePendingTransactions runs the commit at once, so the container holds the new
            // child before this method returns.
            getChildFragmentManager().executePendingTransactions();
        } else {
            // An existing map child, for example after recreation, is reused instead of adding
            // another.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);

            if (!(fragment instanceof MapControl)) {

                // The map type picks the child: YANDEX gives a MapFragment, YANDEX_DARK a
                // MapFragment from newInstance(true), OSM an OsmMapFragment and GOOGLE a
                // GoogleMapFragment.
                if (runtimeStorage.getSettings().getMapType() == MapType.YANDEX)
                    fragment = new MapFragment();

                if (runtimeStorage.getSettings().getMapType() == MapType.YANDEX_DARK)
                    fragment = MapFragment.newInstance(true);

                else if (runtimeStorage.getSettings().getMapType() == MapType.OSM)
                    fragment = new OsmMapFragment();

                else if (runtimeStorage.getSettings().getMapType() == MapType.GOOGLE)
                    fragment = new GoogleMapFragment();

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.commit();
                getChildFragmentManager().executePendingTransactions();
            }

            // The cast covers both a reused child and a newly added one.
            mapFragment = (MapControl) fragment;
        }
    }

    @Override
    public void clear() {
        if (mapFragment == null) return;
        mapFragment.clear();
    }

    public void releaseListener() {
        // Calls back the listener kept by setListener, if there is one.
        if (mapListener != null) mapListener.onMapReady();
    }
}
