package unnamed;

import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.PandoraConstants.ProtocolCodes;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.LentaEvent;
import ru.melritra.pandora.otto.events.bt.BleHistoryReceived;
import ru.melritra.pandora.otto.events.bt.PCBaseReadySaveSettingsResponse;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.UcrUpdated;

/**
 * The answer to a control command (type 0x81). The body's first byte is the answer's type:
 * <ul>
 * <li>history (last or next item): event ids (1 byte each), time (4 bytes, seconds) and state bits
 * (8 bytes), little-endian; the end-of-history type has no body and is posted with both ids 0;</li>
 * <li>telemetry: a status laid out as in StatusMessage;</li>
 * <li>UCR: the command's code, its result being the result code;</li>
 * <li>PC base: the unit is ready to take a settings table;</li>
 * <li>settings table: the table's bytes (the answer to control code 34, and to 16 once the unit
 * stored a table sent to it); it is kept under the unit's address.</li>
 * </ul>
 * The device id is not known here, so -1 is posted.
 */
public class PlainMessage extends BaseMessage {
    private static final int HISTORY_LENGTH = 15;
    private static final int SETTINGS_TABLE_TYPE = 0x06;

    @Override
    public void parse(byte[] response) {
        super.parse(response);
        byte[] body = getBody();
        if (body.length == 0) {
            return;
        }
        int type = body[0];
        if (type == ProtocolCodes.UCR_TYPE && body.length > 1) {
            // The result code is the command's result, so a failed command is posted too.
            int result = ByteUtils.readShortLittleEndian(new byte[]{response[4], response[5]});
            BusProvider.getInstance().post(new UcrUpdated(-1L, getSource(), body[1] & 0xFF, result, UpdateType.BLUETOOTH));
        } else if (hasError()) {
            return;
        } else if (type == ProtocolCodes.END_HISTORY_TYPE) {
            BusProvider.getInstance().post(new BleHistoryReceived(historyItem(0, 0, 0, 0)));
        } else if ((type == ProtocolCodes.HISTORY_LAST_TYPE || type == ProtocolCodes.HISTORY_NEXT_TYPE)
                && body.length >= HISTORY_LENGTH) {
            BusProvider.getInstance().post(new BleHistoryReceived(historyItem(body[1] & 0xFF, body[2] & 0xFF,
                    ByteUtils.toLong(ByteUtils.copyRange(body, 3, 4)), ByteUtils.toLong(ByteUtils.copyRange(body, 7, 8)))));
        } else if (type == ProtocolCodes.TELEMETRY_TYPE && body.length > StatusMessage.STATUS_LENGTH) {
            BusProvider.getInstance().post(new LastStatusUpdated(-1, getSource(), StatusMessage.readStatus(body, 1),
                    UpdateType.BLUETOOTH));
        } else if (type == ProtocolCodes.PC_BASE_TYPE) {
            BusProvider.getInstance().post(new PCBaseReadySaveSettingsResponse(getSource()));
        } else if (type == SETTINGS_TABLE_TYPE) {
            AppSession.getInstance().getDeviceStorage().putSettings(getSource(),
                    new DeviceSettings2(ByteUtils.copyRange(body, 1, body.length - 1)));
            BusProvider.getInstance().post(new DevicesSettingsReceived(-1L, true, getSource(), null));
        }
    }

    private static LentaItem historyItem(long eventId1, long eventId2, long time, long bitState) {
        LentaEvent event = new LentaEvent();
        event.setEventid1(eventId1);
        event.setEventid2(eventId2);
        event.setDtime(time);
        event.setBit_state_1(bitState);
        LentaItem item = new LentaItem();
        item.setType(PandoraConstants.LENTA_HISTORY_EVENT_TYPE);
        item.setTime(time);
        item.setObj(event);
        return item;
    }
}
