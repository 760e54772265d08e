package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after the delay; it is always queued, never run inline. The id
 * is not used.
 */
public class MainThreadPoster {

    public static void runTask(String id, Runnable task, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    public static void post(String id, Runnable task, long delay) {
        runTask(id, task, delay);
    }
}
