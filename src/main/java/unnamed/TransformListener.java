package unnamed;

import android.view.View;

/**
 * Callbacks for transform changes of a view.
 */
public interface TransformListener<T extends View> {

    /**
     * Called when the view is scaled.
     */
    void onScaleChanged(T view);

    /**
     * Called when the view is translated (moved).
     */
    void onTranslationChanged(T view);

}
