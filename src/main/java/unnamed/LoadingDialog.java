/*
 * Wraps runtime permission requests. Each request walks the permissions and answers granted or
 * policy-revoked ones at once. It routes the rest through a PublishSubject stored in the headless
 * fragment. ensure regroups the answers for each permission into one Boolean per trigger, and the
 * other public methods delegate to it.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Runtime permission requests as Rx 1 streams, answered through a retained PermissionFragment
 * added to the activity. The stream emits true only when every permission is granted.
 */
public class LoadingDialog {
    private static final String TAG = "RxPermissions";

    private final PermissionFragment fragment;

    /**
     * Looks up the fragment by tag first, so several instances on one activity share it and its
     * pending requests.
     */
    public LoadingDialog(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment found = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionFragment();
            manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before any request uses it.
            manager.executePendingTransactions();
        }
        fragment = found;
    }

    /**
     * Asks once for each item of the upstream (e.g. each click) and emits whether all were
     * granted.
     */
    public Observable.Transformer<Object, Boolean> ensure(String... permissions) {
        // Each trigger yields one Permission per requested name, in order, and
        // buffer(permissions.length) collects them back into one list per trigger: two names and
        // one click give one list of two. At least one permission is needed, because buffer
        // rejects a count of 0.
        return trigger -> trigger.flatMap(o -> requestAll(permissions))
                .buffer(permissions.length)
                .map(answers -> {
                    for (Permission permission : answers) {
                        if (!permission.granted) return false;
                    }
                    return true;
                });
    }

    public Observable.Transformer<Object, Boolean> ensurePermissions(String... permissions) {
        return ensure(permissions);
    }

    public Observable.Transformer<Object, Boolean> requestPermissionsOnce(String... permissions) {
        return ensure(permissions);
    }

    public Observable<Boolean> request(String... permissions) {
        // A single null item acts as one trigger.
        return Observable.just(null).compose(ensure(permissions));
    }

    public Observable<Boolean> requestPermissions(String... permissions) {
        return request(permissions);
    }

    private Observable<Permission> requestAll(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            // Below API 23 permissions are granted at install, so no dialog is needed.
            if (Build.VERSION.SDK_INT < 23 || fragment.isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true, false)));
            } else if (fragment.isRevokedByPolicy(permission)) {
                answers.add(Observable.just(new Permission(permission, false, false)));
            } else {
                PublishSubject<Permission> subject = fragment.getRequest(permission);
                // A pending request for the same permission is shared instead of being asked
                // twice.
                if (subject == null) {
                    toAsk.add(permission);
                    subject = PublishSubject.create();
                    fragment.putRequest(permission, subject);
                }
                answers.add(subject);
            }
        }
        // All newly needed permissions go to the system in one batch.
        if (!toAsk.isEmpty()) fragment.askForPermissions(toAsk.toArray(new String[0]));
        // concat subscribes in list order, so the answers keep the order of the names.
        return Observable.concat(Observable.from(answers));
    }
}
