package unnamed;

import android.telephony.SmsManager;

/**
 * Sends text messages from the phone's own number.
 */
public final class MessageSender {

    private MessageSender() {
    }

    /**
     * A text longer than one SMS goes out as a multipart message.
     */
    public static void sendSms(String phoneNumber, String text) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(text), null, null);
    }
}
