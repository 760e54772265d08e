package unnamed;

import android.content.Context;

/**
 * ActivityIntentBuilder under another name.
 */
public abstract class ActivityLaunchBuilder<I extends ActivityLaunchBuilder<I>> extends ActivityIntentBuilder<I> {

    public ActivityLaunchBuilder(Context context, Class<?> activityClass) {
        super(context, activityClass);
    }
}
