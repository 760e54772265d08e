package unnamed;

import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds a lifecycle delegate that is created later; calls made before then wait in
 * pendingOperations, and the saved state in pendingState.
 */
final class DelegateHolder {
    LifecycleCallbacks delegate;
    Bundle pendingState;
    final LinkedList<PendingOperation> pendingOperations = new LinkedList<>();

    interface PendingOperation {
        void execute(LifecycleCallbacks delegate);
    }
}
