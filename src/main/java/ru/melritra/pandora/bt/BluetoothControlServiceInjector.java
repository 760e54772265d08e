/*
 * Each static method stores one dependency in one field of the given service, without checking for
 * null.
 */
package ru.melritra.pandora.bt;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import unnamed.AppSession;

/**
 * Assigns dependencies directly to BluetoothControlService fields.
 */
public final class BluetoothControlServiceInjector {

    /**
     * The private constructor leaves only the static setters in use.
     */
    private BluetoothControlServiceInjector() {
    }

    public static void injectPrefs(BluetoothControlService service, SharedPreferences prefs) {
        service.prefs = prefs;
    }

    public static void injectGson(BluetoothControlService service, Gson gson) {
        service.gson = gson;
    }

    /**
     * The app session is stored in the field named pandoraManager.
     */
    public static void injectAppSession(BluetoothControlService service, AppSession appSession) {
        service.pandoraManager = appSession;
    }
}
