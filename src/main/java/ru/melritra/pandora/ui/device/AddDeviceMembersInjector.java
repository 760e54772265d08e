package ru.melritra.pandora.ui.device;

import com.google.gson.Gson;

import unnamed.AddDeviceInteractor;
import unnamed.ApplicationErrorHandler;
import unnamed.TransferSettingsInteractor;
import unnamed.DependencyProvider;
import unnamed.AppSession;

/**
 * The providers passed to the constructor are not kept. Fields are set only through the static
 * methods.
 */
public final class AddDeviceMembersInjector {
    public AddDeviceMembersInjector(DependencyProvider<ApplicationErrorHandler> applicationErrorHandlerProvider, DependencyProvider<AppSession> runtimeStorageProvider, DependencyProvider<Gson> gsonProvider, DependencyProvider<AddDeviceInteractor> addDeviceInteractorProvider, DependencyProvider<TransferSettingsInteractor> transferSettingsInteractorProvider) {
    }

    /**
     * Despite its name, this sets addDeviceInteractor.
     */
    public static void injectRepository(AddDeviceActivity instance, AddDeviceInteractor addDeviceInteractor) {
        instance.addDeviceInteractor = addDeviceInteractor;
    }

    /**
     * Despite its name, this sets transferInteractor.
     */
    public static void injectSettingsStore(AddDeviceActivity instance, TransferSettingsInteractor transferSettingsInteractor) {
        instance.transferInteractor = transferSettingsInteractor;
    }
}
