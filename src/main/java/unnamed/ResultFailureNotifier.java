/*
 * Runnable that, while holding notifier.lock, passes the task's exception to the notifier's
 * failure listener if one is set.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

final class ResultFailureNotifier implements Runnable {
    private final Task task;
    private final CompletionNotifier notifier;

    ResultFailureNotifier(CompletionNotifier notifier, Task task) {
        this.notifier = notifier;
        this.task = task;
    }

    @Override
    public final void run() {
        // The null check and the call happen under the same lock, so code that takes that lock
        // cannot interleave between them.
        synchronized (this.notifier.lock) {
            if (this.notifier.listener != null) {
                this.notifier.listener.onFailure(this.task.getException());
            }
        }
    }
}
