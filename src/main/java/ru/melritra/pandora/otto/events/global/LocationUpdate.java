/*
 * Mutable holder that pairs an Android Location with a LocationType; both are set in the
 * constructor and can be replaced through setters.
 */
package ru.melritra.pandora.otto.events.global;

import android.location.Location;

import unnamed.LocationType;

public class LocationUpdate {
    private LocationType locationType;
    private Location location;

    public LocationUpdate(LocationType locationType, Location location) {
        this.locationType = locationType;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }
}
