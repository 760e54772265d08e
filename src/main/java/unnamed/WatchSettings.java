package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import ru.melritra.pandora.ui.AcceptCallActivity_;

/**
 * The phone's call and audio state as the smart watch sees and changes it: contact names, the
 * ringer, microphone and speaker, and answering or rejecting the ringing call.
 */
public final class WatchSettings {

    private WatchSettings() {
    }

    /**
     * The contact's display name; empty for an unknown number or without contacts permission.
     */
    public static String getContactName(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return "";

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        }
        return "";
    }

    /**
     * True while a call rings or is in progress.
     */
    public static boolean isInCall(Context context) {
        int mode = audio(context).getMode();
        return mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL;
    }

    public static boolean isMicMuted(Context context) {
        return audio(context).isMicrophoneMute();
    }

    public static void setMicMuted(Context context, boolean muted) {
        audio(context).setMicrophoneMute(muted);
    }

    public static boolean isSpeakerOn(Context context) {
        return audio(context).isSpeakerphoneOn();
    }

    public static void setSpeakerOn(Context context, boolean on) {
        audio(context).setSpeakerphoneOn(on);
    }

    /**
     * One of the AudioManager.RINGER_MODE_* values.
     */
    public static int getRingerMode(Context context) {
        return audio(context).getRingerMode();
    }

    /**
     * Switching to or from silent needs notification policy access from Android 7 on.
     */
    public static void setRingerMode(Context context, int ringerMode) {
        audio(context).setRingerMode(ringerMode);
    }

    /**
     * From Android 8 with the answer-calls permission through Telecom; otherwise AcceptCallActivity
     * answers with a headset button press.
     */
    public static void acceptCall(Context context) {
        if (Build.VERSION.SDK_INT >= 26 && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
        } else {
            context.startActivity(new Intent(context, AcceptCallActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * From Android 9 through Telecom (answer-calls permission); before that through the telephony
     * service's hidden endCall. A failure is only logged.
     */
    public static void rejectCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephony = manager.getClass().getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(manager);
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            ErrorLogger.log(e, null);
        }
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
