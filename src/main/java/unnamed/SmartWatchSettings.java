/*
 * Holds the watch settings in fields that mirror one private SharedPreferences file: the
 * constructor reads each stored key once, the getters and setters touch only the fields, and
 * save() writes every stored field back in a single edit. Missing strings read as null and missing
 * flags as false, so a fresh install has no paired watch and every feature off. The two lists
 * travel as JSON string arrays through the app's Gson. Several getter and setter names are pairs
 * over one field, so either name of a pair reads or writes the same value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.PandoraApplication;

/**
 * Smart watch settings: the paired watch, what it may do (notifications, contacts, location, SOS,
 * alarm control), the two SMS texts (auto reply to a rejected call, SOS message), the SOS phone
 * numbers and the apps whose notifications are forwarded. Loaded on creation; setters change
 * memory only until save().
 */
public class SmartWatchSettings {
    private static final String PREFS_NAME = "WatchSettings";
    private static final String PREFS_ADDRESS = "WatchSettings.address";
    /**
     * The key for the watch name gets its own constant because PREFS_NAME already names the
     * preferences file itself.
     */
    private static final String PREFS_NAME_KEY = "WatchSettings.name";
    private static final String PREFS_NOTIFICATIONS = "WatchSettings.notifications";
    private static final String PREFS_CONTACTS = "WatchSettings.contacts";
    private static final String PREFS_LOCATION = "WatchSettings.location";
    private static final String PREFS_SOS = "WatchSettings.sos";
    private static final String PREFS_CONTROL = "WatchSettings.control";
    private static final String PREFS_AUTO_REPLY = "WatchSettings.auto_reply";
    private static final String PREFS_SOS_MESSAGE = "WatchSettings.sos_message";
    private static final String PREFS_SOS_NUMBERS = "WatchSettings.sos_numbers";
    private static final String PREFS_PACKAGES = "WatchSettings.packages";

    /**
     * Taken from the application context, so the settings do not depend on any screen's lifetime.
     */
    private final SharedPreferences prefs;

    private String address;
    private String name;
    private boolean notificationsEnabled;
    private boolean contactsEnabled;
    private boolean locationEnabled;
    private boolean sosEnabled;
    private boolean controlEnabled;
    /**
     * Never read from or written to the preferences and has no setter, so isLinkLossAlertEnabled
     * returns true for every instance.
     */
    private boolean linkLossAlertEnabled = true;
    private String autoReplyMessage;
    private String sosMessage;
    /**
     * After construction both lists are non-null and can be added to; setPackages stores whatever
     * it is given.
     */
    private List<String> sosNumbers;
    private List<String> packages;

    public SmartWatchSettings() {
        prefs = PandoraApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        address = prefs.getString(PREFS_ADDRESS, null);
        name = prefs.getString(PREFS_NAME_KEY, null);
        notificationsEnabled = prefs.getBoolean(PREFS_NOTIFICATIONS, false);
        contactsEnabled = prefs.getBoolean(PREFS_CONTACTS, false);
        locationEnabled = prefs.getBoolean(PREFS_LOCATION, false);
        sosEnabled = prefs.getBoolean(PREFS_SOS, false);
        controlEnabled = prefs.getBoolean(PREFS_CONTROL, false);
        autoReplyMessage = prefs.getString(PREFS_AUTO_REPLY, null);
        sosMessage = prefs.getString(PREFS_SOS_MESSAGE, null);
        sosNumbers = readList(PREFS_SOS_NUMBERS);
        packages = readList(PREFS_PACKAGES);
    }

    /**
     * Gson gives null for a missing key, and for a stored "null" (what save writes for a null
     * list), so both come back as a new empty ArrayList; a stored ["112","911"] comes back as a
     * two-item list.
     */
    private List<String> readList(String key) {
        List<String> list = PandoraApplication.getAppComponent().getGson().fromJson(prefs.getString(key, null),
                new TypeToken<List<String>>() {
                }.getType());
        return list != null ? list : new ArrayList<>();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * null string removes its key, so it reads back as null.
     */
    public void save() {
        prefs.edit()
                .putString(PREFS_ADDRESS, address)
                .putString(PREFS_NAME_KEY, name)
                .putBoolean(PREFS_NOTIFICATIONS, notificationsEnabled)
                .putBoolean(PREFS_CONTACTS, contactsEnabled)
                .putBoolean(PREFS_LOCATION, locationEnabled)
                .putBoolean(PREFS_SOS, sosEnabled)
                .putBoolean(PREFS_CONTROL, controlEnabled)
                .putString(PREFS_AUTO_REPLY, autoReplyMessage)
                .putString(PREFS_SOS_MESSAGE, sosMessage)
                .putString(PREFS_SOS_NUMBERS, PandoraApplication.getAppComponent().getGson().toJson(sosNumbers))
                .putString(PREFS_PACKAGES, PandoraApplication.getAppComponent().getGson().toJson(packages))
                .apply();
    }

    public String getAddress() {
        return address;
    }

    /**
     * Same field as getAddress; setAddress and setDeviceAddress also both write it.
     */
    public String getDeviceAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceAddress(String address) {
        this.address = address;
    }

    public String getDeviceName() {
        return name;
    }

    /**
     * setDeviceName and setSerial write the same field, so the later call wins.
     */
    public void setDeviceName(String name) {
        this.name = name;
    }

    /**
     * The name the watch reports when it links up; the settings screen shows it as the device name.
     */
    public void setSerial(String serial) {
        this.name = serial;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    /**
     * Same flag as isNotificationsEnabled.
     */
    public boolean isPushEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isContactsEnabled() {
        return contactsEnabled;
    }

    public void setContactsEnabled(boolean contactsEnabled) {
        this.contactsEnabled = contactsEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public boolean isSosEnabled() {
        return sosEnabled;
    }

    public void setSosEnabled(boolean sosEnabled) {
        this.sosEnabled = sosEnabled;
    }

    /**
     * Whether the watch may control the alarm (the smart watch switch of the settings screen).
     */
    public boolean isSmartWatchEnabled() {
        return controlEnabled;
    }

    /**
     * Same flag as isSmartWatchEnabled; it is written only through setSmartWatchEnabled.
     */
    public boolean isControlEnabled() {
        return controlEnabled;
    }

    public void setSmartWatchEnabled(boolean controlEnabled) {
        this.controlEnabled = controlEnabled;
    }

    public boolean isLinkLossAlertEnabled() {
        return linkLossAlertEnabled;
    }

    /**
     * The SMS sent back when a call is rejected on the watch.
     */
    public String getPrimaryText() {
        return autoReplyMessage;
    }

    /**
     * Same text as getPrimaryText and set by setPrimaryText.
     */
    public String getAutoReplyMessage() {
        return autoReplyMessage;
    }

    public void setPrimaryText(String autoReplyMessage) {
        this.autoReplyMessage = autoReplyMessage;
    }

    /**
     * The SMS sent to the SOS numbers.
     */
    public String getSecondaryText() {
        return sosMessage;
    }

    /**
     * Same text as getSecondaryText and set by setSecondaryText.
     */
    public String getSosMessage() {
        return sosMessage;
    }

    public void setSecondaryText(String sosMessage) {
        this.sosMessage = sosMessage;
    }

    /**
     * The live list; callers edit it and then call save().
     */
    public List<String> getSosNumbers() {
        return sosNumbers;
    }

    /**
     * Returns the same list object as getSosNumbers, so an edit through either shows in both.
     * There is no setter for this list.
     */
    public List<String> getPhones() {
        return sosNumbers;
    }

    /**
     * Packages whose notifications are forwarded to the watch; the live list.
     */
    public List<String> getPushPackages() {
        return packages;
    }

    /**
     * Same list object as getPushPackages.
     */
    public List<String> getPackages() {
        return packages;
    }

    /**
     * Replaces the list reference, so a list obtained earlier from getPackages is no longer the
     * one save() writes.
     */
    public void setPackages(List<String> packages) {
        this.packages = packages;
    }
}
