package ru.melritra.pandora.retrofit.weather;

import lombok.Getter;

/**
 * The part of a current-weather answer the app reads: {"main": {"temp": 21.6}}.
 */
@Getter
public class CurrentWeather {
    private Main main;

    @Getter
    public static class Main {
        private Float temp;
    }
}
