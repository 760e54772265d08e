package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;

/**
 * Base for disposables that hold an object reference and release it once on dispose.
 */
abstract class DisposableReference<T> extends AtomicReference<T> implements Disposable {


	/**
	 * A null value would read as already disposed, so null is rejected.
	 */
	DisposableReference(T value) {
		super(value);
		Preconditions.requireNonNull(value, "value is null");
	}

    public final boolean isDisposed() {
        return get() == null;
    }

	/**
	 * Only the caller whose getAndSet takes the value runs onDispose, so it runs at most once even
	 * under races. The get check skips the write once disposed.
	 */
	@Override
	public final void dispose() {
		if (get() != null) {
            T o = getAndSet(null);
            if (o != null) {
                onDispose(o);
            }
        }
    }

    protected abstract void onDispose(T value);

}
