package unnamed;

import android.os.Build;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.bt.BluetoothControlService;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.smartwatch.SmartWatchRWService;

/**
 * The app's runtime state: the stores (settings, account, devices, watch and Bluetooth settings),
 * the forms being filled in, the running services and the session modes. One instance lives in
 * the app component. The accessors of each group are the names the callers use for one store.
 */
public class AppSession {
    private final AppSettings settings;
    private final UserSession account;
    private final DeviceStorage devices;
    private final SmartWatchSettings watchSettings;
    private final BluetoothSettings bluetoothSettings;
    private boolean devicesLoaded;
    private PandoraSettings insuranceRequest;
    private PhotoStorage photoStorage;

    private DeviceService deviceService;
    private BluetoothControlService bluetoothService;
    private SmartWatchRWService smartWatchService;

    private Long pauseTime;
    private boolean localMode;
    private boolean demoMode;
    private boolean hintVisible = true;
    private String deviceModel;

    /**
     * Loads the stores from their preferences; the devices follow on first use (see devices()).
     * The account's token is the one saved in the settings, so a remembered session survives a
     * restart.
     */
    public AppSession() {
        settings = new AppSettings();
        settings.load();
        settings.loadFilterList();
        account = new UserSession();
        account.setAccessToken(settings.getToken());
        devices = new DeviceStorage();
        watchSettings = new SmartWatchSettings();
        bluetoothSettings = new BluetoothSettings();
    }

    /**
     * The stored devices are read only once this session is in place: a Device read back from
     * the preferences looks the device storage up through the app, which would otherwise ask for
     * a session still being built.
     */
    private DeviceStorage devices() {
        if (!devicesLoaded) {
            devicesLoaded = true;
            devices.loadFromPrefs();
        }
        return devices;
    }

    public static AppSession getInstance() {
        return PandoraApplication.getRuntimeStorage();
    }

    // Settings

    public AppSettings getSettings() {
        return settings;
    }

    public AppSettings getPreferences() {
        return settings;
    }

    public AppSettings getUserSettings() {
        return settings;
    }

    public AppSettings getAppSettings() {
        return settings;
    }

    public AppSettings getButtonsSettings() {
        return settings;
    }

    public AppSettings getControlSettings() {
        return settings;
    }

    // Account: token, login, profile, paid bundles, service centers

    public UserSession getAccount() {
        return account;
    }

    public UserSession getSession() {
        return account;
    }

    public UserSession getProfile() {
        return account;
    }

    public UserSession getLoginSettings() {
        return account;
    }

    public UserSession getUser() {
        return account;
    }

    public UserSession getCurrentUser() {
        return account;
    }

    public UserSession getUserInfo() {
        return account;
    }

    public UserSession getReferenceData() {
        return account;
    }

    public UserSession getServiceCenterStore() {
        return account;
    }

    public UserSession getPaidBundleCache() {
        return account;
    }

    public UserSession getPaidBundles() {
        return account;
    }

    public UserSession getBundles() {
        return account;
    }

    public UserSession getBundleStorage() {
        return account;
    }

    public UserSession getPaidBundleGroups() {
        return account;
    }

    // Devices

    public DeviceStorage getDeviceStorage() {
        return devices();
    }

    public DeviceStorage getDeviceStore() {
        return devices();
    }

    public DeviceStorage getDevicesStorage() {
        return devices();
    }

    public DeviceStorage getDeviceData() {
        return devices();
    }

    public DeviceStorage getDeviceCache() {
        return devices();
    }

    public DeviceStorage getDeviceRepository() {
        return devices();
    }

    public DeviceStorage getDeviceStates() {
        return devices();
    }

    public DeviceStorage getDataStorage() {
        return devices();
    }

    public DeviceStorage getDevices() {
        return devices();
    }

    public DeviceStorage get() {
        return devices();
    }

    public DeviceStorage getStatusStore() {
        return devices();
    }

    public DeviceStorage getUserData() {
        return devices();
    }

    public DeviceStorage getDeviceManager() {
        return devices();
    }

    public DeviceStorage getBluetoothStorage() {
        return devices();
    }

    public Device getCurrentDevice() {
        return devices().getCurrentDevice();
    }

    public FuelSource getFuelSource(Long devId, String btAddress) {
        return devices().getFuelSource(devId, btAddress);
    }

    public FuelUnit getFuelUnit(Long devId, String btAddress) {
        return devices().getFuelType(devId, btAddress);
    }

    public boolean isEngineTempEnabled(Long devId, String btAddress) {
        return devices().isEngineTempEnabled(devId, btAddress);
    }

    public boolean isCabinTempEnabled(Long devId, String btAddress) {
        return devices().isCabinTempEnabled(devId, btAddress);
    }

    // Smart watch and Bluetooth control settings

    public SmartWatchSettings getWatchSettings() {
        return watchSettings;
    }

    public SmartWatchSettings getSmartWatchSettings() {
        return watchSettings;
    }

    public SmartWatchSettings getSosSettings() {
        return watchSettings;
    }

    public SmartWatchSettings getNotificationSettings() {
        return watchSettings;
    }

    public BluetoothSettings getBluetoothSettings() {
        return bluetoothSettings;
    }

    // The forms being filled in: the insurance request and the Sputnik order

    public PandoraSettings getInsuranceRequest() {
        return insuranceRequest;
    }

    public void setInsuranceRequest(PandoraSettings insuranceRequest) {
        this.insuranceRequest = insuranceRequest;
    }

    public PhotoStorage getPhotoStorage() {
        return photoStorage;
    }

    public void setPhotoStorage(PhotoStorage photoStorage) {
        this.photoStorage = photoStorage;
    }

    // Running services; each service registers itself on create and clears itself on destroy

    public DeviceService getDeviceService() {
        return deviceService;
    }

    public DeviceService getCommandController() {
        return deviceService;
    }

    public void setDeviceService(DeviceService deviceService) {
        this.deviceService = deviceService;
    }

    public BluetoothControlService getBluetoothService() {
        return bluetoothService;
    }

    public BluetoothControlService getBluetoothControlService() {
        return bluetoothService;
    }

    public BluetoothControlService getBluetoothClient() {
        return bluetoothService;
    }

    public BluetoothControlService getBluetooth() {
        return bluetoothService;
    }

    public BluetoothControlService getBluetoothManager() {
        return bluetoothService;
    }

    public BluetoothControlService getConnection() {
        return bluetoothService;
    }

    public BluetoothControlService getServerConnection() {
        return bluetoothService;
    }

    public void setBluetoothService(BluetoothControlService bluetoothService) {
        this.bluetoothService = bluetoothService;
    }

    public SmartWatchRWService getSmartWatchService() {
        return smartWatchService;
    }

    public void setSmartWatchService(SmartWatchRWService smartWatchService) {
        this.smartWatchService = smartWatchService;
    }

    // Session state

    /**
     * The time the app last went to the background, or null; the PIN lock compares it on resume.
     */
    public Long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(Long pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Local mode: the device list is built from Bluetooth devices only, without the server.
     */
    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public boolean isOfflineMode() {
        return localMode;
    }

    public boolean isLimitedMode() {
        return localMode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public boolean isRestricted() {
        return demoMode;
    }

    public boolean isBluetoothDisabled() {
        return demoMode;
    }

    /**
     * Phones before Android 10 have no system dark mode, so the dark mode setting is not offered.
     */
    public boolean isDarkModeDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public void setHintVisible(boolean hintVisible) {
        this.hintVisible = hintVisible;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
