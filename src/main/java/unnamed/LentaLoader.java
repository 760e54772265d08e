/*
 * Fetches the event feed for one device and passes on only the items that belong to that device.
 * load requests up to 20 entries for the account token and the param's device, filters and time
 * range. It hands the inherited execute a success handler, the caller's error callback and an
 * empty handler. Subscription runs on the io scheduler and results are observed on the Android
 * main thread.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.interactor.impl.params.events.LentaParam;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.json.LentaResult;

public class LentaLoader extends BaseLoader<LentaResult, LentaParam, List<LentaItem>> {

    public LentaLoader(Context context) {
        // Progress is shown with text read from a string resource through the inherited
        // appContext.
        progressText = appContext.getString(2131821106);
        showProgress = true;
    }

    @Override
    protected Scheduler getSubscribeScheduler() {
        return Schedulers.io();
    }

    @Override
    public void load(LentaParam param, ResultCallback<? super List<LentaItem>> resultCallback, ResultCallback<BaseResult> resultCallback2) {
        // With no network connection the method returns before making any request, so neither
        // callback is invoked.
        if (!NetworkUtils.isConnected(appContext)) return;
        execute(api.getLenta(dataManager.getAccount().getAccessToken(), param.getDeviceId(), param.getFilters(), param.getFrom(), param.getTo(), 20)
                , res -> {
                    // Keep only the events of the requested device
                    List<LentaItem> lenta = new ArrayList<>();
                    if (res.getLenta() != null) {
                        for (LentaItem item : res.getLenta()) {
                            if (item.getObj().getDev_id().equals(param.getDeviceId())) {
                                lenta.add(item);
                            }
                        }
                    }
                    resultCallback.onResult(lenta);
                }, resultCallback2, res -> {
                }, true);
    }

    @Override
    protected Scheduler getObserveScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
