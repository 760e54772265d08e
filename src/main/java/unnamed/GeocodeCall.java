package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The return type of the REST interfaces (made by CallAdapterFactory). Each subscription runs a
 * copy of the Retrofit call on the subscribing thread and emits the response body; a non-2xx
 * response or an empty body is an HttpException.
 */
public final class GeocodeCall<T> extends Observable<T> {
    private final Call<T> call;

    GeocodeCall(Call<T> call) {
        this.call = call;
    }

    /**
     * Subscribes with the two callbacks; the call runs on the calling thread.
     */
    public Disposable enqueue(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Call<T> copy = call.clone();
        observer.onSubscribe(Disposables.fromAction(copy::cancel));
        T body;
        try {
            Response<T> response = copy.execute();
            if (!response.isSuccessful() || response.body() == null) throw new HttpException(response);
            body = response.body();
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (!copy.isCanceled()) observer.onError(t);
            return;
        }
        if (copy.isCanceled()) return;
        observer.onNext(body);
        observer.onComplete();
    }
}
