/*
 * Declares the backend's HTTP endpoints as Retrofit methods, each returning a GeocodeCall typed
 * with the expected response. Methods marked FormUrlEncoded send their Field arguments as a form
 * body. Query arguments go into the URL, and Body arguments are serialized by the configured
 * converter. Most calls carry an access_token parameter, so callers read it from the stored
 * account before building a request.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import ru.melritra.pandora.model.domains.json.AuthCodeResult;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.DevicesSettingsResult;
import ru.melritra.pandora.model.domains.json.GeoZoneResult;
import ru.melritra.pandora.model.domains.json.GeoZoneShortResult;
import ru.melritra.pandora.model.domains.json.LentaResult;
import ru.melritra.pandora.model.domains.json.LoginResult;
import ru.melritra.pandora.model.domains.json.PaymentResult;
import ru.melritra.pandora.model.domains.json.ProfileResult;
import ru.melritra.pandora.model.domains.json.RulesResult;
import ru.melritra.pandora.model.domains.json.ServiceCentersResult;
import ru.melritra.pandora.model.domains.json.StatResult;
import ru.melritra.pandora.model.domains.json.TokenResult;
import ru.melritra.pandora.model.domains.json.UpdatesResult;
import ru.melritra.pandora.model.domains.types.AlarmSettings;
import ru.melritra.pandora.model.domains.types.Contact;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.Nav8Settings;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.model.domains.types.PaidBundleResponse;
import ru.melritra.pandora.model.domains.types.Track;

public interface PandoraApi {
    /**
     * The same users/profile path serves reads here via GET and writes via PUT in updateProfile.
     */
    @GET("users/profile")
    GeocodeCall<ProfileResult> getProfile(@Query("access_token") String str);

    @GET("paid_bundles/create_bill")
    GeocodeCall<PaymentResult> createBill(@Query("access_token") String str, @Query("amount") Integer num);

    /**
     * The form body carries the bundle id, the device id and a range string.
     */
    @POST("paid_bundles/buy")
    @FormUrlEncoded
    GeocodeCall<BaseResult> buyPaidBundle(@Field("access_token") String str, @Field("id") Integer num, @Field("dev_id") Long l, @Field("range") String str2);

    @GET("devices/settings")
    GeocodeCall<DevicesSettingsResult> getDeviceSettings(@Query("access_token") String str, @Query("id") Long l);

    /**
     * The command is an integer code sent as a form field together with the device id.
     */
    @POST("devices/command")
    @FormUrlEncoded
    GeocodeCall<BaseResult> sendDeviceCommand(@Field("access_token") String str, @Field("id") Long l, @Field("command") Integer num);

    @GET("tracks/data")
    GeocodeCall<List<Track>> getTracks(@Query("access_token") String str, @Query("id") Long l, @Query("dev_id") Long l2);

    @GET("devices/stats")
    GeocodeCall<StatResult> getDeviceStats(@Query("access_token") String str, @Query("id") Long l, @Query("period") String str2);

    /**
     * from and to bound the time window and limit caps the number of items returned; LentaLoader
     * passes 20 and then filters the result by device itself.
     */
    @GET("lenta")
    GeocodeCall<LentaResult> getLenta(@Query("access_token") String str, @Query("id") Long l, @Query("filters") String str2, @Query("from") Long l2, @Query("to") Long l3, @Query("limit") Integer num);

    /**
     * Unlike most POSTs here, this one is not form encoded, so both values travel in the URL query
     * string.
     */
    @POST("users/update_mobile_token")
    GeocodeCall<BaseResult> updateMobileToken(@Query("token") String str, @Query("mobile_id") String str2);

    /**
     * Retrofit leaves out a Field whose argument is null, so any null argument, for example an
     * absent access token, is simply omitted from the form.
     */
    @POST("users/login")
    @FormUrlEncoded
    GeocodeCall<LoginResult> login(@Field("login") String str, @Field("password") String str2, @Field("v") Integer num, @Field("utc_offset") Integer num2, @Field("token") String str3, @Field("model") String str4, @Field("app_ver") String str5, @Field("phone_type") Integer num3, @Field("access_token") String str6, @Field("mobile_id") String str7, @Field("lang") String str8);

    @POST("paid_bundles/backcall")
    @FormUrlEncoded
    GeocodeCall<BaseResult> sendPaidBundleBackcall(@Field("access_token") String str, @Field("name") String str2, @Field("bundle_id") Integer num, @Field("phone") String str3, @Field("email") String str4, @Field("schedule") String str5, @Field("comment") String str6, @Field("lang") String str7);

    @POST("legacy/transfer_pon")
    @FormUrlEncoded
    GeocodeCall<BaseResult> transferPon(@Field("access_token") String str, @Field("login") String str2, @Field("password") String str3);

    @POST("devices/add")
    @FormUrlEncoded
    GeocodeCall<BaseResult> addDevice(@Field("access_token") String str, @Field("login") String str2, @Field("password") String str3, @Field("name") String str4);

    /**
     * Contacts are sent as a single string field, so any structure they have must be encoded by
     * the caller beforehand.
     */
    @PUT("users/profile")
    @FormUrlEncoded
    GeocodeCall<BaseResult> updateProfile(@Field("access_token") String str, @Field("name_i") String str2, @Field("name_f") String str3, @Field("name_o") String str4, @Field("password_new") String str5, @Field("password_old") String str6, @Field("contacts") String str7);

    /**
     * The rules object is serialized as the request body, with the token kept in the query string.
     */
    @POST("rules/forpush")
    GeocodeCall<BaseResult> postPushRules(@Query("access_token") String str, @Body RulesResult rulesResult);

    /**
     * Both settings updates PUT to the same path and differ only in the body type serialized into
     * the request.
     */
    @PUT("devices/settings")
    GeocodeCall<BaseResult> updateAlarmSettings(@Query("access_token") String str, @Body AlarmSettings alarmSettings);

    @PUT("devices/settings")
    GeocodeCall<BaseResult> updateNav8Settings(@Query("access_token") String str, @Body Nav8Settings nav8);

    @GET("contacts")
    GeocodeCall<List<Contact>> getContacts(@Query("access_token") String str);

    /**
     * Geo zones are fetched for one Integer id; the summary list of all zones comes from
     * getGeoZoneList instead.
     */
    @GET("geozones")
    GeocodeCall<GeoZoneResult> getGeoZones(@Query("access_token") String str, @Query("id") Integer num);

    @POST("devices/wakeup")
    @FormUrlEncoded
    GeocodeCall<BaseResult> wakeupDevice(@Field("access_token") String str, @Field("id") Long l);

    @GET("paid_bundles")
    GeocodeCall<PaidBundleResponse> getPaidBundles(@Query("access_token") String str, @Query("dev_id") Long l, @Query("lang") String str2);

    /**
     * The device id is a String here, unlike the Long ids elsewhere, so callers must convert it
     * before deleting.
     */
    @DELETE("devices")
    GeocodeCall<BaseResult> deleteDevice(@Query("access_token") String str, @Query("id") String str2);

    /**
     * An absolute URL in the annotation replaces the Retrofit base URL for this call only. The
     * Authorization header is supplied per call instead of an access token field.
     */
    @POST("https://auth.service.example/oauth/token")
    @FormUrlEncoded
    GeocodeCall<TokenResult> getOAuthToken(@Field("grant_type") String str, @Field("scope") String str2, @Header("Authorization") String str3);

    @POST("sputnik/backcall")
    @FormUrlEncoded
    GeocodeCall<BaseResult> sendSputnikBackcall(@Field("access_token") String str, @Field("name") String str2, @Field("phone") String str3, @Field("email") String str4, @Field("schedule") String str5, @Field("comment") String str6, @Field("lang") String str7);

    @POST("users/logout")
    @FormUrlEncoded
    GeocodeCall<BaseResult> logout(@Field("access_token") String str);

    @GET("rules/forpush")
    GeocodeCall<RulesResult> getRules(@Query("access_token") String str, @Query("dev_id") Long l);

    /**
     * The response is deserialized into a map from string keys to bundle groups.
     */
    @GET("paid_bundles/group")
    GeocodeCall<Map<String, PaidBundleGroup>> getPaidBundleGroups(@Query("access_token") String str, @Query("dev_id") Long l, @Query("lang") String str2);

    @POST("users/resetpass")
    @FormUrlEncoded
    GeocodeCall<BaseResult> resetPassword(@Field("access_token") String str, @Field("email") String str2);

    @POST("users/register")
    @FormUrlEncoded
    GeocodeCall<BaseResult> register(@Field("access_token") String str, @Field("name_i") String str2, @Field("name_f") String str3, @Field("name_o") String str4, @Field("email") String str5, @Field("password") String str6, @Field("lang") String str7);

    /**
     * The token goes in the query string, although the method is POST and declares no body.
     */
    @POST("users/generate_auth_code")
    GeocodeCall<AuthCodeResult> generateAuthCode(@Query("access_token") String str);

    @GET("updates")
    GeocodeCall<UpdatesResult> getUpdates(@Query("access_token") String str, @Query("ts") Long l);

    @POST("iamalive")
    @FormUrlEncoded
    GeocodeCall<BaseResult> sendAlive(@Field("access_token") String str);

    @GET("geozones/list")
    GeocodeCall<List<GeoZoneShortResult>> getGeoZoneList(@Query("access_token") String str);

    @GET("service/sc/list")
    GeocodeCall<ServiceCentersResult> getServiceCenters(@Query("access_token") String str);

    /**
     * Returns the bare device list rather than a result wrapper, like several other list endpoints
     * here.
     */
    @GET("devices")
    GeocodeCall<List<Device>> getDevices(@Query("access_token") String str);
}
