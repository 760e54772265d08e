/*
 * Runnable that tells the owner's completion source about cancellation, holding the owner's lock
 * so the null check and the onCanceled call see the same source.
 */
package unnamed;

final class CancelableRunnable implements Runnable {

    private final CancelListener owner;

    CancelableRunnable(CancelListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CancelListener cancelListener = this.owner;
        synchronized(cancelListener.lock) {
            if (cancelListener.completionSource != null) {
                cancelListener.completionSource.onCanceled();
            }
        }
    }
}
