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

    /**
     * A whole table as the unit sent it. Its first five bytes are the hands-free block: flags (bit 0
     * arm on leaving, 1 disarm on approach, 2 silently, 3 disarm with a door open, 4 no disarm
     * without the token, 5 the phone as the token), then the token's RSSI and hysteresis levels
     * and the phone's. The sixth holds the moto flags (bit 0 data is sent).
     */
    public DeviceSettings2(byte[] table) {
        settingsBytes.addAll(ByteUtils.toByteList(table));
        complete = true;
        alarmSettings.setHandsFreeEnableSecure(BitUtils.getBit(table[0], 0) == 1);
        alarmSettings.setHandsFreeDisableSecure(BitUtils.getBit(table[0], 1) == 1);
        alarmSettings.setHandsFreeDisableSound(BitUtils.getBit(table[0], 2) == 1);
        alarmSettings.setHandsFreeDisableSecureWithOpenedDoors(BitUtils.getBit(table[0], 3) == 1);
        alarmSettings.setHandsFreeDisableDisarmWithoutToken(BitUtils.getBit(table[0], 4) == 1);
        alarmSettings.setHandsFreeUsePhoneLikeToken(BitUtils.getBit(table[0], 5) == 1);
        alarmSettings.setHandsFreeTokenRSSILevel(table[1] & 0xFF);
        alarmSettings.setHandsFreeTokenHysteresisLevel(table[2] & 0xFF);
        alarmSettings.setHandsFreePhoneRSSILevel(table[3] & 0xFF);
        alarmSettings.setHandsFreePhoneHysteresisLevel(table[4] & 0xFF);
        alarmSettings.setBeSent(BitUtils.getBit(table[5], 0) == 1);
    }

    /**
     * The table to send, with the settings handed back written into it; the screens may set their
     * fields after handing them back.
     */
    public List<Byte> getSettingsBytes() {
        writeAlarmSettings();
        return settingsBytes;
    }

    public boolean isComplete() {
        return complete;
    }

    public AlarmSettings getAlarmSettings(long devId) {
        alarmSettings.setDev_id(devId);
        return alarmSettings;
    }

    /**
     * Takes the edited settings; getSettingsBytes writes them into the table.
     */
    public void applyAlarmSettings(AlarmSettings alarmSettings) {
        this.alarmSettings = alarmSettings;
    }

    private void writeAlarmSettings() {
        long flags = 0;
        flags = BitUtils.setBit(flags, 0, alarmSettings.isHandsFreeEnableSecure());
        flags = BitUtils.setBit(flags, 1, alarmSettings.isHandsFreeDisableSecure());
        flags = BitUtils.setBit(flags, 2, alarmSettings.isHandsFreeDisableSound());
        flags = BitUtils.setBit(flags, 3, alarmSettings.isHandsFreeDisableSecureWithOpenedDoors());
        flags = BitUtils.setBit(flags, 4, alarmSettings.isHandsFreeDisableDisarmWithoutToken());
        flags = BitUtils.setBit(flags, 5, alarmSettings.isHandsFreeUsePhoneLikeToken());
        settingsBytes.set(0, (byte) flags);
        settingsBytes.set(1, alarmSettings.getHandsFreeTokenRSSILevel().byteValue());
        settingsBytes.set(2, alarmSettings.getHandsFreeTokenHysteresisLevel().byteValue());
        settingsBytes.set(3, alarmSettings.getHandsFreePhoneRSSILevel().byteValue());
        settingsBytes.set(4, alarmSettings.getHandsFreePhoneHysteresisLevel().byteValue());
        settingsBytes.set(5, (byte) BitUtils.setBit(settingsBytes.get(5), 0, alarmSettings.isBeSent()));
    }
}
