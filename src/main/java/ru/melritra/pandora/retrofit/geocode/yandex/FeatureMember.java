/*
 * Gson model for one entry of the Yandex feature list, wrapping the GeoObject read from that key;
 * equality and hash defer to GeoObject.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

public class FeatureMember {

    @SerializedName("GeoObject")
    private GeoObject geoObject;

    protected boolean canEqual(Object other) {
        return other instanceof FeatureMember;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeatureMember)) return false;
        final FeatureMember other = (FeatureMember) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$geoObject = this.getGeoObject();
        final Object other$geoObject = other.getGeoObject();
        // Two members are equal only when their GeoObjects are equal by GeoObject.equals, or both
        // are null.
        if (this$geoObject == null ? other$geoObject != null : !this$geoObject.equals(other$geoObject)) return false;
        return true;
    }

    public GeoObject getGeoObject() {
        return this.geoObject;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $geoObject = this.getGeoObject();
        // A null GeoObject gives 1*59+43 = 102; otherwise the result is 59 plus the object's own
        // hash.
        result = result * PRIME + ($geoObject == null ? 43 : $geoObject.hashCode());
        return result;
    }

    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
    }

    @Override
    public String toString() {
        return "FeatureMember(geoObject=" + this.getGeoObject() + ")";
    }
}
