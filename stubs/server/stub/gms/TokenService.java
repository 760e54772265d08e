/*
 * Stand-in (test side) for Google Play services' instance-id token service, which Firebase Instance
 * ID calls and which is outside this machine. install() makes the host report the services package
 * as present and binds its REGISTER service to a Messenger here; each token request is answered
 * with a token made here, one per app instance and sender.
 */
package stub.gms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TokenService {
    private static final String GMS = "com.google.android.gms";

    /** The tokens handed out, by app instance id and sender. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::answer));

    public static TokenService install(Application app) {
        TokenService service = new TokenService();
        PackageInfo gms = new PackageInfo();
        gms.packageName = GMS;
        gms.setLongVersionCode(20_000_000);
        gms.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = GMS;
        shadowOf(app.getPackageManager()).installPackage(gms);

        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage(GMS);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = GMS;
        resolved.serviceInfo.name = GMS + ".iid.Register";
        resolved.serviceInfo.applicationInfo = gms.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(register, resolved);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(register,
                new ComponentName(GMS, resolved.serviceInfo.name), service.messenger.getBinder());
        return service;
    }

    /** A request carries its id in arg1 and its fields under "data"; the answer goes to replyTo. */
    private boolean answer(Message request) {
        Bundle fields = request.getData().getBundle("data");
        String token = tokens.computeIfAbsent(fields.getString("appid") + "|" + fields.getString("sender"),
                key -> UUID.randomUUID().toString().replace("-", ""));
        Bundle body = new Bundle();
        body.putString("registration_id", token);
        Bundle wrapped = new Bundle();
        wrapped.putBundle("data", body);
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        reply.setData(wrapped);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
