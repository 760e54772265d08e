/*
 * Adds a volatile consumer index to the circular array queue. The index is read directly and
 * updated only by compare-and-swap through Unsafe at its field offset.
 */
package unnamed;

import rx.internal.util.unsafe.ConcurrentCircularArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

abstract class ConsumerIndexedQueue<E> extends ConcurrentCircularArrayQueue<E>
{
    public ConsumerIndexedQueue(int capacity)
    {
        super(capacity);
    }

    /**
     * The offset is looked up by the field's name, so renaming consumerIndex breaks this lookup.
     */
    protected final static long CONSUMER_INDEX_OFFSET = UnsafeAccess.addressOf(ConsumerIndexedQueue.class,
            "consumerIndex");
    private volatile long consumerIndex;

    protected final long getConsumerIndex()
    {
        return consumerIndex;
    }
    
    protected final boolean casConsumerIndex(long oldIndex, long newIndex)
    {
        // Returns false and writes nothing when the index no longer equals oldIndex.
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, CONSUMER_INDEX_OFFSET, oldIndex, newIndex);
    }
}
