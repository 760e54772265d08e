/*
 * Loads the paid bundles available for a device through BaseLoader, running the request on the
 * RxJava io scheduler and delivering results on the Android main thread. load() sends the stored
 * token, the device id and the current locale's language code, hands the response's list to
 * resultCallback and passes failures to onFail.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Locale;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.PaidBundle;
import ru.melritra.pandora.model.domains.types.PaidBundleResponse;

public class PaidBundleLoader2 extends BaseLoader<PaidBundleResponse,
        Long, List<PaidBundle>> {

    public PaidBundleLoader2(Context context) {
    }

    @Override
    protected Scheduler subscribeScheduler() {
        return Schedulers.io();
    }

    @Override
    protected Scheduler observeScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public void load(final Long deviceId,
            final ResultCallback<? super List<PaidBundle>> resultCallback,
            ResultCallback<BaseResult> onFail) {
        // Without a network connection load() returns at once and neither callback is called.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        // The language comes from the context's current configuration, such as "ru" for a Russian
        // locale, not from the language saved in AppSettings.
        Locale currLocale =
                context.getResources().getConfiguration().locale;
        execute(api.getPaidBundles(appComponent.getSettings().getToken(),
                        deviceId, currLocale.getLanguage()),
                response -> resultCallback.onResult(response.getResponse()), onFail,
                result -> {
                }, true);
    }
}
