package ru.melritra.pandora.otto.events.global;

/**
 * Asks the screen that started the named interactor to run it again.
 */
public class NeedTryAgain {
    private String interactorClassName;

    public NeedTryAgain(String interactorClassName) {
        this.interactorClassName = interactorClassName;
    }

    public String getInteractorClassName() {
        return interactorClassName;
    }
}
