/*
 * Adds schedule, which passes its id, task and delay to the inherited runTask.
 */
package unnamed;

/**
 * MainThreadPoster under another name.
 */
public class BackgroundRunner extends MainThreadPoster {

    public static void schedule(String id, Runnable task, long delay) {
        runTask(id, task, delay);
    }
}
