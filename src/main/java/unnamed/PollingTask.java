package unnamed;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Background work the control tab owns; stop() ends it when the tab goes away.
 */
public class PollingTask {
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public PollingTask() {
    }

    public void stop() {
        disposables.clear();
    }
}
