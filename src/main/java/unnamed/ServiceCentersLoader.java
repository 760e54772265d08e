/*
 * Loads the service center list for the current account, stores it locally when the response
 * contains one, and passes it to the caller. The request is subscribed on the io scheduler and
 * delivered on the Android main thread through the inherited execute.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.ServiceCentersResult;
import ru.melritra.pandora.model.domains.types.ServiceCenter;

public class ServiceCentersLoader extends BaseLoader<ServiceCentersResult, Void, List<ServiceCenter>> {
    public ServiceCentersLoader(Context context) {
    }

    @Override
    protected Scheduler getSubscribeScheduler() {
        return Schedulers.io();
    }

    @Override
    public void load(Void aVoid, ResultCallback<? super List<ServiceCenter>> resultCallback, ResultCallback<BaseResult> resultCallback2) {
        // When offline, the method returns at once and no callback fires.
        if (!NetworkUtils.isConnected(appContext)) return;
        execute(api.getServiceCenters(dataManager.getAccount().getAccessToken())
                , res -> {
                    if (res.getList() != null) {
                        // Saving only a non-null list leaves the store unchanged when the response
                        // has none, though the caller still receives that null below.
                        dataManager.getServiceCenterStore().save(res.getList());
                    }
                    resultCallback.onResult(res.getList());
                }, resultCallback2, res -> {
                }, true);
    }

    @Override
    protected Scheduler getObserveScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
