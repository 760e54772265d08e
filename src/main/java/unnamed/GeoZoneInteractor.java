/*
 * Loads one geozone by id from the server for the caller's callback; the request runs on an I/O
 * thread and the result comes back on the main thread.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.melritra.pandora.model.domains.json.GeoZoneResult;

/**
 * Loads one geozone by its id (geozones).
 */
public class GeoZoneInteractor extends BaseLoader<GeoZoneResult, Integer, GeoZoneResult> {

    public GeoZoneInteractor(Context context) {
    }

    @Override
    protected Scheduler getSubscribeScheduler() {
        // The request itself runs on RxJava's I/O pool, off the main thread.
        return Schedulers.io();
    }

    @Override
    protected Scheduler getObserveScheduler() {
        // Results are delivered on the Android main thread, so the callback may touch views.
        return AndroidSchedulers.mainThread();
    }

    public void loadGeoZone(Integer geoZoneId, ResultCallback<? super GeoZoneResult> resultCallback) {
        // The empty error callback means a failed load calls nothing, and the caller hears no
        // result.
        execute(api.getGeoZones(dataManager.getAccount().getAccessToken(), geoZoneId),
                resultCallback::onResult, error -> {
                }, res -> {
                }, true);
    }
}
