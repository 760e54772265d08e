/*
 * Maps each live throwable to a synchronized list of suppressed throwables, keyed by weak
 * references so the throwable can still be garbage collected. Each lookup first drains the
 * reference queue and removes entries whose throwable is gone. It then returns the existing list,
 * null, or a newly inserted Vector.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class ThrowableSuppressionCache {
    private final ConcurrentHashMap<ThrowableWeakReference, List<Throwable>> suppressedByThrowable;
    private final ReferenceQueue<Throwable> referenceQueue;

    ThrowableSuppressionCache() {
        this.suppressedByThrowable = new ConcurrentHashMap(16, 0.75F, 10);
        this.referenceQueue = new ReferenceQueue();
    }

    public final List<Throwable> getSuppressed(Throwable throwable, boolean createIfAbsent) {
        // Drop entries whose throwables have been garbage collected
        Reference staleReference;
        while((staleReference = this.referenceQueue.poll()) != null) {
            this.suppressedByThrowable.remove(staleReference);
        }

        // This probe key is not registered with the queue, so it is never enqueued. The lookup
        // finds the stored entry only if ThrowableWeakReference treats keys for the same throwable
        // as equal.
        ThrowableWeakReference lookupKey = new ThrowableWeakReference(throwable, (ReferenceQueue)null);
        List existing = (List)this.suppressedByThrowable.get(lookupKey);
        if (existing != null) {
            return existing;
        } else if (!createIfAbsent) {
            return null;
        } else {
            Vector created = new Vector(2);
            ConcurrentHashMap map = this.suppressedByThrowable;
            ThrowableWeakReference key = new ThrowableWeakReference(throwable, this.referenceQueue);
            // putIfAbsent settles races: if another thread inserted first, its list is returned
            // and the new Vector is discarded.
            List previous = (List)map.putIfAbsent(key, created);
            if (previous != null) {
                return previous;
            }

            return (List)created;
        }
    }
}
