package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Holds the completion listener that CompletionRunnable calls under lock; null once removed.
 */
final class CompletionListenerHolder {
    final Object lock = new Object();
    OnCompleteListener listener;
}
