/*
 * Static logging facade over Timber: every method forwards to one Timber call at error, warning,
 * debug or info level, and the many differently named methods map onto those few levels. Nothing
 * is written until install has planted at least one tree.
 */
package unnamed;

import timber.log.Timber;

/**
 * Static logging facade over Timber. install() plants a tree; a null message logs the stack
 * trace of the throwable.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /**
     * The debug tree (logcat, tag = calling class).
     */
    public static class Builder extends Timber.DebugTree {
    }

    /**
     * Every planted tree receives every line, so installing twice makes each line appear twice.
     */
    public static void install(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    /**
     * With no message Timber logs the throwable with its stack trace at error level.
     */
    public static void log(Throwable t) {
        Timber.e(t);
    }

    public static void log(Throwable t, String message) {
        Timber.e(t, message);
    }

    /**
     * Despite its name this logs at debug level; args are applied to message as format arguments.
     */
    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * logException, logError, report and both error methods all log at error level, the same as
     * log(Throwable).
     */
    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logException(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logError(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void report(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    /**
     * The only method that logs at warning level.
     */
    public static void logWarning(Throwable t, String message) {
        Timber.w(t, message);
    }

    /**
     * Debug level, so the throwable is logged with its trace but below the error lines.
     */
    public static void debugException(Throwable t, String message) {
        Timber.d(t, message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void logDebug(String message) {
        Timber.d(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    /**
     * Logs the next line under a fixed tag.
     */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... args) {
            // Timber.tag applies only to the call that follows it, so the tag is set again on
            // every log.
            Timber.tag(tag).d(message, args);
        }
    }
}
