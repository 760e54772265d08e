/*
 * Keeps per-device state in memory and mirrors part of it as Gson JSON in a private
 * SharedPreferences file. Skin, fuel source, fuel unit, temperature and last-status settings live
 * in pairs of maps: one keyed by a device id for devices the app knows by id, and one keyed by a
 * Bluetooth address for the rest. The setters for these pairs pick a map by the key, then rewrite
 * both maps of the pair to prefs. loadFromPrefs must run after construction to restore the
 * persisted maps, replacing the in-memory fields. Movement, settings, tracks, feeds, balances and
 * the current device stay in memory only, and device records are written only when saveDevices is
 * called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.json.GeoZoneShortResult;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmSettings;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.Balance;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.model.domains.types.Nav8Settings;
import ru.melritra.pandora.ws.model.WsTrack;

public class DeviceStorage {

	private static final String PREFS_DEVICES_LIST = "DevicesStorage.PREFS_DEVICES_LIST"; // данные устройства
	private static final String PREFS_BT_DEVICES_LIST = "DevicesStorage.PREFS_BT_DEVICES_LIST"; // данные о сеттингах соединения
	private static final String PREFS_BT_DEVICES_NAMES_LIST = "DevicesStorage.PREFS_BT_DEVICES_NAMES_LIST"; // названия устройств
	private static final String PREFS_LAST_STATUS = "DevicesStorage.PREFS_LAST_STATUS";
	private static final String PREFS_BT_LAST_STATUS = "DevicesStorage.PREFS_BT_LAST_STATUS";
	private static final String PREFS_CONNECT_MODE = "DevicesStorage.PREFS_CONNECT_MODE";
	private static final String PREFS_DEVICES_SKINS = "DevicesStorage.PREFS_DEVICES_SKINS";
	private static final String PREFS_BT_PREFS_DEVICES_SKINS = "DevicesStorage.PREFS_BT_PREFS_DEVICES_SKINS";
	private static final String PREFS_DEVICES_FUEL_SOURCE_TYPES = "DevicesStorage.PREFS_DEVICES_FUEL_SOURCE_TYPES";
	private static final String PREFS_BT_DEVICES_FUEL_SOURCE_TYPES = "DevicesStorage.PREFS_BT_DEVICES_FUEL_SOURCE_TYPES";
	private static final String PREFS_DEVICES_TEMPS_CONFIG = "DevicesStorage.PREFS_DEVICES_TEMPS_CONFIG";
	private static final String PREFS_BT_DEVICES_TEMPS_CONFIG = "DevicesStorage.PREFS_BT_DEVICES_TEMPS_CONFIG";
	private static final String PREFS_DEVICES_FUEL_TYPES_LIST = "DevicesStorage.PREFS_DEVICES_FUEL_TYPES_LIST";
	private static final String PREFS_BT_DEVICES_FUEL_TYPES_LIST = "DevicesStorage.PREFS_BT_DEVICES_FUEL_TYPES_LIST";
	/**
	 * Holds bluetoothContextsById as a JSON object keyed by device id, while PREFS_BT_DEVICES_LIST
	 * holds the flat list of all contexts.
	 */
	private static final String PREFS_BLE_DEVICES = "DevicesStorage.PREFS_BLE_DEVICES";

	/**
	 * Opened once in the constructor; every save below uses an editor with apply, which updates
	 * the in-memory prefs at once and writes to disk asynchronously.
	 */
	private SharedPreferences prefs;

	/**
	 * Set through setCurrentDevice or setCurrent and never persisted.
	 */
	private Device currentDevice;

	/**
	 * Each *ById map serves devices with a positive id and its *ByAddress twin serves address-only
	 * devices; loadFromPrefs assigns the deserialized maps to these fields. Temperature lists hold
	 * four flags in slot order 0 to 3.
	 */
	private Map<Long, List<Boolean>> tempsConfigById = new ConcurrentHashMap<>();
	private Map<String, List<Boolean>> tempsConfigByAddress = new ConcurrentHashMap<>();

	private Map<Long, FuelSource> fuelSourceById = new ConcurrentHashMap<>();
	private Map<String, FuelSource> fuelSourceByAddress = new ConcurrentHashMap<>();

	private Map<Long, FuelUnit> fuelTypesById = new ConcurrentHashMap<>();
	private Map<String, FuelUnit> fuelTypesByAddress = new ConcurrentHashMap<>();

	private Map<Long, VehicleBodyType> skinsById = new ConcurrentHashMap<>();
	private Map<String, VehicleBodyType> skinsByAddress = new ConcurrentHashMap<>();

	/**
	 * Unlike the other pairs, a status goes to the id map only when the address is empty, so a
	 * device with both an id and an address is stored under its address.
	 */
	private Map<Long, AlarmStatus> lastStatusById = new ConcurrentHashMap<>();
	private Map<String, AlarmStatus> lastStatusByAddress = new ConcurrentHashMap<>();

	/**
	 * Not persisted; clearMovements drops every entry and getMovement falls back to STAYING for
	 * missing ids.
	 */
	private Map<Long, MovementState> movementById = new HashMap<>();
	/**
	 * Persisted by putConnectMode and restored by loadFromPrefs; ids with no entry read as AUTO.
	 */
	private Map<Long, ConnectMode> connectModeById = new HashMap<>();
	/**
	 * These maps are held only in memory and their getters hand out the live maps, so callers
	 * change them in place.
	 */
	private Map<Long, List<LentaItem>> lentasById = new HashMap<>();
	private Map<Long, WsTrack> tracksById = new HashMap<>();
	private Map<Long, Integer> intValuesById = new HashMap<>();
	private Map<Long, GeoZoneShortResult> geoZonesById = new HashMap<>();
	private Map<Long, AlarmSettings> alarmSettingsById = new HashMap<>();
	private Map<Long, Nav8Settings> nav8SettingsById = new HashMap<>();

	/**
	 * In memory only; filled by putSettings and read by getSettings.
	 */
	private Map<String, DeviceSettings2> settingsByAddress = new HashMap<>();

	/**
	 * Insertion-ordered, so getDevices and saveDevices keep the order in which devices were put.
	 */
	private Map<Long, Device> devicesById = new LinkedHashMap<>();

	/**
	 * Contexts linked to a device id, persisted under PREFS_BLE_DEVICES; putDevice,
	 * putBluetoothContext and loadFromPrefs attach them to Device objects.
	 */
	private Map<Long, DeviceBluetoothContext> bluetoothContextsById = new HashMap<>();
	/**
	 * Every saved context, linked or not, persisted under PREFS_BT_DEVICES_LIST;
	 * addBluetoothContext drops entries with the same address before appending.
	 */
	private List<DeviceBluetoothContext> bluetoothContexts = new LinkedList<>();
	/**
	 * Names per Bluetooth address, persisted under PREFS_BT_DEVICES_NAMES_LIST.
	 */
	private Map<String, String> deviceNamesByAddress = new HashMap<>();

	/**
	 * Balances and pending balances are in memory only and exposed as live maps.
	 */
	private Map<Long, Balance> balancesById = new HashMap<>();
	private Map<Long, Balance> pendingBalancesById = new HashMap<>();

	/**
	 * Package-private; every map starts empty until loadFromPrefs runs. The app component must be
	 * ready, since the preference file is opened from its context.
	 */
	DeviceStorage() {
		new HashMap<>();
		new HashMap<>();
		prefs = PandoraApplication.getAppComponent().getAppContext().getSharedPreferences("DevicesStorage", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the live list, not a copy; loadFromPrefs assigns a new list to the field, so
	 * references taken before loading are not updated.
	 */
	public List<DeviceBluetoothContext> getBluetoothContexts() {
		return this.bluetoothContexts;
	}

	/**
	 * A positive devId reads fuelSourceById, zero or negative reads fuelSourceByAddress, and a
	 * missing entry falls back to CAN, e.g. devId 0 with an unknown address gives CAN. devId is
	 * unboxed for the comparison, so here and in the sibling methods it must not be null.
	 */
	public FuelSource getFuelSource(Long devId, String btAddress) {
		FuelSource fSource = null;
		if (devId > 0L) {
			fSource = fuelSourceById.get(devId);
		} else {
			fSource = fuelSourceByAddress.get(btAddress);
		}
		return fSource != null ? fSource : FuelSource.CAN;
	}

	/**
	 * Same id-or-address routing as getFuelSource, falling back to PERCENT.
	 */
	public FuelUnit getFuelType(Long devId, String btAddress) {
		FuelUnit fUnit = null;
		if (devId > 0L) {
			fUnit = fuelTypesById.get(devId);
		} else {
			fUnit = fuelTypesByAddress.get(btAddress);
		}
		return fUnit != null ? fUnit : FuelUnit.PERCENT;
	}

	/**
	 * Same routing, falling back to SEDAN.
	 */
	public VehicleBodyType getSkin(Long devId, String btAddress) {
		VehicleBodyType skin = null;
		if (devId > 0L) {
			skin = skinsById.get(devId);
		} else {
			skin = skinsByAddress.get(btAddress);
		}
		return skin != null ? skin : VehicleBodyType.SEDAN;
	}

	/**
	 * Slot 3 defaults to false when no list or a list shorter than four is stored, unlike slots 0
	 * to 2, which default to true.
	 */
	public boolean getTemp3Enabled(Long devId, String address) {
		List<Boolean> temps = devId > 0 ? tempsConfigById.get(devId) : tempsConfigByAddress.get(address);
		return (temps != null && temps.size() > 3) ? temps.get(3) : false;
	}

	public boolean getTemp2Enabled(Long devId, String address) {
		List<Boolean> temps = devId > 0 ? tempsConfigById.get(devId) : tempsConfigByAddress.get(address);
		return (temps != null && temps.size() > 2) ? temps.get(2) : true;
	}

	public boolean getTemp1Enabled(Long devId, String address) {
		List<Boolean> temps = devId > 0 ? tempsConfigById.get(devId) : tempsConfigByAddress.get(address);
		return (temps != null && temps.size() > 1) ? temps.get(1) : true;
	}

	/**
	 * The size checks guard each index; with a stored list [false, true] this returns false, while
	 * getTemp2Enabled returns its default true because index 2 is out of range.
	 */
	public boolean getTemp0Enabled(Long devId, String address) {
		List<Boolean> temps = devId > 0 ? tempsConfigById.get(devId) : tempsConfigByAddress.get(address);
		return (temps != null && temps.size() > 0) ? temps.get(0) : true;
	}

	/**
	 * Routes by id like getSkin, then rewrites both skin maps to prefs, so each call serializes
	 * both maps in full.
	 */
	public void putSkin(Long devId, String address, VehicleBodyType skin) {
		if (devId > 0) {
			skinsById.put(devId, skin);
		} else {
			skinsByAddress.put(address, skin);
		}
		saveSkins();
	}

	/**
	 * Same routing and save pattern as putSkin, for the fuel-source pair.
	 */
	public void putFuelSource(Long devId, String address, FuelSource fuelSource) {
		if (devId > 0) {
			fuelSourceById.put(devId, fuelSource);
		} else {
			fuelSourceByAddress.put(address, fuelSource);
		}
		saveFuelSourceType();
	}

	/**
	 * Same routing and save pattern as putSkin, for the fuel-unit pair.
	 */
	public void putFuelType(Long devId, String address, FuelUnit fuelUnit) {
		if (devId > 0) {
			fuelTypesById.put(devId, fuelUnit);
		} else {
			fuelTypesByAddress.put(address, fuelUnit);
		}
		saveFuelType();
	}

	/**
	 * Uses the id map only when devId is positive and the address is empty; e.g. devId 7 with
	 * address "X" is stored under "X" in lastStatusByAddress. Both status maps are then saved.
	 */
	public void putLastStatus(Long devId, String address, AlarmStatus lastStatus) {
		if (devId > 0 && TextUtils.isEmpty(address)) {
			lastStatusById.put(devId, lastStatus);
		} else {
			lastStatusByAddress.put(address, lastStatus);
		}
		saveLastStatus();
	}

	/**
	 * Returns null when putSettings was never called for the address.
	 */
	public DeviceSettings2 getSettings(String address) {
		return settingsByAddress.get(address);
	}

	/**
	 * Stores the flags as a fixed-size four-element list in slot order, which the getTemp*Enabled
	 * readers index from 0 to 3.
	 */
	public void putTempsConfig(Long devId, String address, boolean temp0, boolean temp1, boolean temp2, boolean temp3) {
		List<Boolean> temps = Arrays.asList(temp0, temp1, temp2, temp3);
		if (devId > 0) {
			tempsConfigById.put(devId, temps);
		} else {
			tempsConfigByAddress.put(address, temps);
		}
		saveTempsConfig();
	}

	public MovementState getMovement(Long devId) {
		return movementById.containsKey(devId) ? movementById.get(devId) : MovementState.STAYING;
	}

	/**
	 * Persists the whole connect-mode map after each change.
	 */
	public void putConnectMode(Long devId, ConnectMode connectMode) {
		connectModeById.remove(devId);
		connectModeById.put(devId, connectMode);
		saveConnectModes();
	}

	/**
	 * Not persisted, unlike putConnectMode.
	 */
	public void putMovement(Long devId, MovementState movementState) {
		movementById.remove(devId);
		movementById.put(devId, movementState);
	}

	public void clearMovements() {
		movementById.clear();
	}

	public ConnectMode getConnectMode(Long devId) {
		return connectModeById.containsKey(devId) ? connectModeById.get(devId) : ConnectMode.AUTO;
	}

	public String getDeviceName(String btAddress) {
		return deviceNamesByAddress.get(btAddress);
	}

	public Map<Long, Nav8Settings> getNav8Settings() {
		return nav8SettingsById;
	}

	public void setCurrentDevice(Device currentDevice) {
		this.currentDevice = currentDevice;
	}

	public boolean containsDevice(long devId) {
		return (devicesById != null && devicesById.containsKey(devId));
	}

	/**
	 * Same id-or-address rule as putLastStatus, but nothing is written to prefs; the removal
	 * reaches storage only when a later putLastStatus saves both maps, and until then a reload
	 * restores the entry.
	 */
	public void removeLastStatus(Long devId, String address) {
		if (devId > 0 && TextUtils.isEmpty(address)) {
			lastStatusById.remove(devId);
		} else {
			lastStatusByAddress.remove(address);
		}
	}

	/**
	 * Writes the device values as a JSON array in insertion order; loadFromPrefs reads it back as
	 * a List<Device> and keys each entry by getId().
	 */
	public void saveDevices() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_DEVICES_LIST, PandoraApplication.getAppComponent().getGson().toJson(devicesById.values()));
		editor.apply();
	}

	/**
	 * Three cases: a positive id with an empty address reads the id map, any non-empty address
	 * reads the address map, and otherwise, e.g. devId 0 with an empty address, the result is
	 * null.
	 */
	public AlarmStatus getLastStatus(long devId, String address) {
		if (devId > 0 && TextUtils.isEmpty(address)) {
			return lastStatusById.get(devId);
		} else if (!TextUtils.isEmpty(address)) {
			return lastStatusByAddress.get(address);
		}
		return null;
	}

	/**
	 * Same three-way routing as getLastStatus; a key mapped to null counts as absent.
	 */
	public boolean hasLastStatus(long devId, String address) {
		if (devId > 0 && TextUtils.isEmpty(address)) {
			return lastStatusById.containsKey(devId) && lastStatusById.get(devId) != null;
		} else if (!TextUtils.isEmpty(address)) {
			return lastStatusByAddress.containsKey(address) && lastStatusByAddress.get(address) != null;
		}
		return false;
	}

	/**
	 * Both status maps go through one editor, so they are applied together.
	 */
	private void saveLastStatus() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_LAST_STATUS, PandoraApplication.getAppComponent().getGson().toJson(lastStatusById));
		editor.putString(PREFS_BT_LAST_STATUS, PandoraApplication.getAppComponent().getGson().toJson(lastStatusByAddress));
		editor.apply();
	}

	private void saveConnectModes() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_CONNECT_MODE, PandoraApplication.getAppComponent().getGson().toJson(connectModeById));
		editor.apply();
	}

	private void saveTempsConfig() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_DEVICES_TEMPS_CONFIG, PandoraApplication.getAppComponent().getGson().toJson(tempsConfigById));
		editor.putString(PREFS_BT_DEVICES_TEMPS_CONFIG, PandoraApplication.getAppComponent().getGson().toJson(tempsConfigByAddress));
		editor.apply();
	}

	private void saveFuelSourceType() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_DEVICES_FUEL_SOURCE_TYPES, PandoraApplication.getAppComponent().getGson().toJson(fuelSourceById));
		editor.putString(PREFS_BT_DEVICES_FUEL_SOURCE_TYPES, PandoraApplication.getAppComponent().getGson().toJson(fuelSourceByAddress));
		editor.apply();
	}

	private void saveFuelType() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_DEVICES_FUEL_TYPES_LIST, PandoraApplication.getAppComponent().getGson().toJson(fuelTypesById));
		editor.putString(PREFS_BT_DEVICES_FUEL_TYPES_LIST, PandoraApplication.getAppComponent().getGson().toJson(fuelTypesByAddress));
		editor.apply();
	}

	private void saveSkins() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_DEVICES_SKINS, PandoraApplication.getAppComponent().getGson().toJson(skinsById));
		editor.putString(PREFS_BT_PREFS_DEVICES_SKINS, PandoraApplication.getAppComponent().getGson().toJson(skinsByAddress));
		editor.apply();
	}

	/**
	 * Each section has its own try, so a parse error is logged, leaves that section's fields
	 * unchanged, and later sections still load. Devices load first so the stored id-linked
	 * Bluetooth contexts can be attached to them.
	 */
	public void loadFromPrefs() {
		try {
			String jsonDevices = prefs.getString(PREFS_DEVICES_LIST, null);
			if (!TextUtils.isEmpty(jsonDevices)) {
				List<Device> loadedDevices = PandoraApplication.getAppComponent().getGson().fromJson(jsonDevices, new TypeToken<List<Device>>() {
				}.getType());
				// Clearing happens only after parsing succeeds, so a bad JSON string keeps the
				// current devices, and an empty key leaves them untouched too.
				clearDevices();
				for (Device dev : loadedDevices) {
					devicesById.put(dev.getId(), dev);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			if (!TextUtils.isEmpty(prefs.getString(PREFS_BLE_DEVICES, null))) {
				bluetoothContextsById.clear();
				// The parsed map replaces the field; entries whose id has no loaded device are
				// kept but attached to nothing.
				bluetoothContextsById = PandoraApplication.getAppComponent().getGson().fromJson(prefs.getString(PREFS_BLE_DEVICES, null), new TypeToken<Map<Long, DeviceBluetoothContext>>() {
				}.getType());
				for (Map.Entry<Long, DeviceBluetoothContext> bleContext : bluetoothContextsById.entrySet()) {
					Device bleDevice = devicesById.get(bleContext.getKey());
					if (bleDevice != null) {
						bleDevice.setBluetoothContext(bleContext.getValue());
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			String jsonBluetoothContexts = prefs.getString(PREFS_BT_DEVICES_LIST, null);
			if (!TextUtils.isEmpty(jsonBluetoothContexts)) {
				bluetoothContexts.clear();
				bluetoothContexts = PandoraApplication.getAppComponent().getGson().fromJson(jsonBluetoothContexts, new TypeToken<List<DeviceBluetoothContext>>() {
				}.getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			String jsonDeviceNames = prefs.getString(PREFS_BT_DEVICES_NAMES_LIST, null);
			if (!TextUtils.isEmpty(jsonDeviceNames)) {
				deviceNamesByAddress.clear();
				deviceNamesByAddress = PandoraApplication.getAppComponent().getGson().fromJson(jsonDeviceNames, new TypeToken<Map<String, String>>() {
				}.getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			String jsonLastStatus = prefs.getString(PREFS_LAST_STATUS, null);
			if (!TextUtils.isEmpty(jsonLastStatus)) {
				// When the key is empty the current in-memory map is kept, and its statuses still
				// get the flag reset below.
				lastStatusById = PandoraApplication.getAppComponent().getGson().fromJson(jsonLastStatus, new TypeToken<Map<Long, AlarmStatus>>() {
				}.getType());
			}
			// restored statuses start with their live flags reset
			for (AlarmStatus status : lastStatusById.values()) {
				status.setOnline(0);
				status.setMove(0);
				status.setEvaq(0);
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			String jsonLastStatus = prefs.getString(PREFS_BT_LAST_STATUS, null);
			if (!TextUtils.isEmpty(jsonLastStatus)) {
				lastStatusByAddress = PandoraApplication.getAppComponent().getGson().fromJson(jsonLastStatus, new TypeToken<Map<String, AlarmStatus>>() {
				}.getType());
			}
			for (AlarmStatus status : lastStatusByAddress.values()) {
				status.setOnline(0);
				status.setMove(0);
				status.setEvaq(0);
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			String connectModes = prefs.getString(PREFS_CONNECT_MODE, null);
			if (!TextUtils.isEmpty(connectModes)) {
				// The parsed map replaces the field; with an empty key the current modes stay.
				connectModeById = PandoraApplication.getAppComponent().getGson().fromJson(connectModes, new TypeToken<Map<Long, ConnectMode>>() {
				}.getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			// The two skin keys are checked separately and an empty key keeps the current map;
			// since both share one try, a parse error in the first skips the second.
			String devicesSkins = prefs.getString(PREFS_DEVICES_SKINS, null);
			if (!TextUtils.isEmpty(devicesSkins)) {
				skinsById.clear();
				skinsById = PandoraApplication.getAppComponent().getGson().fromJson(devicesSkins, new TypeToken<Map<Long, VehicleBodyType>>() {
				}.getType());
			}
			devicesSkins = prefs.getString(PREFS_BT_PREFS_DEVICES_SKINS, null);
			if (!TextUtils.isEmpty(devicesSkins)) {
				skinsByAddress.clear();
				skinsByAddress = PandoraApplication.getAppComponent().getGson().fromJson(devicesSkins, new TypeToken<Map<String, VehicleBodyType>>() {
				}.getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			// The four fuel keys share one try, so a parse error in an earlier key skips the later
			// ones.
			String devicesFstList = prefs.getString(PREFS_DEVICES_FUEL_SOURCE_TYPES, null);
			if (!TextUtils.isEmpty(devicesFstList)) {
				fuelSourceById.clear();
				fuelSourceById = PandoraApplication.getAppComponent().getGson().fromJson(devicesFstList, new TypeToken<Map<Long, FuelSource>>() {
				}.getType());
			}
			devicesFstList = prefs.getString(PREFS_BT_DEVICES_FUEL_SOURCE_TYPES, null);
			if (!TextUtils.isEmpty(devicesFstList)) {
				fuelSourceByAddress.clear();
				fuelSourceByAddress = PandoraApplication.getAppComponent().getGson().fromJson(devicesFstList, new TypeToken<Map<String, FuelSource>>() {
				}.getType());
			}
			devicesFstList = prefs.getString(PREFS_DEVICES_FUEL_TYPES_LIST, null);
			if (!TextUtils.isEmpty(devicesFstList)) {
				fuelTypesById.clear();
				fuelTypesById = PandoraApplication.getAppComponent().getGson().fromJson(devicesFstList, new TypeToken<Map<Long, FuelUnit>>() {
				}.getType());
			}
			devicesFstList = prefs.getString(PREFS_BT_DEVICES_FUEL_TYPES_LIST, null);
			if (!TextUtils.isEmpty(devicesFstList)) {
				fuelTypesByAddress.clear();
				fuelTypesByAddress = PandoraApplication.getAppComponent().getGson().fromJson(devicesFstList, new TypeToken<Map<String, FuelUnit>>() {
				}.getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
		try {
			// Same pattern as the skins: two keys in one try, and an empty key keeps the current
			// map.
			String devicesTempsList = prefs.getString(PREFS_DEVICES_TEMPS_CONFIG, null);
			if (!TextUtils.isEmpty(devicesTempsList)) {
				tempsConfigById.clear();
				tempsConfigById = PandoraApplication.getAppComponent().getGson().fromJson(devicesTempsList, new TypeToken<Map<Long, List<Boolean>>>() {
				}.getType());
			}
			devicesTempsList = prefs.getString(PREFS_BT_DEVICES_TEMPS_CONFIG, null);
			if (!TextUtils.isEmpty(devicesTempsList)) {
				tempsConfigByAddress.clear();
				tempsConfigByAddress = PandoraApplication.getAppComponent().getGson().fromJson(devicesTempsList, new TypeToken<Map<String, List<Boolean>>>() {
				}.getType());
			}
		} catch (Exception e) {
			ErrorLogger.log(e, null);
		}
	}

	/**
	 * Forgets an address everywhere: its name, every list entry with that address
	 * (removeBluetoothAddress also saves the list), and every id-linked context with that address,
	 * removed from the map through its values iterator. All three keys are then written in one
	 * editor.
	 */
	public void removeDeviceName(String btAddress) {
		deviceNamesByAddress.remove(btAddress);
		removeBluetoothAddress(btAddress);
		for(Iterator<DeviceBluetoothContext> it = bluetoothContextsById.values().iterator(); it.hasNext(); ) {
			if(it.next().getAddress().equals(btAddress)) {
				it.remove();
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_BT_DEVICES_NAMES_LIST, PandoraApplication.getAppComponent().getGson().toJson(deviceNamesByAddress));
		editor.putString(PREFS_BT_DEVICES_LIST, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContexts));
		editor.putString(PREFS_BLE_DEVICES, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContextsById));
		editor.apply();
	}

	/**
	 * Replaces any context with the same address, appends the new one, and links it by id only
	 * when dev_id is positive; e.g. a dev_id of 0 leaves it in the list only, and
	 * PREFS_BLE_DEVICES is then not rewritten.
	 */
	public void addBluetoothContext(DeviceBluetoothContext context) {
		removeBluetoothAddress(context.getAddress());
		bluetoothContexts.add(context);
		if(context.getDev_id() > 0) {
			bluetoothContextsById.remove(context.getDev_id());
			bluetoothContextsById.put(context.getDev_id(), context);
		}
		SharedPreferences.Editor editor = prefs.edit();
		if(context.getDev_id() > 0) {
			editor.putString(PREFS_BLE_DEVICES, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContextsById));
		}
		editor.putString(PREFS_BT_DEVICES_LIST, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContexts));
		editor.apply();
	}

	/**
	 * Returns a new list in insertion order, so callers can change it without touching the map;
	 * the Device objects themselves are shared.
	 */
	public List<Device> getDevices() {
		return new LinkedList<>(devicesById.values());
	}

	/**
	 * Matches with equals on getAddress, so every context in the list needs a non-null address;
	 * removes all matches, then saves the list.
	 */
	public void removeBluetoothAddress(String btAddress) {
		for(Iterator<DeviceBluetoothContext> it = bluetoothContexts.iterator(); it.hasNext(); ) {
			if(it.next().getAddress().equals(btAddress)) {
				it.remove();
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_BT_DEVICES_LIST, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContexts));
		editor.apply();
	}

	/**
	 * Unlinks rather than deletes: list entries with this id get dev_id -1 and stay as
	 * address-only contexts, while the id map loses the entry. Device objects keep whatever
	 * context was set on them.
	 */
	public void removeBluetoothContext(long devId) {
		for(DeviceBluetoothContext context : bluetoothContexts) {
			if(context.getDev_id() == devId) {
				context.setDev_id(-1);
			}
		}
		bluetoothContextsById.remove(devId);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_BT_DEVICES_LIST, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContexts));
		editor.putString(PREFS_BLE_DEVICES, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContextsById));
		editor.apply();
	}

	/**
	 * Saves the whole name map after each change.
	 */
	public void putDeviceName(String btAddress, String name) {
		deviceNamesByAddress.remove(btAddress);
		deviceNamesByAddress.put(btAddress, name);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_BT_DEVICES_NAMES_LIST, PandoraApplication.getAppComponent().getGson().toJson(deviceNamesByAddress));
		editor.apply();
	}

	/**
	 * The device must already be in devicesById, since get returns null otherwise and the
	 * setBluetoothContext call then throws NullPointerException. The flat context list is not
	 * updated here.
	 */
	public void putBluetoothContext(Long devId, DeviceBluetoothContext btStage) {
		bluetoothContextsById.remove(devId);
		bluetoothContextsById.put(devId, btStage);
		devicesById.get(devId).setBluetoothContext(btStage);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_BLE_DEVICES, PandoraApplication.getAppComponent().getGson().toJson(bluetoothContextsById));
		editor.apply();
	}

	public boolean hasBluetoothContexts() {
		return bluetoothContextsById.size() > 0;
	}

	/**
	 * Attaches the id-linked context, or null if none, before storing; not persisted until
	 * saveDevices. The key comes from devId while a reload keys by device.getId(), so the two need
	 * to match.
	 */
	public void putDevice(long devId, Device device) {
		device.setBluetoothContext(bluetoothContextsById.get(devId));
		devicesById.put(devId, device);
	}

	public Map<Long, List<LentaItem>> getLentas() {
		return lentasById;
	}

	public void setActive(boolean isActive) {
	}

	public Device getDevice(long devId) {
		return devicesById.get(devId);
	}

	public void clearDevices() {
		devicesById.clear();
	}

	public void putSettings(String btAddress, DeviceSettings2 settingsContainer) {
		settingsByAddress.remove(btAddress);
		settingsByAddress.put(btAddress, settingsContainer);
	}

	public Map<Long, Integer> getIntValues() {
		return intValuesById;
	}

	public Map<Long, AlarmSettings> getAlarmSettings() {
		return alarmSettingsById;
	}

	public Map<Long, WsTrack> getTracks() {
		return tracksById;
	}

	public Map<Long, GeoZoneShortResult> getGeoZones() {
		return geoZonesById;
	}

	public Map<Long, Balance> getBalances() {
		return balancesById;
	}

	public Map<Long, Balance> getPendingBalances() { return pendingBalancesById; }

	public Device getCurrentDevice() {
		return currentDevice;
	}

	/**
	 * Searches only the id-linked contexts, so an address held only in bluetoothContexts gives
	 * false.
	 */
	public boolean containsBluetoothAddress(String mac) {
		for(Map.Entry<Long, DeviceBluetoothContext> bluetoothContext : bluetoothContextsById.entrySet()) {
			if(bluetoothContext.getValue().getAddress().equals(mac)) {
				return true;
			}
		}
		return false;
	}

	/*
	 * The names the callers use for the members above.
	 */

	public Device getDevice() {
		// Same as getCurrentDevice; unlike getDevice(long), it does no lookup by id.
		return currentDevice;
	}

	/**
	 * Drops the device's record from the device list; a later device load brings it back.
	 */
	public void remove(Device device) {
		devicesById.remove(device.getId());
	}

	public boolean contains(long devId) {
		return containsDevice(devId);
	}

	public Device get(long devId) {
		return getDevice(devId);
	}

	public void setCurrent(Device device) {
		setCurrentDevice(device);
	}

	public AlarmStatus getAlarmStatus(long devId, String address) {
		return getLastStatus(devId, address);
	}

	public VehicleBodyType getBodyType(Long devId, String btAddress) {
		return getSkin(devId, btAddress);
	}

	public FuelSource getFuelSourceType(Long devId, String btAddress) {
		return getFuelSource(devId, btAddress);
	}

	/*
	 * The temperature slots: outside, engine, cabin, and weather shown instead of the outside
	 * sensor.
	 */

	public boolean isOutTempEnabled(Long devId, String address) {
		return getTemp0Enabled(devId, address);
	}

	public boolean isEngineTempEnabled(Long devId, String address) {
		return getTemp1Enabled(devId, address);
	}

	public boolean isCabinTempEnabled(Long devId, String address) {
		return getTemp2Enabled(devId, address);
	}

	public boolean isWeatherInsteadOutTemp(Long devId, String address) {
		return getTemp3Enabled(devId, address);
	}

	public MovementState getMovementState(Long devId) {
		return getMovement(devId);
	}

	/**
	 * Same value as getMovementState.
	 */
	public MovementState getDeviceMode(Long devId) {
		return getMovement(devId);
	}

	public void setConnectMode(Long devId, ConnectMode connectMode) {
		putConnectMode(devId, connectMode);
	}

	public FuelUnit getFuelUnit(Long devId, String btAddress) {
		return getFuelType(devId, btAddress);
	}

	/**
	 * Same live map as getTracks.
	 */
	public Map<Long, WsTrack> getCurrentTracks() {
		return tracksById;
	}

	/**
	 * The events of each device's current track.
	 */
	public Map<Long, List<LentaItem>> getTrackLentas() {
		return lentasById;
	}
}
