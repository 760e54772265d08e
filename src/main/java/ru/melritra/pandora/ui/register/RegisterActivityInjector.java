/*
 * Assigns interactor implementations into a RegisterActivity from outside it. Each static method
 * writes the given implementation straight into the matching package-visible field of the holder,
 * so the activity and this class must stay in the same package.
 */
package ru.melritra.pandora.ui.register;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import javax.inject.Provider;
import unnamed.RegisterInteractor;
import unnamed.TokenInteractor;

public final class RegisterActivityInjector {

    public RegisterActivityInjector(Provider<AppComponent> ppccSdkProvider, Provider<AppSession> appSessionProvider, Provider<Gson> gsonProvider, Provider<TokenInteractor> tokenInteractorProvider, Provider<RegisterInteractor> registerInteractorProvider) {
    }

    public static void injectRegisterInteractor(RegisterActivity holder, RegisterInteractor implementation) {
        holder.registerInteractor = implementation;
    }

    public static void injectTokenInteractor(RegisterActivity holder, TokenInteractor implementation) { holder.tokenInteractor = implementation; }
}
