/*
 * Sends a device command requested from a widget, after a double-tap check and online checks, then
 * polls for its result. The command id and device id arrive as intent extras. AlarmDataStore holds
 * the shared state: a per-device time of the last tap, a per-device flag marking a command in
 * progress, and cached alarm statuses. Once the request succeeds, a background thread broadcasts
 * update requests every five seconds until the flag is cleared or eight rounds pass, then clears
 * both entries and asks the widgets to redraw.
 */
package ru.melritra.pandora.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.AlarmStatus;

import unnamed.AlarmDataStore;
import unnamed.BroadcastUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.NetworkUtils;

public class WidgetCommandReceiver extends BroadcastReceiver {
    /**
     * Collects the command-request subscriptions made by this receiver instance.
     */
    private CompositeDisposable subscriptions;

    public WidgetCommandReceiver() {
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final AlarmDataStore pandoraData = AlarmDataStore.getInstance(context);
        // A missing command id defaults to 255, and a missing device id defaults to -1, which
        // makes the next check return.
        final int commandId = intent.getIntExtra("ru.melritra.pandora.COMMAND_ID_EXTRA", 255);
        final long deviceId = intent.getLongExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", -1);

        // Nothing is done without a stored auth token and a real device id.
        if (TextUtils.isEmpty(pandoraData.getAuth().getToken()) || deviceId == -1) {
            return;
        }

        long lastCommandTime = 0;

        if (pandoraData.getCommandTimes().get(deviceId) != null) {
            lastCommandTime = pandoraData.getCommandTimes().get(deviceId);
        }

        // True when the previous tap on this device was less than 800 ms ago. With no stored time,
        // lastCommandTime stays 0, so the difference is the full current epoch time and this is
        // false.
        final boolean isCommandTimeout = (System.currentTimeMillis() - lastCommandTime) < 800l;
        // Only a tap with no stored time shows the frequency message; a slow repeat tap, whose
        // stored time is over 800 ms old, shows nothing. The Toast is posted through a Handler on
        // the main looper.
        if (!isCommandTimeout && lastCommandTime == 0) {

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            context.getString(R.string.msg_command_frequency),
                            Toast.LENGTH_LONG)
                            .show();
                }
            });
        }

        // The tap time is stored on every pass, so it becomes the reference for the next tap.
        // Example: taps at 0 ms and 500 ms; the first stores its time and returns below, while the
        // second sees 500 < 800 and goes on to send. A repeat at 1000 ms would only store the new
        // time and return.
        pandoraData.getCommandTimes().remove(deviceId);
        pandoraData.getCommandTimes().put(deviceId, System.currentTimeMillis());

        AlarmStatus alarmStatus = null;

        if (pandoraData.getStatuses() != null) {
            alarmStatus = pandoraData.getStatuses().get(deviceId);
        }

        // Sending needs a tap within 800 ms of the previous one and a cached status for the device
        // that reports online.
        if (!isCommandTimeout || alarmStatus == null || !alarmStatus.isOnline()) {
            return;
        }

        if (!NetworkUtils.isOnline(context)) {
            return;
        }

        // Marks the device as having a command in progress, then broadcasts UPDATE_WIDGET_ACTION
        // before the request is made.
        pandoraData.getUpdatingDevices().remove(deviceId);
        pandoraData.getUpdatingDevices().put(deviceId, true);

        BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION"));

        // The request is subscribed on the io scheduler, and no observeOn is applied, so the
        // callbacks run on whatever thread the request emits on; Toasts are therefore posted to
        // the main looper.
        subscriptions.add(pandoraData.getApi().getService().sendDeviceCommand(
                pandoraData.getAuth().getToken(), deviceId, commandId)
                .subscribeOn(Schedulers.io())
                .subscribe((BaseResult baseResult) -> {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,
                                        context.getString(R.string.msg_command_send),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });

                        // Polling runs on a new plain Thread so that its five-second sleeps do not
                        // hold the callback's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean commandProcess = false;

                                if (pandoraData.getUpdatingDevices().get(deviceId) != null) {
                                    commandProcess = pandoraData.getUpdatingDevices().get(deviceId);
                                }
                                int i = 0;

                                // At most 8 rounds of 5000 ms, about 40 seconds. The loop stops
                                // early once the device's flag is no longer TRUE, for example
                                // after WidgetUpdatesDataReceiver removes it for a ucr entry. If
                                // the flag is already gone before the loop, no round runs.
                                while (i < 8 && commandProcess) {
                                    i++;

                                    BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.GET_UPDATES_WIDGET_ACTION"));

                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                    }

                                    // Boolean.TRUE.equals treats a removed, null entry as false
                                    // without unboxing null.
                                    commandProcess = Boolean.TRUE.equals(pandoraData.getUpdatingDevices().get(deviceId));
                                }

                                // Clears the tap time and flag however the loop ended, so the next
                                // tap starts from the no-stored-time state.
                                pandoraData.getCommandTimes().remove(deviceId);

                                pandoraData.getUpdatingDevices().remove(deviceId);

                                BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION"));
                            }
                        }).start();

                }, (Throwable throwable) -> {
                        // When the request fails, the same cleanup runs at once and the widgets
                        // are asked to redraw, with no message shown.
                        pandoraData.getCommandTimes().remove(deviceId);

                        pandoraData.getUpdatingDevices().remove(deviceId);

                        BroadcastUtils.sendBroadcastCompat(context, new Intent("ru.melritra.pandora.UPDATE_WIDGET_ACTION"));
                }));
    }
}
