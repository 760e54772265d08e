/*
 * Holds the signed-in user's state in memory and persists a small subset to the private
 * SharedPreferences file "UserStorage". The constructor creates empty collections, opens the
 * preferences and calls loadPreferences. loadPreferences restores login, auto-login, smart lock,
 * logged-out and user name, and savePreferences writes those same five back and removes any stored
 * password. Token, balance, profile fields, bundles, service centers and contacts live only in
 * memory. Contact methods are synchronized over a synchronized list, and many later methods are
 * alternate names for the same fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.StatResult;
import ru.melritra.pandora.model.domains.types.Contact;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.model.domains.types.ServiceCenter;

public class UserSession {

    /**
     * PREFS_PASSWORD is only ever removed here, never written.
     */
    public static final String PREFS_LOGIN = "UserSettings.login";
    public static final String PREFS_AUTO_LOGIN = "UserSettings.auto_login";
    public static final String PREFS_PASSWORD = "UserSettings.password";
    public static final String PREFS_USER_NAME = "UserSettings.user_name";
    public static final String PREFS_SMART_LOCK = "UserSettings.PREFS_SMART_LOCK";
    public static final String PREFS_LOGGED_OUT = "UserSettings.logged_out";

    private SharedPreferences prefs;

    private boolean autoLogin;
    private String accessToken;
    private String login;
    private Double balance;
    private Map<String, PaidBundleGroup> paidBundleGroups;
    /**
     * The list is always wrapped by Collections.synchronizedList, so passing null to setContacts
     * throws.
     */
    private List<Contact> contacts;
    private String userName;
    private String secondaryName;
    private String nickname;
    private String email;
    private boolean smartLock;
    private boolean loggedOut;
    private String phone;
    private String city;
    private String address;
    private List<ServiceCenter> serviceCenters;
    /**
     * This map is recreated empty by every loadPreferences call, so reload drops cached stats.
     */
    private Map<String, StatResult> statResults;

    public UserSession() {
        paidBundleGroups = new HashMap<>();
        serviceCenters = new ArrayList<>();
        statResults = new HashMap<>();
        contacts = Collections.synchronizedList(new ArrayList<>());
        new CreditLabel(PandoraApplication.getAppContext().getString(R.string.credit));
        // Preferences with the same name are shared in the process, so every UserSession instance
        // sees the same saved values.
        prefs = PandoraApplication.getAppComponent().getContext().getSharedPreferences("UserStorage", Context.MODE_PRIVATE);

        // This call runs last because it needs prefs, and it replaces the statResults map created
        // above.
        loadPreferences();
    }

    public Double getBalance() {
        return balance;
    }

    public PaidBundleGroup getPaidBundleGroup(String type) {
        // The method never returns null. A missing map or key yields a fresh PaidBundleGroup that
        // is not stored, so changes made to it are lost.
        if (paidBundleGroups == null) return new PaidBundleGroup();
        // A null type matches no key and returns a new group.
        for (Map.Entry<String, PaidBundleGroup> entry : paidBundleGroups.entrySet())
            if (entry.getKey().equals(type))
                return entry.getValue();

        return new PaidBundleGroup();
    }


    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public synchronized void setContacts(List<Contact> contacts) {
        // The caller's list becomes the backing store without being copied, so it must not be
        // modified elsewhere afterwards.
        this.contacts = Collections.synchronizedList(contacts);
    }

    public void setPaidBundleGroups(Map<String, PaidBundleGroup> paidBundleGroups) {
        this.paidBundleGroups = paidBundleGroups;
    }

    public synchronized void addContact(Contact contact) {
        contacts.add(contact);
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public synchronized List<Contact> getContacts() {
        // Returns a snapshot copy, so editing the result does not change the session's contacts.
        List<Contact> list = new ArrayList<>();
        list.addAll(contacts);
        return list;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setServiceCenters(List<ServiceCenter> serviceCenters) {
        this.serviceCenters = serviceCenters;
    }

    public synchronized void removeContact(Contact contact) {
        if (this.contacts == null) return;
        this.contacts.remove(contact);
    }

    public String getLogin() {
        return login;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Replaces the contact with the same non-null id in place, or appends it. E.g. ids [A,B,C]
     * with B': the loop stops at index 1, removes B and inserts at 1, giving [A,B',C]. With id D
     * the index reaches 3 and the contact is appended, and a null id always appends.
     */
    public synchronized void updateContact(Contact contact) {
        int index = 0;
        for (Contact existingContact: contacts) {
            if (existingContact != null && existingContact.getId() != null
                    && existingContact.getId().equals(contact.getId())) {
                contacts.remove(existingContact);
                // Breaking right after the removal keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                break;
            }
            index++;
        }
        contacts.add(index, contact);
    }

    public String getUserName() {
        return userName;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<ServiceCenter> getServiceCenters() {
        return serviceCenters;
    }

    /**
     * Returns the live map, so callers edit the cache directly.
     */
    public Map<String, StatResult> getStatResults() {
        return statResults;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isSmartLock() {
        return smartLock;
    }

    /**
     * Only login, auto-login, smart lock, user name and the logged-out flag persist; anything else set earlier survives
     * a reload unchanged.
     */
    public void loadPreferences() {
        // When a key is absent, login and name default to null and the three flags default to
        // false.
        login = prefs.getString(PREFS_LOGIN, null);
        autoLogin = prefs.getBoolean(PREFS_AUTO_LOGIN, false);
        smartLock = prefs.getBoolean(PREFS_SMART_LOCK, false);
        loggedOut = prefs.getBoolean(PREFS_LOGGED_OUT, false);
        userName = prefs.getString(PREFS_USER_NAME, null);
        // The stats cache is the exception: each load discards it.
        statResults = new HashMap<>();
    }

    public void savePreferences() {
        SharedPreferences.Editor e = prefs.edit();

        // These are the same five values loadPreferences reads, so a save followed by a reload
        // round-trips them.
        e.putString(PREFS_LOGIN, login);
        e.putString(PREFS_USER_NAME, userName);
        e.putBoolean(PREFS_AUTO_LOGIN, autoLogin);
        e.putBoolean(PREFS_SMART_LOCK, smartLock);
        e.putBoolean(PREFS_LOGGED_OUT, loggedOut);

        e.remove(PREFS_PASSWORD);  // clears a previously stored password
        // apply writes to disk asynchronously, but the shared preferences object reflects the new
        // values at once.
        e.apply();

    }


    /*
     * The names the callers use for the data above: the account's token, the login settings
     * (remember me = auto login), the profile and the cached paid bundles and service centers.
     */

    public String getToken() {
        return accessToken;
    }

    /**
     * Re-reads the stored values, overwriting unsaved login settings and clearing the stats cache.
     */
    public void reload() {
        loadPreferences();
    }

    public void save() {
        savePreferences();
    }

    public boolean isRememberMe() {
        return autoLogin;
    }

    /**
     * Set when the session ended (logout, rejected token), so the login screen does not reopen the
     * last device by itself.
     */
    public boolean isLoggedOut() {
        return loggedOut;
    }

    public void setLoggedOut(boolean loggedOut) {
        // The flag is stored only by savePreferences, so it is lost on reload unless saved first.
        this.loggedOut = loggedOut;
    }

    public String getName() {
        return userName;
    }

    /**
     * Writes the same field as setUserName, which persists under PREFS_USER_NAME.
     */
    public void setName(String name) {
        this.userName = name;
    }

    /**
     * Phone, city and address are kept in memory only.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void deleteContact(Contact contact) {
        removeContact(contact);
    }

    public Map<String, StatResult> getStatsCache() {
        return statResults;
    }

    /**
     * getGroup, get and find all delegate to getPaidBundleGroup, so they never return null.
     */
    public PaidBundleGroup getGroup(String type) {
        return getPaidBundleGroup(type);
    }

    public PaidBundleGroup get(String type) {
        return getPaidBundleGroup(type);
    }

    public PaidBundleGroup find(String type) {
        return getPaidBundleGroup(type);
    }

    /**
     * These save overloads only replace in-memory data, and only the no-argument save writes
     * preferences.
     */
    public void save(Map<String, PaidBundleGroup> paidBundleGroups) {
        setPaidBundleGroups(paidBundleGroups);
    }

    public void save(List<ServiceCenter> serviceCenters) {
        setServiceCenters(serviceCenters);
    }
}
