package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.model.domains.types.AlarmSettings;

/**
 * Settings table of an alarm unit read over Bluetooth: the table's bytes, whether all of it has
 * arrived, and the alarm settings it holds. The settings screens edit those settings and hand them
 * back with applyAlarmSettings before the table is sent.
 */
public class DeviceSettings2 {

    private final List<Byte> settingsBytes = new ArrayList<>();
    private boolean complete;
    private AlarmSettings alarmSettings = new AlarmSettings();

    public List<Byte> getSettingsBytes() {
        return settingsBytes;
    }

    public boolean isComplete() {
        return complete;
    }

    public AlarmSettings getAlarmSettings(long devId) {
        alarmSettings.setDev_id(devId);
        return alarmSettings;
    }

    public void applyAlarmSettings(AlarmSettings alarmSettings) {
        this.alarmSettings = alarmSettings;
    }
}
