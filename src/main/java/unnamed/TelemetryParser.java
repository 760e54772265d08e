/*
 * Decodes telemetry responses. After BaseMessage parses the header, the byte at index 6 picks one
 * of six section parsers; each slices its payload from index 7, fills info objects and posts one
 * summary event on the BusProvider bus. Multi-record payloads are laid out field by field rather
 * than record by record: all status bytes come first, then all six-byte entries, then all modes,
 * then delays and channels where present. Each parser keeps a running offset that must advance by
 * exactly the bytes each section used.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.otto.events.bt.SummaryDmsSensorsTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryKeychainsTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryMarkersTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryNavTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryRelaysTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryRhmModuleTelemetryResponse;

public class TelemetryParser extends BaseMessage {

    /**
     * Record counts and payload lengths of the fixed layouts. Each length equals count times bytes
     * per record, e.g. markers 5 × (1 status + 6 entry + 1 mode + 2 delay) = 50, relays 3 × 10 =
     * 30 and keychains 4 × 8 = 32.
     */
    private static int MARKER_COUNT = 5;
    private static int RELAY_COUNT = 3;
    private static int KEYCHAIN_COUNT = 4;
    /**
     * Width of the entry field in every section, stored as a raw byte slice.
     */
    private static int ENTRY_DATA_SIZE = 6;
    private static int MARKER_PAYLOAD_LENGTH = 50;
    private static int RELAY_PAYLOAD_LENGTH = 30;
    /**
     * Single-record sections: nav is 1 status + 6 entry + 1 mode = 8 bytes, and the module section
     * adds one sensor-state byte for 9.
     */
    private static int NAV_PAYLOAD_LENGTH = 8;
    private static int RHM_PAYLOAD_LENGTH = 9;
    private static int KEYCHAIN_PAYLOAD_LENGTH = 32;
    /**
     * Bytes per DMS sensor: 1 status + 6 entry + 1 mode + 2 delay + 1 channel = 11. The sensor
     * count is derived from this size rather than fixed.
     */
    private static int DMS_RECORD_SIZE = 11;

    @Override
    public void parse(byte[] response) {
        // The header is parsed first, and when it reports an error nothing is decoded and no event
        // is posted.
        super.parse(response);

        if (hasError()) {
            return;
        }

        // The type byte sits right before the payload, which every parser reads starting at index
        // 7.
        byte tlmMsgType = ByteUtils.copyRange(response, 6, 1)[0];

        // Nav and keychain sections each accept two type bytes. A type not listed here is ignored
        // and no event is posted.
        if (tlmMsgType == (byte) 0x00) {
            parseMarkers(response);
        } else if (tlmMsgType == (byte) 0x01) {
            parseRelays(response);
        } else if (tlmMsgType == (byte) 0x04 || tlmMsgType == (byte) 0x0c) {
            parseNav(response);
        } else if (tlmMsgType == (byte) 0x05 || tlmMsgType == (byte) 0x0b) {
            parseKeychains(response);
        } else if (tlmMsgType == (byte) 0x08) {
            parseDmsSensors(response);
        } else if (tlmMsgType == (byte) 0x06) {
            parseRhm(response);
        }
    }

    private void parseDmsSensors(byte[] response) {
        // The length response.length - 9 drops the 7 leading bytes and the last 2, e.g. a 42-byte
        // response leaves 33 payload bytes.
        byte[] payLoadBytes = ByteUtils.copyRange(response, 7 , response.length - 9);

        // Integer division ignores a partial record: 33 bytes give 3 sensors, 32 give 2, and fewer
        // than 11 give none, leaving the list empty.
        int numOfSensors = payLoadBytes.length / DMS_RECORD_SIZE;
        List<SensorInfo> dmsSensors = new LinkedList<>();
        for (int i = 0; i < numOfSensors; i++) {
            dmsSensors.add(new SensorInfo());
        }
        // For 3 sensors the sections start at offsets 0 (status), 3 (entries), 21 (mode), 24
        // (delays) and 30 (channels), ending at 33.
        int globalOffset = 0;

        /* status */
        byte[] stBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, numOfSensors * 1);
        globalOffset += stBytes.length;
        for (int i = 0; i < numOfSensors; i++) {
            SensorStatus st1 = new SensorStatus();
            // Bit 1 of the status byte is read as the enabled flag and bit 2 as the active flag,
            // as tested by BitUtils.isBitSet.
            st1.setEnabled(BitUtils.isBitSet(stBytes[i], 1));
            st1.setActive(BitUtils.isBitSet(stBytes[i], 2));
            dmsSensors.get(i).setStatus(st1);
        }

        /* entries namefrommask */
        byte[] entryBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, ENTRY_DATA_SIZE * numOfSensors);
        globalOffset += entryBytes.length;
        for (int i = 0; i < numOfSensors; i++) {
            // Sensor i's entry is the i-th six-byte slice of the entries section.
            byte[] rawKeychainsEntry = ByteUtils.copyRange(entryBytes, i * ENTRY_DATA_SIZE, ENTRY_DATA_SIZE);
            dmsSensors.get(i).setEntry(rawKeychainsEntry);
        }

        /* mode */
        byte[] modeBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, numOfSensors * 1);
        for (int i = 0; i < numOfSensors; i++) {
            // The mode is kept as the raw signed byte.
            dmsSensors.get(i).setMode(modeBytes[i]);
        }
        globalOffset += modeBytes.length;

        /* delays */
        byte[] delayBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, numOfSensors * 2);
        globalOffset += delayBytes.length;
        for (int i = 0; i < numOfSensors; i++) {
            byte[] rawDelayBytes = ByteUtils.copyRange(delayBytes, i * 2, 2);
            // Each delay is two bytes read big-endian, sliced at i * 2 within the delays section.
            dmsSensors.get(i).setDelay(ByteUtils.readShortBigEndian(rawDelayBytes));
        }

        /* channels */
        byte[] channelBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, numOfSensors * 1);
        for (int i = 0; i < numOfSensors; i++) {
            // Channels are the last section, so the offset is not advanced after it.
            dmsSensors.get(i).setChannel(channelBytes[i]);
        }

        List<SensorInfo> sensorsToSend = new LinkedList<>();
        for (SensorInfo sensorInfo : dmsSensors) {
            if (sensorInfo.getStatus().isEnabled()) {
                sensorsToSend.add(sensorInfo);
            }
        }

        BusProvider.getInstance().post(new SummaryDmsSensorsTelemetryResponse(dmsSensors));
    }

    /**
     * Reads a fixed 32-byte block from index 7 whatever the response length: status at offsets
     * 0-3, entries at 4-27 and modes at 28-31.
     */
    private void parseKeychains(byte[] response) {
        List<KeychainInfo> keychainsInfo = new LinkedList<>();
        for (int i = 0; i < KEYCHAIN_COUNT; i++) {
            keychainsInfo.add(new KeychainInfo());
        }
        byte[] keychainsBytes = ByteUtils.copyRange(response, 7, KEYCHAIN_PAYLOAD_LENGTH);
        int globalOffset = 0;

        /* status */
        byte[] stBytes = ByteUtils.copyRange(keychainsBytes, globalOffset, KEYCHAIN_COUNT * 1);
        for (int i = 0; i < KEYCHAIN_COUNT; i++) {
            KeychainStatus st1 = new KeychainStatus();
            st1.setEnabled(BitUtils.isBitSet(stBytes[i], 1));
            st1.setActive(BitUtils.isBitSet(stBytes[i], 2));
            // Keychain status adds a triggered flag at bit 4 beside the enabled and active flags.
            st1.setTriggered(BitUtils.isBitSet(stBytes[i], 4));
            keychainsInfo.get(i).setStatus(st1);
        }

        // Advancing by count × width of each section keeps the next slice aligned, and a wrong
        // step would shift every later field.
        globalOffset += KEYCHAIN_COUNT * 1;

        /* entries namefrommask */
        byte[] entryBytes = ByteUtils.copyRange(keychainsBytes, globalOffset, KEYCHAIN_COUNT * ENTRY_DATA_SIZE);

        for (int i = 0; i < KEYCHAIN_COUNT; i++) {
            byte[] rawKeychainsEntry = ByteUtils.copyRange(entryBytes, i * ENTRY_DATA_SIZE, ENTRY_DATA_SIZE);
            keychainsInfo.get(i).setEntry(rawKeychainsEntry);
        }

        globalOffset += KEYCHAIN_COUNT * ENTRY_DATA_SIZE;

        /* mode */
        byte[] modeBytes = ByteUtils.copyRange(keychainsBytes, globalOffset, KEYCHAIN_COUNT * 1);

        for (int i = 0; i < KEYCHAIN_COUNT; i++) {
            keychainsInfo.get(i).setMode(modeBytes[i]);
        }

        // Only keychains with the enabled bit set are posted, so the event list holds 0 to 4
        // entries.
        List<KeychainInfo> keychainsToShow = new LinkedList<>();
        for (KeychainInfo keychainInfo : keychainsInfo) {
            if (keychainInfo.getStatus().isEnabled()) {
                keychainsToShow.add(keychainInfo);
            }
        }
        BusProvider.getInstance().post(new SummaryKeychainsTelemetryResponse(keychainsToShow));
    }

    /**
     * Fixed 50-byte block from index 7: status at offsets 0-4, entries at 5-34, modes at 35-39 and
     * delays at 40-49.
     */
    private void parseMarkers(byte[] response) {
        List<MarkerInfo> markersInfo = new LinkedList<>();
        for (int i = 0; i < MARKER_COUNT; i++) {
            markersInfo.add(new MarkerInfo());
        }
        byte[] markersBytes = ByteUtils.copyRange(response, 7 , MARKER_PAYLOAD_LENGTH);
        int globalOffset = 0;

        /* status */
        byte[] stBytes = ByteUtils.copyRange(markersBytes, globalOffset, MARKER_COUNT * 1);
        for (int i = 0; i < MARKER_COUNT; i++) {
            MarkerStatus st1 = new MarkerStatus();
            st1.setEnabled(BitUtils.isBitSet(stBytes[i], 1));
            st1.setActive(BitUtils.isBitSet(stBytes[i], 2));
            // Uses the same flag bits as keychains: 1 enabled, 2 active, 4 triggered.
            st1.setTriggered(BitUtils.isBitSet(stBytes[i], 4));
            markersInfo.get(i).setStatus(st1);
        }

        globalOffset += MARKER_COUNT * 1;

        /* entries namefrommask */
        byte[] entryBytes = ByteUtils.copyRange(markersBytes, globalOffset, MARKER_COUNT * ENTRY_DATA_SIZE);

        for (int i = 0; i < MARKER_COUNT; i++) {
            byte[] rawKeychainsEntry = ByteUtils.copyRange(entryBytes, i * ENTRY_DATA_SIZE, ENTRY_DATA_SIZE);
            markersInfo.get(i).setEntry(rawKeychainsEntry);
        }

        globalOffset += MARKER_COUNT * ENTRY_DATA_SIZE;

        /* mode */
        byte[] modeBytes = ByteUtils.copyRange(markersBytes, globalOffset, MARKER_COUNT * 1);

        for (int i = 0; i < MARKER_COUNT; i++) {
            markersInfo.get(i).setMode(modeBytes[i]);
        }

        globalOffset += MARKER_COUNT * 1;

        /* delays */
        byte[] delaysBytes = ByteUtils.copyRange(markersBytes, globalOffset, MARKER_COUNT * 2);

        for (int i = 0; i < MARKER_COUNT; i++) {
            byte[] rawDelayBytes = ByteUtils.copyRange(delaysBytes, i * 2, 2);
            // Marker delays go through readShortLittleEndian, unlike the readShortBigEndian used
            // for relay and DMS delays. Swapping them would change every decoded value.
            markersInfo.get(i).setDelay(ByteUtils.readShortLittleEndian(rawDelayBytes));
        }

        List<MarkerInfo> markersToShow = new LinkedList<>();
        for (MarkerInfo marker : markersInfo) {
            // Disabled markers are dropped before posting, so the list holds 0 to 5 entries.
            if (marker.getStatus().isEnabled()) {
                markersToShow.add(marker);
            }
        }

        BusProvider.getInstance().post(new SummaryMarkersTelemetryResponse(markersToShow));
    }

    /**
     * Fixed 8-byte block from index 7: status byte at 0, entry at 1-6 and mode at 7. A single
     * NavInfo is filled and posted.
     */
    private void parseNav(byte[] response) {
        byte[] payLoadBytes = ByteUtils.copyRange(response, 7 , NAV_PAYLOAD_LENGTH);
        NavInfo navInfo = new NavInfo();

        int globalOffset = 0;

        /* status */
        byte[] ediSingleByte = ByteUtils.copyRange(payLoadBytes, globalOffset, 1);

        byte diiMask = ediSingleByte[0];

        // Sets the flags on the status object that NavInfo already holds, so NavInfo must supply
        // one before parsing.
        navInfo.getStatus().setEnabled(BitUtils.isBitSet(diiMask, 1));
        navInfo.getStatus().setActive(BitUtils.isBitSet(diiMask, 2));

        globalOffset += ediSingleByte.length;


        /* entry */
        byte[] entryBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, ENTRY_DATA_SIZE);

        navInfo.setEntry(entryBytes);

        globalOffset += entryBytes.length;

        /* mode */
        byte[] dnsSingleByte = ByteUtils.copyRange(payLoadBytes, globalOffset, 1);

        navInfo.setMode(dnsSingleByte[0]);

        // Unlike the list sections, the nav record is posted even when its enabled bit is clear.
        BusProvider.getInstance().post(new SummaryNavTelemetryResponse(navInfo));
    }

    /**
     * Fixed 30-byte block from index 7: status at offsets 0-2, entries at 3-20, modes at 21-23 and
     * delays at 24-29.
     */
    private void parseRelays(byte[] response) {
        List<RelayInfo> relaysInfo = new LinkedList<>();
        for (int i = 0; i < RELAY_COUNT; i++) {
            relaysInfo.add(new RelayInfo());
        }
        byte[] relaysBytes = ByteUtils.copyRange(response, 7 , RELAY_PAYLOAD_LENGTH);

        int globalOffset = 0;
        /* status */
        byte[] stBytes = ByteUtils.copyRange(relaysBytes, globalOffset, RELAY_COUNT * 1);

        for (int i = 0; i < RELAY_COUNT; i++) {
            RelayStatus st = new RelayStatus();
            st.setEnabled(BitUtils.isBitSet(stBytes[i], 1));
            st.setActive(BitUtils.isBitSet(stBytes[i], 2));
            st.setTriggered(BitUtils.isBitSet(stBytes[i], 4));
            relaysInfo.get(i).setStatus(st);
        }

        globalOffset += RELAY_COUNT * 1;

        /* entries namefrommask */
        byte[] entryBytes = ByteUtils.copyRange(relaysBytes, globalOffset, RELAY_COUNT * ENTRY_DATA_SIZE);

        for (int i = 0; i < RELAY_COUNT; i++) {
            byte[] rawKeychainsEntry = ByteUtils.copyRange(entryBytes, i * ENTRY_DATA_SIZE, ENTRY_DATA_SIZE);
            relaysInfo.get(i).setEntry(rawKeychainsEntry);
        }

        globalOffset += RELAY_COUNT * ENTRY_DATA_SIZE;

        /* mode */
        byte[] modeBytes = ByteUtils.copyRange(relaysBytes, globalOffset, RELAY_COUNT * 1);

        for (int i = 0; i < RELAY_COUNT; i++) {
            relaysInfo.get(i).setMode(modeBytes[i]);
        }

        globalOffset += RELAY_COUNT * 1;

        /*delays*/
        byte[] delaysBytes = ByteUtils.copyRange(relaysBytes, globalOffset, RELAY_COUNT * 2);

        for (int i = 0; i < RELAY_COUNT; i++) {
            byte[] rawDelayBytes = ByteUtils.copyRange(delaysBytes, i * 2, 2);
            // Relay delays are read in big-endian byte order.
            relaysInfo.get(i).setDelay(ByteUtils.readShortBigEndian(rawDelayBytes));
        }

        List<RelayInfo> relaysToShow = new LinkedList<>();
        for (RelayInfo relayInfo : relaysInfo) {
            // Only enabled relays are posted.
            if (relayInfo.getStatus().isEnabled()) {
                relaysToShow.add(relayInfo);
            }
        }
        BusProvider.getInstance().post(new SummaryRelaysTelemetryResponse(relaysToShow));
    }

    /**
     * Fixed 9-byte block from index 7: status at 0, entry at 1-6, mode at 7 and sensor state at 8.
     * One ModuleInfo is posted, without filtering on its enabled bit.
     */
    private void parseRhm(byte[] response) {
        byte[] payLoadBytes = ByteUtils.copyRange(response, 7 , RHM_PAYLOAD_LENGTH);
        ModuleInfo moduleInfo = new ModuleInfo();

        int globalOffset = 0;

        /* status */
        byte[] ediSingleByte = ByteUtils.copyRange(payLoadBytes, globalOffset, 1);

        byte diiMask = ediSingleByte[0];

        // Uses the same status bits as nav, 1 enabled and 2 active, and ModuleInfo must already
        // hold a status object.
        moduleInfo.getStatus().setEnabled(BitUtils.isBitSet(diiMask, 1));
        moduleInfo.getStatus().setActive(BitUtils.isBitSet(diiMask, 2));

        globalOffset += ediSingleByte.length;


        /* entry */
        byte[] entryBytes = ByteUtils.copyRange(payLoadBytes, globalOffset, ENTRY_DATA_SIZE);

        moduleInfo.setEntry(entryBytes);

        globalOffset += entryBytes.length;

        /* mode */
        byte[] dnsSingleByte = ByteUtils.copyRange(payLoadBytes, globalOffset, 1);

        moduleInfo.setMode(dnsSingleByte[0]);
        globalOffset += dnsSingleByte.length;


        /* sensor state */
        byte[] rtsSingleByte = ByteUtils.copyRange(payLoadBytes, globalOffset, 1);

        // The sensor-state byte is stored raw, without bit decoding.
        moduleInfo.setSensorState(rtsSingleByte[0]);

        BusProvider.getInstance().post(new SummaryRhmModuleTelemetryResponse(moduleInfo));
    }
}
