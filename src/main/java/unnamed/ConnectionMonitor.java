package unnamed;

import android.content.Context;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * While it runs (from creation until stop()), a network that comes back makes the device service
 * open its websocket again, so live updates resume at once instead of at the next retry.
 */
public class ConnectionMonitor {

    private final Disposable subscription;

    @Inject
    public ConnectionMonitor(Context context, AppSession session) {
        Context appContext = context.getApplicationContext();
        // The first broadcast is the sticky current state, not a change.
        subscription = ConnectionObservable.create(appContext)
                .skip(1)
                .subscribe(intent -> {
                    if (NetworkUtils.isOnline(appContext) && session.getDeviceService() != null)
                        session.getDeviceService().refresh();
                });
    }

    public void stop() {
        subscription.dispose();
    }
}
