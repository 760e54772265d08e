/*
 * Fetches the paid bundle groups for a version from the API on an IO thread, caches them, and
 * delivers them to the caller on the main thread.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Locale;
import java.util.Map;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;

public class PaidBundleLoader extends BaseLoader<Map<String, PaidBundleGroup>, Long, Map<String, PaidBundleGroup>> {

    public PaidBundleLoader(Context context) {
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
    public void loadPaidBundles(Long version, ResultCallback<? super Map<String, PaidBundleGroup>> successCallback, ResultCallback<BaseResult> errorCallback) {
        // With no network the method returns without calling either callback, so a caller waiting
        // for a result gets nothing.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        // The request carries only the language code of the device locale, such as "ru", and not
        // its country.
        Locale currentLocale = context.getResources().getConfiguration().locale;
        execute(api.getPaidBundleGroups(dataManager.getSession().getToken(), version, currentLocale.getLanguage()), (bundle) -> {
            // The bundle is saved to the cache before the success callback runs, so the callback
            // can already read it there.
            dataManager.getPaidBundleCache().save(bundle);
            successCallback.onResult(bundle);
        }, errorCallback, (result) -> {
        }, true);
    }
}
