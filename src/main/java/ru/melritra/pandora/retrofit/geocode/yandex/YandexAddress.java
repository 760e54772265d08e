/*
 * Gson model for a structured address, holding a formatted string and a list of typed components.
 * equals and hashCode cover both fields. toString ignores the formatted string and builds a short
 * address from the components alone. That text therefore appears wherever an enclosing model
 * prints this object.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YandexAddress {
    private String formatted;
    @SerializedName("Components")
    private List<AddressComponent> components;

    protected boolean canEqual(Object other) {
        return other instanceof YandexAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof YandexAddress)) return false;
        final YandexAddress other = (YandexAddress) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$formatted = this.getFormatted();
        final Object other$formatted = other.getFormatted();
        if (this$formatted == null ? other$formatted != null : !this$formatted.equals(other$formatted)) return false;
        final Object this$components = this.getComponents();
        final Object other$components = other.getComponents();
        if (this$components == null ? other$components != null : !this$components.equals(other$components))
            return false;
        return true;
    }

    public List<AddressComponent> getComponents() {
        return this.components;
    }

    public String getFormatted() {
        return this.formatted;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $formatted = this.getFormatted();
        result = result * PRIME + ($formatted == null ? 43 : $formatted.hashCode());
        final Object $components = this.getComponents();
        result = result * PRIME + ($components == null ? 43 : $components.hashCode());
        return result;
    }

    public void setComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    /**
     * Returns null when the component list is missing or empty.
     */
    @Override
    public String toString() {
        if (components == null || components.size() == 0) return null;
        StringBuilder address = new StringBuilder();

        try {

            String streetName = null;
            String house = null;
            String cityName = null;
            String distName = null;

            // Only four kinds are used; when a kind repeats, the last component of that kind wins.
            for (AddressComponent addressComponent : components) {
                if (addressComponent.getKind().equals("house")) house = addressComponent.getName();
                if (addressComponent.getKind().equals("street")) streetName = addressComponent.getName();
                if (addressComponent.getKind().equals("locality")) cityName = addressComponent.getName();
                if (addressComponent.getKind().equals("area")) distName = addressComponent.getName();
            }

            // The order is city, then street, then house, and the house is added only with a
            // street. Example: locality A, street B, house 7 gives "A, B, 7"; house 7 alone gives
            // an empty string.
            if (!TextUtils.isEmpty(cityName)) {
                address.append(cityName);
            }

            if (!TextUtils.isEmpty(streetName)) {
                if (address.length() > 0) address.append(", ");
                address.append(streetName);
                if (!TextUtils.isEmpty(house)) {
                    address.append(", ").append(house);
                }

            }

            // The area is used only when neither city nor street was found; a city alone
            // suppresses it.
            if (address.length() == 0) {//если нет улицы, вернем хотя бы район

                if (!TextUtils.isEmpty(distName)) address.append(distName);

            }


        }catch (Exception err){}

        // A component with a null kind throws in the loop before anything is appended, so the
        // empty builder yields an empty string.
        return address.toString();
    }

}
