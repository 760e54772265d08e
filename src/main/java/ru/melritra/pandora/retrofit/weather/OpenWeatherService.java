package ru.melritra.pandora.retrofit.weather;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.GeocodeCall;

/**
 * OpenWeather-style current weather. The Retrofit instance takes its base URL from
 * ServerAddress.of(BASE_URL), so the app's server setting points it elsewhere.
 */
public interface OpenWeatherService {
    String BASE_URL = "https://api.openweathermap.org/";

    /**
     * Weather at the point now; with units "metric" the temperatures are in degrees Celsius.
     */
    @GET("data/2.5/weather")
    GeocodeCall<CurrentWeather> getCurrentWeather(@Query("lat") double lat, @Query("lon") double lon,
                                                  @Query("units") String units);
}
