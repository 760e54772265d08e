package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * An installed app and whether its notifications go to the smart watch.
 */
public class AppItem {

    private boolean checked;
    private final ApplicationInfo applicationInfo;

    public AppItem(boolean checked, ApplicationInfo applicationInfo) {
        this.checked = checked;
        this.applicationInfo = applicationInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
