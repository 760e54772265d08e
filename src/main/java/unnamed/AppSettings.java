/*
 * Keeps the app's user settings in memory and copies them to and from one private
 * SharedPreferences file. The constructor opens that file and a TokenCipher. load() then fills the
 * fields from stored values or fallbacks, and save() writes them back in one apply(). The filter
 * list has its own loadFilterList()/saveFilterList() pair, so save() never touches it. Setters
 * change memory only, so a change lasts only once save() or saveFilterList() runs; the later alias
 * methods read and write the same fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;

public class AppSettings {
    /**
     * Name of the private preferences file; every key below is stored in it and starts with this
     * name.
     */
    private static final String PREFS_SETTINGS_TAG = "ApplicationSettings";
    /**
     * The stored value is what TokenCipher.encrypt() produced; load() decrypts it back into the
     * plain token.
     */
    private static final String PREFS_TOKEN = "ApplicationSettings.PREFS_TOKEN";
    private static final String PREFS_APPLICATION_LANGUAGE = "ApplicationSettings.PREFS_APPLICATION_LANGUAGE";
    private static final String PREFS_APP_VERSION = "ApplicationSettings.PREFS_APP_VERSION";
    private static final String PREFS_VERSION_NAME = "ApplicationSettings.PREFS_VERSION_NAME";
    private static final String PREFS_PUSH_TOKEN = "ApplicationSettings.PREFS_PUSH_TOKEN";
    private static final String PREFS_MOBILE_ID = "ApplicationSettings.PREFS_MOBILE_ID";
    private static final String PREFS_ENABLE_FINGERPRINT = "ApplicationSettings.PREFS_ENABLE_FINGERPRINT";
    private static final String PREFS_PIN_CODE = "ApplicationSettings.PREFS_PIN_CODE";
    private static final String PREFS_ENABLE_PIN_CODE = "ApplicationSettings.PREFS_ENABLE_PIN_CODE";
    private static final String PREFS_SHOW_MAP_TYPE = "ApplicationSettings.PREFS_SHOW_MAP_TYPE";
    private static final String PREFS_NOTIFICATION_SOUND = "ApplicationSettings.PREFS_NOTIFICATION_SOUND";
    private static final String PREFS_SHOW_MAP_ON_MOVE = "ApplicationSettings.PREFS_SHOW_MAP_ON_MOVE";
    private static final String PREFS_PUSH_VIEW_TYPE = "ApplicationSettings.PREFS_PUSH_VIEW_TYPE";
    private static final String PREFS_DEFAULT_DEVICE_ID = "ApplicationSettings.PREFS_DEFAULT_DEVICE_ID";
    private static final String PREFS_ENABLE_SOUNDS = "ApplicationSettings.PREFS_ENABLE_SOUNDS";
    private static final String PREFS_ENABLE_VIBRO = "ApplicationSettings.PREFS_ENABLE_VIBRO";
    private static final String PREFS_ENABLE_SIREN_ON_ALARM = "ApplicationSettings.PREFS_ENABLE_SIREN_ON_ALARM";
    private static final String PREFS_ENABLE_NOTIFICATIONS = "ApplicationSettings.PREFS_ENABLE_NOTIFICATIONS";
    private static final String PREFS_ENABLE_DARK_MODE = "ApplicationSettings.PREFS_ENABLE_DARK_MODE";
    private static final String PREFS_APP_THEME = "ApplicationSettings.PREFS_APP_THEME";
    private static final String PREFS_BOTTOM_LEFT_BUTTON_COMMAND = "ApplicationSettings.PREFS_BOTTOM_LEFT_BUTTON_COMMAND";
    private static final String PREFS_BOTTOM_RIGHT_BUTTON_COMMAND = "ApplicationSettings.PREFS_BOTTOM_RIGHT_BUTTON_COMMAND";
    private static final String PREFS_TOP_LEFT_BUTTON_COMMAND = "ApplicationSettings.PREFS_TOP_LEFT_BUTTON_COMMAND";
    private static final String PREFS_TOP_RIGHT_BUTTON_COMMAND = "ApplicationSettings.PREFS_TOP_RIGHT_BUTTON_COMMAND";
    private static final String PREFS_CENTER_BUTTON_COMMAND = "ApplicationSettings.PREFS_CENTER_BUTTON_COMMAND";
    private static final String PREFS_BOTTOM_LEFT_BUTTON_COMMANDS_LIST = "ApplicationSettings.PREFS_BOTTOM_LEFT_BUTTON_COMMANDS_LIST";
    private static final String PREFS_BOTTOM_RIGHT_BUTTON_COMMANDS_LIST = "ApplicationSettings.PREFS_BOTTOM_RIGHT_BUTTON_COMMANDS_LIST";
    private static final String PREFS_ENABLE_TAHO = "ApplicationSettings.PREFS_ENABLE_TAHO";
    private static final String PREFS_CONFIRM_POLICY = "ApplicationSettings.PREFS_CONFIRM_POLICY";
    private static final String PREFS_PUSH_TOKEN_SENT = "ApplicationSettings.PREFS_PUSH_TOKEN_SENT";
    private static final String PREFS_USER_ID = "ApplicationSettings.PREFS_USER_ID";
    /**
     * Written only by saveFilterList() and read only by loadFilterList(), as a Gson JSON array of
     * strings.
     */
    private static final String PREFS_FILTER_LIST_SETTINGS = "ApplicationSettings.PREFS_FILTER_LIST_SETTINGS";

    /**
     * Field defaults hold only until load() runs; load() replaces them with stored values or its
     * own fallbacks, such as fromValue(1) for pushViewType.
     */
    private PushViewType pushViewType = PushViewType.ALL;
    private MapType mapType = MapType.YANDEX;
    private boolean soundsEnabled;
    private boolean vibroEnabled;
    private boolean sirenOnAlarm;
    private boolean notificationsEnabled = true;
    private boolean darkModeEnabled;
    private boolean fingerprintEnabled;
    private boolean pinEnabled;
    /**
     * Plain token in memory; on disk it exists only encrypted under PREFS_TOKEN.
     */
    private String token;
    private String pinCode;
    private String language;
    private String mobileId;
    private String pushToken;
    private boolean pushTokenSent;
    private String notificationSound;
    private String versionName;
    private int appVersion;
    private long defaultDeviceId;
    private boolean tahoEnabled;
    private boolean confirmPolicy;
    /**
     * Boxed so null can mean no stored id: load() reads it only when the key exists, and save()
     * removes the key when it is null, so an id of 0 survives a round trip.
     */
    private Long userId;

    /**
     * Stays these four names until loadFilterList() finds a non-empty stored value;
     * clearFilterList() empties this same list in place.
     */
    private List<String> filterList = new ArrayList<>(Arrays.asList("tracks", "nonalarms",
            "service_events", "alarms"));

    private int topLeftCommand;
    private int topRightCommand;
    private int centerCommand;
    private int bottomLeftCommand;
    private int bottomRightCommand;
    /**
     * Command lists for the bottom buttons, stored as JSON arrays; after load() returns normally
     * each is non-null unless a setter later stores null.
     */
    private List<Integer> bottomLeftCommands;
    private List<Integer> bottomRightCommands;
    private ThemeMode theme = ThemeMode.LIGHT;

    private boolean showMapOnMove;

    private SharedPreferences preferences;
    /**
     * Set in the constructor; load() and save() still check it for null before touching the token.
     */
    private TokenCipher tokenCipher;

    /**
     * Reads the application context and app component, so both must be ready before the first
     * AppSettings is built; the preferences file opened here is reused by every load and save.
     */
    public AppSettings() {
        tokenCipher = new TokenCipher(PandoraApplication.getAppContext().getString(R.string
                .token_salt));
        preferences = PandoraApplication.getAppComponent().getContext().getSharedPreferences
                (PREFS_SETTINGS_TAG, Context.MODE_PRIVATE);
        // An English default locale picks GOOGLE, but only as a starting value: load() always
        // overwrites mapType from PREFS_SHOW_MAP_TYPE, with fromValue(0) when nothing is stored.
        if (Locale.getDefault().getLanguage().equals("en")) mapType = MapType.GOOGLE;
    }

    public boolean isShowMapOnMove() {
        return showMapOnMove;
    }

    /**
     * Call after construction and before reading settings, otherwise the getters return the field
     * defaults; the filter list is not read here.
     */
    public void load() {
        // A missing key or a null cipher leaves token at its current value rather than setting it
        // to null.
        if (preferences.contains(PREFS_TOKEN) && tokenCipher != null) {
            String tokenEnc = preferences.getString(PREFS_TOKEN, "");
            token = tokenCipher.decrypt(tokenEnc);
        }
        language = preferences.getString(PREFS_APPLICATION_LANGUAGE, null);
        appVersion = preferences.getInt(PREFS_APP_VERSION, 0);
        versionName = preferences.getString(PREFS_VERSION_NAME, null);
        pushToken = preferences.getString(PREFS_PUSH_TOKEN, null);
        mobileId = preferences.getString(PREFS_MOBILE_ID, null);
        fingerprintEnabled = preferences.getBoolean(PREFS_ENABLE_FINGERPRINT, false);

        pinCode = preferences.getString(PREFS_PIN_CODE, null);
        // Trimming before the check turns whitespace-only input into no PIN: "  " is non-empty,
        // trims to "", and pinEnabled is then forced false whatever PREFS_ENABLE_PIN_CODE holds; "
        // 1234 " becomes "1234" and the stored flag is used.
        if (!TextUtils.isEmpty(pinCode)) pinCode = pinCode.trim();
        pinEnabled = !TextUtils.isEmpty(pinCode) ? preferences.getBoolean(PREFS_ENABLE_PIN_CODE,
                false) : false;

        // Read back from the enum's int value that save() writes with getValue().
        mapType = MapType.fromValue(preferences.getInt(PREFS_SHOW_MAP_TYPE, 0));

        notificationSound = preferences.getString(PREFS_NOTIFICATION_SOUND, null);
        // The fallbacks here and below are true for show-map-on-move, sounds, vibration, siren and
        // notifications and false for dark mode, so a fresh install starts with those features on.
        showMapOnMove = preferences.getBoolean(PREFS_SHOW_MAP_ON_MOVE, true);

        pushViewType = PushViewType.fromValue(preferences.getInt(PREFS_PUSH_VIEW_TYPE, 1));
        defaultDeviceId = preferences.getLong(PREFS_DEFAULT_DEVICE_ID, 0L);
        soundsEnabled = preferences.getBoolean(PREFS_ENABLE_SOUNDS, true);
        vibroEnabled = preferences.getBoolean(PREFS_ENABLE_VIBRO, true);
        sirenOnAlarm = preferences.getBoolean(PREFS_ENABLE_SIREN_ON_ALARM, true);
        notificationsEnabled = preferences.getBoolean(PREFS_ENABLE_NOTIFICATIONS, true);
        darkModeEnabled = preferences.getBoolean(PREFS_ENABLE_DARK_MODE, false);

        theme = ThemeMode.fromValue(preferences.getInt(PREFS_APP_THEME, 0));

        // Fixed fallbacks apply when nothing is stored; the bottom-left and bottom-right values
        // also seed the command lists below.
        bottomLeftCommand = preferences.getInt(PREFS_BOTTOM_LEFT_BUTTON_COMMAND, 0xFF);
        bottomRightCommand = preferences.getInt(PREFS_BOTTOM_RIGHT_BUTTON_COMMAND, 0x23);
        topLeftCommand = preferences.getInt(PREFS_TOP_LEFT_BUTTON_COMMAND, 0x10);
        topRightCommand = preferences.getInt(PREFS_TOP_RIGHT_BUTTON_COMMAND, 0xFFFF);
        centerCommand = preferences.getInt(PREFS_CENTER_BUTTON_COMMAND, 0x04);

        String bottomLeftList = preferences.getString(PREFS_BOTTOM_LEFT_BUTTON_COMMANDS_LIST,
                null);
        // Decoded with the shared Gson as List<Integer>; an absent or empty string skips decoding
        // and leaves the field as it was.
        if (!TextUtils.isEmpty(bottomLeftList))
            bottomLeftCommands = PandoraApplication.getAppComponent().getGson().fromJson
                    (bottomLeftList, new TypeToken<List<Integer>>() {
                    }.getType());

        // Covers both no list yet and a stored "null" that Gson decodes to null; with nothing
        // stored the list becomes [255] from the 0xFF fallback.
        if(bottomLeftCommands == null) {
            bottomLeftCommands = new LinkedList<>();
            bottomLeftCommands.add(bottomLeftCommand);
        }

        String bottomRighttList = preferences.getString(PREFS_BOTTOM_RIGHT_BUTTON_COMMANDS_LIST,
                null);
        if (!TextUtils.isEmpty(bottomRighttList))
            bottomRightCommands = PandoraApplication.getAppComponent().getGson().fromJson
                    (bottomRighttList, new TypeToken<List<Integer>>() {
                    }.getType());

        // Same fallback for the right side: with nothing stored the list becomes [35] from the
        // 0x23 fallback.
        if(bottomRightCommands == null) {
            bottomRightCommands = new LinkedList<>();
            bottomRightCommands.add(bottomRightCommand);
        }

        tahoEnabled = preferences.getBoolean(PREFS_ENABLE_TAHO, false);
        confirmPolicy = preferences.getBoolean(PREFS_CONFIRM_POLICY, false);
        pushTokenSent = preferences.getBoolean(PREFS_PUSH_TOKEN_SENT, false);
        userId = preferences.contains(PREFS_USER_ID) ? preferences.getLong(PREFS_USER_ID, 0L) : null;

    }

    /**
     * Replaces filterList only when a non-empty value is stored, otherwise the current list stays;
     * the decoded list is a new object, so lists obtained earlier from getFilterList() no longer
     * track the field.
     */
    public void loadFilterList() {
        if (!TextUtils.isEmpty(preferences.getString(PREFS_FILTER_LIST_SETTINGS, null)))
            filterList = PandoraApplication.getAppComponent().getGson().fromJson(
                    preferences.getString(PREFS_FILTER_LIST_SETTINGS, null),
                    new TypeToken<List<String>>() {
                    }.getType());
    }

    /**
     * Writes every setting except filterList into one editor and ends with apply(), which updates
     * the in-memory preferences at once and writes to disk in the background; mapType,
     * pushViewType and theme must be non-null here because getValue() is called on each.
     */
    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFS_BOTTOM_LEFT_BUTTON_COMMAND, bottomLeftCommand);
        editor.putInt(PREFS_BOTTOM_RIGHT_BUTTON_COMMAND, bottomRightCommand);
        editor.putInt(PREFS_CENTER_BUTTON_COMMAND, centerCommand);
        editor.putInt(PREFS_TOP_LEFT_BUTTON_COMMAND, topLeftCommand);
        editor.putInt(PREFS_TOP_RIGHT_BUTTON_COMMAND, topRightCommand);

        editor.putString(PREFS_VERSION_NAME, versionName);
        editor.putString(PREFS_APPLICATION_LANGUAGE, language);
        editor.putInt(PREFS_APP_VERSION, appVersion);
        editor.putBoolean(PREFS_ENABLE_PIN_CODE, pinEnabled);
        editor.putBoolean(PREFS_ENABLE_FINGERPRINT, fingerprintEnabled);
        // putString with a null value removes the key, so a null pinCode, language or version name
        // reads back as null.
        editor.putString(PREFS_PIN_CODE, pinCode);
        editor.putInt(PREFS_SHOW_MAP_TYPE, mapType.getValue());

        editor.putString(PREFS_NOTIFICATION_SOUND, notificationSound);
        editor.putBoolean(PREFS_SHOW_MAP_ON_MOVE, showMapOnMove);

        editor.putInt(PREFS_PUSH_VIEW_TYPE, pushViewType.getValue());
        editor.putLong(PREFS_DEFAULT_DEVICE_ID, defaultDeviceId);
        editor.putBoolean(PREFS_ENABLE_SOUNDS, soundsEnabled);
        editor.putBoolean(PREFS_ENABLE_VIBRO, vibroEnabled);
        editor.putBoolean(PREFS_ENABLE_SIREN_ON_ALARM, sirenOnAlarm);
        editor.putBoolean(PREFS_ENABLE_NOTIFICATIONS, notificationsEnabled);
        editor.putBoolean(PREFS_ENABLE_DARK_MODE, darkModeEnabled);

        editor.putInt(PREFS_APP_THEME, theme.getValue());
        // Gson writes each list as a JSON array such as [255,35] for load() to decode; a null list
        // becomes the text "null", which load() turns back into the one-element fallback.
        editor.putString(PREFS_BOTTOM_LEFT_BUTTON_COMMANDS_LIST,
                PandoraApplication.getAppComponent().getGson().toJson(bottomLeftCommands));
        editor.putString(PREFS_BOTTOM_RIGHT_BUTTON_COMMANDS_LIST,
                PandoraApplication.getAppComponent().getGson().toJson(bottomRightCommands));
        editor.putBoolean(PREFS_ENABLE_TAHO, tahoEnabled);
        editor.putBoolean(PREFS_CONFIRM_POLICY, confirmPolicy);
        editor.putBoolean(PREFS_PUSH_TOKEN_SENT, pushTokenSent);
        editor.putString(PREFS_PUSH_TOKEN, pushToken);
        editor.putString(PREFS_MOBILE_ID, mobileId);
        if (userId != null) {
            editor.putLong(PREFS_USER_ID, userId);
        } else {
            editor.remove(PREFS_USER_ID);
        }

        // The token is encrypted on every save; a null token or missing cipher removes the stored
        // key, so a fresh AppSettings loads token as null.
        if (token != null && tokenCipher != null) {
            String tokenEnc = tokenCipher.encrypt(token);
            editor.putString(PREFS_TOKEN, tokenEnc);
        } else {
            editor.remove(PREFS_TOKEN);
        }

        editor.apply();
    }

    /**
     * Persists only filterList, separately from save(); call it after changing the list through
     * getFilterList() or clearFilterList().
     */
    public void saveFilterList() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFS_FILTER_LIST_SETTINGS,
                PandoraApplication.getAppComponent().getGson().toJson(filterList));
        editor.apply();
    }

    public void clearFilterList() {
        // Empties the list in memory only; once saved it is stored as "[]", a non-empty string, so
        // a later loadFilterList() yields an empty list instead of the four-name default.
        filterList.clear();
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setDefaultDeviceId(long defaultDeviceId) {
        this.defaultDeviceId = defaultDeviceId;
    }

    public void setTheme(ThemeMode theme) {
        this.theme = theme;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public void setPushViewType(PushViewType pushViewType) {
        this.pushViewType = pushViewType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Keeps the caller's list object, so later changes to it are what the next save() writes.
     */
    public void setBottomLeftCommands(List<Integer> bottomLeftCommands) {
        this.bottomLeftCommands = bottomLeftCommands;
    }

    public void setConfirmPolicy(boolean confirmPolicy) {
        this.confirmPolicy = confirmPolicy;
    }

    public ThemeMode getTheme() {
        return theme;
    }

    public void setCenterCommand(int centerCommand) {
        this.centerCommand = centerCommand;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setBottomRightCommands(List<Integer> bottomRightCommands) {
        this.bottomRightCommands = bottomRightCommands;
    }

    public void setFingerprintEnabled(boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setNotificationSound(String notificationSound) {
        this.notificationSound = notificationSound;
    }

    public void setPinEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    public String getLanguage() {
        return language;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setSirenOnAlarm(boolean sirenOnAlarm) {
        this.sirenOnAlarm = sirenOnAlarm;
    }

    /**
     * Returns the live list; changes made through it are written by the next save().
     */
    public List<Integer> getBottomLeftCommands() {
        return bottomLeftCommands;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setSoundsEnabled(boolean soundsEnabled) {
        this.soundsEnabled = soundsEnabled;
    }

    public List<Integer> getBottomRightCommands() {
        return bottomRightCommands;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTahoEnabled(boolean tahoEnabled) {
        this.tahoEnabled = tahoEnabled;
    }

    public int getCenterCommand() {
        return centerCommand;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVibroEnabled(boolean vibroEnabled) {
        this.vibroEnabled = vibroEnabled;
    }

    public long getDefaultDeviceId() {
        return defaultDeviceId;
    }

    public void setPushTokenSent(boolean pushTokenSent) {
        this.pushTokenSent = pushTokenSent;
    }

    /**
     * Live list; edits to it are stored only by saveFilterList().
     */
    public List<String> getFilterList() {
        return filterList;
    }

    public void setShowMapOnMove(boolean showMapOnMove) {
        this.showMapOnMove = showMapOnMove;
    }

    public MapType getMapType() {
        return mapType;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getNotificationSound() {
        return notificationSound;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPushToken() {
        return pushToken;
    }

    public PushViewType getPushViewType() {
        return pushViewType;
    }

    public String getThemeName() {
        // Gives the localized v2_dark string for DARK and an empty string for any other theme;
        // getIconSuffix() relies on that empty result to add no suffix.
        return theme == ThemeMode.DARK ? PandoraApplication.getAppComponent().getContext().getString(R.string.v2_dark)
                : "";
    }

    public String getToken() {
        return token;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isConfirmPolicy() {
        return confirmPolicy;
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public boolean isPinEnabled() {
        return pinEnabled;
    }

    public boolean isSirenOnAlarm() {
        return sirenOnAlarm;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isDarkModeEnabled() {
        return darkModeEnabled;
    }

    public void setDarkModeEnabled(boolean darkModeEnabled) {
        this.darkModeEnabled = darkModeEnabled;
    }

    public boolean isSoundsEnabled() {
        return soundsEnabled;
    }

    public boolean isTahoEnabled() {
        return tahoEnabled;
    }

    public boolean isVibroEnabled() {
        return vibroEnabled;
    }

    public boolean isPushTokenSent() {
        return pushTokenSent;
    }

    /*
     * The names the callers use for the settings above.
     */

    public String getSessionToken() {
        // getSessionToken, getAccessToken and getSessionId all return the same field as
        // getToken(), so setToken() changes each of them.
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    /**
     * Non-empty while signed in to the server (the session token).
     */
    public String getSessionId() {
        return token;
    }

    /**
     * Selected and last device id both use defaultDeviceId, the same value as getDefaultDeviceId()
     * and setDefaultDeviceId().
     */
    public long getSelectedDeviceId() {
        return defaultDeviceId;
    }

    public long getLastDeviceId() {
        return defaultDeviceId;
    }

    public void setSelectedDeviceId(long deviceId) {
        this.defaultDeviceId = deviceId;
    }

    /**
     * The server's id of the signed-in user; null until a login succeeds.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean isPolicyAccepted() {
        // Alias pair over confirmPolicy, which save() stores under PREFS_CONFIRM_POLICY.
        return confirmPolicy;
    }

    public void setPolicyAccepted(boolean policyAccepted) {
        this.confirmPolicy = policyAccepted;
    }

    /**
     * Marks the push token as registered on the server.
     */
    public void setConfirmed(boolean pushTokenSent) {
        // Same field as setPushTokenSent().
        this.pushTokenSent = pushTokenSent;
    }

    public boolean isSoundEnabled() {
        return soundsEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibroEnabled;
    }

    /**
     * Whether the current track opens when the device starts moving.
     */
    public boolean isAutoOpenTrack() {
        // Reads showMapOnMove, which load() sets to true when nothing is stored.
        return showMapOnMove;
    }

    /**
     * The tachometer setting: the engine panel shows the rpm and its variant icons.
     */
    public boolean isSecure() {
        // Same field as isTahoEnabled(), false unless stored.
        return tahoEnabled;
    }

    public List<String> getFilters() {
        // Same live list as getFilterList(); loadFilters() and saveFilters() below just call the
        // filter-list methods.
        return filterList;
    }

    public void loadFilters() {
        loadFilterList();
    }

    public void saveFilters() {
        saveFilterList();
    }

    public List<Integer> getFirstCommands() {
        // First and left command lists are both bottomLeftCommands; the second and right ones
        // below are both bottomRightCommands.
        return bottomLeftCommands;
    }

    public List<Integer> getLeftCommands() {
        return bottomLeftCommands;
    }

    public void setFirstCommands(List<Integer> commands) {
        this.bottomLeftCommands = commands;
    }

    public List<Integer> getSecondCommands() {
        return bottomRightCommands;
    }

    public List<Integer> getRightCommands() {
        return bottomRightCommands;
    }

    public void setSecondCommands(List<Integer> commands) {
        this.bottomRightCommands = commands;
    }

    /**
     * Appended to an icon's resource name to pick the theme's variant: "_dark" for the dark theme,
     * nothing for the light one.
     */
    public String getIconSuffix() {
        String themeName = getThemeName();
        // The underscore is added only for a non-empty name, so a light theme yields "" rather
        // than "_".
        return themeName.isEmpty() ? "" : "_" + themeName;
    }

    public String getDrawableSuffix() {
        return getIconSuffix();
    }

    /**
     * Appended to an asset's name to pick its translation: "_" and the chosen language, nothing
     * when the system language is used.
     */
    public String getLocaleSuffix() {
        // For example language "de" gives "_de", while null or "" gives "".
        return TextUtils.isEmpty(language) ? "" : "_" + language;
    }
}
