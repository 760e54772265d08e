package unnamed;

import android.content.Context;

import com.google.gson.Gson;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;

/**
 * Base of the loaders, interactors and use cases: each runs a PandoraApi call on the subscribe
 * scheduler (io) and delivers on the observe scheduler (main thread).
 *
 * A failed request (an HTTP error, an answer with error_text, or no connection) goes to the error
 * callback and, unless the loader is silent, is posted as an ErrorEvent named after the loader
 * class, so the screen can show it and ask for a NeedTryAgain. HTTP 401 means the session token
 * was rejected and is posted as ErrorToken instead.
 *
 * @param <A> the API answer
 * @param <P> the request parameter
 * @param <R> what the callers receive
 */
public abstract class BaseLoader<A, P, R> {
    private static final int HTTP_UNAUTHORIZED = 401;

    protected Context context;
    protected Context appContext;
    protected PandoraApi api;
    protected PandoraApi apiRequest;
    protected AppSession dataManager;
    protected AppSession appComponent;
    protected String progressText;
    protected boolean showProgress;
    /**
     * When set, failures reach only the error callback; no ErrorEvent is posted.
     */
    protected boolean silent;

    private final Gson gson;
    private final CompositeDisposable requests = new CompositeDisposable();
    private int forwards;

    protected BaseLoader() {
        AppComponent component = PandoraApplication.getAppComponent();
        context = appContext = component.getAppContext();
        api = apiRequest = component.getPandoraApi();
        dataManager = appComponent = component.getRuntimeStorage();
        gson = component.getGson();
    }

    protected Scheduler getSubscribeScheduler() {
        return subscribeScheduler();
    }

    protected Scheduler subscribeScheduler() {
        return Schedulers.io();
    }

    protected Scheduler getObserveScheduler() {
        return observeScheduler();
    }

    protected Scheduler observeScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Runs the call. onResponse gets every answer that arrives, before onSuccess or onError;
     * needTryAgain goes into the posted ErrorEvent.
     */
    protected void execute(GeocodeCall<A> call, ResultCallback<? super A> onSuccess, ResultCallback<BaseResult> onError,
                           ResultCallback<? super A> onResponse, boolean needTryAgain) {
        requests.add(call.subscribeOn(getSubscribeScheduler()).observeOn(getObserveScheduler()).subscribe(answer -> {
            onResponse.onResult(answer);
            if (answer instanceof BaseResult && ((BaseResult) answer).isResultError()) {
                fail((BaseResult) answer, onError, needTryAgain);
            } else {
                onSuccess.onResult(answer);
            }
        }, error -> {
            if (error instanceof HttpException && ((HttpException) error).code() == HTTP_UNAUTHORIZED) {
                onError.onResult(null);
                EventBus.getInstance().post(new ErrorToken());
                return;
            }
            fail(error instanceof HttpException ? readError((HttpException) error) : null, onError, needTryAgain);
        }));
    }

    protected void runRequest(GeocodeCall<A> call, ResultCallback<? super A> onSuccess, ResultCallback<BaseResult> onError,
                              ResultCallback<? super A> onResponse, boolean needTryAgain) {
        execute(call, onSuccess, onError, onResponse, needTryAgain);
    }

    private BaseResult readError(HttpException error) {
        ResponseBody body = error.response().errorBody();
        try {
            return body == null ? null : gson.fromJson(body.charStream(), BaseResult.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void fail(BaseResult result, ResultCallback<BaseResult> onError, boolean needTryAgain) {
        onError.onResult(result);
        if (!silent) {
            EventBus.getInstance().post(new ErrorEvent(appContext.getString(ru.melritra.pandora.R.string.error), result, needTryAgain,
                    getClass().getName()));
        }
    }

    /*
     * The entry points. A subclass implements the one its callers know it by; the others forward
     * to it (load -> execute -> loadPaidBundles -> load).
     */

    public void load(P param, ResultCallback<? super R> onResult, ResultCallback<BaseResult> onError) {
        forward(() -> execute(param, onResult, onError));
    }

    public void execute(P param, ResultCallback<? super R> onResult, ResultCallback<BaseResult> onError) {
        forward(() -> loadPaidBundles(param, onResult, onError));
    }

    public void loadPaidBundles(P param, ResultCallback<? super R> onResult, ResultCallback<BaseResult> onError) {
        forward(() -> load(param, onResult, onError));
    }

    private void forward(Runnable next) {
        if (++forwards > 3) {
            forwards = 0;
            throw new UnsupportedOperationException(getClass().getName() + " has no entry point");
        }
        try {
            next.run();
        } finally {
            forwards = Math.max(0, forwards - 1);
        }
    }

    public void load(P param, ResultCallback<? super R> onResult) {
        load(param, onResult, error -> {
        });
    }

    public void execute(P param, ResultCallback<? super R> onResult) {
        execute(param, onResult, error -> {
        });
    }

    public void loadPaidBundles(P param, ResultCallback<? super R> onResult) {
        loadPaidBundles(param, onResult, error -> {
        });
    }

    /**
     * Drops the callbacks of the requests still running; the loader stays usable.
     */
    public void unsubscribe() {
        requests.clear();
    }

    public void dispose() {
        unsubscribe();
    }

    public void cancel() {
        unsubscribe();
    }

    public void release() {
        unsubscribe();
    }

    public void destroy() {
        unsubscribe();
    }

    public void detach() {
        unsubscribe();
    }
}
