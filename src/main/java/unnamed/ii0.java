package unnamed;

import android.content.Context;

/**
 * ActivityIntentBuilder under another name.
 */
public abstract class ii0<I extends ii0<I>> extends ActivityIntentBuilder<I> {

    public ii0(Context context, Class<?> activityClass) {
        super(context, activityClass);
    }
}
