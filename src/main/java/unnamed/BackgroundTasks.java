package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a shared pool of background threads after their delay. Ids and serials are not
 * used: tasks are never cancelled and never serialised.
 */
public class BackgroundTasks {

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    public static void execute(Task task) {
        EXECUTOR.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    public static void submit(Task task) {
        execute(task);
    }

    public abstract static class Task implements Runnable {

        private final long delay;

        public Task(String id, long delay, String serial) {
            this.delay = delay;
        }

        @Override
        public void run() {
            execute();
        }

        public abstract void execute();
    }

    public abstract static class BackgroundTask extends Task {

        public BackgroundTask(String id, long delay, String serial) {
            super(id, delay, serial);
        }
    }
}
