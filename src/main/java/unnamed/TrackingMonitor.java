package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import ru.melritra.pandora.PandoraApplication;

/**
 * Tracks whether the app is on screen (from creation until stop()) and passes it on to the device
 * service: resume when the first activity starts, pause when the last one stops.
 */
public class TrackingMonitor implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private final AppSession session;
    private final Set<Activity> started = new HashSet<>();

    public TrackingMonitor() {
        this.application = (Application) PandoraApplication.getAppComponent().getAppContext();
        this.session = PandoraApplication.getAppComponent().getRuntimeStorage();
        application.registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started.add(activity) && started.size() == 1 && session.getDeviceService() != null)
            session.getDeviceService().resume();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before this monitor are not counted.
        if (started.remove(activity) && started.isEmpty() && session.getDeviceService() != null)
            session.getDeviceService().pause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
