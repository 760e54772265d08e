package unnamed;

/**
 * Records exceptions suppressed by another one where the platform cannot.
 */
abstract class SuppressionBase {
    public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
