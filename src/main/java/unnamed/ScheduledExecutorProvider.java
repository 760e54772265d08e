/*
 * Makes a single-thread scheduled executor wrapped so it cannot be reconfigured; both pool-size
 * arguments are ignored.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class ScheduledExecutorProvider implements ScheduledExecutorFactory {
    @Override
    public final ScheduledExecutorService newScheduledExecutor(int corePoolSize, 
            int maxPoolSize) {
        return Executors.unconfigurableScheduledExecutorService(
                Executors.newScheduledThreadPool(1));
    }
}
