/*
 * Keeps a single repeating alarm that sends a broadcast to WidgetUpdatesDataReceiver every two
 * minutes. scheduleUpdates cancels and re-arms it, and cancelUpdates only cancels it. Both build
 * the PendingIntent the same way (request code 0, same receiver), so a cancel matches the alarm
 * set earlier.
 */
package ru.melritra.pandora.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import ru.melritra.pandora.receivers.WidgetUpdatesDataReceiver;

public class WidgetUpdateScheduler {

    private static volatile WidgetUpdateScheduler instance;

    /**
     * Only the application context is kept, so the singleton does not hold a shorter-lived
     * context.
     */
    private Context appContext;

    private WidgetUpdateScheduler(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * With existing true, FLAG_NO_CREATE returns null when no matching intent exists; both callers
     * pass false, which creates the intent or reuses a matching one.
     */
    private PendingIntent createUpdateIntent(Context context, boolean existing) {
        return PendingIntent.getBroadcast(
                context,
                0,
                new Intent(context, WidgetUpdatesDataReceiver.class),
                existing ? PendingIntent.FLAG_NO_CREATE : 0
        );
    }

    /**
     * The whole check runs under the class lock; the context from the first call builds the
     * instance and later contexts are ignored.
     */
    public static WidgetUpdateScheduler getInstance(Context context) {
        synchronized (WidgetUpdateScheduler.class) {
            if (instance == null) {
                synchronized (WidgetUpdateScheduler.class) {
                    if (instance == null) {
                        instance = new WidgetUpdateScheduler(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * RTC fires first right away and then every 120000 ms, and alarms due while the device sleeps
     * wait until it wakes.
     */
    public void scheduleUpdates() {
        AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        PendingIntent notificationsIntent = createUpdateIntent(appContext, false);

        // unschedule any previous alarms
        alarm.cancel(notificationsIntent);
        // and reschedule
        alarm.setRepeating(
                AlarmManager.RTC, // RTC does not wake the device up
                System.currentTimeMillis(),
                2 * DateUtils.MINUTE_IN_MILLIS,
                notificationsIntent);
    }

    public void cancelUpdates() {
        AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = createUpdateIntent(appContext, false);
        alarm.cancel(intent);
    }
}
