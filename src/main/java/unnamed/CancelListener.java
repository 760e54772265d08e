/*
 * Listens for task completion and, only when the task was canceled, hands a CancelableRunnable
 * built from this listener to the executor. cancel() nulls completionSource under lock, and
 * onComplete checks it under the same lock, so a listener canceled before completion dispatches
 * nothing.
 */
package unnamed;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;

import javax.annotation.concurrent.GuardedBy;

final class CancelListener<TResult> implements CompletionListener<TResult> {
    final Object lock = new Object();
    private final Executor executor;
    @GuardedBy("mLock")
    CancelListener2 completionSource;

    public CancelListener(Executor executor, CancelListener2 completionSource) {
        this.executor = executor;
        this.completionSource = completionSource;
    }

    @Override
    public final void cancel() {
        synchronized (this.lock) {
            this.completionSource = null;
        }
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.completionSource == null) {
                    return;
                }
            }
            // Dispatch happens after the synchronized block ends, so the executor is never invoked
            // while lock is held.
            this.executor.execute(new CancelableRunnable(this));
        }
    }
}
