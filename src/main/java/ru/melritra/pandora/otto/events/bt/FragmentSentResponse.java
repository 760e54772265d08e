package ru.melritra.pandora.otto.events.bt;

/**
 * The alarm unit's answer to one firmware fragment: whether it took it.
 */
public class FragmentSentResponse {
    private boolean loaded;

    public FragmentSentResponse(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
