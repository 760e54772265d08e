package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * Base class with an atomic counter whose offer method is not supported.
 *
 * @param <T> the contained value type
 */
public abstract class NoOfferQueue<T> extends AtomicInteger implements QueueDisposable<T> {
    /**
     * Always throws, so offer must never be called on these queues.
     */
    @Override
    public final boolean offer(T e) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
