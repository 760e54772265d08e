/*
 * Fills the two dependency fields of a SmartWatchRWService by direct field writes, one static
 * method per field.
 */
package ru.melritra.pandora.smartwatch;

import unnamed.AppSession;
import unnamed.CallStateStore;
import javax.inject.Provider;

public final class SmartWatchRWServiceMembersInjector {
    /**
     * The providers are not kept; only the static methods set values.
     */
    public SmartWatchRWServiceMembersInjector(Provider<AppSession> deviceManagerProvider, Provider<CallStateStore> callStateProvider) {
    }

    public static void injectDeviceManager(SmartWatchRWService smartWatchRWService, AppSession appSession) {
        smartWatchRWService.deviceManager = appSession;
    }

    public static void injectCallState(SmartWatchRWService smartWatchRWService, CallStateStore callStateStore) {
        smartWatchRWService.callState = callStateStore;
    }
}
