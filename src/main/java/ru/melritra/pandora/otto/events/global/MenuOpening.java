package ru.melritra.pandora.otto.events.global;

/**
 * Action, that indicate the menu opening process
 */

public class MenuOpening {
}
