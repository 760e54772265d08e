package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the Intent that starts one activity class, and starts it from the context it was made
 * with (a Fragment's builder is made with the fragment's activity).
 */
public abstract class ActivityIntentBuilder<I extends ActivityIntentBuilder<I>> implements IntentProvider {

    protected final Context context;
    protected final Intent intent;

    public ActivityIntentBuilder(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }

    @Override
    public Intent get() {
        return intent;
    }

    public Intent build() {
        return intent;
    }

    public Intent intent() {
        return intent;
    }

    public void start() {
        context.startActivity(intent);
    }

    /**
     * The result comes back to the activity; from a context that is not an activity the
     * activity is only started.
     */
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
