/*
 * Declares three geocoding requests for Retrofit, one per provider, and each returns its own
 * result model; every method argument becomes a query parameter.
 */
package ru.melritra.pandora.retrofit.geocode;

import ru.melritra.pandora.retrofit.geocode.google.GeocodeResult;
import ru.melritra.pandora.retrofit.geocode.pandora.MelritraGeoResult;
import ru.melritra.pandora.retrofit.geocode.yandex.YandexGeocodeResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.GeocodeCall;

public interface GeocodeService{
    /**
     * A full URL in the annotation replaces the Retrofit base URL, so these calls do not depend on
     * it.
     */
    @GET("https://api.geocoder.example/api/geo")
    GeocodeCall<MelritraGeoResult> melritra(
            @Query("lat") String lat,
            @Query("lon") String lon,
            @Query("lang") String lang,
            @Query("access_token") String accessToken
    );

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    GeocodeCall<GeocodeResult> google(@Query("latlng") String latLng, @Query("language") String language);

    /**
     * Retrofit leaves out a query parameter whose argument is null, so a caller can omit kind by
     * passing null.
     */
    @GET("https://geocode-maps.yandex.ru/1.x/")
    GeocodeCall<YandexGeocodeResult> yandex(@Query("format") String format,
                                                   @Query("geocode") String geocode,
                                                   @Query("lang") String lang,
                                                   @Query("kind") String kind
                              );
}
