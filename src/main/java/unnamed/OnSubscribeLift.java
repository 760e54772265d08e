package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.plugins.RxJavaHooks;

/**
 * Operator that converts an Observable.OnSubscribe into a lifted Subscriber.
 * 
 * @param <T>
 *          the value type of the source
 * @param <R>
 *          the value type of the output
 */
public final class OnSubscribeLift<T, R> implements Observable.OnSubscribe<R> {

    final Observable.OnSubscribe<T> source;
    final Observable.Operator<? extends R, ? super T> operator;

    public OnSubscribeLift(Observable.OnSubscribe<T> source, Observable.Operator<? extends R, ? super T> operator) {
        this.source = source;
        this.operator = operator;
    }

    /**
     * st.onStart runs before source.call, so st is set up before any value arrives.
     */
    @Override
    public void call(Subscriber<? super R> o) {
        try {
            // The hook may replace the operator. st wraps o, so values from source pass through
            // the operator.
            Subscriber<? super T> st = RxJavaHooks.onObservableLift(operator).call(o);

            try {
                // new Subscriber created and being subscribed with so 'onStart' it
                st.onStart();

                source.call(st);
            } catch (Throwable e) {
                // localized capture of errors rather than it skipping all operators 
                // and ending up in the try/catch of the subscribe method
                Exceptions.throwIfFatal(e);
                st.onError(e);
            }
        } catch (Throwable e) {
            // throwIfFatal rethrows fatal errors instead of letting them reach onError.
            Exceptions.throwIfFatal(e);
            // if the lift function failed all we can do is pass the error to the final Subscriber
            // as we don't have the operator available to us
            o.onError(e);
        }
    }

}
