/*
 * Gives a PushRulesSettingsActivity its rules collaborators through two static setters, each
 * assigning one field of the passed activity directly, so the activity must exist before either is
 * called and a later call replaces the earlier value.
 */
package ru.melritra.pandora.ui.settings;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.LoadRulesEventsUseCase;
import javax.inject.Provider;
import unnamed.RulesService;
import unnamed.SettingsManager;

public final class PushRulesSettingsInjector {

    public PushRulesSettingsInjector(Provider<SettingsManager> alarmSettingsPresenterProvider2, Provider<AppSession> alarmSettingsPresenterProvider3, Provider<Gson> alarmSettingsPresenterProvider4, Provider<RulesService> alarmSettingsPresenterProvider5, Provider<LoadRulesEventsUseCase> alarmSettingsPresenterProvider6) {
    }

    /**
     * Goes into rulesRepository, the field typed for the events use case.
     */
    public static void injectRulesRepository(PushRulesSettingsActivity instance, LoadRulesEventsUseCase alarmSettingsPresenter) {
        instance.rulesRepository = alarmSettingsPresenter;
    }

    public static void injectRulesService(PushRulesSettingsActivity instance, RulesService alarmSettingsPresenter) {
        instance.rulesService = alarmSettingsPresenter;
    }

}
