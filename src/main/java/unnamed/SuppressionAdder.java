/*
 * Stores each suppressed throwable in the list the cache returns for the outer exception, and
 * rejects self-suppression and null.
 */
package unnamed;

final class SuppressionAdder extends SuppressionBase {
    private final ThrowableSuppressionCache suppressions = new ThrowableSuppressionCache();

    SuppressionAdder() {
    }

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        // Self-suppression is checked first, so passing null for both arguments throws
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == exception) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else if (suppressed != null) {
            this.suppressions.getSuppressed(exception, true).add(suppressed);
        } else {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
    }
}
