package unnamed;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Tells the server that the user is watching (iamalive) once a minute, from creation until stop().
 * Failures are ignored; the next tick tries again.
 */
public class PollingTask {

    private final Disposable task;

    @Inject
    public PollingTask(PandoraApi api, AppSession session) {
        task = Observable.interval(0, 1, TimeUnit.MINUTES, Schedulers.io())
                .flatMap(tick -> api.sendAlive(session.getAccount().getAccessToken())
                        .onErrorResumeNext(Observable.<BaseResult>empty()))
                .subscribe(result -> {
                }, error -> ErrorLogger.log(error, "iamalive failed"));
    }

    public void stop() {
        task.dispose();
    }
}
