package ru.melritra.pandora.ui.settings;

import com.google.gson.Gson;

import unnamed.AppSession;
import javax.inject.Provider;
import unnamed.SystemSettingsService;

public final class SystemSettingsInjector {

    public SystemSettingsInjector(Provider<SystemSettingsService> alarmSettingsPresenterProvider2, Provider<AppSession> alarmSettingsPresenterProvider3, Provider<Gson> alarmSettingsPresenterProvider4, Provider<SystemSettingsService> alarmSettingsPresenterProvider5) {
    }

    /**
     * Assigns settingsManager directly. The constructor discards every provider it receives.
     */
    public static void injectSystemField(SystemSettingsActivity instance, SystemSettingsService alarmSettingsPresenter) {
        instance.settingsManager = alarmSettingsPresenter;
    }

}
