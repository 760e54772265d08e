package unnamed;

import java.util.List;

import ru.melritra.pandora.model.domains.types.Device;

/**
 * What the app hands the widgets (RequestWidgetDataReceiver to WidgetConfigureActivity, as JSON in
 * an intent extra): the access token, the device opened by default, the language and the devices
 * with their display settings. AlarmDataStore keeps it as the widgets' session.
 */
public class WidgetData {
    private String token;
    private long deviceId;
    private String language;
    private List<Device> devices;

    public WidgetData(String token, long deviceId, String language, List<Device> devices) {
        this.token = token;
        this.deviceId = deviceId;
        this.language = language;
        this.devices = devices;
    }

    public String getToken() {
        return token;
    }

    public long getDefaultDeviceId() {
        return deviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public List<Device> getDevices() {
        return devices;
    }
}
