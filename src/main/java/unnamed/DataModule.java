package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the app's runtime state and the background executor of the device service.
 */
@Module
public class DataModule {

    @Provides
    @Singleton
    AppSession provideAppSession() {
        return new AppSession();
    }

    @Provides
    @Singleton
    ExecutorService provideExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
