package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;

/**
 * Holds the source that CancelForwarder cancels; the field may be replaced at any time.
 */
final class CancelHolder {
    CancellationTokenSource canceler;
}
