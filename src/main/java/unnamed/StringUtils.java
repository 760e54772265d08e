package unnamed;

import java.util.Collection;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the values with the separator, e.g. [tracks, alarms] and "," give "tracks,alarms".
     */
    public static String join(Collection<String> values, String separator) {
        return String.join(separator, values);
    }
}
