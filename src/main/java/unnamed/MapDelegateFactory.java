/*
 * Binder interface (IInterface) for a remote factory that creates map, map-fragment and Street
 * View panorama delegates and returns camera-update and zzi factories. Every method throws
 * RemoteException because calls may cross a process boundary. initialize takes a wrapped object
 * and an int version; the delegate methods take wrapped objects and, for map and panorama views,
 * their options.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate;

public interface MapDelegateFactory extends IInterface {
    void initialize(IObjectWrapper binderUtils, int version) throws RemoteException;

    IMapViewDelegate newMapDelegate(IObjectWrapper binderUtils, GoogleMapOptions googleMapOptions) throws RemoteException;

    IMapFragmentDelegate newMapViewDelegate(IObjectWrapper binderUtils) throws RemoteException;

    zzi getOverlayFactory() throws RemoteException;

    ICameraUpdateFactoryDelegate getCameraFactory() throws RemoteException;

    IStreetViewPanoramaViewDelegate newStreetViewDelegate(IObjectWrapper binderUtils, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;
}
