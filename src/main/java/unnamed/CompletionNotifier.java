/*
 * Passes failed tasks to an OnFailureListener: onComplete ignores successful and canceled tasks,
 * checks under the lock that the listener is still set, then runs a ResultFailureNotifier built
 * from this notifier and the task on the given executor. cancel() clears the listener under the
 * same lock, after which failures are no longer dispatched.
 */
package unnamed;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import javax.annotation.concurrent.GuardedBy;

final class CompletionNotifier<TResult> implements CompletionListener<TResult> {
	final Object lock = new Object();
	@GuardedBy("mLock")
	OnFailureListener listener;
	private final Executor executor;

	public CompletionNotifier(Executor executor, OnFailureListener taskCallback) {
		this.executor = executor;
		this.listener = taskCallback;
	}

	@Override
	public final void cancel() {
		synchronized (this.lock) {
			this.listener = null;
		}
	}

	@Override
	public final void onComplete(Task<TResult> task) {
		// only failed tasks are reported
		if (!task.isSuccessful() && !task.isCanceled()) {
			synchronized (this.lock) {
				if (this.listener == null) {
					return;
				}
			}
			executor.execute(new ResultFailureNotifier(this, task));
		}
	}
}
