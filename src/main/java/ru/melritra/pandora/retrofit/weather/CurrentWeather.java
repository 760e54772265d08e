package ru.melritra.pandora.retrofit.weather;

/**
 * The part of a current-weather answer the app reads: {"main": {"temp": 21.6}}.
 */
public class CurrentWeather {
    private Main main;

    public static class Main {
        private Float temp;

        public Float getTemp() {
            return temp;
        }
    }

    public Main getMain() {
        return main;
    }
}
