/*
 * Gson model for the body under the reply's "response" key, holding the collection read from
 * "GeoObjectCollection". Equality and hash recurse into the collection and its member list.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

public class YandexGeocodeResponse  {

    @SerializedName("GeoObjectCollection")
    private GeoObjectCollection geoObjectCollection;

    protected boolean canEqual(Object other) {
        return other instanceof YandexGeocodeResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof YandexGeocodeResponse)) return false;
        final YandexGeocodeResponse other = (YandexGeocodeResponse) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$geoObjectCollection = this.getGeoObjectCollection();
        final Object other$geoObjectCollection = other.getGeoObjectCollection();
        // Two responses with null collections are equal; one null and one present are not.
        if (this$geoObjectCollection == null ? other$geoObjectCollection != null : !this$geoObjectCollection.equals(other$geoObjectCollection))
            return false;
        return true;
    }

    public GeoObjectCollection getGeoObjectCollection() {
        return this.geoObjectCollection;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $geoObjectCollection = this.getGeoObjectCollection();
        // A null collection hashes to 102; otherwise the result is 59 plus the collection's own
        // hash.
        result = result * PRIME + ($geoObjectCollection == null ? 43 : $geoObjectCollection.hashCode());
        return result;
    }

    public void setGeoObjectCollection(GeoObjectCollection geoObjectCollection) {
        this.geoObjectCollection = geoObjectCollection;
    }

    @Override
    public String toString() {
        return "YandexGeocodeResponse(geoObjectCollection=" + this.getGeoObjectCollection() + ")";
    }
}
