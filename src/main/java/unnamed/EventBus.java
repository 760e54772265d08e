package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one Otto bus. Services post from their own threads while the handlers update views,
 * so an event posted off the main thread is delivered on it.
 */
public class EventBus {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY) {
        @Override
        public void post(Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> super.post(event));
            }
        }
    };

    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getDefault() {
        return BUS;
    }

    public static Bus get() {
        return BUS;
    }
}
