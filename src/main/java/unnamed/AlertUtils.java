package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * The sound that lets the user find the phone when the smart watch asks for it.
 */
public final class AlertUtils {

    private static Ringtone ringtone;

    private AlertUtils() {
    }

    /**
     * Plays the alarm sound, or the ringtone when no alarm sound is set, until stopped. A running
     * alert is stopped first.
     */
    public static synchronized void startFindDeviceAlert(Context context) {
        stopFindDeviceAlert();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null)
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        if (ringtone != null)
            ringtone.play();
    }

    public static synchronized void stopFindDeviceAlert() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
