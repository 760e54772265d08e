/*
 * Tracks permission requests by name, each waiting on a PublishSubject, and answers them when the
 * system reports results. Callers store a subject with putRequest, then call askForPermissions,
 * which uses request code 42. onRequestPermissionsResult ignores other codes, collects the
 * rationale flag for each permission and passes everything to handlePermissionResults. That method
 * emits one Permission per name, completes its subject and drops the entry.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * RxPermissions fragment to handle permission results
 */
@SuppressWarnings("unused")
public class PermissionFragment extends Fragment {

    /**
     * One pending subject per permission name. putRequest replaces any earlier subject for the
     * same name and returns it, or returns null if there was none.
     */
    private Map<String, PublishSubject<Permission>> pendingRequests = new HashMap<>();

    private boolean debug;

    public PublishSubject<Permission> putRequest(String permission, PublishSubject<Permission> subject) {
        return pendingRequests.put(permission, subject);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void askForPermissions(String[] permissions) {
        requestPermissions(permissions, 42);
    }

    void handlePermissionResults(String permissions[], int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            PublishSubject<Permission> subject = pendingRequests.get(permissions[i]);
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // The entry is removed before emitting. If a subscriber requests the same permission
            // again during onNext, its new entry survives rather than being removed after the
            // fact.
            pendingRequests.remove(permissions[i]);
            // The three arrays are read in parallel by index, so grantResults and the rationale
            // flags must be at least as long as permissions.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onCompleted();
        }
    }

    public boolean hasRequest(String permission) {
        return pendingRequests.containsKey(permission);
    }

    public PublishSubject<Permission> getRequest(String permission) {
        return pendingRequests.get(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // getActivity() is null while the fragment is detached, so these checks require the
        // fragment to be attached.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevokedByPolicy(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    /**
     * Logging for debug.
     */
    void log(String message) {
        if (debug) {
            Log.d("RxPermissions", message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its pending map across activity recreation, so results that
        // arrive after a rotation still find their subjects.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 42) return;

        // The rationale flags are read right after the result arrives and kept in the same order
        // as permissions.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        handlePermissionResults(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

}
