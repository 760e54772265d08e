/*
 * Handler subclass offering the three usual constructors. Its dispatchMessage is final and only
 * delegates to Handler, so subclasses customize through handleMessage or a Callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private static MessageLogger sLogger;

    public SafeHandler(){

    }

    public SafeHandler(Looper looper){
        super(looper);
    }
    public SafeHandler(Looper looper, Callback callback){
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }
}
