/*
 * Decides per tag whether a heartbeat is due. When it is due, the same call records the send time,
 * so a true answer also claims the slot for the next day. A single process-wide instance wraps a
 * private preferences file, and its synchronized methods keep the check and the write together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in shared preferences when each heartbeat tag was last sent; a tag is due again one
 * day after that.
 */
final class HeartBeatStorage {
    private static final String PREFERENCES_NAME = "heartbeat";
    private static final String GLOBAL_TAG = "global";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static HeartBeatStorage instance;

    private final SharedPreferences preferences;

    private HeartBeatStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static synchronized HeartBeatStorage getInstance(Context context) {
        if (instance == null) {
            instance = new HeartBeatStorage(context);
        }
        return instance;
    }

    synchronized boolean shouldSendSdkHeartBeat(String tag, long now) {
        // Due when the tag was never stored or a full day has passed: a tag stored at t is due
        // again from t + 86400000 ms.
        if (preferences.contains(tag) && now - preferences.getLong(tag, 0) < DAY_MILLIS) {
            return false;
        }
        preferences.edit().putLong(tag, now).apply();
        return true;
    }

    synchronized boolean shouldSendGlobalHeartBeat(long now) {
        return shouldSendSdkHeartBeat(GLOBAL_TAG, now);
    }
}
