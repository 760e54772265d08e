package unnamed;

import android.content.Context;

import ru.melritra.pandora.retrofit.weather.OpenWeatherService;

public class WeatherRepository {
    protected DisposableBag disposables = new DisposableBag();

    public WeatherRepository(Context context, OpenWeatherService weatherService) {
    }

    /**
     * Clears tracked subscriptions when the owner is done, skipping this if the bag is null.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void loadTemperature(Double lat, Double lon, ResultCallback<? super Float> success) {
    }
}
