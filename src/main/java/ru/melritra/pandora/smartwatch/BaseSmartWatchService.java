/*
 * Runs a long-lived Android service that keeps a Bluetooth LE link to one saved watch, acting as a
 * GATT client toward the watch and as a small GATT server that hosts two alert services the watch
 * can write to. A call to connect first opens the server and adds its services one at a time;
 * after the last one is added, the service bonds or opens the client, then discovery and
 * notification enabling follow, each step started from the previous callback. Outgoing bytes are
 * cut into maxPacketSize packets held in queues, and each write-completion callback sends the next
 * packet. Incoming notifications are routed by characteristic: bonded-channel bytes are parsed
 * into frames, and the rest go to abstract hooks a subclass implements. Broadcast receivers react
 * to adapter, bond and find-device events, and a 30-second timer retries the connection until
 * onDeviceConnected cancels it.
 */
package ru.melritra.pandora.smartwatch;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.LeScan;
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;
import ru.melritra.pandora.otto.events.bt.SmartWatchDisconnected;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.services.NotificationService;

import unnamed.ScanRecord;
import unnamed.AlertUtils;
import unnamed.BluetoothCommand;
import unnamed.BondedStartCommand;
import unnamed.BusProvider;
import unnamed.ErrorLogger;
import unnamed.ByteUtils;
import unnamed.PostIdentifyCommand;
import unnamed.ScanRecordParser;

/**
 * Subclasses supply the five abstract hooks for incoming bytes and drained queues, and send
 * through sendNotificationData, sendAlarmData and sendCommand.
 */
public abstract class BaseSmartWatchService extends Service
{
	/**
	 * Milliseconds that writeNextAlarm and sendNextNotification wait for writeLock; if the lock is
	 * not obtained in that time, nothing is written.
	 */
	public static final int LOCK_TIMEOUT = 1000;
	protected static final UUID UNBONDED_SERVICE_UUID = UUID.fromString("0000002-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID UNBONDED_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002001-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID DATA_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00002002-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID UNBONDED_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00002003-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID COMMAND_SERVICE_UUID = UUID.fromString("0000003-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID SETTINGS_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00003001-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID COMMAND_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00003002-cb9e-c5be-2316-6278917f8a2f");
	/**
	 * Standard client characteristic configuration descriptor; enableNotification writes the
	 * notification-enable value to it so the watch starts pushing updates.
	 */
	protected static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	protected static final UUID BONDED_SERVICE_UUID = UUID.fromString("0000004-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID BONDED_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("00004001-cb9e-c5be-2316-6278917f8a2f");
	protected static final UUID BONDED_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00004002-cb9e-c5be-2316-6278917f8a2f");

	/**
	 * Standard battery service and level characteristic; level notifications feed batteryLevel and
	 * the status notification.
	 */
	protected static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
	protected static final UUID BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");

	/**
	 * Standard immediate alert and link loss services; addGattServices hosts both locally, while
	 * setImmediateAlert and setLinkLossAlert write the watch's own copies.
	 */
	protected static final UUID IMMEDIATE_ALERT_SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
	protected static final UUID LINK_LOSS_SERVICE_UUID = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
	protected static final UUID ALERT_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002A06-0000-1000-8000-00805f9b34fb");
	protected static final byte[] ALERT_ON_VALUE = new byte[] { (byte)0x02 }; //Medium alert
	protected static final byte[] ALERT_OFF_VALUE = new byte[] { (byte)0x00 }; //No alert
	/**
	 * True when discovery finds the bonded service. It decides which notifications are enabled,
	 * which characteristic writeDataCharacteristic uses, and whether finishing the descriptor
	 * writes calls onDeviceDisconnected or onDeviceConnected.
	 */
	protected boolean commandMode;

	/**
	 * Set only by onDeviceConnected, and cleared by every connection state change and by Bluetooth
	 * turning off; sendCommand drops commands while it is false.
	 */
	protected volatile boolean ready;

	//defines how many bytes we can transmit to device at once.
	private int maxPacketSize = 20;

	/**
	 * Returned from onBind; the binder class declares no members.
	 */
	private final IBinder binder = new LocalBinder();

	//delay between connect and discovery
	private int discoveryDelay = 1000;

	/**
	 * Legacy scan callback used below API 21; it is built in onCreate and posts an LeScan event
	 * for each advertisement.
	 */
	private BluetoothAdapter.LeScanCallback leScanCallback;
	
	/**
	 * Scanner callback for API 21 and up; it stays null on older platforms, where only
	 * leScanCallback is used.
	 */
	private ScanCallback scanCallback;

	/**
	 * In this class, commandsReady becomes true only on a connected state and is cleared when an
	 * alarm transfer starts; notificationsReady is only ever cleared.
	 */
	protected boolean commandsReady, notificationsReady, watchReady, gpsLocationSent;

	/**
	 * Created during construction, so it runs on that thread's looper; it arms and cancels
	 * connectTimeoutTask.
	 */
	private final Handler handler = new Handler();
	//retry connection every 30 seconds if current connection for some reason lost
	private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                // While the adapter is on, connect disconnects first and then reaches
                // connectDevice, which arms this same task again for another 30 seconds.
                connect(deviceAddress);
            } catch (Exception ex) {
            	ErrorLogger.error(ex, null);
            }
        }
    };

	/**
	 * Replaced in connectDevice, and closed and nulled in disconnect, so the methods that use it
	 * check it for null first.
	 */
	protected BluetoothGatt gatt;
	/**
	 * Resolved from deviceAddress in connectDevice. While it is null, GATT and bond events for any
	 * device pass the address filters.
	 */
	protected BluetoothDevice device;
	/**
	 * Target that connect was last given; forgetDevice clears it, and connectDevice returns at
	 * once while it is empty.
	 */
	protected String deviceAddress;

	/**
	 * Local server hosting the alert services; the head of pendingServices is the service being
	 * added.
	 */
	protected BluetoothGattServer gattServer;
	protected final LinkedList<BluetoothGattService> pendingServices = new LinkedList<>();
	/**
	 * Queue that keeps only one descriptor write outstanding; the head is the write in progress.
	 */
	private final LinkedList<BluetoothGattDescriptor> pendingDescriptors = new LinkedList<>();

	/**
	 * Data-channel packets filled by sendNotificationData and by sendData; alarmQueue holds
	 * command-characteristic packets. Each write completion takes the next packet.
	 */
	private final Queue<byte[]> notificationQueue = new LinkedList<>();
	private final Queue<byte[]> alarmQueue = new LinkedList<>();
	
	/**
	 * Shared by writeNextAlarm and sendNextNotification so that only one of them takes a packet
	 * and writes at a time.
	 */
	private final ReentrantLock writeLock = new ReentrantLock();

	/**
	 * -1 until the first battery notification, which makes showBatteryNotification show the label
	 * without a number.
	 */
	private int batteryLevel = -1;

	/**
	 * Fetched in onCreate, so the notification helpers can only be used after the service has been
	 * created.
	 */
	protected NotificationManager notificationManager;

	/**
	 * Receives the broadcast sent when the find-device notification is tapped.
	 */
	private final BroadcastReceiver stopFindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                stopFindDevice();
            } catch (Exception ex) {
            	ErrorLogger.error(ex, null);
            }
        }
    };
	
	private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The current isEnabled result decides the branch, not the intent extras, so
                // intermediate adapter states are treated as off.
                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    onBluetoothEnabled();
                } else {
                    // Clearing ready makes sendCommand drop commands until onDeviceConnected runs
                    // again.
                    notificationsReady = false;
                    txReady = false;
                    ready = false;
                    commandsReady = false;
                    showNotification(getString(R.string.disconnected), R.drawable.ic_bluetooth_off_24dp);
                    disconnect();
                }
            } catch (Exception ex) {
            	ErrorLogger.error(ex, null);
            }
        }
    };

	private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                BluetoothDevice device1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // When a device is tracked, bond changes for other devices are ignored.
                if (device != null) {
                    if (!device.getAddress().equals(device1.getAddress())) {
                        return;
                    }
                }
                if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);

                    // Losing the bond closes the client and posts DeviceNotBonded. Every bond
                    // change for the tracked device then posts connectDevice, which bonds again
                    // when there is no bond and otherwise opens a fresh client.
                    if (BluetoothDevice.BOND_NONE == bondState) {
                        disconnect();
                        BusProvider.getInstance().post(new DeviceNotBonded());
                    } else if (BluetoothDevice.BOND_BONDED == bondState) {
                        discoveryDelay = 1500;
                    }
                    new Handler(Looper.getMainLooper()).post(() -> connectDevice());
                }
            } catch (Exception ex) {
            	ErrorLogger.error(ex, null);
            }
        }
    };

	private final BroadcastReceiver pairingRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        }
    };

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			// Events whose GATT handle belongs to a device other than the tracked one are dropped.
			if (device != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
	            return;
	        }
			// Dispatch is by characteristic UUID; the settings, unbonded-notify and bonded-notify
			// paths pass the lowercase UUID string as the srcAddress argument.
			if (characteristic.getUuid().equals(UNBONDED_NOTIFY_CHARACTERISTIC_UUID)) {
                onSettingData(characteristic.getUuid().toString().toLowerCase(), characteristic.getValue());
            } else if (characteristic.getUuid().equals(DATA_NOTIFY_CHARACTERISTIC_UUID)) {
                onDataReceived(characteristic.getValue());
            } else if (characteristic.getUuid().equals(BATTERY_LEVEL_CHARACTERISTIC_UUID)) {
                // Reads the first byte as unsigned, so values run from 0 to 255; a zero reading
                // updates batteryLevel but shows nothing.
                batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                if (batteryLevel > 0) {
                    showBatteryNotification(batteryLevel);
                }
            } else if (characteristic.getUuid().equals(SETTINGS_NOTIFY_CHARACTERISTIC_UUID)) {
                onNotifyData(characteristic.getUuid().toString().toLowerCase(), characteristic.getValue());
            } else if (characteristic.getUuid().equals(BONDED_NOTIFY_CHARACTERISTIC_UUID)) {
                processTxData(characteristic.getUuid().toString().toLowerCase(), characteristic.getValue());
            }
		}

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
		}

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (device != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
                return;
            }
            // Authentication failures end the chain here. Otherwise each completion releases the
            // next packet of the queue that feeds that characteristic.
            if(status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                return;
            }
            if (characteristic.getUuid().equals(UNBONDED_WRITE_CHARACTERISTIC_UUID)) {
                sendNextNotification();
            }
            else if (characteristic.getUuid().equals(COMMAND_WRITE_CHARACTERISTIC_UUID)) {
                writeNextAlarm();
            }
            else if (characteristic.getUuid().equals(BONDED_WRITE_CHARACTERISTIC_UUID)) {
                sendNextPending();
            }
        }

        @Override
		public void onConnectionStateChange (BluetoothGatt gatt, int status, int newState)
		{
			if (device != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
	            return;
	        }

			// Any state change resets readiness; only commandsReady becomes true, and only when
			// the new state is connected.
			notificationsReady = false;
			txReady = false;
            ready = false;
			commandsReady = newState == BluetoothGatt.STATE_CONNECTED;

			if(newState == BluetoothGatt.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Service discovery starts 1600 ms after a successful connect; a failed
                    // connect is torn down instead.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> gatt.discoverServices(), 1600);
				} else {
                    gatt.disconnect();
                }
			} else if(newState == BluetoothGatt.STATE_DISCONNECTED && !TextUtils.isEmpty(deviceAddress) &&
                    gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
				// The user and the event bus hear about a disconnect only when an address is
				// configured and the device is still bonded.
				showNotification(getString(R.string.disconnected), R.drawable.ic_bluetooth_off_24dp);
				BusProvider.getInstance().post(new SmartWatchDisconnected(gatt.getDevice().getName(), gatt.getDevice().getAddress()));
            }
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (device != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
	            return;
	        }
			if(status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
				return;
			}

			// Write-not-permitted is taken as a missing bond and starts bonding; the bond receiver
			// then reconnects. Any other failure, or a client already closed, disconnects.
			if(status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
				BaseSmartWatchService.this.gatt.getDevice().createBond();
				return;
			} else if(status != BluetoothGatt.GATT_SUCCESS || BaseSmartWatchService.this.gatt == null) {
				disconnect();
				return;
			}

			// The head is removed only after a successful write. For example, with all four
			// unbonded-mode descriptors present, three completions each start the next write and
			// the fourth finishes setup.
			pendingDescriptors.remove();

			if(pendingDescriptors.size() > 0) {
				BaseSmartWatchService.this.gatt.writeDescriptor(pendingDescriptors.element());
			} else {
                // In command mode, the base onDeviceDisconnected sends the bonded start command;
                // otherwise setup ends with onDeviceConnected.
                if (commandMode) {
                    onDeviceDisconnected(gatt.getDevice().getName(), gatt.getDevice().getAddress());
                } else {
                    onDeviceConnected(gatt.getDevice().getName(), gatt.getDevice().getAddress());
                }
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS || gatt == null){
                return;
            }
			if (device != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
                return;
            }
			if (device != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
                return;
            }

            // A device with neither service is rejected with NotSupportedDevice; when both
            // services exist, the bonded one sets command mode.
            if (gatt.getService(UNBONDED_SERVICE_UUID) == null &&
                    gatt.getService(BONDED_SERVICE_UUID) == null) {
                disconnect();
                BusProvider.getInstance().post(new NotSupportedDevice());
                return;
            }
            commandMode = gatt.getService(BONDED_SERVICE_UUID) != null;

			// Notifications are enabled discoveryDelay ms after discovery, on the main looper.
			new Handler(Looper.getMainLooper()).postDelayed(() -> enableCharacteristics(), discoveryDelay);
		}
	};

	/**
	 * Rebuilds the descriptor queue; the first descriptor queued starts the chain, and battery is
	 * queued last in both modes.
	 */
	private void enableCharacteristics() {
		if(gatt == null)
			return;
		pendingDescriptors.clear();

		try {
            if (commandMode) {
                enableNotification(gatt.getService(BONDED_SERVICE_UUID), BONDED_NOTIFY_CHARACTERISTIC_UUID);
            } else {
                enableNotification(gatt.getService(COMMAND_SERVICE_UUID), SETTINGS_NOTIFY_CHARACTERISTIC_UUID);
                enableNotification(gatt.getService(UNBONDED_SERVICE_UUID), UNBONDED_NOTIFY_CHARACTERISTIC_UUID);
                enableNotification(gatt.getService(UNBONDED_SERVICE_UUID), DATA_NOTIFY_CHARACTERISTIC_UUID);
            }
            enableNotification(gatt.getService(BATTERY_SERVICE_UUID), BATTERY_LEVEL_CHARACTERISTIC_UUID);
        } catch(Exception ex) {
            ErrorLogger.error(ex, null);
        }
	}

	private final BluetoothGattServerCallback gattServerCallback = new BluetoothGattServerCallback() {
        @Override
        public void onServiceAdded(int status, BluetoothGattService service) {
            if(gattServer == null) {
                return;
            }

            // Advances whatever the status: it drops the finished head and adds the next service,
            // and after the last one it starts the client connection.
            pendingServices.poll();
            if(pendingServices.size() > 0) {
                gattServer.addService(pendingServices.element());
            } else {
                connectDevice();
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic)
        {
            byte[] dst = characteristic.getValue();

            // Serves the value from the offset onward. For example, a 5-byte value read at offset
            // 2 returns bytes 2 to 4, offset 5 returns an empty array, and offset 6 gets
            // GATT_INVALID_OFFSET.
            if(offset < 0 || (dst != null && offset > dst.length)) {
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
                return;
            }

            if(dst != null && offset > 0) {
                byte[] newDst = new byte[dst.length - offset];
                System.arraycopy(dst, offset, newDst, 0, newDst.length);
                dst = newDst;
            }

            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, dst);
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value)
        {
            //device could write long value in chunks
            if (offset == 0) {
                characteristic.setValue(value);
            } else {
                // A later chunk grows the buffer by the chunk length and copies the chunk at the
                // offset; for example, 4 stored bytes plus 3 bytes at offset 4 give 7 bytes.
                byte[] currentData = characteristic.getValue();
                if (offset < 0 || currentData == null || value == null || offset > currentData.length) {
                    gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
                    return;
                }
                byte[] newData = new byte[currentData.length + value.length];
                System.arraycopy(currentData, 0, newData, 0, currentData.length);
                System.arraycopy(value, 0, newData, offset, value.length);
                characteristic.setValue(newData);
            }

            // Only a complete one-byte write counts as an alert level: nonzero starts the
            // find-device alert and zero stops it. Both hosted services use the same
            // characteristic UUID, so a write to either acts the same way.
            if (!preparedWrite && value != null) {
                if (value.length == 1) {
                    if (value[0] != ALERT_OFF_VALUE[0]) {
                        showFindDeviceNotification();
                    } else {
                        stopFindDevice();
                    }
                }
            }

            gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
        }
    };

	private void enqueueDescriptorWrite(BluetoothGattDescriptor descriptor)
	{
		// Later entries wait here until onDescriptorWrite starts them. The caller must have a
		// non-null gatt.
		pendingDescriptors.add(descriptor);
		//trigger desc. write manually only for the first entry
		if(pendingDescriptors.size() == 1) {
            gatt.writeDescriptor(pendingDescriptors.element());
        }
	}

	private void enqueueService(BluetoothGattService service)
	{
		// Does nothing without an open server; later services wait until onServiceAdded starts
		// them.
		if(gattServer == null) {
            return;
        }
		pendingServices.add(service);
		//trigger service add manually only for the first entry
		if(pendingServices.size() == 1) {
            gattServer.addService(pendingServices.element());
        }
	}

	private void showNotification(String text, int icon) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext(),
                "ru.melritra.pandora.SW_NOTIFICATION_CHANNEL_ID");

        mBuilder.setTicker(getBaseContext().getString(R.string.app_name))
                .setContentTitle(getBaseContext().getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher));

        // Id 2 is also the id passed to startForeground, so this replaces the foreground
        // notification's text and icon.
        notificationManager.notify(2, mBuilder.build());
    }

	/**
	 * Below API 19, the hidden createBond method is called by reflection, and any reflective
	 * failure returns false.
	 */
	private static boolean createBond2(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return device.createBond();
        }

        try {
            Method createBond = device.getClass().getMethod("createBond");
            createBond.invoke(device);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

	/**
	 * Turns on local delivery, then queues the descriptor write. Returns false, with nothing
	 * queued, when the service, characteristic or descriptor is missing or an exception is logged.
	 */
	private boolean enableNotification(BluetoothGattService service, UUID characteristicUUID) {
		if(service == null)
			return false;

		try {
			BluetoothGattCharacteristic chara = service.getCharacteristic(characteristicUUID);
			if(chara == null)
				return false;

			gatt.setCharacteristicNotification(chara, true);

			BluetoothGattDescriptor descriptor =
                    chara.getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID);
			if(descriptor == null)
				return false;

			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			enqueueDescriptorWrite(descriptor);

			return true;
		} catch (Exception ex) {
			ErrorLogger.error(ex, null);
		}

		return false;
	}

	private synchronized void handleIdentifyResponse(String srcAddress, byte[] data) {

	    // Byte 3 is the type and bytes 4 and 5 hold a little-endian code. Type 0x82 with code 0
	    // completes connection and sends PostIdentifyCommand one second later; a nonzero code is
	    // shown to the user. Other types are ignored.
	    byte cmd_type = data[3];
	    short cmd_response_code = ByteUtils.readShortLittleEndian(new byte[]{data[4], data[5]});

	    if(cmd_type == (byte)0x82) {
	        if(cmd_response_code == 0) {
	        	if (gatt != null) {
					onDeviceConnected(gatt.getDevice().getName(), gatt.getDevice().getAddress());
					new Handler(Looper.getMainLooper()).postDelayed(() -> sendCommand(new PostIdentifyCommand()), 1000);
                }
            } else {
                showNotification(String.format("Identify command error code %d", cmd_response_code), R.drawable.ic_bluetooth_off_24dp);
            }
        }
    }

    /**
     * Each packet starts with its index byte and carries up to maxPacketSize - 1 payload bytes.
     * With 20, 40 bytes give ceil(40/19) = 3 packets of 20, 20 and 3 bytes. Empty input gives an
     * empty queue.
     */
    private Queue<byte[]> splitIntoPackets(byte[] data) {
		Queue<byte[]> queue = new LinkedList<>();

		int length = maxPacketSize - 1; //we need one byte for pack numbering
		double res = ((double) data.length / (double) length);
		int packets = (int) Math.ceil(res);

		for (int i = 0; i < packets; ++i) {
			// The last packet is the remaining bytes + 1 when fewer than maxPacketSize remain, so
			// 19 remaining bytes still fill a 20-byte packet.
			int toCopy = data.length - (i * length) < maxPacketSize ? data.length - (i * length) + 1 : maxPacketSize;
			byte[] packet = new byte[toCopy];
			// The index is cast to a byte, so it wraps to 0 after 255.
			packet[0] = (byte) i;
			System.arraycopy(data, i * length, packet, 1, data.length - i * length < length ? data.length - i * length : length);
			queue.add(packet);
		}

		return queue;
	}

	//holds if link layer is ready to accept tx channels data
	private volatile boolean txReady;

	/**
	 * Commands waiting for the link; sendCommand queues here while it is busy, and the head is
	 * sent by the ready frame or by sendNextPending.
	 */
	private final Queue<BluetoothCommand> pendingTxData = new LinkedList<>();
	private synchronized void handleIncomingFrame(String srcAddress, byte[] data) {
		if(data.length == 0)
			return;

        byte cmd_type = data[3];

		// Type 0x10 with byte 4 equal to 0x26 marks the link ready and sends the first waiting
		// command; any other byte 4 passes bytes 4 and 5 to onSettingData.
		if (cmd_type == (byte)0x10) {
			if(data[4] == (byte)0x26) {

				txReady = true;

				if(!pendingTxData.isEmpty())
					sendData(pendingTxData.remove().getBytes());
			} else {
	            //let derived classes handle cmd_tx_data notifications
	            onSettingData(srcAddress, Arrays.copyOfRange(data, 4, 6));
            }
		} else if (cmd_type == (byte)0x11) {
			// A watch alarm key (PHONE_ALARM_CONTROL_COMMAND_CODE): byte 4 is the car command code.
			// This byte is signed, so codes above 127 read as negative and, like 0, start nothing.
			byte commandCode = data[4];
            if(commandCode > 0) {
                // ContextCompat uses startForegroundService on API 26 and up and startService
                // below.
                Intent batteryService = new Intent(getApplicationContext(), DeviceService.class);
                batteryService.putExtra("ru.melritra.pandora.COMMAND_CODE_EXTRA", (int) commandCode);
                ContextCompat.startForegroundService(this, batteryService);
            }
        }
	}

	private synchronized void processTxData(String srcAddress, byte[] dataRaw)
	{
        ErrorLogger.debug("onTxDataAvailable: " + ByteUtils.toHexString(dataRaw));
		try {
            // A notification whose first byte is not 0x02 is dropped whole.
            byte arg1 = dataRaw[0];
            if (arg1 != 0x02)
                return;

            while (dataRaw.length > 5) {
                boolean is_class_not_cmd_and_param = dataRaw[3] < 0;
                short data_length = ByteUtils.readShortLittleEndian(new byte[]{dataRaw[1], dataRaw[2]});
                // Frame length = 4, plus 2 when byte 3 is negative, plus 2, plus the little-endian
                // length in bytes 1 and 2. Example: byte 3 0x10 with length 2 gives 8; byte 3 0x82
                // with length 3 gives 11.
                short frame_length = (short) (4 + (is_class_not_cmd_and_param ? 2 : 0) + 2 + data_length);
                byte[] data = Arrays.copyOf(dataRaw, frame_length);
                if (!is_class_not_cmd_and_param)
                    handleIncomingFrame(srcAddress, data);
                else
                    handleIdentifyResponse(srcAddress, data);
                // Later frames are not checked for the 0x02 lead byte. A declared length beyond
                // the bytes left pads the frame with zeros and makes this copy throw, which is
                // caught and logged.
                dataRaw = Arrays.copyOfRange(dataRaw, frame_length, dataRaw.length);
            }
        } catch(Exception ex) {
            ErrorLogger.error(ex, null);
        }
	}

	/**
	 * When the client, service or characteristic is absent, nothing is written, so no completion
	 * arrives to send the next alarm packet.
	 */
	private void writeCommandCharacteristic(byte[] data) {

		if(gatt == null)
			return;

		BluetoothGattService commandService = gatt.getService(COMMAND_SERVICE_UUID);
		if(commandService == null)
			return;
		BluetoothGattCharacteristic cmdCharacteristic = commandService.getCharacteristic(COMMAND_WRITE_CHARACTERISTIC_UUID);
		if(cmdCharacteristic == null)
			return;
        cmdCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        cmdCharacteristic.setValue(data);
        gatt.writeCharacteristic(cmdCharacteristic);
	}

	void writeNextAlarm()
	{
	    try {
            // An empty queue reports completion through onAlarmQueueEmpty, as does an interrupt
            // while waiting for the lock.
            if (writeLock.tryLock(LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                if(alarmQueue.size() > 0) {
                    writeCommandCharacteristic(alarmQueue.remove());
                } else {
                    onAlarmQueueEmpty();
                }
            }
	    }
        catch (InterruptedException e) {
            onAlarmQueueEmpty();
            ErrorLogger.error(e, null);
        }
        finally{
            writeLock.unlock();
        }
    }

	private void writeDataCharacteristic(byte[] data) {

		if(gatt == null)
			return;

		// In command mode this writes the bonded service's BONDED_NOTIFY_CHARACTERISTIC_UUID;
		// otherwise it writes the unbonded write characteristic.
		BluetoothGattCharacteristic dataCharateristic = gatt.getService(commandMode ? BONDED_SERVICE_UUID : UNBONDED_SERVICE_UUID).
															getCharacteristic(commandMode ? BONDED_NOTIFY_CHARACTERISTIC_UUID : UNBONDED_WRITE_CHARACTERISTIC_UUID);
		if(dataCharateristic == null)
			return;

		dataCharateristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		dataCharateristic.setValue(data);

		gatt.writeCharacteristic(dataCharateristic);
	}

	/**
	 * Completion on this characteristic triggers sendNextPending, which sends the following chunk.
	 */
	@SuppressLint("NewApi")
	private void writeBondedData(byte[] data) {
		if(gatt == null)
			return;

		BluetoothGattService bondedService = gatt.getService(BONDED_SERVICE_UUID);
		if(bondedService == null)
			return;

		BluetoothGattCharacteristic bondedCharacteristic = bondedService.getCharacteristic(BONDED_WRITE_CHARACTERISTIC_UUID);
		if(bondedCharacteristic == null)
			return;

		bondedCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		bondedCharacteristic.setValue(data);

		gatt.writeCharacteristic(bondedCharacteristic);
	}

	/**
	 * Hosts two alert-level characteristics that both start at no alert: a write-without-response
	 * one under immediate alert and a readable, writable one under link loss.
	 */
	private void addGattServices() {
		BluetoothGattCharacteristic alarm1 =
				new BluetoothGattCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID,
						BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
						BluetoothGattCharacteristic.PERMISSION_WRITE);
		alarm1.setValue(ALERT_OFF_VALUE);

		BluetoothGattService immediateAlert = new BluetoothGattService(IMMEDIATE_ALERT_SERVICE_UUID,
																	   BluetoothGattService.SERVICE_TYPE_PRIMARY);
		immediateAlert.addCharacteristic(alarm1);
		enqueueService(immediateAlert);

		BluetoothGattCharacteristic alarm2 =
				new BluetoothGattCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID,
						BluetoothGattCharacteristic.PROPERTY_READ |
						BluetoothGattCharacteristic.PROPERTY_WRITE,
						BluetoothGattCharacteristic.PERMISSION_READ |
						BluetoothGattCharacteristic.PERMISSION_WRITE);
		alarm2.setValue(ALERT_OFF_VALUE);

		BluetoothGattService linkLossAlert = new BluetoothGattService(LINK_LOSS_SERVICE_UUID,
                                                                      BluetoothGattService.SERVICE_TYPE_PRIMARY);
		linkLossAlert.addCharacteristic(alarm2);
		enqueueService(linkLossAlert);
	}

	/**
	 * Filters adapter on/off broadcasts for bluetoothStateReceiver.
	 */
	private static IntentFilter createStateFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return filter;
	}

	/**
	 * Chunks left over from sendData go first; only when they are gone does the next waiting
	 * command start, which refills the queue. A write exception empties the queue.
	 */
	private void sendNextPending() {
	    if(!notificationQueue.isEmpty()) {
            try {
                writeBondedData(notificationQueue.remove());
            }
            catch (java.lang.Exception error) {
                notificationQueue.clear();
                ErrorLogger.error(error, null);
            }
        }
        else if (!pendingTxData.isEmpty()) {
            sendData(pendingTxData.remove().getBytes());
        }
    }

	/**
	 * Same pattern as writeNextAlarm, but for notificationQueue and the data characteristic.
	 */
	void sendNextNotification() {
        try {
            if (writeLock.tryLock(LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                if (notificationQueue.size() > 0) {
                    writeDataCharacteristic(notificationQueue.remove());
                } else {
                    onNotificationQueueEmpty();
                }
            }
        }
        catch (InterruptedException e) {
            onNotificationQueueEmpty();
            ErrorLogger.error(e, null);
        }
        finally{
            writeLock.unlock();
        }
    }

    /**
     * Does nothing while the adapter is off. Must use the same API and callback that startScan
     * registered.
     */
    public void stopScan() {
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
        } else {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    public void startScan() {
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            BluetoothAdapter.getDefaultAdapter().startLeScan(this.leScanCallback);
        } else {
            // Scans with no filters in low-latency mode, so every nearby advertiser reaches
            // scanCallback.
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().
                    startScan(Collections.<ScanFilter>emptyList(),
                            new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                            scanCallback);
        }
    }

    /**
     * Promotes the service to the foreground, then reconnects to the saved address if there is
     * one; always returns true.
     */
    public boolean onBluetoothEnabled() {
	    showForegroundNotification();
		if(!TextUtils.isEmpty(PandoraApplication.getInstance().getSmartWatchSettings().getDeviceAddress())) {
			connect(PandoraApplication.getInstance().getSmartWatchSettings().getDeviceAddress());
		}

		return true;
	}

	public boolean forgetDevice() {
		try {
			// Any reflective failure, including a null device, is logged at debug level and the
			// rest still runs.
			Method removeBond = device.getClass().getMethod("removeBond");
			removeBond.invoke(device);
		} catch (Exception e) {
			ErrorLogger.debugException(e, null);
		}

		// Clearing the target and the saved settings first means later connectDevice calls return
		// at once.
		deviceAddress = null;
		device = null;
		PandoraApplication.getInstance().getSmartWatchSettings().setDeviceAddress(null);
        PandoraApplication.getInstance().getSmartWatchSettings().setDeviceName(null);
        PandoraApplication.getInstance().getSmartWatchSettings().save();

        showNotification(getString(R.string.disconnected), R.drawable.ic_bluetooth_off_24dp);
		disconnect();
        closeGattServer();
		return true;
	}

	/**
	 * onDataReceived gets data-notify payloads, onSettingData gets unbonded-notify payloads and
	 * 0x10 frame bytes, and onNotifyData gets settings-notify payloads.
	 */
	protected abstract void onDataReceived(byte[] data);
	protected abstract void onSettingData(String srcAddress, byte[] data);
	protected abstract void onNotifyData(String srcAddress, byte[] data);

    /**
     * Called when a transfer has no packet left or the wait for writeLock was interrupted.
     */
    protected abstract void onNotificationQueueEmpty();
    protected abstract void onAlarmQueueEmpty();

    protected void showBatteryNotification(int percentage) {
        String message;
        // Only values from 0 to 100 show a number: 57 gives the battery label followed by (57%),
        // while -1 shows the label alone.
        if(percentage <= 100 && percentage >= 0) {
            message = String.format("%s(%d%%)", getString(R.string.battery), percentage);
        } else {
            message = getString(R.string.battery);
        }

        showNotification(message, R.drawable.ic_battery_device_charging_100);
	}

	protected void showFindDeviceNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext());

        mBuilder.setTicker(getString(R.string.find_smartwatch))
                .setContentText(getString(R.string.tap_to_stop))
                .setContentTitle(getString(R.string.find_smartwatch))
                .setSmallIcon(R.drawable.ic_find_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(PendingIntent.getBroadcast(getBaseContext(), 0,
                        new Intent("ru.melritra.pandora.SW_STOP_FIND_DEVICE_ACTION"),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Tapping notification 3 broadcasts the stop action; the alert also stops on its own after
        // 30 seconds.
        notificationManager.notify(3, mBuilder.build());
        AlertUtils.startFindDeviceAlert(getBaseContext());
        findDeviceHandler.postDelayed(stopFindDeviceTask, 30000);
    }

	/**
	 * Also cancels the pending automatic stop so that it cannot fire later.
	 */
	protected void stopFindDevice() {
        AlertUtils.stopFindDeviceAlert();
        notificationManager.cancel(3);
        findDeviceHandler.removeCallbacks(stopFindDeviceTask);
    }

	/**
	 * Initialized during construction along with the other fields, so both exist before any
	 * callback can reach showFindDeviceNotification.
	 */
	private final Handler findDeviceHandler = new Handler();
	private final Runnable stopFindDeviceTask = this::stopFindDevice;

    protected void onDeviceDisconnected(String name, String address) {
        notificationQueue.clear();
        // Sent through sendData directly, bypassing sendCommand's ready check; the identify reply
        // later calls onDeviceConnected.
        sendData(new BondedStartCommand().encode());
    }

    protected void onDeviceConnected(String name, String address) {
        // Marks the link usable, refreshes the status with the last battery level, applies the
        // saved link-loss setting, cancels the retry timer and rebinds the listener.
        ready = true;
        showBatteryNotification(batteryLevel);
        setLinkLossAlert(PandoraApplication.getInstance().getSmartWatchSettings().isLinkLossAlertEnabled());
        handler.removeCallbacks(connectTimeoutTask);
		NotificationService.rebindListener(getApplicationContext());
    }

	public void connect(String address)
	{
		if(!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }

		// Tears down any client, scan and classic discovery before switching target; a missing
		// server is opened first, and its last onServiceAdded connects.
		disconnect();
        stopScan();
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

		deviceAddress = address;

		if(gattServer == null) {
			openGattServer2();
		}
		else {
			connectDevice();
		}
	}

	/**
	 * Clears only notificationsReady, txReady and the retry timer; ready and commandsReady are
	 * left to the state callbacks.
	 */
	public void disconnect() {
        notificationsReady = false;
        txReady = false;
        handler.removeCallbacks(connectTimeoutTask);
		if (gatt != null) {
            gatt.close();
            gatt = null;
        }
	}

    /**
     * The next connect reopens the server and repopulates it.
     */
    protected void closeGattServer() {
		if(gattServer != null) {
			gattServer.close();
			gattServer = null;
		}
	}

	public void showForegroundNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext(),
                "ru.melritra.pandora.SW_NOTIFICATION_CHANNEL_ID");

        mBuilder.setTicker(getBaseContext().getString(R.string.app_name))
                .setContentTitle(getBaseContext().getString(R.string.app_name))
                .setContentText(getString(R.string.disconnected))
                .setSmallIcon(R.drawable.ic_bluetooth_off_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
		// Id 2 is later updated by showNotification.
		startForeground(2, mBuilder.build());
	}

	public void stopForegroundNotification() {
	    stopForeground(true);
        // Also cancels notification 2, which showNotification may have reposted.
        notificationManager.cancel(2);
	}

    public void connectDevice() {

        if(TextUtils.isEmpty(deviceAddress)) return;

        final int connectionTimeout = 30000; // 30 sec. checks automatically and reconnect if not connected
        // The retry is armed before anything else, so a stalled bond or connect is tried again.
        handler.postDelayed(connectTimeoutTask, connectionTimeout);

        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
        discoveryDelay = 1000;
        // An unbonded device starts bonding, and the bond receiver calls back here. Otherwise the
        // old client is closed and a new one opened with autoConnect, which connects whenever the
        // watch becomes available.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            createBond2(device);
        } else {
            if (gatt != null) {
                gatt.close();
            }
            gatt = device.connectGatt(this, true, gattCallback); //try to connect gatt for device paired from any source
        }
    }

	//put in queue and exec them one by one
	protected synchronized void sendAlarmData(byte[] data) {
        // Replaces any unfinished alarm transfer and sends the first packet; write completions
        // send the rest.
        ErrorLogger.debug("sendAlarmData" + Arrays.toString(data));
		commandsReady = false;
		alarmQueue.clear();
		alarmQueue.addAll(splitIntoPackets(data));
		writeNextAlarm();
	}
	
	protected synchronized void sendNotificationData(byte[] data) {
		// Same as sendAlarmData, but for the data channel.
		ErrorLogger.debug("sendNotificationData: " + ByteUtils.toHexString(data));
		notificationsReady = false;
		notificationQueue.clear();
		notificationQueue.addAll(splitIntoPackets(data));
		sendNextNotification();
	}

	protected void openGattServer2()
	{
		// The final onServiceAdded continues with connectDevice.
		gattServer = ((BluetoothManager)getBaseContext().getSystemService(Context.BLUETOOTH_SERVICE)).
				openGattServer(getBaseContext(), gattServerCallback);
		addGattServices();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

		// The bus and the four receivers registered here are undone in onDestroy.
		BusProvider.getInstance().register(this);

		registerReceiver(bluetoothStateReceiver, createStateFilter());
		registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
		registerReceiver(pairingRequestReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
		registerReceiver(stopFindReceiver, new IntentFilter("ru.melritra.pandora.SW_STOP_FIND_DEVICE_ACTION"));

		// Posts LeScan with the manufacturer data stored under id 65535.
		leScanCallback = (device, rssi, scanRecord) -> {
            final ScanRecord scanRecord1 = ScanRecordParser.parseScanRecord(scanRecord);
            final DeviceBluetoothContext context =
                    new DeviceBluetoothContext(device, (byte[]) scanRecord1.getManufacturerData().get(65535));
            BusProvider.getInstance().post(new LeScan(context));
        };

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			scanCallback = new ScanCallback() {
				@Override
				public void onScanResult(int callbackType, ScanResult result) {
					final DeviceBluetoothContext context =
							new DeviceBluetoothContext(result.getDevice(), result.getScanRecord().getManufacturerSpecificData(
									65535));
					BusProvider.getInstance().post(new LeScan(context));
				}
			};
		}

		// Connects to the saved watch at creation when the adapter is on.
		onBluetoothEnabled();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);

		unregisterReceiver(bluetoothStateReceiver);
		unregisterReceiver(bondStateReceiver);
		unregisterReceiver(pairingRequestReceiver);
		unregisterReceiver(stopFindReceiver);

		disconnect();
		closeGattServer();
		stopForegroundNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	

	public class LocalBinder extends Binder {
	}

	public synchronized void sendCommand(BluetoothCommand command) {
        if(!ready) return;
	    // Commands wait behind earlier ones or until the link reports it can take data, so they go
	    // out in order, one at a time.
	    if(pendingTxData.size() != 0 || !txReady) {
            pendingTxData.add(command);
        } else {
            sendData(command.getBytes());
        }
    }

    private synchronized void sendData(byte[] data) {
        // Clearing txReady makes sendCommand queue until the watch signals ready again.
        txReady = false;
        ErrorLogger.debug("sendData: " + ByteUtils.toHexString(data));

	    // Plain chunks with no index byte: 45 bytes become 20, 20 and 5, appended to
	    // notificationQueue, and sendNextPending sends the rest.
	    double res = ((double) data.length / (double) maxPacketSize );
	    int packets = (int) Math.ceil(res);

	    for(int i=0;i<packets;i++) {
            int length = data.length - (maxPacketSize*i) > maxPacketSize ? maxPacketSize : data.length - (maxPacketSize*i);
            byte[] mData = new byte[length];
            System.arraycopy(data, i * maxPacketSize, mData, 0, length);
            this.notificationQueue.add(mData);
        }
        try {
            if(!notificationQueue.isEmpty())
                writeBondedData(notificationQueue.remove());
        }
        catch (java.lang.Exception error) {
            notificationQueue.clear();
            ErrorLogger.error(error, null);
        }
	}

	/**
	 * Does nothing if the client, service or characteristic is missing.
	 */
	public void setImmediateAlert() {
		if(gatt == null)
			return;

		BluetoothGattService immediateAlertService = gatt.getService(IMMEDIATE_ALERT_SERVICE_UUID);
		if(immediateAlertService == null)
			return;

		BluetoothGattCharacteristic alertLevelCharacteristic = immediateAlertService.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID);
		if(alertLevelCharacteristic == null)
			return;
        alertLevelCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		alertLevelCharacteristic.setValue(ALERT_ON_VALUE);

		gatt.writeCharacteristic(alertLevelCharacteristic);
	}

	/**
	 * Called from onDeviceConnected with the saved preference; the watch's alert level becomes on
	 * or off.
	 */
	public void setLinkLossAlert(boolean setAlert) {
		if(gatt == null)
			return;

		BluetoothGattService linkLossService = gatt.getService(LINK_LOSS_SERVICE_UUID);
		if(linkLossService == null)
			return;

		BluetoothGattCharacteristic alertLevelCharacteristic = linkLossService.getCharacteristic(ALERT_LEVEL_CHARACTERISTIC_UUID);
		if(alertLevelCharacteristic == null)
			return;
        alertLevelCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		alertLevelCharacteristic.setValue(setAlert ? ALERT_ON_VALUE : ALERT_OFF_VALUE);

		gatt.writeCharacteristic(alertLevelCharacteristic);
	}
}
