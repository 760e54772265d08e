/*
 * loadStats sends the account's access token with the device id and period from the parameter
 * object. The two scheduler overrides run the request on the IO pool and deliver the result on the
 * main thread.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.melritra.pandora.interactor.impl.params.events.StatsParam;
import ru.melritra.pandora.model.domains.json.StatResult;

/**
 * Loads a device's statistics for one period (devices/stats).
 */
public class StatsPresenter extends BaseLoader<StatResult, StatsParam, StatResult> {

    public StatsPresenter(Context context) {
    }

    /**
     * Together with the next override this lets resultCallback update views directly.
     */
    @Override
    protected Scheduler getSubscribeScheduler() {
        return Schedulers.io();
    }

    @Override
    protected Scheduler getObserveScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Only a successful result reaches resultCallback; the handler passed for errors does nothing,
     * so the caller is not told of a failure.
     */
    public void loadStats(StatsParam param, ResultCallback<? super StatResult> resultCallback) {
        execute(api.getDeviceStats(dataManager.getAccount().getAccessToken(), param.getDeviceId(), param.getPeriod()),
                resultCallback::onResult, error -> {
                }, res -> {
                }, true);
    }
}
