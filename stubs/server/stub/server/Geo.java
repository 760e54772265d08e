/*
 * Answers geocoder, static-map and weather requests from fixed data: answer picks the reply by
 * path and parameters, and every geocoder reply is built from nearest, which takes the closest of
 * six Moscow streets and turns the distance into a house number, while weather works out a
 * temperature from latitude and the clock. Unlike the real services, any point on earth gets one
 * of these Moscow addresses, and no API key is read.
 */
package stub.server;

import static stub.server.StubServer.fail;
import static stub.server.StubServer.json;
import static stub.server.StubServer.map;
import static stub.server.StubServer.picture;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import stub.server.StubServer.Req;

/**
 * Stand-in (test side) for the three geocoders (own: api/geo, Google: maps/api/geocode/json,
 * Yandex: 1.x/?geocode=) and the static map images (1.x/?ll=). An address is the nearest street of
 * a small table, with a house number from the distance to it; a map is a PNG drawn for the asked
 * point with its marker in the middle. The current weather (data/2.5/weather) is a temperature
 * from the latitude and the local solar time.
 */
final class Geo {
    private static final Object[][] STREETS = {
            {"Moscow", "Tverskaya", 55.7575, 37.6117}, {"Moscow", "Arbat", 55.7494, 37.5915},
            {"Moscow", "Pyatnitskaya", 55.7410, 37.6277}, {"Moscow", "Myasnitskaya", 55.7633, 37.6381},
            {"Moscow", "Lyusinovskaya", 55.7290, 37.6225}, {"Moscow", "Leningradsky prospekt", 55.7876, 37.5607},
    };

    MockResponse answer(Req req) {
        double lat, lon;
        String lang = req.param("lang");
        if (req.path.equals("/api/geo")) {
            if (req.param("lat") == null || req.param("lon") == null) return fail(400, "lat and lon required");
            lat = Double.parseDouble(req.param("lat"));
            lon = Double.parseDouble(req.param("lon"));
            Object[] street = nearest(lat, lon);
            return json(200, map("short", street[1] + ", " + street[4], "full", street[0] + ", " + street[1] + ", " + street[4]));
        }
        if (req.path.equals("/maps/api/geocode/json")) {
            String[] latLng = String.valueOf(req.param("latlng")).split(",");
            if (latLng.length != 2) return json(200, map("results", List.of(), "status", "INVALID_REQUEST"));
            Object[] street = nearest(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
            return json(200, map("status", "OK", "results", List.of(map(
                    "formatted_address", street[1] + ", " + street[4] + ", " + street[0],
                    "address_components", List.of(component(street[4], "street_number"), component(street[1], "route"),
                            component(street[0], "locality")),
                    "geometry", map("location", map("lat", street[2], "lng", street[3]))))));
        }
        if (req.param("ll") != null) return mapImage(req.param("ll"));
        String[] lonLat = String.valueOf(req.param("geocode")).split(",");
        if (lonLat.length != 2 || !"json".equals(req.param("format"))) return fail(400, "geocode=lon,lat and format=json required");
        Object[] street = nearest(Double.parseDouble(lonLat[1].trim()), Double.parseDouble(lonLat[0].trim()));
        String formatted = street[0] + ", " + street[1] + ", " + street[4];
        return json(200, map("response", map("GeoObjectCollection", map("featureMember", List.of(map("GeoObject", map(
                "name", street[1] + ", " + street[4], "metaDataProperty", map("GeocoderMetaData", map("Address", map(
                        "formatted", formatted, "country_code", "RU", "Components", List.of(map("kind", "locality", "name", street[0]),
                                map("kind", "street", "name", street[1]), map("kind", "house", "name", street[4]))))))))))));
    }

    /** data/2.5/weather?lat&lon&units=metric: {"main": {"temp": °C}}, colder away from the equator, warmest at 15:00 local solar time. */
    MockResponse weather(Req req) {
        // Unlike OpenWeatherMap, which falls back to Kelvin when units is missing, this stub
        // refuses such a request with 400.
        if (req.param("lat") == null || req.param("lon") == null || !"metric".equals(req.param("units"))) {
            return json(400, map("cod", "400", "message", "lat, lon and units=metric required"));
        }
        double lat = Double.parseDouble(req.param("lat"));
        double lon = Double.parseDouble(req.param("lon"));
        double hours = ((System.currentTimeMillis() / 3600000.0 + lon / 15) % 24 + 24) % 24;
        double temp = 28 - 0.5 * Math.abs(lat) + 5 * Math.cos((hours - 15) * Math.PI / 12);
        return json(200, map("coord", map("lat", lat, "lon", lon), "main", map("temp", Math.round(temp * 10) / 10.0)));
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The nearest street as {city, street, lat, lon, house number}. */
    private static Object[] nearest(double lat, double lon) {
        Object[] best = STREETS[0];
        double bestKm = Double.MAX_VALUE;
        for (Object[] street : STREETS) {
            double km = distanceKm(lat, lon, (Double) street[2], (Double) street[3]);
            if (km < bestKm) {
                best = street;
                bestKm = km;
            }
        }
        return new Object[]{best[0], best[1], best[2], best[3], String.valueOf(1 + (int) (bestKm * 1000 / 25))};
    }

    private static Object component(Object name, String type) {
        return map("long_name", name, "short_name", name, "types", List.of(type));
    }

    /** A 450x450 PNG: a street grid that shifts with the point, and the marker in the middle. */
    private static MockResponse mapImage(String ll) {
        String[] lonLat = ll.split(",");
        double lon = Double.parseDouble(lonLat[0]);
        double lat = Double.parseDouble(lonLat[1]);
        BufferedImage image = new BufferedImage(450, 450, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, 450, 450);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(6));
        int dx = (int) Math.floorMod(Math.round(lon * 1e5), 90L);
        int dy = (int) Math.floorMod(Math.round(lat * 1e5), 90L);
        for (int i = -90; i < 540; i += 90) {
            g.drawLine(i - dx, 0, i - dx, 450);
            g.drawLine(0, i + dy, 450, i + dy);
        }
        g.setColor(new Color(0xFF6A00));
        g.fillOval(213, 203, 24, 24);
        g.setColor(Color.DARK_GRAY);
        g.drawString(String.format(Locale.ENGLISH, "%.5f, %.5f", lat, lon), 8, 440);
        g.dispose();
        return picture(image, "png");
    }
}
