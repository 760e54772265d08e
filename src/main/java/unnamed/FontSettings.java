/*
 * Holds one process-wide flag in a static field, with a static setter and getter and no
 * synchronization.
 */
package unnamed;

public class FontSettings {

    private static boolean shouldLoadFontSynchronously;

    public static void setShouldLoadFontSynchronously(boolean shouldLoadFontSynchronously) {
        FontSettings.shouldLoadFontSynchronously = shouldLoadFontSynchronously;
    }

    public static boolean shouldLoadFontSynchronously() {
        return shouldLoadFontSynchronously;
    }
}
