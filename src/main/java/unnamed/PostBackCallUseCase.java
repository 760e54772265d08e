/*
 * Sends a callback request through the API, running it on the IO scheduler and delivering the
 * BaseResult on the main thread. Which request is sent depends on whether the parameter carries a
 * bundle id.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Locale;

import ru.melritra.pandora.interactor.impl.params.sputnik.PostBackCallParam;
import ru.melritra.pandora.model.domains.json.BaseResult;

public class PostBackCallUseCase extends BaseLoader<BaseResult, PostBackCallParam, BaseResult>{

    public PostBackCallUseCase(Context context) {
    }

    @Override
    protected Scheduler getSubscribeScheduler() {
        return Schedulers.io();
    }

    @Override
    protected Scheduler getObserveScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public void execute(PostBackCallParam data, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // With no network available, the method returns without calling either callback.
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        // Only the language code of the current configuration's locale is sent, e.g. "ru" for a
        // Russian locale.
        Locale current = context.getResources().getConfiguration().locale;
        // A non-null bundle id selects sendPaidBundleBackcall, which also passes that id. Null
        // selects sendSputnikBackcall with the same remaining fields in the same order.
        runRequest(data.getBundle_id() != null
                ? apiRequest.sendPaidBundleBackcall(appComponent.getSession().getToken(), data.getName(), data.getBundle_id(),
                data.getPhone(), data.getEmail(), data.getSchedule(), data.getComment(), current.getLanguage())
                : apiRequest.sendSputnikBackcall(appComponent.getSession().getToken(), data.getName(), data.getPhone(),
                data.getEmail(), data.getSchedule(), data.getComment(), current.getLanguage()),
                resultCallback, errorCallback, result -> {}, true);
    }
}
