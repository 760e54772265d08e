/*
 * Loader that fetches rules for a Long argument using the session token, and passes only the
 * result's events list to the caller's result callback.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.RulesResult;

public class LoadRulesEventsUseCase extends BaseLoader<RulesResult, Long, List<Long>> {

    public LoadRulesEventsUseCase(Context context) {
        // Sets BaseLoader's silent flag for every instance of this loader.
        silent = true;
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
    public void execute(Long data, ResultCallback<? super List<Long>> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // With no network available, the method returns at once and neither callback is invoked.
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        runRequest(apiRequest.getRules(appComponent.getSession().getToken(), data),
                result -> resultCallback.onResult(result.getEvents()), errorCallback, result -> {}, true);
    }

}
