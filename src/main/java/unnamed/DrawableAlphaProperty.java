/*
 * Exposes a drawable's alpha as an animatable Integer property through the shared
 * DRAWABLE_ALPHA_COMPAT instance. On API 19 and above it reads and writes the drawable directly.
 * Below that, set also records each value so that get can return it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {

    public static final Property<Drawable, Integer> DRAWABLE_ALPHA_COMPAT = new DrawableAlphaProperty();

    /**
     * Weak keys keep this cache from holding drawables alive.
     */
    private final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap<>();

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable object) {
        if (Build.VERSION.SDK_INT >= 19) {
            return object.getAlpha();
        } else {
            if (alphaCache.containsKey(object)) {
                return alphaCache.get(object);
            }
            // A drawable never set through this property reads as fully opaque, 255.
            return 255;
        }
    }

    @Override
    public void set(Drawable object, Integer value) {
        if (Build.VERSION.SDK_INT < 19) {
            alphaCache.put(object, value);
        }
        object.setAlpha(value);
    }
}
