package ru.melritra.pandora.ui.settings;

import com.google.gson.Gson;

import unnamed.AppSession;
import unnamed.LoadRulesEventsUseCase;
import javax.inject.Provider;
import unnamed.PushRulesService;
import unnamed.SystemSettingsService;

/**
 * Static helpers write dependencies straight into PushRulesSettingsActivity fields. The
 * constructor keeps none of its providers.
 */
public final class PushRulesSettingsInjector {

    public PushRulesSettingsInjector(Provider<SystemSettingsService> alarmSettingsPresenterProvider2, Provider<AppSession> alarmSettingsPresenterProvider3, Provider<Gson> alarmSettingsPresenterProvider4, Provider<PushRulesService> alarmSettingsPresenterProvider5, Provider<LoadRulesEventsUseCase> alarmSettingsPresenterProvider6) {
    }

    public static void injectRulesRepository(PushRulesSettingsActivity instance, LoadRulesEventsUseCase alarmSettingsPresenter) {
        instance.rulesRepository = alarmSettingsPresenter;
    }

    public static void injectRulesService(PushRulesSettingsActivity instance, PushRulesService alarmSettingsPresenter) {
        instance.rulesService = alarmSettingsPresenter;
    }

}
