/*
 * Listens to notifications posted on the device and forwards suitable ones to the smart watch.
 * onNotificationPosted reads the title and text from the notification extras, drops ongoing or
 * text-less notifications, resolves the app label and then checks the watch settings. A
 * notification that passes is stored as the last notification in the call state store, a
 * PushPosted event goes on the event bus, and the watch service is started if a watch address is
 * configured. rebindListener lets other code make the system reconnect this listener.
 */
package ru.melritra.pandora.services;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.otto.events.bt.PushPosted;
import ru.melritra.pandora.smartwatch.SmartWatchRWService;

import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.NotificationData;
import unnamed.WatchSettings;

public class NotificationService extends NotificationListenerService {

    /**
     * Disables and re-enables the component so that the system reconnects the listener.
     */
    private static void toggleComponent(final Context context) {
        // Both calls use DONT_KILL_APP, so the app process keeps running while the component state
        // flips from disabled to enabled.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void rebindListener(Context ctx) {
        toggleComponent(ctx);
        // requestRebind exists only from API 24; on older systems only the component toggle runs.
        if (Build.VERSION.SDK_INT >= 24)
            NotificationService.requestRebind(new ComponentName(ctx, NotificationService.class));
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        final String pack = sbn.getPackageName();
        final Bundle extras = sbn.getNotification().extras;
        // Notification.EXTRA_TITLE is the key "android.title", so the null check and the read use
        // the same extra; a missing title becomes an empty string, and the text is handled the
        // same way.
        final String title = extras.getCharSequence("android.title") != null
                ? extras.getCharSequence(Notification.EXTRA_TITLE).toString() : "";
        final String text = extras.getCharSequence("android.text") != null
                ? extras.getCharSequence(Notification.EXTRA_TEXT).toString() : "";
        final boolean isPermanent = (sbn.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0;
        // if is an not removable notification
        if (isPermanent || TextUtils.isEmpty(text)) {
            return;
        }
        // Stays empty when the package is not found; the notification is still forwarded, with an
        // empty app name.
        String appName = "";
        try {
            final Context context = getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pack, PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            ErrorLogger.logException(e, null);
        }
        // Skip self-posted notifications, disabled forwarding, not-selected applications and active calls.
        if (pack.equals(getApplicationContext().getPackageName())
                || !PandoraApplication.getAppSession().getWatchSettings().isPushEnabled()
                || !PandoraApplication.getAppSession().getWatchSettings().getPushPackages().contains(pack)
                || WatchSettings.isInCall(getBaseContext()))
            return;
        // Post notification to device.
        PandoraApplication.getAppComponent().getCallStateStore().setLastNotification(new NotificationData(appName, title, text));
        EventBus.getInstance().post(new PushPosted());
        SmartWatchRWService.startIfConfigured(getBaseContext());
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
    }
}
