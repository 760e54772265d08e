/*
 * Gson model for one geocoded object: its metadata branch, which leads down to the structured
 * address, and its name. equals and hashCode cover both fields, so two objects match only when
 * each field is equal or both are null.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

public class GeoObject {

    @SerializedName("metaDataProperty")
    private MetaDataProperty metaDataProperty;
    /**
     * With no SerializedName, Gson reads this from the JSON key of the same spelling.
     */
    private String name;

    protected boolean canEqual(Object other) {
        return other instanceof GeoObject;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GeoObject)) return false;
        final GeoObject other = (GeoObject) o;
        // The other object's canEqual runs first, so a subclass can decline the match before any
        // field is compared.
        if (!other.canEqual((Object) this)) return false;
        final Object this$metaDataProperty = this.getMetaDataProperty();
        final Object other$metaDataProperty = other.getMetaDataProperty();
        if (this$metaDataProperty == null ? other$metaDataProperty != null : !this$metaDataProperty.equals(other$metaDataProperty))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        return true;
    }

    public MetaDataProperty getMetaDataProperty() {
        return this.metaDataProperty;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $metaDataProperty = this.getMetaDataProperty();
        result = result * PRIME + ($metaDataProperty == null ? 43 : $metaDataProperty.hashCode());
        final Object $name = this.getName();
        // Fields fold in order; with both null the hash is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        return result;
    }

    public void setMetaDataProperty(MetaDataProperty metaDataProperty) {
        this.metaDataProperty = metaDataProperty;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GeoObject(metaDataProperty=" + this.getMetaDataProperty() + ", name=" + this.getName() + ")";
    }
}
