/*
 * Answers a widget data request by broadcasting a JSON snapshot of the session: the account token,
 * the last device id, the language and every stored device. Each device is first filled in with
 * its fuel and temperature display settings from the device store. The reply is sent as a
 * RESPONSE_WIDGET_DATA_ACTION intent, with the JSON in a string extra.
 */
package ru.melritra.pandora.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.types.Device;

import unnamed.AppSession;
import unnamed.WidgetData;

public class RequestWidgetDataReceiver extends BroadcastReceiver {
    private Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSession runtimeStorage = PandoraApplication.getRuntimeStorage();
        long lastLoggedInId = runtimeStorage.getSettings().getLastDeviceId();

        Intent response = new Intent("ru.melritra.pandora.RESPONSE_WIDGET_DATA_ACTION");
        // Limiting the intent to this app's package means only this app's receivers get the reply.
        response.setPackage(context.getPackageName());
        List<Device> devices = new LinkedList<>();

        // Each Device object from the store is changed in place by the setters below before it is
        // added to the list. Every lookup receives null as its second argument.
        for (Device device : runtimeStorage.getDeviceStore().getDevices()) {

            device.setFuelSourceType(
                    runtimeStorage.getDeviceStore().getFuelSourceType(device.getId(), null));
            device.setFuelType(runtimeStorage.getDeviceStore()
                    .getFuelType(device.getId(), null));
            device.setOutTempEnabled(
                    runtimeStorage.getDeviceStore().isOutTempEnabled(device.getId(), null));
            device.setEngineTempEnabled(
                    runtimeStorage.getDeviceStore().isEngineTempEnabled(device.getId(), null));
            device.setCabinTempEnabled(
                    runtimeStorage.getDeviceStore().isCabinTempEnabled(device.getId(), null));

            device.setWeatherInsteadOutTemp(
                    runtimeStorage.getDeviceStore().isWeatherInsteadOutTemp(device.getId(), null));

            devices.add(device);
        }

        WidgetData widgetData = new WidgetData(
                runtimeStorage.getAccount().getToken(),
                lastLoggedInId,
                runtimeStorage.getSettings().getLanguage(),
                devices);

        // Gson serializes the whole WidgetData, including the device list, into one string extra.
        response.putExtra("ru.melritra.pandora.INIT_WIDGET_DATA_EXTRA", gson.toJson(widgetData));
        context.sendBroadcast(response);
    }
}
