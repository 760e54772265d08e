package unnamed;

import android.view.View;

/**
 * ViewFinder under its AndroidAnnotations name, with that name's lookups.
 */
public interface HasViews extends ViewFinder {

    @Override
    default <T extends View> T findViewById8(int id) {
        return internalFindViewById(id);
    }

    default <T extends View> T internalFindViewById(int id) {
        return findViewInternal(id);
    }

    default <T extends View> T findViewInternal(int id) {
        return findView(id);
    }
}
