/*
 * Contract for receiving either a retrieved typeface or a numeric failure code.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class FontRetrievalCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean fake);
    public abstract void onFontRetrievalFailed(int code);
}
