/*
 * Weak reference to a Throwable whose equality and hash follow the referent's identity, so it can
 * key a map without keeping the Throwable alive. The identity hash is cached at construction, so
 * hashCode() stays the same after the referent is collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableWeakReference extends WeakReference<Throwable> {
    private final int identityHash;

    public ThrowableWeakReference(Throwable t, ReferenceQueue<Throwable> q) {
        super(t, q);
        // super() runs first, so a null referent is rejected with a NullPointerException right
        // after the reference is built.
        if (t == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        this.identityHash = System.identityHashCode(t);
    }

    public final boolean equals(Object o) {
        if (o != null && o.getClass() == ThrowableWeakReference.class) {
            if (this == o) {
                return true;
            }
            ThrowableWeakReference ref = (ThrowableWeakReference) o;
            // Equal only when both point at the same object; once both are cleared, get() returns
            // null for each, so two cleared references with equal cached hashes also compare
            // equal.
            if (this.identityHash != ref.identityHash || get() != ref.get()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.identityHash;
    }
}
