/*
 * Keeps one lazily created PackageManagerWrapper for the whole process and returns it on every
 * call.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public class PackageManagerHolder {
    private static PackageManagerHolder instance = new PackageManagerHolder();

    private PackageManagerWrapper manager = null;

    public static PackageManagerWrapper packageManager(Context context) {
        return instance.getOrCreateManager(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one wrapper. Later calls ignore
     * their context argument.
     */
    private final synchronized PackageManagerWrapper getOrCreateManager(Context context) {
        if (this.manager == null) {
            // Falls back to the given context when getApplicationContext returns null.
            this.manager = new PackageManagerWrapper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return this.manager;
    }
}
