/*
 * Keeps one Bluetooth LE GATT link to a remote unit as a sticky foreground service: it bonds,
 * connects, asks for a larger MTU, discovers the main service, turns on notifications for one
 * characteristic and then posts BleReady on the event bus. Outgoing command bytes are split into
 * MTU-sized chunks in sendQueue, and each onCharacteristicWrite callback writes the next chunk.
 * Further commands wait in commandQueue until a reply arrives or the chunks run out. Incoming
 * notifications are joined in receiveBuffer into one message, parsed by MessageFactory and posted
 * as DataReceived. Delayed handler tasks retry stalled or lost connections, and the device that
 * last became ready is kept in SharedPreferences as JSON so onCreate can reconnect to it.
 */
package ru.melritra.pandora.bt;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.bt.DataReceived;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.FragmentSentResponse;
import ru.melritra.pandora.otto.events.bt.LeScan;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.UcrUpdated;

import unnamed.AppSession;
import unnamed.BaseMessage;
import unnamed.BluetoothCommand;
import unnamed.ByteUtils;
import unnamed.DataFragment;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.FragmentAck;
import unnamed.HandshakeCommand;
import unnamed.MessageFactory;
import unnamed.ScanRecord;
import unnamed.ScanRecordParser;
import unnamed.SingleByteBuilder;
import unnamed.StatusRequestCommand;
import unnamed.UpdateType;
import com.squareup.otto.Subscribe;

/**
 * Clients reach the instance through LocalBinder from onBind, and onCreate also hands it to
 * AppSession through setBluetoothService.
 */
public class BluetoothControlService extends Service {

    /**
     * onReady writes deviceContext here as Gson JSON and onCreate reads it back; a connect
     * attempt, unpair, forgetDevice and onDestroy remove it.
     */
    public static final String PREFS_LAST_CONNECTED_DEVICE = "BluetoothControlService.PREFS_LAST_CONNECTED_DEVICE";
    private static final UUID serviceUuid = UUID.fromString("0000004-cb9e-c5be-2316-6278917f8a2f");
    private static final UUID notifyCharacteristicUuid = UUID.fromString("00004001-cb9e-c5be-2316-6278917f8a2f");
    private static final UUID writeCharacteristicUuid = UUID.fromString("00004002-cb9e-c5be-2316-6278917f8a2f");
    /**
     * The descriptor with this UUID on the notify characteristic is written with
     * ENABLE_NOTIFICATION_VALUE so that the peer starts sending notifications.
     */
    private static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    SharedPreferences prefs;
    Gson gson;
    AppSession pandoraManager;
    protected NotificationManager notificationManager;
    /**
     * Stored by setListener and returned by getListener; no other code in this class reads it.
     */
    private DeviceMode mode;
    /**
     * Chunk most recently handed to the server connection by sendNextFromQueue; while it is
     * non-empty, onReady resends it instead of the status and handshake commands.
     */
    private byte[] lastFragment;
    /**
     * Set by sendData and cleared by sendNextFragment once sendQueue is empty; while it is true,
     * sendCommand and handleGattData queue commands instead of starting a write.
     */
    private boolean sendingData;
    private DeviceBluetoothContext deviceContext;
    /**
     * Number of notification packets that make up the message being joined; assembleFragment
     * computes it from the first packet and resets it to 0 after delivery or an error.
     */
    private int expectedFragments;
    /**
     * Changed only through setConnected: true in onReady, false in disconnect and on
     * STATE_DISCONNECTED.
     */
    private boolean connected;
    private BluetoothDevice device;
    /**
     * Awaiting-response flag of the command started last; sendNextFragment will not start the next
     * queued command while it is true, but handleGattData ignores it, so an incoming message
     * releases the queue.
     */
    private boolean commandInProgress;
    private BluetoothGatt gatt;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;
    /**
     * Reset when a link comes up and set in onMtuChanged, so the 2 s fallback in
     * onConnectionStateChange does not start a second service discovery.
     */
    private boolean mtuNegotiated;
    /**
     * Bytes per written chunk and per expected notification packet: 20 by default (the default ATT
     * MTU of 23 less the 3-byte header), and mtu - 3 after a successful exchange, e.g. 512 gives
     * 509.
     */
    private int mtuPayloadSize = 20;
    /**
     * MTU requested on every successful connection.
     */
    private int mtuSize = 512;
    /**
     * Chunks for the server connection; sendNextFromQueue removes one each time a
     * FragmentSentResponse reports success.
     */
    private Queue<byte[]> pendingData = new LinkedList<>();
    private final IBinder binder = new LocalBinder();
    /**
     * Descriptor writes must go out one at a time, so the ones still waiting are held here and
     * onDescriptorWrite issues the next.
     */
    private final Queue<BluetoothGattDescriptor> descriptorQueue = new LinkedList<>();
    /**
     * Guards receiveBuffer in assembleFragment; if it cannot be taken within 1 s, the incoming
     * packet is dropped.
     */
    private final ReentrantLock receiveLock = new ReentrantLock();
    /**
     * Guards the write of a chunk from sendQueue; if it cannot be taken within 1 s, no chunk is
     * written on that call.
     */
    private final ReentrantLock sendLock = new ReentrantLock();
    /**
     * Commands waiting for the current chunked write or the current reply to finish, sent first-in
     * first-out.
     */
    private final Queue<BluetoothCommand> commandQueue = new LinkedList<>();
    /**
     * Notification packets of the message being assembled, in arrival order.
     */
    private final Queue<byte[]> receiveBuffer = new LinkedList<>();
    /**
     * MTU-sized chunks of the command being sent; one is written per write callback.
     */
    private final Queue<byte[]> sendQueue = new LinkedList<>();

    private CompositeDisposable serviceHelper;

    /**
     * Looks for a running service with this class name in this package; a null service list counts
     * as not running.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo service : services) {
            if (BluetoothControlService.class.getName().equals(service.service.getClassName()) &&
                    context.getPackageName().equals(service.service.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the public createBond on API 19 and later, and before that calls the method of the same
     * name through reflection; a reflection failure returns false.
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted"})
    private static boolean createBond(BluetoothDevice btDevice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return btDevice.createBond();

        try {
            Method createBondMethod = btDevice.getClass().getMethod("createBond");
            createBondMethod.invoke(btDevice);
            return true; // Обе строки могут вывести исключение при неудаче
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the service in the foreground only when it is not already running and returns whether
     * a start was requested; onCreate calls startForeground through showNotification, as
     * startForegroundService requires.
     */
    public static boolean startService(Context context){
        if (!isServiceRunning(context)) {
            ContextCompat.startForegroundService(context, new Intent(context.getApplicationContext(),
                    BluetoothControlService.class));
            return true;
        }
        return false;
    }

    /**
     * Stops the service only when it is running and returns whether a stop was requested.
     */
    public static boolean stopService(Context context){
        if (isServiceRunning(context)) {
            context.stopService(new Intent(context.getApplicationContext(),
                    BluetoothControlService.class));
            return true;
        }
        return false;
    }

    /**
     * Once a device is chosen, broadcasts for any other address are ignored. A lost bond posts
     * DeviceNotBonded and drops the link. A new bond drops the link and reconnects after 2 s,
     * which resumes a connect that stopped at createBond.
     */
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if ((device != null) && !device.getAddress().equals(btDevice.getAddress()))
                return;

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                if (BluetoothDevice.BOND_NONE == state) {
                    if (deviceContext != null)
                        EventBus.getInstance().post(new DeviceNotBonded());

                    disconnect();
                } else if (BluetoothDevice.BOND_BONDED == state) {
                    disconnect();
                    if (deviceContext != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> connect(deviceContext), 2000);
                    }
                }
            }
        }
    };

    /**
     * Reads the adapter state when the broadcast arrives: when it is on, it reconnects to the
     * saved context after 1 s; when it is off, it drops the link, updates the notification and
     * posts BleDisconnected.
     */
    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
            if (enabled) {
                if (deviceContext != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> connect(deviceContext), 1000);
                }
            } else {
                showNotification(getString(R.string.state_disconnected), false);
                disconnect();
                if (deviceContext != null)
                    EventBus.getInstance().post(new BleDisconnected(deviceContext));
            }
        }
    };

    /**
     * Watchdog for connection setup: each setup step posts it with a delay and the next step
     * removes it, so it fires only when a step stalls. It also retries 2 s after a disconnect. It
     * does a full disconnect and then a fresh connect.
     */
    private final Handler reconnectHandler = new Handler();
    private final Runnable reconnectTask = () -> {
        ErrorLogger.debug("----RECONNECT----");
        disconnect();
        if (deviceContext != null)
            connect(deviceContext);
    };

    /**
     * Posted once by onCreate 2 s after the saved device is restored; it connects only if no link
     * has come up by then.
     */
    private final Handler auto_connect_handler = new Handler();
    private final Runnable auto_connect_task = () -> {
        if ((deviceContext != null) && !connected)
            connect(deviceContext);
    };
    /**
     * Joins notification packets into one message. The first packet must start with 0x02 and carry
     * the length in bytes 1 and 2. While the buffer is empty, any other packet is dropped. When
     * enough packets have arrived, they are joined in order and passed to handleGattData.
     */
    private void assembleFragment(String characteristicUuid, byte[] data) {
        final double fragments;
        try {
            if (!receiveLock.tryLock(1000, TimeUnit.MILLISECONDS))
                return;
            if (data[0] == 0x02 && receiveBuffer.size() == 0) {
                //first fragment
                fragments = (short) (ByteUtils.toInt(new byte[]{data[1], data[2]}) + 8);
                // With 108 bytes and mtuPayloadSize 20 this is ceil(5.4) = 6 packets; with 509 it
                // is 1. The result is right only if the peer chunks at the same size.
                expectedFragments = (int) Math.ceil(fragments / mtuPayloadSize);
            } else if (data[0] != 0x02 && receiveBuffer.size() == 0) {
                receiveLock.unlock();
                return;
            }

            receiveBuffer.add(data);

            // Packets beyond expectedFragments stay at the head of the queue until clear()
            // discards them.
            if (receiveBuffer.size() >= expectedFragments) {
                byte[] all = new byte[0];

                for (int i = 0; i < expectedFragments; i++) {
                    all = ByteUtils.concat(all, receiveBuffer.remove());
                }
                receiveBuffer.clear();
                expectedFragments = 0;
                handleGattData(characteristicUuid, all);
            }
        } catch (Exception e) {
            // On any failure, the partial message is discarded so the next 0x02 packet starts a
            // new one.
            receiveBuffer.clear();
            expectedFragments = 0;
            ErrorLogger.logException(e, null);
        } finally {
            if (receiveLock.isLocked())
                receiveLock.unlock();
        }
    }

    /**
     * Parses the full message with the current device's loader-mode flag and the context address,
     * and posts DataReceived. Because a reply has arrived, it then starts the next queued command
     * unless chunks are still being written.
     */
    private void handleGattData(String characteristicUuid, byte[] data) {
        if (data.length == 0)
            return;
        ErrorLogger.debug("onGattDataReceived: " + ByteUtils.toHexString(data));
        ErrorLogger.debug("----------------------------------------------------------------------------");
        BaseMessage message = MessageFactory.createMessage(data,
                pandoraManager.getDeviceStorage().getCurrentDevice().isLoaderMode(), deviceContext.getAddress());

        EventBus.getInstance().post(new DataReceived(characteristicUuid, message));

        if (!commandQueue.isEmpty() && !sendingData) {
            commandInProgress = commandQueue.element().isAwaitingResponse();

            sendData(commandQueue.remove().getData());
        }
    }

    /**
     * Uses write-without-response; completion is still reported through onCharacteristicWrite,
     * which sends the next chunk. It returns without writing when the link, service or
     * characteristic is missing.
     */
    @SuppressLint("NewApi")
    private void writeCharacteristicData(byte[] data) {
        if (gatt == null)
            return;

        BluetoothGattService service = gatt.getService(BluetoothControlService.serviceUuid);
        if (service == null)
            return;

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(writeCharacteristicUuid);
        if (characteristic == null)
            return;

        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        characteristic.setValue(data);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * Each callback first ignores devices that are not bonded and any address other than the
     * chosen device.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED)
                return;

            if ((device != null) && !device.getAddress().equals(gatt.getDevice().getAddress()))
                return;

            // The current device's loader-mode flag is cleared on every accepted state change,
            // whether the link came up or went down.
            if (pandoraManager.getDeviceStorage().getCurrentDevice() != null)
                pandoraManager.getDeviceStorage().getCurrentDevice().setLoaderMode(false);

            // When a link comes up, the pending retry is cancelled and an MTU exchange starts;
            // onMtuChanged continues with service discovery.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    reconnectHandler.removeCallbacks(reconnectTask);
                    mtuNegotiated = false;

                    gatt.requestMtu(mtuSize);
                    // таймаут, если не придет onMtuChanged
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Fallback for when no onMtuChanged arrives within 2 s: discovery starts with
                    // the default chunk size, under a 5 s watchdog.
                    handler.postDelayed(() -> {
                        if(mtuNegotiated)
                            return;

                        gatt.discoverServices();
                        reconnectHandler.postDelayed(reconnectTask, 5000);
                    }, 2000);
                } else {
                    // A link reported with a failure status is dropped right away.
                    gatt.disconnect();
                }
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // After a loss, the UI and listeners are told, and reconnectTask retries in 2 s.
                showNotification(getString(R.string.state_disconnected), false);

                setConnected(false);
                if (deviceContext != null)
                    EventBus.getInstance().post(new BleDisconnected(deviceContext));

                reconnectHandler.postDelayed(reconnectTask, 2000);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS){
                mtuPayloadSize = mtu - 3;
            }
            mtuNegotiated = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                gatt.discoverServices();
                reconnectHandler.postDelayed(reconnectTask, 5000);
            }, 500);
        }

        @SuppressLint("NewApi")
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if ((status != BluetoothGatt.GATT_SUCCESS) || (gatt == null))
                return;

            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED)
                return;

            if ((device != null) && !device.getAddress().equals(gatt.getDevice().getAddress()))
                return;

            BluetoothGattService mainService = gatt.getService(serviceUuid);
            if (mainService == null) {
                disconnect();
                return;
            }

            reconnectHandler.removeCallbacks(reconnectTask);

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                enableNotifications(gatt);
                reconnectHandler.postDelayed(reconnectTask, 5000);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED)
                return;

            if ((device != null) && !device.getAddress().equals(gatt.getDevice().getAddress()))
                return;
            if (status == 5) // Не авторизованно
                return;

            if (characteristic.getUuid().equals(writeCharacteristicUuid)) {
                sendNextFragment();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED)
                return;

            if ((device != null) && !device.getAddress().equals(gatt.getDevice().getAddress()))
                return;

            if (characteristic.getUuid().equals(BluetoothControlService.notifyCharacteristicUuid)) {
                assembleFragment(characteristic.getUuid().toString().toLowerCase(), characteristic.getValue());
            }
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED)
                return;

            if ((device != null) && !device.getAddress().equals(gatt.getDevice().getAddress()))
                return;

            if ((status != 0) || (descriptor.getValue() == BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                //если статус не нулевой или значение говорит о том, что это дескриптор для отключения.

                ErrorLogger.error(String.format(getBaseContext().getString(R.string.error_subscribe_characteristic),
                        descriptor.getCharacteristic().getUuid().toString(),
                        String.valueOf(status)));

                disconnect();
                if (deviceContext != null) {
                    connect(deviceContext);
                }
                return;
            }

            if (!descriptorQueue.isEmpty()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> gatt.writeDescriptor(descriptorQueue.remove()), 100);
            } else {
                onReady();
            }
        }
    };

    @SuppressLint("NewApi")
    private void enableNotifications(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }

        descriptorQueue.clear();

        BluetoothGattService mainService = gatt.getService(serviceUuid);
        enableCharacteristicNotification(mainService, notifyCharacteristicUuid);
    }

    @SuppressLint("NewApi")
    private void queueDescriptorWrite(BluetoothGattDescriptor descriptor) {
        if (gatt == null) {
            return;
        }

        descriptorQueue.add(descriptor);

        if (!descriptorQueue.isEmpty() && descriptorQueue.size() == 1) {
            gatt.writeDescriptor(descriptorQueue.remove());
        }
    }

    @SuppressLint("NewApi")
    private void enableCharacteristicNotification(BluetoothGattService service, UUID characteristicId) {
        if (service == null) {
            return;
        }

        try {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicId);
            if (characteristic == null) {
                return;
            }

            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothControlService.clientConfigUuid);
            if (descriptor == null) {
                return;
            }

            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            queueDescriptorWrite(descriptor);
        } catch (Exception e) {
            ErrorLogger.logException(e, null);
        }
    }

    /**
     * Drops queued commands, unsent chunks and any partial incoming message; disconnect calls it
     * so a new link starts with empty queues.
     */
    public void reset() {
        commandQueue.clear();
        sendQueue.clear();
        receiveBuffer.clear();
        sendingData = false;
    }

    /**
     * Removes the bond through the removeBond method called by reflection, then forgets the saved
     * device only if that call did not throw. A resulting bond-state broadcast for the chosen
     * device goes through bondStateReceiver.
     */
    public void forgetDevice(BluetoothDevice btDevice) {
        if (btDevice == null)
            return;

        try {
            Method remove = btDevice.getClass().getMethod("removeBond");
            remove.invoke(btDevice);

            // Убираем последнее устройство
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(PREFS_LAST_CONNECTED_DEVICE);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, null);
        }
    }

    /**
     * Commands are dropped while not connected. A command starts at once only when nothing is
     * queued and no chunks are being written; otherwise it waits in commandQueue in arrival order.
     */
    public void sendCommand(BluetoothCommand command) {
        if (!connected)
            return;

        if (commandQueue.size() == 0 && !sendingData) {
            commandInProgress = command.isAwaitingResponse();

            sendData(command.getData());
        } else {
            commandQueue.add(command);
        }
    }

    public void send(BluetoothCommand command) {
        sendCommand(command);
    }

    public void setListener(DeviceMode mode){
        this.mode = mode;
    }

    /**
     * Cancels pending tasks and stores the new context even when the adapter is off, so
     * adapterStateReceiver can connect later. If the link is already up for the same address, it
     * re-announces readiness unless the device is in loader mode. An unbonded device is bonded
     * first, and bondStateReceiver connects once bonding ends. A bonded device gets any old link
     * closed and a new GATT connection.
     */
    @SuppressLint("NewApi")
    public void connect(DeviceBluetoothContext deviceContext) {
        auto_connect_handler.removeCallbacks(auto_connect_task);
        reconnectHandler.removeCallbacks(reconnectTask);

        DeviceBluetoothContext previousContext = this.deviceContext;
        this.deviceContext = deviceContext;

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
            return;

        if (previousContext != null) {
            if (connected && deviceContext.getAddress().equals(previousContext.getAddress())) {
                if(!pandoraManager.getDeviceStorage().getCurrentDevice().isLoaderMode()) {
                   onReady();
               }
               return;
            }
        }

        showNotification(getString(R.string.state_disconnected), false);

        device = deviceContext.getBluetoothDevice() != null ?
                deviceContext.getBluetoothDevice() :
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.deviceContext.getAddress());

        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            ErrorLogger.debug("Bonding");
            createBond(device);
        } else {
            disconnect();
            gatt = device.connectGatt(this, false, gattCallback);
            ErrorLogger.info("Try to connect");

            // Убираем последнее устройство
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(PREFS_LAST_CONNECTED_DEVICE);
            editor.apply();
        }
    }

    /**
     * Clears the connected flag and the queues and closes the GATT client; it leaves pending
     * reconnect tasks in place.
     */
    public void disconnect() {
        setConnected(false);
        reset();

        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }

        gatt = null;
    }

    public DeviceBluetoothContext getConnectedDevice() {
        return deviceContext;
    }
    public DeviceMode getListener(){
        return mode;
    }
    public boolean isConnected() {
        return connected;
    }

    /**
     * Mirrors the flag into deviceContext; on connect it replays any cached last status for this
     * device as UpdateType.CACHE before fresh data arrives.
     */
    private void setConnected(boolean connected) {
        this.connected = connected;

        if (this.deviceContext == null)
            return;

        deviceContext.setConnected(connected);

        if (connected) {
            if (pandoraManager.getDeviceStorage().hasLastStatus(deviceContext.getDev_id(), deviceContext.getAddress())) {
                EventBus.getInstance().post(new LastStatusUpdated(deviceContext.getDev_id(), deviceContext.getAddress(),
                        pandoraManager.getDeviceStorage().getLastStatus(deviceContext.getDev_id(), deviceContext.getAddress()), UpdateType.CACHE));
            }

        }
    }

    /**
     * setConnected(true) has to come before sendCommand, which drops commands while not connected.
     * The status request goes out at once and the handshake waits in commandQueue. If a server
     * fragment is pending, it is resent instead. The context is then saved for automatic
     * reconnect, and BleReady is posted.
     */
    protected void onReady() {
        auto_connect_handler.removeCallbacks(reconnectTask);
        reconnectHandler.removeCallbacks(reconnectTask);

        showNotification(getString(R.string.state_connected), false);

        setConnected(true);

        commandQueue.clear();
        if (lastFragment != null && lastFragment.length > 0 ) {
            if(pandoraManager.getServerConnection() != null && pandoraManager.getServerConnection().isConnected()){
                pandoraManager.getServerConnection().send(new DataFragment(lastFragment));
            }
        }else {
            sendCommand(new StatusRequestCommand());
            sendCommand(new HandshakeCommand());
        }
        // Запоминаем последнее устройство
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREFS_LAST_CONNECTED_DEVICE, PandoraApplication.getAppComponent().getGson().toJson(deviceContext));
        editor.apply();
        EventBus.getInstance().post(new BleReady(deviceContext));
    }

    /**
     * Splits the bytes into mtuPayloadSize chunks and writes only the first; the others follow one
     * per write callback through sendNextFragment. E.g. 45 bytes at 20 per chunk gives ceil(2.25)
     * = 3 chunks of 20, 20 and 5.
     */
    private void sendData(byte[] source) {
        sendingData = true;
        ErrorLogger.debug("sendData: " + ByteUtils.toHexString(source));
        int cnt;

        double need = source.length;
        need /= mtuPayloadSize;
        cnt = (int) Math.ceil(need);

        for (int i = 0; i < cnt; i++) {
            int size = mtuPayloadSize;
            // The last chunk holds only the remainder: for i = 2, 45 - 40 = 5 bytes.
            if ((source.length - mtuPayloadSize * i) <= mtuPayloadSize) {
                size = source.length - mtuPayloadSize * i;
            }
            byte[] buff = new byte[size];
            System.arraycopy(source, mtuPayloadSize * i, buff, 0, size);

            sendQueue.add(buff);
        }

        try {
            if (sendLock.tryLock(1000, TimeUnit.MILLISECONDS)) {
                if (!sendQueue.isEmpty())
                    writeCharacteristicData(sendQueue.remove());
            }
        } catch (Exception e) {
            sendingData = false;
            sendQueue.clear();
            ErrorLogger.logException(e, null);
        } finally {
            if (sendLock.isLocked())
                sendLock.unlock();
        }
    }

    /**
     * Keeps the chunk in lastFragment so onReady can resend it after a reconnect; the caller makes
     * sure pendingData is not empty.
     */
    public void sendNextFromQueue(){
        if(pandoraManager.getServerConnection() != null && pandoraManager.getServerConnection().isConnected()) {
            lastFragment = pendingData.remove();
            pandoraManager.getServerConnection().send(new DataFragment(lastFragment));
        }
    }

    /**
     * Recomputes sendingData from the chunk queue. With chunks left, it writes the next one. With
     * none left, it starts the next command unless the previous one awaits a reply, in which case
     * handleGattData starts it when the reply arrives.
     */
    private void sendNextFragment() {
        sendingData = !sendQueue.isEmpty();
        if (!sendQueue.isEmpty()) {
            try {
                if (sendLock.tryLock(1000, TimeUnit.MILLISECONDS)) {
                    writeCharacteristicData(sendQueue.remove());
                }
            } catch (Exception e) {
                sendQueue.clear();
                ErrorLogger.logException(e, null);
            } finally {
                if (sendLock.isLocked())
                    sendLock.unlock();
            }
        } else {
            if (!commandQueue.isEmpty() && !commandInProgress) {
                commandInProgress = commandQueue.element().isAwaitingResponse();

                sendData(commandQueue.remove().getData());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Injection must run first because prefs, gson and pandoraManager are used below. The
     * foreground notification is shown at the end, as startForegroundService requires.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PandoraApplication.getAppComponent().inject(this);
        EventBus.getInstance().register(this);
        serviceHelper = new CompositeDisposable();
        notificationManager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);

        registerReceiver(bondStateReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // Reads manufacturer data stored under id 0xFFFF from the raw advertisement. A scan result
        // is reported only when both entries 16 and 17 are present, that is, when each differs
        // from the not-found default passed to get.
        leScanCallback = (bluetoothDevice, i, bytes) -> {
            ScanRecord scanRecord = ScanRecordParser.parseScanRecord(bytes);

            SparseArray<byte[]> pair = ScanRecordParser.parseManufacturerData((byte[]) scanRecord.getManufacturerData().get(0xFFFF));
            if (pair == null)
                return;
            if (!Arrays.equals(pair.get(16, PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE),
                    PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE)) {
                if (!Arrays.equals(pair.get(17, PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE),
                        PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE)) {
                    DeviceBluetoothContext deviceContext = new DeviceBluetoothContext(bluetoothDevice, (byte[]) scanRecord.getManufacturerData().get(0xFFFF));
                    EventBus.getInstance().post(new LeScan(deviceContext));
                }
            }
        };
        // On API 21 and later, the same filter runs on the scan record parsed by the platform.
        if (Build.VERSION.SDK_INT >= 21) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {

                    SparseArray<byte[]> pair = ScanRecordParser.parseManufacturerData(result.getScanRecord().getManufacturerSpecificData(0xFFFF));
                    if (pair == null)
                        return;
                    if (!Arrays.equals(pair.get(16, PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE),
                            PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE)) {
                        if (!Arrays.equals(pair.get(17, PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE),
                                PandoraConstants.ProtocolCodes.MANUFACTURE_NOT_FOUND_KEY_VALUE)) {
                            DeviceBluetoothContext deviceContext = new DeviceBluetoothContext(result.getDevice(), result.getScanRecord().getManufacturerSpecificData(0xFFFF));
                            EventBus.getInstance().post(new LeScan(deviceContext));
                        }
                    }
                }
            };
        }
        // Gson returns null for a null string, so without a saved device no automatic connect is
        // scheduled.
        deviceContext = gson.fromJson(prefs.getString(PREFS_LAST_CONNECTED_DEVICE, null), DeviceBluetoothContext.class);
        if (deviceContext != null) {
            auto_connect_handler.postDelayed(auto_connect_task, 2000);
        }

        pandoraManager.setBluetoothService(this);
        showNotification("", true);
    }

    /**
     * The saved device is removed so that a later start does not reconnect automatically;
     * receivers and the bus are released before the link is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceContext != null)
            EventBus.getInstance().post(new BleDisconnected(deviceContext));

        auto_connect_handler.removeCallbacks(auto_connect_task);
        reconnectHandler.removeCallbacks(reconnectTask);

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREFS_LAST_CONNECTED_DEVICE);
        editor.apply();
        EventBus.getInstance().unregister(this);

        unregisterReceiver(bondStateReceiver);
        unregisterReceiver(adapterStateReceiver);
        hideNotification();
        disconnect();
        pandoraManager.setBluetoothService((BluetoothControlService) null);
        serviceHelper.dispose();
    }

    /**
     * Id 5 is the same one used by showNotification for both the plain and the foreground
     * notification.
     */
    public void hideNotification() {
        stopForeground(true);
        if (notificationManager != null)
            notificationManager.cancel(5);
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed; onCreate then reads
     * the saved device again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    /**
     * Cancels classic discovery first. An empty filter list with low-latency mode reports every
     * advertisement, and the callbacks do the filtering.
     */
    public void startScan() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
            return;

        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

        if (Build.VERSION.SDK_INT < 21)
            BluetoothAdapter.getDefaultAdapter().startLeScan(leScanCallback);
        else
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(Collections.emptyList(),(new ScanSettings.Builder()).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);

    }

    public void stopScan() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled())
            return;

        if (Build.VERSION.SDK_INT < 21)
            BluetoothAdapter.getDefaultAdapter().stopLeScan(leScanCallback);
        else
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
    }

    /**
     * Whatever the reflection call does, the finally block drops the link and forgets both the
     * context and the device. reconnectTask and auto_connect_task then find no context and do not
     * reconnect.
     */
    public void unpair() {
        if (device == null)
            return;

        try {
            Method removeBond = device.getClass().getMethod("removeBond");
            removeBond.invoke(device);

            // Убираем последнее устройство
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(PREFS_LAST_CONNECTED_DEVICE);
            editor.apply();
        } catch (Exception e) {
            ErrorLogger.logException(e, null);
        } finally {
            disconnect();

            deviceContext = null;
            device = null;
        }
    }

    /**
     * Uses the device name as the title when a context exists, otherwise the app name.
     * Notification id 5 is shared, so each call replaces the same notification, and the first call
     * also makes it the foreground one.
     */
    private void showNotification(String state, boolean isForegound) {
        String deviceName = getString(R.string.app_name);
        if (deviceContext != null)
            deviceName = deviceContext.getName();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), "ru.melritra.pandora.BLUETOOTH_NOTIFICATION_CHANNEL_ID");
        builder.setTicker(deviceName)
                .setContentTitle(deviceName)
                .setContentText(state)
                .setSmallIcon(R.drawable.ic_stat_pandora)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        notificationManager.notify(5, builder.build());

        if (isForegound)
            startForeground(5, builder.build());
    }

    @Subscribe
    public void onLastStatusUpdated(LastStatusUpdated event) {
        // A status read from the connected unit is kept, so the next connect replays it as CACHE.
        if (event.getType() == UpdateType.BLUETOOTH && deviceContext != null && event.getStatus() != null
                && deviceContext.getAddress().equals(event.getBluetoothAddress()))
            pandoraManager.getDeviceStorage().putLastStatus(deviceContext.getDev_id(), deviceContext.getAddress(), event.getStatus());
    }

    /**
     * After a successful upload, the next pending chunk is sent, or FragmentAck when none is left;
     * a failed upload posts an ErrorEvent and stops the chain.
     */
    @Subscribe
    public void onFragmentSentResponse(FragmentSentResponse event) {
        if (event.isLoaded()) {
            if (!pendingData.isEmpty()) {
                sendNextFromQueue();
            } else {
                if(pandoraManager.getServerConnection() != null && pandoraManager.getServerConnection().isConnected()) {
                    pandoraManager.getServerConnection().send(new FragmentAck());
                }
            }
        }else {
            // Ошибка загрузки фрагмента
            EventBus.getInstance().post(new ErrorEvent(getString(R.string.error_send_data), false, ""));
        }
    }


    @Subscribe
    public void onUcrUpdated(UcrUpdated event) {
        // A command answered over Bluetooth changed the unit's state, so a fresh status is asked
        // (not after the status check itself).
        if (event.getType() == UpdateType.BLUETOOTH && connected
                && event.getCommand() != PandoraConstants.CommandCodes.CHECK)
            sendCommand(new SingleByteBuilder((byte) PandoraConstants.CommandCodes.CHECK));
    }

    /**
     * Values for setListener; this class only stores and returns them.
     */
    public enum DeviceMode {
        CLONE, TABLE, PERIPHERAL_DEVICE, UNDEF
    }
    /**
     * Returned by onBind so bound clients in the same process can call the service directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothControlService getService() {
            return BluetoothControlService.this;
        }
    }

}
