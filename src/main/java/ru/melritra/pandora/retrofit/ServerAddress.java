package ru.melritra.pandora.retrofit;

/**
 * Points the app's outside addresses at another server. When the system property
 * {@code pandora.server} holds a base such as {@code http://host:port}, scheme, host and port of an
 * address are swapped for it and its path and query are kept; without the property every address
 * stays as written.
 */
public final class ServerAddress {
    public static final String PROPERTY = "pandora.server";

    private ServerAddress() {
    }

    public static String of(String address) {
        String server = System.getProperty(PROPERTY);
        int hostStart = address.indexOf("://");
        if (server == null || server.isEmpty() || hostStart < 0) {
            return address;
        }
        int pathStart = address.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "/" : address.substring(pathStart));
    }
}
