/*
 * Delivers a finished Play services Task to the listener of a CompletionListenerHolder; the null
 * check and the onComplete call both run under the holder's lock, and a null listener gets
 * nothing.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

final class CompletionRunnable implements Runnable {
    private final CompletionListenerHolder listenerHolder;
    private final Task result;

    CompletionRunnable(CompletionListenerHolder listenerHolder, Task result) {
        this.listenerHolder = listenerHolder;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (listenerHolder.lock) {
            if (listenerHolder.listener != null) {
                listenerHolder.listener.onComplete(result);
            }
        }
    }
}
