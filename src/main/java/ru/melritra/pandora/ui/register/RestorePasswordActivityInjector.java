/*
 * Sets the password-restore interactor on a RestorePasswordActivity through a static method that
 * writes the given implementation straight into the activity's package-visible field.
 */
package ru.melritra.pandora.ui.register;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import javax.inject.Provider;
import unnamed.RestorePasswordInteractor;

public final class RestorePasswordActivityInjector {

    public RestorePasswordActivityInjector(Provider<AppComponent> ppccSdkProvider, Provider<AppSession> appSessionProvider, Provider<Gson> gsonProvider, Provider<RestorePasswordInteractor> passwordInteractorProvider) {
    }

    public static void injectDependency(RestorePasswordActivity holder, RestorePasswordInteractor implementation) {
        holder.passwordInteractor = implementation;
    }
}
