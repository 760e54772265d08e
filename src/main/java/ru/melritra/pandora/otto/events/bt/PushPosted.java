package ru.melritra.pandora.otto.events.bt;

/**
 * Another app posted a notification for the smart watch; it is the call state store's last
 * notification.
 */
public class PushPosted {
}
