/*
 * Gson model linking the metadata branch to the structured address read from the JSON key
 * "Address"; equality and hash defer to that address.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

public class GeocoderMetaData {
    @SerializedName("Address")
    private YandexAddress address;

    protected boolean canEqual(Object other) {
        return other instanceof GeocoderMetaData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GeocoderMetaData)) return false;
        final GeocoderMetaData other = (GeocoderMetaData) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        return true;
    }

    public YandexAddress getAddress() {
        return this.address;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $address = this.getAddress();
        result = result * PRIME + ($address == null ? 43 : $address.hashCode());
        return result;
    }

    public void setAddress(YandexAddress address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Concatenating the address calls YandexAddress.toString, which renders readable text
        // instead of fields, so this prints that text, an empty string, or "null".
        return "GeocoderMetaData(address=" + this.getAddress() + ")";
    }
}
