package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in the foreground, so a lock screen is known to be showing.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /**
     * Clears the entry only if it still belongs to this activity.
     */
    public synchronized void unregister(Activity activity) {
        if (current.get() == activity) current = new WeakReference<>(null);
    }
}
