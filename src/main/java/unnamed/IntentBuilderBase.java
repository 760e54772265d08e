package unnamed;

import android.content.Context;

/**
 * ActivityIntentBuilder under another name.
 */
public abstract class IntentBuilderBase<I extends IntentBuilderBase<I>> extends ActivityIntentBuilder<I> {

    public IntentBuilderBase(Context context, Class<?> activityClass) {
        super(context, activityClass);
    }
}
