/*
 * Assigns a given LentaLoader to an EventFeedFragment's package-private interactor field, which
 * the fragment then uses to load server pages.
 */
package ru.melritra.pandora.ui.fragments;

import unnamed.LentaLoader;
import javax.inject.Provider;

public final class EventFeedInteractorInjector {

    public EventFeedInteractorInjector(Provider<LentaLoader> interactorProvider) {
    }

    public static void injectInteractor(EventFeedFragment fragment, LentaLoader interactor) {
        fragment.interactor = interactor;
    }
}
