/*
 * Gson model holding the single address string of a provider reply, with value equality over that
 * string.
 */
package ru.melritra.pandora.retrofit.geocode.pandora;

import com.google.gson.annotations.SerializedName;

public class MelritraGeoResult {

    /**
     * Filled from the JSON key "short".
     */
    @SerializedName("short")
    private String address;

    protected boolean canEqual(Object other) {
        return other instanceof MelritraGeoResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MelritraGeoResult)) return false;
        final MelritraGeoResult other = (MelritraGeoResult) o;
        // canEqual is asked of the other object, so a subclass that overrides it can refuse
        // equality from both sides.
        if (!other.canEqual((Object) this)) return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        return true;
    }

    public String getAddress() {
        return this.address;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $address = this.getAddress();
        // A null field counts as 43, so a null address hashes to 1*59+43 = 102.
        result = result * PRIME + ($address == null ? 43 : $address.hashCode());
        return result;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "MelritraGeoResult(address=" + this.getAddress() + ")";
    }
}
