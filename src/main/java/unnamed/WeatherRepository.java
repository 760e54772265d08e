/*
 * Requests the current weather through the injected service and passes the temperature to a
 * callback. Each subscription is held in a composite so that dispose can cancel all of them
 * together.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import ru.melritra.pandora.retrofit.weather.OpenWeatherService;

public class WeatherRepository {
    protected CompositeDisposable disposables = new CompositeDisposable();
    private final OpenWeatherService weatherService;

    @Inject
    public WeatherRepository(Context context, OpenWeatherService weatherService) {
        this.weatherService = weatherService;
    }

    public void dispose() {
        // clear disposes the current subscriptions but leaves the composite usable, so
        // loadTemperature can still add requests after dispose.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Asks the weather service for the temperature in degrees Celsius at the point. The callback
     * runs on the main thread; a failed request calls nothing.
     */
    public void loadTemperature(Double lat, Double lon, ResultCallback<? super Float> success) {
        // A response that lacks main data or a temperature is filtered out and leaves the callback
        // uncalled. The request runs on an IO thread, and errors go only to the logger.
        disposables.add(weatherService.getCurrentWeather(lat, lon, "metric")
                .filter(weather -> weather.getMain() != null && weather.getMain().getTemp() != null)
                .map(weather -> weather.getMain().getTemp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success::onResult, error -> ErrorLogger.log(error, "weather request failed")));
    }
}
