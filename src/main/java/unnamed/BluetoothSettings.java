package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import ru.melritra.pandora.PandoraApplication;

/**
 * Bluetooth control settings: the address of the alarm unit to control and whether to connect to
 * it automatically. Loaded on creation; setters change memory only until save().
 */
public class BluetoothSettings {
    private static final String PREFS_NAME = "BluetoothSettings";
    private static final String PREFS_ADDRESS = "BluetoothSettings.address";
    private static final String PREFS_AUTO_CONNECT = "BluetoothSettings.auto_connect";

    private final SharedPreferences prefs;

    private String address;
    private boolean autoConnect;

    public BluetoothSettings() {
        prefs = PandoraApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        address = prefs.getString(PREFS_ADDRESS, null);
        autoConnect = prefs.getBoolean(PREFS_AUTO_CONNECT, false);
    }

    public void save() {
        prefs.edit().putString(PREFS_ADDRESS, address).putBoolean(PREFS_AUTO_CONNECT, autoConnect).apply();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
}
