package ru.melritra.pandora.retrofit.geocode.google;

import java.util.List;

/**
 * Answer of the Google Geocoding API: status "OK" with results, best match first.
 */
public class GeocodeResult {
    private String status;
    private List<Result> results;

    /**
     * The formatted address of the best match, or null when there is none.
     */
    public String getAddress() {
        return results == null || results.isEmpty() ? null : results.get(0).getFormatted_address();
    }

    public static class Result {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
