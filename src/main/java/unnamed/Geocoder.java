/*
 * Turns a point into an address: resolveAddress first looks up a cache keyed by the rounded point,
 * and on a miss request picks the geocoding back-end from the current map setting, runs it on an
 * I/O thread and caches and delivers the result on the main thread. Running lookups are held
 * together so cancel can drop them all at once; the other lookup methods only forward to
 * resolveAddress.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import ru.melritra.pandora.retrofit.geocode.GeocodeService;

/**
 * Reverse geocoding: a point (latitude, longitude) becomes a short address. The back-end follows
 * the map chosen in the settings: the Google map asks Google, the Yandex maps ask Yandex, OSM asks
 * the service's own geocoder. Addresses are cached per point; callbacks run on the main thread, and
 * a failed or empty lookup calls nothing.
 */
public class Geocoder {

    private final GeocodeService service;
    private final AppSession session;
    /**
     * Keys are the point rounded to five decimals, e.g. 55.7558261, 37.6173 gives
     * "55.75583,37.61730", so points closer than about a metre share one address.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Holds every running lookup so cancel can dispose them all.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Inject
    public Geocoder(GeocodeService service, AppSession session) {
        this.service = service;
        this.session = session;
    }

    public void resolveAddress(double latitude, double longitude, ResultCallback<String> callback) {
        // Locale.US keeps the dot as decimal separator, so the key does not change with the device
        // language.
        String key = String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
        String cached = cache.get(key);
        if (cached != null) {
            // A hit calls back at once on the caller's thread, while a miss calls back later on
            // the main thread.
            callback.onResult(cached);
            return;
        }
        // Two calls for the same point before either returns both go to the network; the second
        // result overwrites the first in the cache.
        requests.add(request(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    // Only addresses that passed the non-null filters reach here, so null is never
                    // cached; a filtered-out result completes without calling the callback.
                    cache.put(key, address);
                    callback.onResult(address);
                }, error -> ErrorLogger.log(error, "geocoding failed")));
    }

    public void getAddress(double latitude, double longitude, ResultCallback<String> callback) {
        resolveAddress(latitude, longitude, callback);
    }

    public void resolve(double latitude, double longitude, ResultCallback<String> callback) {
        resolveAddress(latitude, longitude, callback);
    }

    public void requestAddress(double latitude, double longitude, ResultCallback<String> callback) {
        resolveAddress(latitude, longitude, callback);
    }

    /**
     * Drops the lookups still running; their callbacks are not called.
     */
    public void cancel() {
        // CompositeDisposable.clear disposes the lookups but leaves the container usable for later
        // requests, unlike dispose.
        requests.clear();
    }

    public void release() {
        cancel();
    }

    public void clearCache() {
        // Lookups still running will put their addresses back after this.
        cache.clear();
    }

    private Observable<String> request(double latitude, double longitude) {
        // Addresses are asked for in the device language; cached entries keep the language they
        // were fetched in.
        String lang = Locale.getDefault().getLanguage();
        // The map type is read per request, so changing it affects later lookups only; cached
        // addresses from the old back-end stay.
        switch (session.getSettings().getMapType()) {
            case GOOGLE:
                // Google takes the point as "latitude,longitude".
                return service.google(latitude + "," + longitude, lang)
                        .filter(result -> result.getAddress() != null)
                        .map(result -> result.getAddress());
            case YANDEX:
            case YANDEX_DARK:
                // Yandex takes the point as "longitude,latitude".
                return service.yandex("json", longitude + "," + latitude, lang, "house")
                        .filter(result -> result.getResponse() != null
                                && result.getResponse().getGeoObjectCollection() != null
                                && result.getResponse().getGeoObjectCollection().getFeatureMember() != null
                                && !result.getResponse().getGeoObjectCollection().getFeatureMember().isEmpty())
                        .map(result -> result.getResponse().getGeoObjectCollection().getFeatureMember().get(0)
                                .getGeoObject().getMetaDataProperty().getGeocoderMetaData().getAddress())
                        .filter(address -> address.toString() != null)
                        .map(address -> address.toString());
            default:
                // Every other map type, OSM included, uses the service's own geocoder, which takes
                // the coordinates separately together with the account's access token.
                return service.melritra(String.valueOf(latitude), String.valueOf(longitude), lang,
                                session.getAccount().getAccessToken())
                        .filter(result -> result.getAddress() != null)
                        .map(result -> result.getAddress());
        }
    }
}
