/*
 * Assigns a SettingsManager to the settingsManager field of a SystemSettingsActivity through a
 * static method, so the caller chooses the instance; null is stored as is, and a second call
 * overwrites the first.
 */
package ru.melritra.pandora.ui.settings;

import com.google.gson.Gson;

import unnamed.AppSession;
import javax.inject.Provider;
import unnamed.SettingsManager;

public final class SystemSettingsInjector {

    public SystemSettingsInjector(Provider<SettingsManager> alarmSettingsPresenterProvider2, Provider<AppSession> alarmSettingsPresenterProvider3, Provider<Gson> alarmSettingsPresenterProvider4, Provider<SettingsManager> alarmSettingsPresenterProvider5) {
    }

    public static void injectSystemField(SystemSettingsActivity instance, SettingsManager alarmSettingsPresenter) {
        instance.settingsManager = alarmSettingsPresenter;
    }

}
