package unnamed;

import ru.melritra.pandora.otto.events.bt.ManufactureDataResponse;

/**
 * The answer to ManufactureDataRequestCommand (type 0x99). Body: model check code (2 bytes,
 * little-endian), then model text and firmware text (each zero-terminated). The model is kept in the
 * session: the settings menu offers the moto screen by it.
 */
public class DataMessage extends BaseMessage {
    @Override
    public void parse(byte[] response) {
        super.parse(response);
        byte[] body = getBody();
        if (hasError() || body.length < 2) {
            return;
        }
        int[] offset = {2};
        String model = readText(body, offset);
        String firmware = readText(body, offset);
        AppSession.getInstance().setDeviceModel(model);
        BusProvider.getInstance().post(new ManufactureDataResponse(model, firmware,
                ByteUtils.toInt(ByteUtils.copyRange(body, 0, 2))));
    }
}
