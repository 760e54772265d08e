package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Binder interface, so every call can throw RemoteException when the remote side fails.
 */
public interface MapDelegateFactory extends IInterface {
    void initialize(BinderUtils binderUtils, int version) throws RemoteException;

    MapDelegate newMapDelegate(BinderUtils binderUtils, GoogleMapOptions googleMapOptions) throws RemoteException;

    MapViewDelegate newMapViewDelegate(BinderUtils binderUtils) throws RemoteException;

    OverlayFactoryDelegate getOverlayFactory() throws RemoteException;

    CameraFactoryDelegate getCameraFactory() throws RemoteException;

    StreetViewPanoramaDelegate newStreetViewDelegate(BinderUtils binderUtils, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;
}
