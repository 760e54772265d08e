package unnamed;

import rx.functions.Action1;

/**
 * Result callback of the loaders and interactors. It is an Rx 1 action, so it can be passed to
 * subscribe as well; onResult is the same call under the name the loaders use.
 */
public interface ResultCallback<T> extends Action1<T> {

    default void onResult(T result) {
        call(result);
    }
}
