/*
 * Static helpers that write a Gson, a DeviceApi and an AppSession straight into BaseActivity's
 * package-visible fields, one field per call. The calls are independent, so any order works, and a
 * repeated call replaces the earlier value.
 */
package ru.melritra.pandora;

import com.google.gson.Gson;

import unnamed.DeviceApi;
import javax.inject.Provider;
import unnamed.AppSession;

public final class BaseActivityInjector {

	public static void injectGson(BaseActivity baseActivity, Gson gson) {
		baseActivity.gson = gson;
	}


	public static void injectDeviceApi(BaseActivity baseActivity, DeviceApi interactor) {
		baseActivity.interactor = interactor;
	}


	public static void injectRuntimeStorage(BaseActivity baseActivity, AppSession runtimeStorage) {
		baseActivity.runtimeStorage = runtimeStorage;
	}


	public BaseActivityInjector(Provider<DeviceApi> pDeviceApiProvider, Provider<AppSession> pRuntimeStorageProvider,
	                            Provider<Gson> pGsonProvider) {
	}
}
