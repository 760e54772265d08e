package ru.melritra.pandora.otto.events.global;

/**
 * Posted when the server rejects the access token.
 */
public class ErrorToken {
}
