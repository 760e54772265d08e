package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * A listener queued on a task: told once the task completes, or cancelled before that.
 */
interface CompletionListener<TResult> {
    void onComplete(Task<TResult> task);

    void cancel();
}
