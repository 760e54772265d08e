/*
 * Parses an extended-telemetry reply for one peripheral. After the base parse it checks the body,
 * then uses the device-type byte to pick a PeripheralInfo subtype and the bus event that wraps it.
 * It fills the shared fields from fixed offsets, reads two zero-terminated texts and posts the
 * event. Replies with an error, a body under 12 bytes or an unknown type post nothing.
 */
package unnamed;

import ru.melritra.pandora.PandoraConstants.ProtocolCodes;
import ru.melritra.pandora.otto.events.bt.DmsSensorTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.KeychainTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.MarkerTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.NavTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.RelayTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.RhmModuleTelemetryResponse;

/**
 * The answer to RequestInfoCommand (type 0x87, extended telemetry), the telemetry of one
 * peripheral. Body: device type (ProtocolCodes.DEVICE_*_TYPE), address (6 bytes), flags (mask 1
 * registered, 2 online, 4 triggered), RSSI (signed dBm), voltage (2 bytes little-endian, mV),
 * temperature (signed °C), then model and serial texts (each zero-terminated). The levels are the
 * RSSI within -90..-50 dBm and the voltage within 2600..3000 mV, as percentages.
 */
public class HeaderMessage extends BaseMessage {
    /**
     * Bytes before the texts: type 1, address 6, flags 1, RSSI 1, voltage 2 and temperature 1, so
     * the texts start at index 12.
     */
    private static final int FIXED_LENGTH = 12;

    @Override
    public void parse(byte[] response) {
        super.parse(response);
        byte[] body = getBody();
        // Checked before any index is read, because body[11] is the last fixed byte used below.
        if (hasError() || body.length < FIXED_LENGTH) {
            return;
        }
        int type = body[0];
        PeripheralInfo info;
        // Each branch wraps the same info object in its event, so filling info below also fills
        // what the event carries.
        Object event;
        if (type == ProtocolCodes.DEVICE_MARKER_TYPE) {
            MarkerInfo marker = new MarkerInfo();
            info = marker;
            event = new MarkerTelemetryResponse(marker);
        } else if (type == ProtocolCodes.DEVICE_RELAY_TYPE) {
            RelayInfo relay = new RelayInfo();
            info = relay;
            event = new RelayTelemetryResponse(relay);
        } else if (type == ProtocolCodes.DEVICE_NAV_035_TYPE || type == ProtocolCodes.DEVICE_NAV_09_TYPE) {
            NavInfo nav = new NavInfo();
            info = nav;
            event = new NavTelemetryResponse(nav);
        } else if (type == ProtocolCodes.DEVICE_KEYCHAIN_D800_TYPE || type == ProtocolCodes.DEVICE_KEYCHAIN_DXL030_TYPE) {
            KeychainInfo keychain = new KeychainInfo();
            info = keychain;
            event = new KeychainTelemetryResponse(keychain);
        } else if (type == ProtocolCodes.DEVICE_RHM_TYPE) {
            ModuleInfo module = new ModuleInfo();
            info = module;
            event = new RhmModuleTelemetryResponse(module);
        } else if (type == ProtocolCodes.DEVICE_DMS_100_TYPE) {
            SensorInfo sensor = new SensorInfo();
            info = sensor;
            event = new DmsSensorTelemetryResponse(sensor);
        } else {
            // A device type not listed above is dropped without an event.
            return;
        }
        info.setType(type);
        info.setEntry(ByteUtils.copyRange(body, 1, 6));
        info.getStatus().setEnabled(BitUtils.isBitSet(body[7], 1));
        info.getStatus().setActive(BitUtils.isBitSet(body[7], 2));
        info.getStatus().setTriggered(BitUtils.isBitSet(body[7], 4));
        // The byte is signed, so 0xBA reads as -70 dBm.
        info.setRssi(body[8]);
        info.setRssiLevel(level(body[8], ProtocolCodes.MIN_SIGNAL_LEVEL, ProtocolCodes.MAX_SIGNAL_LEVEL));
        info.setVoltage(ByteUtils.toInt(ByteUtils.copyRange(body, 9, 2)));
        info.setVoltageLevel(level(info.getVoltage(), ProtocolCodes.MARKER_MIN_POWER_LEVEL, ProtocolCodes.MARKER_MAX_POWER_LEVEL));
        info.setTemperature(body[11]);
        // A one-element array holds the read position, so the serial is read from where the model
        // text ended.
        int[] offset = {FIXED_LENGTH};
        info.setModel(readText(body, offset));
        info.setSerial(readText(body, offset));
        // Posted last, after every field is set, so subscribers get a complete info.
        BusProvider.getInstance().post(event);
    }

    /**
     * Maps value linearly onto 0..100 and clamps it, in float arithmetic so fractions are kept.
     * With min -90 and max -50, -70 gives 20 * 100 / 40 = 50, and -95 gives -12.5, which is
     * clamped to 0.
     */
    private static float level(float value, float min, float max) {
        return Math.max(0, Math.min(100, (value - min) * 100 / (max - min)));
    }
}
