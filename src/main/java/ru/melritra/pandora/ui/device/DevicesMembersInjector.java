/*
 * Writes the removal and loading interactors into a DevicesActivity's package-visible fields. The
 * constructor discards its five providers, so only the two static methods do anything.
 */
package ru.melritra.pandora.ui.device;

import com.google.gson.Gson;

import unnamed.RemoveDevicesInteractor;
import unnamed.DevicesInteractor;
import unnamed.DeviceApi;
import javax.inject.Provider;
import unnamed.AppSession;

public final class DevicesMembersInjector {
    public DevicesMembersInjector(Provider<DeviceApi> applicationErrorHandlerProvider, Provider<AppSession> runtimeStorageProvider, Provider<Gson> gsonProvider, Provider<DevicesInteractor> devicesInteractorProvider, Provider<RemoveDevicesInteractor> removeDeviceInteractorProvider) { }

    /**
     * Assigns the value as given; DevicesActivity later calls execute and unsubscribe on this
     * field.
     */
    public static void injectRemoveInteractor(DevicesActivity instance, RemoveDevicesInteractor removeInteractor) {
        instance.removeDevicesInteractor = removeInteractor;
    }

    public static void injectDevicesInteractor(DevicesActivity instance, DevicesInteractor devicesInteractor) {
        instance.devicesInteractor = devicesInteractor;
    }
}
