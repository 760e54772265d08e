package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import io.reactivex.Observable;

/**
 * Network connectivity changes as an Rx 2 stream of the system broadcasts. The broadcast is
 * sticky, so the current state arrives on subscribe; the receiver is unregistered on dispose.
 */
public final class ConnectionObservable {

    private ConnectionObservable() {
    }

    public static Observable<Intent> create(Context context) {
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(intent);
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
        });
    }
}
