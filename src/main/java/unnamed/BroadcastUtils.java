/*
 * Sends a broadcast. On API 24 and later it sends one explicit copy to each receiver the package
 * manager resolves; on older versions it sends the caller's intent unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public abstract class BroadcastUtils {
    public static void sendBroadcastCompat(Context context, Intent i) {
        if (android.os.Build.VERSION.SDK_INT >= 24) { // Only if version is N or later
            // Sending a copy keeps setClassName from changing the caller's intent. Each loop pass
            // overwrites the component before sending, and nothing is sent when no receiver
            // matches.
            Intent j = new Intent(i);
            for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(j, 0)) {
                j.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                context.sendBroadcast(j);
            }
        } else {
            context.sendBroadcast(i);
        }
    }
}
