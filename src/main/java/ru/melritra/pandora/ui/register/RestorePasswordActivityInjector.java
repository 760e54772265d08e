package ru.melritra.pandora.ui.register;

import com.google.gson.Gson;

import unnamed.AppComponent;
import unnamed.AppSession;
import unnamed.DependencyProvider;
import unnamed.PasswordInteractor;

/**
 * The constructor stores none of its providers; only injectDependency assigns anything, and it
 * sets passwordInteractor alone.
 */
public final class RestorePasswordActivityInjector {

    public RestorePasswordActivityInjector(DependencyProvider<AppComponent> ppccSdkProvider, DependencyProvider<AppSession> appSessionProvider, DependencyProvider<Gson> gsonProvider, DependencyProvider<PasswordInteractor> passwordInteractorProvider) {
    }

    public static void injectDependency(RestorePasswordActivity holder, PasswordInteractor implementation) {
        holder.passwordInteractor = implementation;
    }
}
