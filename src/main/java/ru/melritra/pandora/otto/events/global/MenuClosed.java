/*
 * Empty marker type whose class alone identifies a menu-closed event.
 */
package ru.melritra.pandora.otto.events.global;

public class MenuClosed {
}
