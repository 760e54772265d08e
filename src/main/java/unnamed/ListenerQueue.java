package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

import com.google.android.gms.tasks.Task;

import javax.annotation.concurrent.GuardedBy;

/**
 * A queue containing completion callbacks to be notified when a task is completed.
 *
 */
final class ListenerQueue<TResult> {
    @GuardedBy("mLock")
    private Queue<CompletionListener<TResult>> pendingListeners;
    @GuardedBy("mLock")
    private boolean dispatching;
    private final Object lock = new Object();

    ListenerQueue() {
    }

    /**
     * Adds the {@code CompletionListener}.
     *
     * @param completionListener the {@code CompletionListener} to add.
     */
    public final void enqueue(CompletionListener<TResult> completionListener) {
        synchronized (this.lock) {
            if (this.pendingListeners == null) {
                this.pendingListeners = new ArrayDeque<>();
            }
            this.pendingListeners.add(completionListener);
        }
    }

    /**
     * Drains the queue and dispatches the appropriate callback for the given task to all
     * listeners.
     *
     * @param task the completed task to pass to the listeners.
     */
    public final void drain(Task<TResult> task) {
        synchronized (this.lock) {
            // If a drain is already running it takes any new listeners itself, so a second call
            // returns at once.
            if (this.pendingListeners == null || this.dispatching) {
                return;
            }
            this.dispatching = true;
        }
        while (true) {
            CompletionListener<TResult> poll;
            synchronized (this.lock) {
                // Each listener is polled under the lock but called outside it, so a listener can
                // enqueue more without deadlock.
                poll = this.pendingListeners.poll();
                if (poll == null) {
                    // The flag is cleared in the same locked step that finds the queue empty, so
                    // an enqueue cannot slip in between unseen.
                    this.dispatching = false;
                    return;
                }
            }
            poll.onComplete(task);
        }
    }
}
