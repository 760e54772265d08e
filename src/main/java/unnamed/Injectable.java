package unnamed;

/**
 * Gets the views once a layout is set. ViewInjector calls onViewChanged(ViewFinder); each default
 * passes on to the next spelling, so the one an implementor defines is the one that runs.
 */
public interface Injectable {

    default void onViewChanged(ViewFinder finder) {
        bindViews(finder);
    }

    default void bindViews(ViewFinder finder) {
        injectViews(finder);
    }

    default void injectViews(ViewFinder finder) {
        onViewsReady(finder);
    }

    default void onViewsReady(ViewFinder finder) {
        onViewsFound(finder);
    }

    default void onViewsFound(ViewFinder finder) {
        onViewsBound(finder);
    }

    default void onViewsBound(ViewFinder finder) {
        if (finder instanceof HasViews) {
            onViewChanged((HasViews) finder);
        }
    }

    default void onViewChanged(HasViews finder) {
        bindViews(finder);
    }

    default void bindViews(HasViews finder) {
    }
}
