/*
 * Fills ProfileActivity's save, delete, profile and pin interactor fields through four static
 * setters, each a plain field assignment with no null check. The constructor takes seven providers
 * and discards them, so an instance holds no state; callers use the static methods directly.
 */
package ru.melritra.pandora.ui;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import unnamed.DeleteInteractor;
import unnamed.PinInteractor;
import unnamed.ProfileInteractor;
import javax.inject.Provider;
import unnamed.SaveInteractor;

/**
 * Static setters that assign ProfileActivity's interactor fields. Each call
 * overwrites the previous value, so call them before the activity reads those fields.
 */
public final class ProfileActivityInjector {

    /**
     * The providers are accepted but unused, and building an instance does not touch any activity.
     */
    public ProfileActivityInjector(Provider<AppComponent> appComponentProvider,
                                   Provider<AppSession> appSessionProvider,
                                   Provider<Gson> gsonProvider,
                                    Provider<DeleteInteractor> deleteInteractorProvider,
                                    Provider<ProfileInteractor> profileInteractorProvider,
                                    Provider<PinInteractor> pinInteractorProvider,
                                    Provider<SaveInteractor> saveInteractorProvider) {

    }

    /**
     * Order among the four setters does not matter, since each writes a separate field.
     */
    public static void injectSaveInteractor(ProfileActivity target, SaveInteractor saveInteractor) {
        target.saveInteractor = saveInteractor;
    }

    public static void injectDeleteInteractor(ProfileActivity target, DeleteInteractor deleteInteractor) {
        target.deleteInteractor = deleteInteractor;
    }

    public static void injectProfileInteractor(ProfileActivity target, ProfileInteractor profileInteractor) {
        target.profileInteractor = profileInteractor;
    }

    public static void injectPinInteractor(ProfileActivity target, PinInteractor pinInteractor) {
        target.pinInteractor = pinInteractor;
    }

}
