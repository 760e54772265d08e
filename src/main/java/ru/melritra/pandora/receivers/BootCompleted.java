/*
 * Receiver that hands its context to SmartWatchRWService.startIfConfigured on every broadcast,
 * ignoring the intent's action and extras.
 */
package ru.melritra.pandora.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.melritra.pandora.smartwatch.SmartWatchRWService;

public class BootCompleted extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmartWatchRWService.startIfConfigured(context);
    }
}
