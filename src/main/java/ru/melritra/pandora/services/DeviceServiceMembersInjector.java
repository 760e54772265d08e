/*
 * Sets the dependency fields of a DeviceService from outside the class, one static method per
 * field. Each method writes its argument straight into the target's field, so those fields must be
 * visible within this package; calling the same method again replaces the earlier value.
 */
package ru.melritra.pandora.services;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;

import unnamed.AppSession;
import unnamed.CommandSender;
import unnamed.DeviceCache;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

public final class DeviceServiceMembersInjector {
    /**
     * The constructor keeps none of its providers; values reach a DeviceService only through the
     * static inject methods.
     */
    public DeviceServiceMembersInjector(Provider<CommandSender> commandSenderProvider, Provider<DeviceCache> deviceCacheProvider, Provider<AppSession> appSessionProvider, Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider, Provider<ExecutorService> executorProvider) {
    }

    public static void injectCommandSender(DeviceService deviceService, CommandSender commandSender) {
        deviceService.commandSender = commandSender;
    }

    public static void injectDeviceCache(DeviceService deviceService, DeviceCache deviceCache) {
        deviceService.deviceCache = deviceCache;
    }

    public static void injectAppSession(DeviceService deviceService, AppSession appSession) {
        deviceService.sessionStore = appSession;
    }

    public static void injectHttpClient(DeviceService deviceService, OkHttpClient httpClient) {
        deviceService.webSocketFactory = httpClient;
    }

    public static void injectGson(DeviceService deviceService, Gson gson) {
        deviceService.gson = gson;
    }

    public static void injectExecutorService(DeviceService deviceService, ExecutorService executorService) {
        deviceService.executor = executorService;
    }
}
