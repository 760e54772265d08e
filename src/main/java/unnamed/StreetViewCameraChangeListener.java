package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

/**
 * Interface you can implement to receive Street View camera changes.
 */
public interface StreetViewCameraChangeListener extends IInterface {

    /**
     * Called when the panorama camera changes.
     *
     * @param streetViewPanoramaCamera The current camera.
     */
    void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera streetViewPanoramaCamera) throws RemoteException;
}
