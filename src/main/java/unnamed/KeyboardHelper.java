/*
 * Closes the soft keyboard for the window that holds the given view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /**
     * The view must be attached, because its window token picks the window; flag 0 hides the
     * keyboard without the implicit-only restriction.
     */
    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
