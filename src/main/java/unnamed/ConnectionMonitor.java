package unnamed;

import android.content.Context;

import io.reactivex.disposables.Disposable;
import ru.melritra.pandora.services.DeviceService;

/**
 * While the main screen lives, renews the device link each time the phone gets a network
 * connection back: the running device service reconnects, or the service is started. stop() ends
 * the watch.
 */
public class ConnectionMonitor {
    private final Disposable subscription;

    public ConnectionMonitor(Context context, AppSession session) {
        Context appContext = context.getApplicationContext();
        // The first broadcast is the current state, not a change.
        subscription = ConnectionObservable.create(appContext)
                .skip(1)
                .filter(intent -> NetworkUtils.isConnected(appContext))
                .subscribe(intent -> {
                    if (session.getDeviceService() != null) {
                        session.getDeviceService().refresh();
                    } else {
                        DeviceService.startDeviceService(appContext);
                    }
                });
    }

    public void stop() {
        subscription.dispose();
    }
}
