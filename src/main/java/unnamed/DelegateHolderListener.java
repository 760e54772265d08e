package unnamed;

import java.util.Iterator;

/**
     * Receives the created delegate, hands it to all pending operations of the holder
     * and then clears them.
     */
    final class DelegateHolderListener implements DelegateCreatedListener {
        private final DelegateHolder holder;

        DelegateHolderListener(DelegateHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onDelegateCreated(LifecycleCallbacks delegate) {
            // The delegate is stored before the replay, so every pending operation receives it.
            holder.delegate = delegate;
            Iterator it = holder.pendingOperations.iterator();
            while (it.hasNext()) {
                ((DelegateHolder.PendingOperation) it.next()).execute(holder.delegate);
            }
            // Cleared only after the replay, so no queued operation runs twice.
            holder.pendingOperations.clear();
            holder.pendingState = null;
        }
    }
