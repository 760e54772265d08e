package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.json.UpdatesResult;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.retrofit.ServerAddress;
import ru.melritra.pandora.retrofit.geocode.GeocodeService;

/**
 * The widgets' data. The session (token, default device, devices with their display settings) is
 * what the configuration screen received from the app; it is kept in the "PandoraWidgetData"
 * preferences. The server state the update receiver loads (last events, statuses, times, command
 * progress) and the map widgets' coordinates, addresses and images are held in memory, keyed by
 * device id. The widgets reach the server through their own API client, built like the app's.
 */
public class AlarmDataStore {
    private static final String BASE_URL = "https://api.service.example/api/";
    private static final String PREFS_WIDGET_DATA = "widget_data";

    private static AlarmDataStore instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private WidgetData widgetData;
    private ApiHolder api;
    private Long ts;
    private volatile boolean updating;

    // Written by the receivers' background threads while the widgets read them.
    private final Map<Long, LentaItem> lentaItems = new ConcurrentHashMap<>();
    private final Map<Long, AlarmStatus> statuses = new ConcurrentHashMap<>();
    private final Map<Long, UpdatesResult.Time> times = new ConcurrentHashMap<>();
    private final Map<Long, Long> commandTimes = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> updatingDevices = new ConcurrentHashMap<>();
    private final Map<Long, MovementState> movementStates = new ConcurrentHashMap<>();
    private final Map<Long, LatLng> latLngs = new ConcurrentHashMap<>();
    private final Map<Long, String> addresses = new ConcurrentHashMap<>();
    private final Map<Long, Bitmap> mapImages = Collections.synchronizedMap(new HashMap<>());
    private final Map<Long, Float> temps = new ConcurrentHashMap<>();

    private AlarmDataStore(Context context) {
        prefs = context.getSharedPreferences("PandoraWidgetData", Context.MODE_PRIVATE);
        widgetData = gson.fromJson(prefs.getString(PREFS_WIDGET_DATA, null), WidgetData.class);
        if (widgetData == null) {
            widgetData = emptyData();
        }
    }

    public static synchronized AlarmDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmDataStore(context.getApplicationContext());
        }
        return instance;
    }

    private static WidgetData emptyData() {
        return new WidgetData(null, -1, null, new ArrayList<>());
    }

    // Session

    public WidgetData getSession() {
        return widgetData;
    }

    public WidgetData getAuth() {
        return widgetData;
    }

    public void saveWidgetData(WidgetData widgetData) {
        this.widgetData = widgetData;
    }

    /**
     * Writes the session to the preferences, so it outlives the process.
     */
    public void flush() {
        prefs.edit().putString(PREFS_WIDGET_DATA, gson.toJson(widgetData)).commit();
    }

    /**
     * Forgets everything, the stored session included; runs when the last widget is removed.
     */
    public void reset() {
        widgetData = emptyData();
        prefs.edit().clear().commit();
        ts = null;
        updating = false;
        lentaItems.clear();
        statuses.clear();
        times.clear();
        commandTimes.clear();
        updatingDevices.clear();
        movementStates.clear();
        latLngs.clear();
        addresses.clear();
        mapImages.clear();
        temps.clear();
    }

    // The session's devices and their display settings

    private Device getDevice(long deviceId) {
        if (widgetData.getDevices() != null) {
            for (Device device : widgetData.getDevices()) {
                if (device.getId() == deviceId) return device;
            }
        }
        return null;
    }

    /**
     * "" for a device the session does not know.
     */
    public String getDeviceName(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null ? device.getName() : "";
    }

    public String getTitle(long deviceId) {
        return getDeviceName(deviceId);
    }

    public FuelSource getFuelSource(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null ? device.getFuelSourceType() : FuelSource.CAN;
    }

    public FuelUnit getFuelUnit(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null ? device.getFuelType() : FuelUnit.PERCENT;
    }

    public boolean hasEngineTemp(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null && device.isEngineTempEnabled();
    }

    public boolean hasCabinTemp(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null && device.isCabinTempEnabled();
    }

    public boolean hasOutTemp(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null && device.isOutTempEnabled();
    }

    /**
     * The device shows the weather's temperature instead of its own outside sensor.
     */
    public boolean hasTempReading(long deviceId) {
        Device device = getDevice(deviceId);
        return device != null && device.isWeatherInsteadOutTemp();
    }

    // Server state

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    /**
     * True once an answer of updates has been taken in.
     */
    public boolean isLoaded() {
        return ts != null;
    }

    public Map<Long, LentaItem> getLentaItems() {
        return lentaItems;
    }

    public Map<Long, LentaItem> getLentaMap() {
        return lentaItems;
    }

    public Map<Long, AlarmStatus> getStatuses() {
        return statuses;
    }

    public Map<Long, AlarmStatus> getAlarmStatuses() {
        return statuses;
    }

    public Map<Long, AlarmStatus> getStatusMap() {
        return statuses;
    }

    public Map<Long, UpdatesResult.Time> getTimeMap() {
        return times;
    }

    public void updateTimes(Map<Long, UpdatesResult.Time> time) {
        times.putAll(time);
    }

    public Map<Long, MovementState> getMovementStates() {
        return movementStates;
    }

    /**
     * When each device's last command was tapped (ms); cleared when its result arrives.
     */
    public Map<Long, Long> getCommandTimes() {
        return commandTimes;
    }

    /**
     * Devices with a command on its way; the button widgets show them as waiting.
     */
    public Map<Long, Boolean> getUpdatingDevices() {
        return updatingDevices;
    }

    public Map<Long, Boolean> getStatusFlags() {
        return updatingDevices;
    }

    /**
     * Temperatures from the weather for the devices with hasTempReading.
     */
    public Map<Long, Float> getTempMap() {
        return temps;
    }

    // Map widgets

    public Map<Long, LatLng> getLatLngs() {
        return latLngs;
    }

    public Map<Long, String> getAddresses() {
        return addresses;
    }

    public Map<Long, Bitmap> getMapImages() {
        return mapImages;
    }

    /**
     * The images drawn for a device's state: a device that starts or stops moving gets a new map
     * image.
     */
    public Map<Long, Bitmap> getStateCache() {
        return mapImages;
    }

    // Server access

    public synchronized ApiHolder getApi() {
        if (api == null) {
            api = new ApiHolder(new RetrofitFactory(ServerAddress.of(BASE_URL)));
        }
        return api;
    }

    public ApiHolder getApiHolder() {
        return getApi();
    }

    /**
     * The REST API and the geocoders on a Retrofit of the app's RetrofitFactory (same client,
     * Gson and call adapter).
     */
    public static class ApiHolder {
        private final PandoraApi service;
        private final GeocodeService geocodeApi;

        ApiHolder(RetrofitFactory factory) {
            Retrofit retrofit = factory.buildRetrofit(factory.createGson(), factory.createBasicLoggingClient());
            service = factory.providePandoraApi(retrofit);
            geocodeApi = factory.provideGeocodeService(retrofit);
        }

        public PandoraApi getService() {
            return service;
        }

        public GeocodeService getGeocodeApi() {
            return geocodeApi;
        }
    }
}
