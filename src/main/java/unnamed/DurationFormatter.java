package unnamed;

import android.content.Context;

/**
 * Formats a duration in seconds as hours and minutes, e.g. 18720 as "5:12".
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String formatDuration(long seconds, Context context) {
        return String.format("%d:%02d", seconds / 3600, seconds % 3600 / 60);
    }
}
