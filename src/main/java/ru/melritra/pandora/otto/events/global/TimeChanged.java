package ru.melritra.pandora.otto.events.global;

/**
 * The system time or time zone was changed.
 */
public class TimeChanged {
}
