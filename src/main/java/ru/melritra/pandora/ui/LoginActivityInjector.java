/*
 * Assigns LoginActivity's login, token and profile interactor fields through static setters, each
 * storing its argument straight into the target's field. The constructor accepts providers for the
 * component, session, Gson and the three interactors but keeps none of them, so these setters are
 * the only path by which the values reach the activity.
 */
package ru.melritra.pandora.ui;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import unnamed.LoginInteractor;
import unnamed.ProfileInteractor;
import javax.inject.Provider;
import unnamed.TokenInteractor;

public final class LoginActivityInjector {

    public LoginActivityInjector(Provider<AppComponent> appComponentProvider,
                                  Provider<AppSession> appSessionProvider,
                                  Provider<Gson> gsonProvider,
                                  Provider<LoginInteractor> loginInteractorProvider,
                                  Provider<TokenInteractor> tokenInteractorProvider,
                                  Provider<ProfileInteractor> profileInteractorProvider) {
    }

    /**
     * Overwrites any earlier value; a null argument is stored as is.
     */
    public static void injectLoginInteractor(LoginActivity target, LoginInteractor loginInteractor) {
        target.loginInteractor = loginInteractor;
    }

    public static void injectProfileInteractor(LoginActivity target, ProfileInteractor profileInteractor) {
        target.profileInteractor = profileInteractor;
    }

    public static void injectTokenInteractor(LoginActivity target, TokenInteractor tokenInteractor) {
        target.tokenInteractor = tokenInteractor;
    }

}
