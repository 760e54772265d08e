/*
 * Gson model for the metadata branch of a GeoObject; its one field, read from "GeocoderMetaData",
 * leads on to the address.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

public class MetaDataProperty {

    @SerializedName("GeocoderMetaData")
    private GeocoderMetaData geocoderMetaData;

    protected boolean canEqual(Object other) {
        return other instanceof MetaDataProperty;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MetaDataProperty)) return false;
        final MetaDataProperty other = (MetaDataProperty) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$geocoderMetaData = this.getGeocoderMetaData();
        final Object other$geocoderMetaData = other.getGeocoderMetaData();
        // Equality defers to GeocoderMetaData.equals and from there to the address fields and
        // their component list.
        if (this$geocoderMetaData == null ? other$geocoderMetaData != null : !this$geocoderMetaData.equals(other$geocoderMetaData))
            return false;
        return true;
    }

    public GeocoderMetaData getGeocoderMetaData() {
        return this.geocoderMetaData;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $geocoderMetaData = this.getGeocoderMetaData();
        // A missing metadata object contributes 43, giving 102; a present one gives 59 plus its
        // own hash.
        result = result * PRIME + ($geocoderMetaData == null ? 43 : $geocoderMetaData.hashCode());
        return result;
    }

    public void setGeocoderMetaData(GeocoderMetaData geocoderMetaData) {
        this.geocoderMetaData = geocoderMetaData;
    }

    @Override
    public String toString() {
        return "MetaDataProperty(geocoderMetaData=" + this.getGeocoderMetaData() + ")";
    }
}
