/*
 * Gson model for the list of found objects read from "featureMember", with equality over the whole
 * list.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoObjectCollection {

    @SerializedName("featureMember")
    private List<FeatureMember> featureMember;

    protected boolean canEqual(Object other) {
        return other instanceof GeoObjectCollection;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GeoObjectCollection)) return false;
        final GeoObjectCollection other = (GeoObjectCollection) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$featureMember = this.getFeatureMember();
        final Object other$featureMember = other.getFeatureMember();
        // List equality compares size and elements in order, so the same members in another order
        // do not match; a null list equals only another null list, not an empty one.
        if (this$featureMember == null ? other$featureMember != null : !this$featureMember.equals(other$featureMember))
            return false;
        return true;
    }

    public List<FeatureMember> getFeatureMember() {
        return this.featureMember;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $featureMember = this.getFeatureMember();
        // A null list hashes to 1*59+43 = 102, an empty list to 1*59+1 = 60, since an empty List
        // hashes to 1.
        result = result * PRIME + ($featureMember == null ? 43 : $featureMember.hashCode());
        return result;
    }

    public void setFeatureMember(List<FeatureMember> featureMember) {
        this.featureMember = featureMember;
    }

    @Override
    public String toString() {
        return "GeoObjectCollection(featureMember=" + this.getFeatureMember() + ")";
    }
}
