package unnamed;

/**
 * Injectable under a short name; its callback a(mi0) gets the views.
 */
public interface ni0 extends Injectable {

    @Override
    default void onViewChanged(ViewFinder finder) {
        if (finder instanceof mi0) {
            a((mi0) finder);
        }
    }

    void a(mi0 finder);
}
