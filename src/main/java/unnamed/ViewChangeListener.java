package unnamed;

/**
 * Injectable whose callback is onViewsChanged.
 */
public interface ViewChangeListener extends Injectable {

    @Override
    default void onViewChanged(ViewFinder finder) {
        onViewsChanged(finder);
    }

    void onViewsChanged(ViewFinder finder);
}
