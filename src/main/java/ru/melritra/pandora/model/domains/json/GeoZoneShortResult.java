/*
 * Id and name of one zone; it has no BaseResult parent, so it carries no status or error text.
 */
package ru.melritra.pandora.model.domains.json;

/**
 * One entry of geozones/list.
 */
public class GeoZoneShortResult {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
