/*
 * Static helpers that assign the settings updater and loader into BaseSettingsActivity's
 * package-visible fields, one field per call, each call replacing any earlier value.
 */
package ru.melritra.pandora;

import com.google.gson.Gson;

import unnamed.SettingsUpdater;
import unnamed.DeviceSettingsInteractor;
import unnamed.DeviceApi;
import javax.inject.Provider;
import unnamed.AppSession;

public final class BaseSettingsActivityInjector {

	/**
	 * The instance set here is the one onDestroy later cancels, so it must be set before the
	 * activity is destroyed.
	 */
	public static void injectSaveInteractor(BaseSettingsActivity baseSettingsActivity, SettingsUpdater saveInteractor) {
		baseSettingsActivity.saveInteractor = saveInteractor;
	}


	public static void injectLoadInteractor(BaseSettingsActivity baseSettingsActivity, DeviceSettingsInteractor loadInteractor) {
		baseSettingsActivity.loadInteractor = loadInteractor;
	}


	public BaseSettingsActivityInjector(Provider<DeviceApi> pDeviceApiProvider, Provider<AppSession> pRuntimeStorageProvider,
	                                    Provider<Gson> pGsonProvider, Provider<DeviceSettingsInteractor> pLoadInteractorProvider,
	                                    Provider<SettingsUpdater> pSaveInteractorProvider) {
	}
}
