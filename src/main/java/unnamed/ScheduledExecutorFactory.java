/*
 * Declares one factory method that builds a ScheduledExecutorService from two pool-size arguments.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public interface ScheduledExecutorFactory {
    ScheduledExecutorService newScheduledExecutor(int poolSize, int maxPoolSize);
}
