/*
 * Puts an add-device interactor and a transfer interactor directly into two fields of an
 * AddDeviceActivity. The constructor takes five providers and keeps none of them, so only the two
 * static methods have any effect.
 */
package ru.melritra.pandora.ui.device;

import com.google.gson.Gson;

import unnamed.AddDeviceInteractor;
import unnamed.DeviceApi;
import unnamed.TransferInteractor;
import javax.inject.Provider;
import unnamed.AppSession;

public final class AddDeviceMembersInjector {
    public AddDeviceMembersInjector(Provider<DeviceApi> applicationErrorHandlerProvider, Provider<AppSession> runtimeStorageProvider, Provider<Gson> gsonProvider, Provider<AddDeviceInteractor> addDeviceInteractorProvider, Provider<TransferInteractor> transferSettingsInteractorProvider) {
    }

    /**
     * Writes the package-visible field as given, with no null check, so the activity instance must
     * already exist when this is called.
     */
    public static void injectRepository(AddDeviceActivity instance, AddDeviceInteractor addDeviceInteractor) {
        instance.addDeviceInteractor = addDeviceInteractor;
    }

    public static void injectSettingsStore(AddDeviceActivity instance, TransferInteractor transferSettingsInteractor) {
        instance.transferInteractor = transferSettingsInteractor;
    }
}
