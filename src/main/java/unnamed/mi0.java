package unnamed;

import android.view.View;

/**
 * HasViews under a short name; a(int) finds a view.
 */
public interface mi0 extends HasViews {

    @Override
    default <T extends View> T findViewInternal(int id) {
        return a(id);
    }

    default <T extends View> T a(int id) {
        return findView(id);
    }
}
