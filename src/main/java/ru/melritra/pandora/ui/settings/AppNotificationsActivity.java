/*
 * Lists launchable installed apps with checkboxes and saves the checked package names to the
 * notification settings when the activity is destroyed. The adapter is created in initToolbar,
 * refilled on every onResume through loadInstalledApps, and read back in onDestroy.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;

import unnamed.AppItem;
import unnamed.AppListAdapter;

public class AppNotificationsActivity extends BaseActivity {

    private AppListAdapter adapter;

    protected ListView appList;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // Built here because initToolbar runs once the views are bound, so appList is available.
        adapter = new AppListAdapter(this);
        appList.setAdapter(adapter);
    }

    /**
     * Clears the adapter first so repeated resumes never duplicate rows, then adds all collected
     * items in one batch and notifies the list.
     */
    public void loadInstalledApps() {
        adapter.clear();

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        List<AppItem> items = new LinkedList<>();

        // Only launchable apps are listed; previously selected packages start checked
        for (ApplicationInfo ai : installedApplications) {
            Intent launchIntent = pm.getLaunchIntentForPackage(ai.packageName);
            // Packages for which the package manager returns no launch intent are skipped.
            if (launchIntent != null)
                items.add(new AppItem(runtimeStorage.getNotificationSettings().getPackages().contains(ai.packageName), ai));
        }

        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the saved package list with a new empty one and refills it from the checked rows,
     * so unchecking an app removes it. With no checked rows, an empty list is saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        runtimeStorage.getNotificationSettings().setPackages(new ArrayList<String>());
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isChecked()) {
                runtimeStorage.getNotificationSettings().getPackages().add(adapter.getItem(i).getApplicationInfo().packageName);
            }
        }

        runtimeStorage.getNotificationSettings().save();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInstalledApps();
    }
}
