package ru.melritra.pandora.otto.events.bt;

import unnamed.CallItem;

/**
 * The phone call changed state; the watch service forwards the notification to the watch.
 */
public class PhoneCall {
    private final CallItem callNotification;

    public PhoneCall(CallItem callNotification) {
        this.callNotification = callNotification;
    }

    public CallItem getCallNotification() {
        return callNotification;
    }
}
