/*
 * Fetches one device's tracks on the IO scheduler, delivers on the Android main thread, and picks
 * the requested track out of the server's list. The request carries the stored account's access
 * token with the track and device ids.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.melritra.pandora.interactor.impl.params.common.TrackParam;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.Track;

/**
 * Loads one finished track with its points (tracks/data). The server answers with a list; the
 * track with the requested id is delivered.
 */
public class TrackInteractor extends BaseLoader<List<Track>, TrackParam, Track> {

    public TrackInteractor(Context context) {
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
    public void load(TrackParam param, ResultCallback<? super Track> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // Only the first track whose id equals the requested id is passed on, and tracks without
        // an id are skipped. If the list has ids 5 and 9 but 7 was asked for, errorCallback gets
        // null instead of a BaseResult.
        execute(api.getTracks(dataManager.getAccount().getAccessToken(), param.getTrackId(), param.getDeviceId()), tracks -> {
            for (Track track : tracks) {
                if (track.getId() != null && track.getId().equals(param.getTrackId())) {
                    resultCallback.onResult(track);
                    return;
                }
            }
            errorCallback.onResult(null);
        }, errorCallback, res -> {
        }, true);
    }
}
