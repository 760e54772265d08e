/*
 * Top of the Yandex reply model, named as the result type of the yandex call in GeocodeService.
 * The address is reached through response, GeoObjectCollection, featureMember, GeoObject,
 * metaDataProperty, GeocoderMetaData, Address and Components.
 */
package ru.melritra.pandora.retrofit.geocode.yandex;

import com.google.gson.annotations.SerializedName;

public class YandexGeocodeResult {
    @SerializedName("response")
    private YandexGeocodeResponse response;

    protected boolean canEqual(Object other) {
        return other instanceof YandexGeocodeResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof YandexGeocodeResult)) return false;
        final YandexGeocodeResult other = (YandexGeocodeResult) o;
        // The check runs through every nested model's equals down to the address components.
        if (!other.canEqual((Object) this)) return false;
        final Object this$response = this.getResponse();
        final Object other$response = other.getResponse();
        if (this$response == null ? other$response != null : !this$response.equals(other$response)) return false;
        return true;
    }

    public YandexGeocodeResponse getResponse() {
        return this.response;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $response = this.getResponse();
        // A null response hashes to 1*59+43 = 102.
        result = result * PRIME + ($response == null ? 43 : $response.hashCode());
        return result;
    }

    public void setResponse(YandexGeocodeResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "YandexGeocodeResult(response=" + this.getResponse() + ")";
    }
}
