package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting. Server times are UTC instants and are shown in the phone's time zone; times a
 * device reports over Bluetooth are its local wall-clock time and are shown as they are (UTC).
 */
public final class DateUtils {
    public static final long MINUTE_IN_MILLIS = 60 * 1000L;

    private DateUtils() {
    }

    /**
     * Formats milliseconds with the pattern in the phone's language; localZone false formats in
     * UTC.
     */
    public static String format(long millis, String pattern, boolean localZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!localZone) format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern, boolean localZone) {
        return format(millis, pattern, localZone);
    }

    /**
     * Now, in milliseconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Now, in whole seconds since the epoch.
     */
    public static int getCurrentTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
