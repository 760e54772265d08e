package ru.melritra.pandora.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.melritra.pandora.otto.events.global.TimeChanged;

import unnamed.BusProvider;

/**
 * Receiver, that propagates time changed event to the event bus.
 */
public class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BusProvider.getInstance().post(new TimeChanged());
    }
}
