package ru.melritra.pandora.retrofit.geocode.yandex;

import lombok.Getter;

/**
 * One part of a Yandex address, e.g. kind "street", name "Tverskaya".
 */
@Getter
public class AddressComponent {
    private String kind;
    private String name;
}
