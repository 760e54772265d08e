/*
 * Builds a message object from a raw frame, picking the subclass by the type byte at index 3 and
 * then setting the source and the raw bytes on it.
 */
package unnamed;

public class MessageFactory {
    public static BaseMessage createMessage(byte[] data, boolean encrypted, String source) {
        BaseMessage message = new BaseMessage();
        // byte 3 holds the message type
        switch (data[3]) {
            // When encrypted is true, the EncryptedMessage gets its key from the BaseMessage
            // created above.
            case -127:
                if (!encrypted) {
                    message = new PlainMessage();
                } else {
                    message = new EncryptedMessage(message.getKey());
                }
                break;
            case -126:
                message = new AckMessage();
                break;
            case -125:
                message = new StatusMessage();
                break;
            case -121:
                message = new HeaderMessage();
                break;
            case -120:
                message = new TelemetryParser();
                break;
            case -105:
                message = new FrameMessage();
                break;
            case -103:
                message = new DataMessage();
                break;
            // An unknown type byte keeps the plain BaseMessage, so the caller still gets a message
            // with source and data set. A frame shorter than four bytes throws before this point.
            default:
                break;
        }
        message.setSource(source);
        message.setData(data);
        return message;
    }
}
