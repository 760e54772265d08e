/*
 * Holds one device's profile plus an optional Bluetooth link, and sends status and settings
 * lookups to the device storage taken from the application instance. Whether Bluetooth is the
 * route decides which address goes to storage and which timeout applies. Equality ignores the
 * transient mode flags, the link and the storage reference.
 */
package ru.melritra.pandora.model.domains.types;

import android.text.TextUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.melritra.pandora.PandoraApplication;

import unnamed.ConnectMode;
import unnamed.DeviceSettings2;
import unnamed.DeviceStorage;
import unnamed.FuelSource;
import unnamed.FuelUnit;

@Data
@EqualsAndHashCode(exclude = {"loaderMode", "programmingMode", "bluetoothContext", "devicesStorage"})
public class Device {
    private long id = -1;
    private String name;
    private String type;
    private String model;
    private String photo;
    private String firmware;
    private String phone;
    private String voice_version;

    private DeviceFeatures features = new DeviceFeatures();
    private DevicePermissions permissions = new DevicePermissions();

    private transient DeviceBluetoothContext bluetoothContext;

    // Read when the object is built, so the application instance must exist before any Device is
    // created.
    private transient DeviceStorage devicesStorage = PandoraApplication.getInstance().getDevicesStorage();

    private transient boolean loaderMode;
    private transient boolean programmingMode;

    private FuelSource fuelSourceType = FuelSource.CAN;
    private FuelUnit fuelType = FuelUnit.PERCENT;

    private boolean outTempEnabled;
    private boolean engineTempEnabled;
    private boolean cabinTempEnabled;
    private boolean weatherInsteadOutTemp;

    public DeviceSettings2 getSettingsTable() {
        // With no Bluetooth context the address passed is null.
        return devicesStorage.getSettings(getBluetoothAddress());
    }

    // The Bluetooth address is passed only when the device is reached over Bluetooth
    public AlarmStatus getLastStatus() {
        // An alarmBT device that has a context uses its address even when not connected; otherwise
        // the lookup is by id with a null address.
        return devicesStorage.getLastStatus(id, isBluetoothConnected() || (isOnlyBluetoothControl() && hasBluetoothControl()) ? bluetoothContext.getAddress() : null);
    }

    public boolean existLastStatus() {
        // Uses the same address rule as getLastStatus, so the check and the fetch ask storage the
        // same question.
        return devicesStorage.hasLastStatus(id, isBluetoothConnected() || (isOnlyBluetoothControl() && hasBluetoothControl()) ? bluetoothContext.getAddress() : null);
    }

    public String getBluetoothAddress() {
        if (bluetoothContext != null) {
            return bluetoothContext.getAddress();
        }
        return null;
    }

    public int getExecuteTimeout() {
        // Gives 10 only when the link is connected and the connect mode is AUTO, else 40.
        if (isViaBluetooth()) {
            return 10;
        }
        return 40;
    }

    public boolean hasBluetoothControl() {
        return bluetoothContext != null;
    }

    public boolean isOnlyBluetoothControl() {
        // The empty check also covers a null type, so the result is false instead of an exception.
        return !TextUtils.isEmpty(type) && type.equals("alarmBT");
    }

    public boolean isControlEnabled() {
        return permissions != null && permissions.isControlEnabled();
    }

    public boolean isAlarm() {
        // Lowercasing first makes the test case-blind: "alarmBT" gives true, "NAV-1" gives false,
        // and a null or empty type gives false.
        return !TextUtils.isEmpty(type) && !type.toLowerCase().contains("nav");
    }

    public boolean isBluetoothConnected() {
        return bluetoothContext != null && bluetoothContext.isConnected();
    }

    public boolean isViaBluetooth() {
        // A connected link alone is not enough; storage must also report AUTO as this id's connect
        // mode.
        return bluetoothContext != null && bluetoothContext.isConnected() && devicesStorage.getConnectMode(id) == ConnectMode.AUTO;
    }

    public String getName() {
        // Never returns null, so callers can use the name directly in text.
        return !TextUtils.isEmpty(name) ? name : "";
    }

    public String getPhone() {
        return !TextUtils.isEmpty(phone) ? phone : "";
    }
}
