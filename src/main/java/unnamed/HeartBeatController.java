/*
 * Firebase component that decides which heartbeat kind to report for an SDK tag by asking
 * HeartBeatStorage two questions. component() declares it as a HeartBeatInfo provider with a
 * required Context dependency, and createController builds an instance from the container's
 * Context. The package-private constructor takes a storage directly instead.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;

public class HeartBeatController implements HeartBeatInfo {
    private HeartBeatStorage storage;

    private HeartBeatController(Context context) {
        this.storage = HeartBeatStorage.getInstance(context);
    }

    HeartBeatController(HeartBeatStorage storage) {
        this.storage = storage;
    }

    public static Component<HeartBeatInfo> component() {
        return Component.builder(HeartBeatInfo.class).add(Dependency.required(Context.class)).factory(ComponentRegistrarFactory.getInstance()).build();
    }

    static HeartBeatInfo createController(ComponentContainer container) {
        return new HeartBeatController(container.get(Context.class));
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String heartBeatTag) {
        // One timestamp is read and passed to both storage checks so they judge the same instant.
        long now = System.currentTimeMillis();
        boolean tagHeartBeatNeeded = this.storage.shouldSendSdkHeartBeat(heartBeatTag, now);
        boolean globalHeartBeatNeeded = this.storage.shouldSendGlobalHeartBeat(now);
        // Both checks true gives COMBINED; otherwise a global heartbeat takes precedence over the
        // SDK one, and neither gives NONE.
        if (tagHeartBeatNeeded && globalHeartBeatNeeded) {
            return HeartBeatInfo.HeartBeat.COMBINED;
        }
        if (globalHeartBeatNeeded) {
            return HeartBeatInfo.HeartBeat.GLOBAL;
        }
        if (tagHeartBeatNeeded) {
            return HeartBeatInfo.HeartBeat.SDK;
        }
        return HeartBeatInfo.HeartBeat.NONE;
    }
}
