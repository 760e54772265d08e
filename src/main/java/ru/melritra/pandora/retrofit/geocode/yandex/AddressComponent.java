package ru.melritra.pandora.retrofit.geocode.yandex;

/**
 * One part of a Yandex address, e.g. kind "street", name "Tverskaya".
 */
public class AddressComponent {
    private String kind;
    private String name;

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }
}
