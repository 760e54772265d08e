package unnamed;

import android.graphics.RectF;

/**
 * Interface for providing bounds-relative corner sizes.
 */
public interface CornerSizeProvider {
    /** Returns a corner size relative to the given {@code bounds}. */
    float getCornerSize(RectF bounds);
}
