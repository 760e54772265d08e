package unnamed;

import android.view.View;

/**
 * Finds a view of the current layout by id. An implementor defines one of the lookups (an
 * Activity already has findViewById); the others lead to it.
 */
public interface ViewFinder {

    default <T extends View> T findView(int id) {
        return findViewById(id);
    }

    default <T extends View> T findViewById(int id) {
        return findViewById8(id);
    }

    default <T extends View> T findViewById8(int id) {
        return findView(id);
    }
}
