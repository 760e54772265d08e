/*
 * Keeps one websocket to the update server open while the service lives, merges the server's
 * messages into the stored device state, and relays the results as bus events; it also sends
 * device commands over Bluetooth or through the command sender. onCreate starts the foreground
 * notification when needed and calls connectAsync, which runs connect() on the executor. The
 * listener's onOpen sends any command code that onStartCommand stashed, and onMessage dispatches
 * each frame by its type. connectionState, webSocket, pendingCommand and pendingCommandCode are
 * shared between the executor, OkHttp's callback threads and the main-thread handlers. A delayed
 * stopForegroundTask drops the socket and the notification after a command or after the app goes
 * to the background.
 */
package ru.melritra.pandora.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.device.CommandParam;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.Balance;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.LentaEvent;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackUpdated;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.LastEventUpdated;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;
import ru.melritra.pandora.otto.events.pandora.UcrUpdated;
import ru.melritra.pandora.ws.model.WSAlarmStatus;
import ru.melritra.pandora.ws.model.WebSocketItem;
import ru.melritra.pandora.ws.model.WsCommand;
import ru.melritra.pandora.ws.model.WsLentaEvent;
import ru.melritra.pandora.ws.model.WsTrack;
import ru.melritra.pandora.ws.model.WsTrackPoint;
import ru.melritra.pandora.ws.model.WsUpdatedSettings;

import unnamed.AppSession;
import unnamed.BusProvider;
import unnamed.CommandController;
import unnamed.CommandSender;
import unnamed.DeviceCache;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ErrorLogger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.BitStateBuffer;
import unnamed.MovementState;
import unnamed.SingleByteBuilder;
import unnamed.DataMapper;
import unnamed.StringResources;
import unnamed.BitUtils;
import com.squareup.otto.Subscribe;
import unnamed.UpdateType;
import okhttp3.WebSocket;
import okio.ByteString;
import okhttp3.WebSocketListener;

/**
 * Acts as the CommandController through confirm and reset. As a process lifecycle observer, it
 * reconnects when the app comes to the foreground and schedules a shutdown when the app goes to
 * the background.
 */
public class DeviceService extends Service implements LifecycleObserver, CommandController
{
    /**
     * Returned from onBind, so a client in the same process can cast the binder and call methods
     * on the running service directly.
     */
    public class LocalBinder extends Binder {
        public DeviceService getService() {
            return DeviceService.this;
        }
    }

    private CompositeDisposable subscriptions = new CompositeDisposable();

    private final IBinder binder = new DeviceService.LocalBinder();

    /**
     * Posts notification id 6 (the foreground one) and id 5 (the lock-state update from
     * onLastStatusUpdated).
     */
    private NotificationManager mNM;

    /**
     * Moves from DISCONNECTED to CONNECTING in connect(), to CONNECTED in onOpen, and to
     * DISCONNECTING in disconnect(). onClosed and onFailure set it back to DISCONNECTED. connect()
     * opens a socket only from DISCONNECTED.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;

    /**
     * disconnect() cancels this socket and nulls it. reconnect() and refresh() test it for null to
     * choose between closing the socket and opening a new one.
     */
    private WebSocket webSocket;

    /**
     * Holds a command code received while the socket was disconnected. onOpen sends it when it is
     * above 0 and then resets it to -1, so -1 means nothing is waiting.
     */
    private int pendingCommandCode = -1;

    enum ConnectionState
    {
        DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING
    }

    @Inject
    DeviceCache deviceCache;

    @Inject
    AppSession sessionStore;

    @Inject
    Gson gson;

    @Inject
    CommandSender commandSender;

    /**
     * Used here only to open the websocket in connect().
     */
    @Inject
    OkHttpClient webSocketFactory;

    /**
     * Runs connect() off the caller's thread; connectAsync submits every connection attempt here.
     */
    @Inject
    ExecutorService executor;



    /**
     * Three states: null means no command session is running. true means onStartCommand began a
     * session with a command, and each command result then restarts the 30-second stop countdown.
     * false means the app resumed or the service started without a command, so command results
     * leave the countdown alone. onClosed with a code other than 1001 resets it to null.
     */
    private Boolean pendingCommand;

    /**
     * Read once at the end of onCreate from the selected-device preference. It picks the target of
     * commands from onStartCommand and onOpen, and it filters onUcrUpdated and
     * onLastStatusUpdated.
     */
    private Long deviceId;

    /**
     * Runs connectTimeoutTask 5 seconds after connect() starts and 2 seconds after a failure;
     * onOpen and disconnect() remove it.
     */
    private final Handler connectHandler = new Handler();

    /**
     * The retry opens a new socket only if the state is back to DISCONNECTED by then. While the
     * state is still CONNECTING, connect() returns at its guard.
     */
    private final Runnable connectTimeoutTask = this::connectAsync; //retry if the connection has not opened within 5 secs

    private final Handler stopHandler = new Handler(); //By default constructor binds new Handler to current Looper

    /**
     * Posted 30 seconds after a command session starts or a command result arrives, and 10 seconds
     * after the process pauses. resume(), connectAsync() and disconnect() remove it. disconnect()
     * runs before stopForeground, so the socket is gone when the notification is removed.
     */
    private final Runnable stopForegroundTask = () -> {

        disconnect();

        stopForeground(true);
    };

    private final Handler keepAliveHandler = new Handler();

    /**
     * Reschedules itself after each run, so one posted copy keeps a 2-minute chain running. onOpen
     * removes any older copy before posting a new one, and disconnect() stops the chain.
     */
    private final Runnable keepAliveTask = new Runnable() {//refresh device cache every 2 min
        @Override
        public void run() {

            deviceCache.execute(null);

            keepAliveHandler.postDelayed(keepAliveTask, TimeUnit.MINUTES.toMillis(2));
        }
    };

    /**
     * Matches the running-services list on both class name and package name, so a service with the
     * same class name in another package does not count. It returns false when no ActivityManager
     * is available.
     */
    public static boolean isServiceRunning(Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if(manager == null) return false;

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (DeviceService.class.getName().equals(service.service.getClassName())) {

                if(context.getPackageName().equals(service.service.getPackageName())) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true only when it issued a start. On API 28 and up it uses startForegroundService,
     * which obliges the service to call startForeground; onCreate does that under the same
     * isForegroundServiceRequired check. The lint suppression covers startForegroundService, which
     * is reached only on those levels.
     */
    @SuppressLint("NewApi")
    public static boolean startDeviceService(Context context) {

        if (!DeviceService.isServiceRunning(context)) {

            if (isForegroundServiceRequired()) {

                context.startForegroundService(new Intent(context, DeviceService.class));

            } else {

                context.startService(new Intent(context, DeviceService.class));
            }

            return true;

        } else {


            return false;
        }
    }

    /**
     * Returns whether a running instance was found and asked to stop.
     */
    public static boolean stopDeviceService(Context context) {

        if (DeviceService.isServiceRunning(context)) {

            context.stopService(new Intent(context, DeviceService.class));

            return true;

        } else {

            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * Synchronized, so two executor tasks cannot both pass the DISCONNECTED check and open two
     * sockets. Without an access token it returns while the state is still DISCONNECTED, so a
     * later connectAsync can try again.
     */
    private synchronized void connect() {

        if(connectionState != ConnectionState.DISCONNECTED) {

            return;
        }

        String token = sessionStore.getAccount().getAccessToken();

        if(TextUtils.isEmpty(token)) {

            return;
        }

        connectionState = ConnectionState.CONNECTING;

        // onOpen removes this timer. If neither open nor failure arrives, the timer calls
        // connectAsync, which the guard above ignores while the state is CONNECTING.
        connectHandler.postDelayed(connectTimeoutTask, TimeUnit.SECONDS.toMillis(5)); //retry if not connected within 5 seconds

        Request.Builder requestBuilder = new Request.Builder();

        // The session token goes into the access_token query parameter of the address that
        // ServerAddress.of returns.
        requestBuilder.url(String.format("%s?access_token=%s", ru.melritra.pandora.retrofit.ServerAddress.of("wss://updates.example/api/v4/updates/ws"), token));

        Request httpRequest = requestBuilder.build();

        // OkHttp calls these methods on its own threads, not the main thread. They change the
        // shared connection fields and post to the main-thread handlers.
        webSocket = webSocketFactory.newWebSocket(httpRequest, new WebSocketListener() {

            @Override
            public void onClosed(WebSocket websocket, int closeCode, String reason) {

                super.onClosed(websocket, closeCode, reason);

                // A close with 1001 opens a new socket at once; reconnect() sends that code, so
                // refresh() ends up here. Any other code also ends the command session.
                connectionState = ConnectionState.DISCONNECTED;

                if(closeCode == 1001) { //GOING_AWAY close code

                    connectAsync();

                } else {

                    pendingCommand = null; // close session
                }
            }

            @Override
            public void onOpen(WebSocket websocket, Response openingHttpResponse) {

                super.onOpen(websocket, openingHttpResponse);

                // The timeout task is cancelled first so it cannot fire after the socket is
                // already open.
                connectHandler.removeCallbacks(connectTimeoutTask); //clear handler

                connectionState = ConnectionState.CONNECTED;

                deviceCache.execute(null); //force update device cache

                // The keep-alive task is removed before it is posted again, so an earlier
                // connection's chain does not keep running beside the new one.
                keepAliveHandler.removeCallbacks(keepAliveTask);

                keepAliveHandler.postDelayed(keepAliveTask, TimeUnit.MINUTES.toMillis(2));

                // Sends the code that onStartCommand stashed while disconnected. The target is
                // looked up by deviceId.
                if(pendingCommandCode > 0) {//send command after open ws connection

                    sendCommand(sessionStore.getDeviceStore().getDevice(deviceId), pendingCommandCode);

                    pendingCommandCode = - 1; //reset command
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString frame) {

                super.onMessage(webSocket, frame);
            }

            @Override
            public void onMessage(WebSocket websocket, String textFrame) {

                super.onMessage(websocket, textFrame);

                ErrorLogger.debug(textFrame);

                // The envelope is parsed first, and its type string is mapped to a local code. An
                // unknown type gives -1, which matches no case below, so that message is ignored.
                // "initial-state" (1) falls through into the "state" (0) handling.
                WebSocketItem webSocketItem = gson.fromJson(textFrame, WebSocketItem.class);

                int type;

                switch (webSocketItem.getType()) {

                    case "point":

                        type = 3;

                        break;

                    case "event":

                        type = 2;

                        break;

                    case "command":

                        type = 4;

                        break;

                    case "initial-state":

                        type = 1;

                        break;

                    case "update-settings":

                        type = 5;

                        break;

                    case "state":

                        type = 0;

                        break;

                    default:

                        type = -1;
                }

                switch (type) {

                    case 1: // initial state

                    case 0: { // state

                        WSAlarmStatus wsAlarmStatus;

                        try {

                            wsAlarmStatus = gson.fromJson(webSocketItem.getData(), WSAlarmStatus.class);

                        } catch (Exception ex) {

                            ErrorLogger.error(ex.toString());

                            return;
                        }

                        if(wsAlarmStatus == null) {

                            return;
                        }

                        // Merges a partial update into the stored status for this device, or into
                        // a new AlarmStatus if none is stored. Each non-null field overwrites the
                        // stored one and each null field keeps it. For example, a message carrying
                        // only voltage leaves the stored fuel and temperatures unchanged.
                        AlarmStatus lastStatus = sessionStore.getDeviceStore().getLastStatus(wsAlarmStatus.getDev_id(), null);

                        if(lastStatus == null) {

                            lastStatus = new AlarmStatus();
                        }

                        // Both balances arrive as JSON text that is parsed on its own. A parse
                        // error is logged and leaves the previous balance in place, and the rest
                        // of the message is still applied.
                        if(wsAlarmStatus.getBalance() != null) {

                            try {
                                Balance blc = gson.fromJson(wsAlarmStatus.getBalance(), Balance.class);

                                if(blc != null) {

                                    lastStatus.setBalance(blc);
                                }

                            } catch (Exception e) {

                                ErrorLogger.error(e.toString());
                            }
                        }

                        if(wsAlarmStatus.getBalance1() != null) {

                            try {

                                Balance blc = gson.fromJson(wsAlarmStatus.getBalance1(), Balance.class);

                                if(blc != null) {

                                    lastStatus.setBalance1(blc);
                                }

                            } catch (Exception e) {

                                ErrorLogger.error(e.toString());
                            }
                        }

                        // Starts empty for each message. Only the rpm branch below fills it, and
                        // after the movement check it is always written as bit_state_bt.
                        BitStateBuffer bitStateBuffer = new BitStateBuffer();

                        if(wsAlarmStatus.getActive_sim() != null) {

                            lastStatus.setActive_sim(wsAlarmStatus.getActive_sim());
                        }

                        if(wsAlarmStatus.getBit_state_1() != null) {

                            lastStatus.setBit_state_1(wsAlarmStatus.getBit_state_1());
                        }

                        if(wsAlarmStatus.getPhone1() != null) {

                            lastStatus.setPhone1(wsAlarmStatus.getPhone1());
                        }

                        if(wsAlarmStatus.getCabin_temp() != null) {

                            lastStatus.setCabin_temp(wsAlarmStatus.getCabin_temp());
                        }

                        if(wsAlarmStatus.getX() != null) {

                            lastStatus.setX(wsAlarmStatus.getX());
                        }

                        if(wsAlarmStatus.getY() != null) {

                            lastStatus.setY(wsAlarmStatus.getY());
                        }

                        if(wsAlarmStatus.getRot() != null) {

                            lastStatus.setRot(wsAlarmStatus.getRot());
                        }

                        if(wsAlarmStatus.getVoltage() != null) {

                            lastStatus.setVoltage(wsAlarmStatus.getVoltage());
                        }

                        if(wsAlarmStatus.getFuel() != null) {

                            lastStatus.setFuel(wsAlarmStatus.getFuel());
                        }

                        if(wsAlarmStatus.getGsm_level() != null) {

                            lastStatus.setGsm_level(wsAlarmStatus.getGsm_level());
                        }

                        if(wsAlarmStatus.getOut_temp() != null) {

                            lastStatus.setOut_temp(wsAlarmStatus.getOut_temp());
                        }

                        if(wsAlarmStatus.getEngine_temp() != null) {

                            lastStatus.setEngine_temp(wsAlarmStatus.getEngine_temp());
                        }

                        if(wsAlarmStatus.getEngine_rpm() != null) {

                            lastStatus.setEngine_rpm(wsAlarmStatus.getEngine_rpm());

                        } else {//fill the rpm bit field from the stored rpm value

                            // This branch runs only when the stored rpm is above 0 and the stored
                            // alarm state has isB_engine false. Then buffer entries 0 to 9 take
                            // BitUtils.getBit of the stored rpm at positions 0 to 9. If rpm is
                            // null, zero or negative, or isB_engine is true, the buffer stays as
                            // constructed.
                            if(lastStatus.getEngine_rpm() != null && lastStatus.getEngine_rpm() > 0 && !lastStatus.getAlarmStatusState().isB_engine()) {

                                for(int i = 0; i < 10; i++) {
                                    bitStateBuffer.getBits()[i] = BitUtils.getBit(lastStatus.getEngine_rpm(), i);
                                }
                            }
                        }

                        // The server's online_mode field is stored as online, and its online field
                        // is stored as dtime.
                        if(wsAlarmStatus.getOnline_mode() != null) {

                            lastStatus.setOnline(wsAlarmStatus.getOnline_mode());
                        }

                        if(wsAlarmStatus.getOnline() != null) {

                            lastStatus.setDtime(wsAlarmStatus.getOnline());
                        }

                        if(wsAlarmStatus.getState() != null) {

                            lastStatus.setState(wsAlarmStatus.getState());
                        }

                        if(wsAlarmStatus.getMove() != null) {

                            lastStatus.setMove(wsAlarmStatus.getMove());
                        }

                        if(wsAlarmStatus.getEvaq() != null) {

                            lastStatus.setEvaq(wsAlarmStatus.getEvaq());
                        }

                        if(wsAlarmStatus.getSpeed() != null) {

                            lastStatus.setSpeed(wsAlarmStatus.getSpeed());
                        }

                        if(wsAlarmStatus.getTanks() != null) {

                            lastStatus.setTanks(wsAlarmStatus.getTanks());
                        }

                        if(wsAlarmStatus.getEngine_remains() != null) {

                            lastStatus.setEngine_remains(wsAlarmStatus.getEngine_remains());
                        }

                        // Computed from the merged status. The stored movement is replaced, and
                        // DeviceModeChanged is posted, only when the new state is not equal to the
                        // stored one, so identical updates post nothing.
                        MovementState modeControl = DataMapper.toMovementState(lastStatus);

                        if(!modeControl.equals(sessionStore.getDeviceStore().getMovement(wsAlarmStatus.getDev_id()))) {

                            sessionStore.getDeviceStore().putMovement(wsAlarmStatus.getDev_id(), modeControl);

                            BusProvider.getInstance().post(new DeviceModeChanged(wsAlarmStatus.getDev_id(), modeControl));
                        }
                        //We don't have bit_state_bt from service, redefine it and set in lastStatus
                        lastStatus.setBit_state_bt(bitStateBuffer.toBitState());

                        // Replaces this device's entry in the balance map, and below in the
                        // pending-balance map, with the merged values; a null merged balance
                        // leaves the map entry as it was.
                        if(lastStatus.getBalance() != null) {

                            sessionStore.getDeviceStore().getBalances().remove(wsAlarmStatus.getDev_id());

                            sessionStore.getDeviceStore().getBalances().put(wsAlarmStatus.getDev_id(), lastStatus.getBalance());
                        }

                        if(lastStatus.getBalance1() != null) {

                            sessionStore.getDeviceStore().getPendingBalances().remove(wsAlarmStatus.getDev_id());

                            sessionStore.getDeviceStore().getPendingBalances().put(wsAlarmStatus.getDev_id(), lastStatus.getBalance1());
                        }

                        // A storage failure is logged and does not stop the message, so the track
                        // and LastStatusUpdated are still handled.
                        try {

                            sessionStore.getDeviceStore().putLastStatus(wsAlarmStatus.getDev_id(), null, lastStatus);

                        } catch (Exception ex){

                            ErrorLogger.error(ex.toString());
                        }

                        // A full track replaces the stored one and is posted with the flag true.
                        // Single points from "point" messages are later appended to it and posted
                        // with false.
                        if(wsAlarmStatus.getTrack() != null) {

                            try {

                                WsTrack wsTrack = gson.fromJson(wsAlarmStatus.getTrack(), WsTrack.class);

                                if(wsTrack != null) {

                                    sessionStore.getDeviceStore().getTracks().put(wsAlarmStatus.getDev_id(), wsTrack);

                                    BusProvider.getInstance().post(new CurrentTrackUpdated(wsAlarmStatus.getDev_id(), wsTrack.getPoints(), true));
                                }

                            } catch (Exception e) {

                                ErrorLogger.error(e.toString());
                            }
                        }

                        // Tagged NETWORK, so onLastStatusUpdated in this class, which ignores
                        // CACHE updates, can react to it.
                        BusProvider.getInstance().post(new LastStatusUpdated(wsAlarmStatus.getDev_id(), null, lastStatus, UpdateType.NETWORK));

                        break;
                    }
                    case 2: { // event

                        WsLentaEvent wsLentaEvent;

                        try {

                            wsLentaEvent = gson.fromJson(webSocketItem.getData(), WsLentaEvent.class);

                        } catch (Exception ex) {

                            ErrorLogger.error(ex.toString());

                            return;
                        }

                        if (wsLentaEvent == null) {

                            return;
                        }

                        // Copies the event fields into a LentaEvent and wraps it as a LentaItem of
                        // type 0, stamped with the event's dtime. The service only posts it;
                        // nothing is stored here.
                        LentaEvent lastEvent = new LentaEvent();

                        lastEvent.setId(wsLentaEvent.getId());

                        lastEvent.setDev_id(wsLentaEvent.getDev_id());

                        lastEvent.setDtime(wsLentaEvent.getDtime());

                        lastEvent.setEventid1(wsLentaEvent.getEventid1());

                        lastEvent.setEventid2(wsLentaEvent.getEventid2());

                        lastEvent.setBit_state_1(wsLentaEvent.getBit_state_1());

                        lastEvent.setX(wsLentaEvent.getX());

                        lastEvent.setY(wsLentaEvent.getY());

                        LentaItem lastItem = new LentaItem();

                        lastItem.setType(0);

                        lastItem.setTime(lastEvent.getDtime());

                        lastItem.setObj(lastEvent);

                        BusProvider.getInstance().post(new LastEventUpdated(wsLentaEvent.getDev_id(), null, lastItem, UpdateType.NETWORK));

                        break;
                    }
                    case 3: { // track point

                        WsTrackPoint wsTrackPoint = gson.fromJson(webSocketItem.getData(), WsTrackPoint.class);

                        // A point is kept only if a full track for that device is already stored;
                        // otherwise the point is dropped.
                        if(sessionStore.getDeviceStore().getTracks().get(wsTrackPoint.getDev_id()) == null) {

                            break;
                        }

                        sessionStore.getDeviceStore().getTracks().get(wsTrackPoint.getDev_id()).getPoints().add(wsTrackPoint);

                        BusProvider.getInstance().post(new CurrentTrackUpdated(wsTrackPoint.getDev_id(), sessionStore.getDeviceStore().getTracks().get(wsTrackPoint.getDev_id()).getPoints(), false));
                        break;
                    }
                    case 4: { // command result

                        WsCommand wsCommand;

                        try {

                            wsCommand = gson.fromJson(webSocketItem.getData(), WsCommand.class);

                        } catch (Exception ex) {

                            ErrorLogger.error(ex.toString());

                            return;
                        }

                        if (wsCommand == null) {

                            return;
                        }

                        // Once this service is registered, the bus also delivers this event to
                        // onUcrUpdated below, which removes the foreground notification for the
                        // selected device.
                        BusProvider.getInstance().post(new UcrUpdated(wsCommand.getDev_id(), null, wsCommand.getCommand(), wsCommand.getResult(), UpdateType.NETWORK));

                        // The countdown is removed before it is posted again, so a burst of
                        // results leaves a single stop scheduled, 30 seconds after the last
                        // result.
                        if(Boolean.TRUE.equals(pendingCommand)) {//We have pending command from service. Start stopForeground countdown

                            stopHandler.removeCallbacks(stopForegroundTask);

                            stopHandler.postDelayed(stopForegroundTask, TimeUnit.SECONDS.toMillis(30));
                        }

                        break;
                    }
                    case 5: { // updated settings

                        WsUpdatedSettings wsUpdatedSettings = gson.fromJson(webSocketItem.getData(), WsUpdatedSettings.class);

                        if (wsUpdatedSettings == null) {

                            return;
                        }

                        // Only the device id is forwarded; the other contents of the settings
                        // message are not used here.
                        BusProvider.getInstance().post(new SettingsSaved(wsUpdatedSettings.getDev_id(), false));

                        break;
                    }
                }
            }

            @Override
            public void onFailure(WebSocket websocket, Throwable t, Response response) {

                super.onFailure(websocket, t, response);

                // Retries after 2 s through connectHandler unless disconnect() set DISCONNECTING, so
                // a deliberate cancel does not reconnect, and a later disconnect() removes the retry.
                // The state is reset only after this check.
                if(connectionState != ConnectionState.DISCONNECTING) {//reset websocket

                    connectHandler.postDelayed(connectTimeoutTask, TimeUnit.SECONDS.toMillis(2));
                }

                connectionState = ConnectionState.DISCONNECTED;
            }
        });
    }

    /**
     * Decides by API level alone: true from Android 9 (P, API 28) upward.
     */
    private static boolean isForegroundServiceRequired() {

        Build.MANUFACTURER.toLowerCase();

        Build.MODEL.toLowerCase();

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Cancels the pending stop and the retry timers first. It then marks the state DISCONNECTING
     * before cancelling, so the onFailure that cancel() triggers schedules no retry. cancel()
     * drops the socket without a close handshake. The state stays DISCONNECTED if it already was,
     * and the keep-alive chain is stopped last.
     */
    public void disconnect() {

        stopHandler.removeCallbacks(stopForegroundTask);

        connectHandler.removeCallbacks(connectTimeoutTask);

        if(webSocket != null) {

            if(connectionState != ConnectionState.DISCONNECTED) {

                connectionState = ConnectionState.DISCONNECTING;
            }

            webSocket.cancel();
        }

        webSocket = null;

        keepAliveHandler.removeCallbacks(keepAliveTask);
    }

    /**
     * The loader-mode block applies only to the Bluetooth path: it posts an error and returns
     * false, which is the only false result. On the network path the code is first recorded in
     * intValues under the device id and then executed by commandSender. The Bluetooth path sends
     * the code as one byte, so values above 127 wrap, for example 200 becomes -56.
     */
    public boolean sendCommand(Device device, int code) {

        boolean blocked = false;

        if(sessionStore.getDeviceStore().getCurrentDevice() != null) {

            blocked = sessionStore.getDeviceStore().getCurrentDevice().isLoaderMode();
        }

        if(device.isViaBluetooth() && sessionStore.getBluetoothClient() != null) {

            if(blocked) {

                BusProvider.getInstance().post(new ErrorEvent(getString(R.string.error_update_mode_bt), false, ""));

                return false;
            }

            sessionStore.getBluetoothClient().reset();

            sessionStore.getBluetoothClient().send(new SingleByteBuilder((byte) code));

        } else {

            sessionStore.getDeviceStore().getIntValues().put(device.getId(), code);

            commandSender.execute(new CommandParam(device.getId(), code));
        }

        return true;
    }

    @Override
    public boolean confirm(Device device, int command) {
        // Confirming a command simply sends it, with the same return value.
        return sendCommand(device, command);
    }

    @Override
    public void reset() {
        // Only the Bluetooth client has state to reset; the network path needs no reset.
        if (sessionStore.getBluetoothClient() != null) {
            sessionStore.getBluetoothClient().reset();
        }
    }

    /**
     * Opens the websocket again, so the server sends every device's state anew.
     */
    public void refresh() {
        // With a socket, reconnect() closes it with code 1001 and onClosed then reconnects.
        // Without one, a fresh connection is started.
        if (webSocket != null) {
            reconnect();
        } else {
            connectAsync();
        }
    }

    @Subscribe
    public void onUcrUpdated(UcrUpdated params) {

        // Removes the foreground notification when a result for the selected device arrives,
        // whatever the command session state is.
        if(params.getDevId().equals(deviceId)) {

            stopForeground(true);
        }
    }

    @Override
    public void onCreate() {

        // Injection comes before anything else because the code below reads sessionStore.
        PandoraApplication.getAppComponent().inject(this);

        super.onCreate();

        mNM = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 28 and up, startDeviceService used startForegroundService, so startForeground
        // must be called here. When there is no current device with a last status, the
        // notification shows only the ticker and the icons.
        if(isForegroundServiceRequired()) {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), "ru.melritra.pandora.DEVICE_SERVICE_CHANNEL_ID");

            notificationBuilder
                    .setTicker(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_device_hub_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_device_hub_black_24dp));

            if(sessionStore.getDeviceStore().getCurrentDevice() != null && sessionStore.getDeviceStore().getCurrentDevice().existLastStatus()){

                Balance balance = sessionStore.getDeviceStore().getBalances().get(sessionStore.getDeviceStore().getCurrentDevice().getId());

                // Shows "--" when the device is controlled only over Bluetooth or has no stored
                // balance. Otherwise it shows the value with one decimal and the label found under
                // the key "cur_<currency in lower case>_label". For example, 152.34 in "USD"
                // becomes "152.3" followed by the text of cur_usd_label.
                String lastBlc = sessionStore.getDeviceStore().getCurrentDevice().isOnlyBluetoothControl() || balance == null ? "--" : String.format("%.1f %s",
                        balance.getValue(), StringResources.getFormatted("cur_%s_label", new Object[]{balance.getCur().toLowerCase()}, getApplicationContext()));

                String temp = sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getCabin_temp() != null ? String.valueOf(sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getCabin_temp()) : "--";

                String engTemp = sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getEngine_temp() != null ? String.valueOf(sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getEngine_temp()) : "--";

                notificationBuilder.setContentTitle(sessionStore.getDeviceStore().getCurrentDevice().getName())
                        .setContentText(String.format("Balance: %s, T.in: %s\u00B0, T.en: %s\u00B0", lastBlc, temp, engTemp))
                        .setSmallIcon(sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getAlarmStatusState().isB_locked() ? R.drawable.ic_lock_black_24dp : R.drawable.ic_lock_open_black_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_device_hub_black_24dp));
            }

            // Both calls use id 6, so the foreground notification takes the place of the one just
            // posted.
            mNM.notify(6, notificationBuilder.build());

            startForeground(6, notificationBuilder.build());
        }

        BusProvider.getInstance().post(new DeviceServiceCreated());

        // connect() runs on the executor while the registration below continues here. deviceId is
        // read last; onStartCommand, which needs it, runs only after onCreate returns.
        connectAsync();

        PandoraApplication.getAppComponent().inject(this);

        BusProvider.getInstance().register(this);

        sessionStore.setDeviceService(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        deviceId = sessionStore.getPreferences().getSelectedDeviceId();

        NotificationService.rebindListener(getApplicationContext());
    }

    @Override
    public void onDestroy() {

        // Tears down in this order: announce the end, drop the socket and timers, release the
        // cache and sender subscriptions, leave the bus and the lifecycle, clear the session's
        // reference, then remove the notification.
        super.onDestroy();

        BusProvider.getInstance().post(new DeviceServiceDestroyed());

        disconnect();

        subscriptions.clear();

        commandSender.unsubscribe();

        deviceCache.unsubscribe();

        BusProvider.getInstance().unregister(this);

        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

        sessionStore.setDeviceService((DeviceService) null);

        stopForeground(true);
    }

    /**
     * Any connection attempt first cancels a scheduled stop, because the service is still in use.
     * This also happens in onStartCommand, so a command sent while disconnected has no countdown
     * until its result arrives.
     */
    public void connectAsync() {

        stopHandler.removeCallbacks(stopForegroundTask);

        executor.submit(() -> connect());
    }

    /**
     * Does nothing without a socket. The new connection is opened in onClosed when it sees code
     * 1001.
     */
    public void reconnect() {

        if(webSocket != null) {

            webSocket.close(1001, "reconnecting"); // GOING_AWAY close code
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is what the system passes when it restarts a sticky service; the restart
        // is treated as a session with no command.
        if(intent == null) {

            pendingCommand = false;

            return START_STICKY;
        }

        // The extra defaults to -1, so only a positive code counts as a command.
        int code = intent.getIntExtra("ru.melritra.pandora.COMMAND_CODE_EXTRA", -1);

        if(code > 0) {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), "ru.melritra.pandora.DEVICE_SERVICE_CHANNEL_ID");

            notificationBuilder
                    .setTicker(getString(R.string.app_name))
                    .setContentTitle(getString(R.string.push_command_sent))
                    .setSmallIcon(R.drawable.ic_device_hub_black_24dp)
                    .setContentText(getString(R.string.push_command_sent))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_device_hub_black_24dp));

            mNM.notify(6, notificationBuilder.build());

            // Reuses id 6, so this "command sent" text replaces the foreground notification from
            // onCreate.
            startForeground(6, notificationBuilder.build());

            stopHandler.removeCallbacks(stopForegroundTask);

            if(pendingCommand == null) {//New pending command (not in session). Start stopForeground countdown

                pendingCommand = true;

                stopHandler.postDelayed(stopForegroundTask, TimeUnit.SECONDS.toMillis(30));
            }

            // While the state is CONNECTING or DISCONNECTING, the code is neither sent nor
            // stashed.
            if(connectionState == ConnectionState.CONNECTED) { //Just send command

                sendCommand(sessionStore.getDeviceStore().getDevice(deviceId), code);

            } else if(connectionState == ConnectionState.DISCONNECTED){//needs to connect to WebSocket

                // onOpen sends this code once the socket is up. connectAsync also removes the
                // 30-second countdown posted just above.
                pendingCommandCode = code;

                connectAsync();
            }
        } else {

            // An intent without a positive code marks the session as having no command, so later
            // results do not restart the countdown.
            pendingCommand = false;
        }

        return START_STICKY;
    }

    @Subscribe
    public void onLastStatusUpdated(LastStatusUpdated updatedEvent) {

        // Reacts only to non-cache updates for the selected device, and only where the foreground
        // notification is in use.
        if(deviceId != null && updatedEvent.getDevId() == deviceId && updatedEvent.getType() != UpdateType.CACHE && isForegroundServiceRequired()) {

            // The notification is rebuilt only when the lock state in the event differs from the
            // current device's stored one. Its text and icon come from the stored status, not from
            // the event. It is posted under id 5, separately from the foreground notification.
            if(sessionStore.getDeviceStore().getCurrentDevice() != null && sessionStore.getDeviceStore().getCurrentDevice().existLastStatus() && sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getAlarmStatusState().isB_locked() != updatedEvent.getStatus().getAlarmStatusState().isB_locked()){

                Balance balance = sessionStore.getDeviceStore().getBalances().get(sessionStore.getDeviceStore().getCurrentDevice().getId());

                String lastBlc = sessionStore.getDeviceStore().getCurrentDevice().isOnlyBluetoothControl() || balance == null ? "--" : String.format("%.1f %s",
                        balance.getValue(), StringResources.getFormatted("cur_%s_label", new Object[]{balance.getCur().toLowerCase()}, getApplicationContext()));

                String temp = sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getCabin_temp() != null ? String.valueOf(sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getCabin_temp()) : "--";

                String engTemp = sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getEngine_temp() != null ? String.valueOf(sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getEngine_temp()) : "--";

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), "ru.melritra.pandora.DEVICE_SERVICE_CHANNEL_ID");

                notificationBuilder.setTicker(getString(R.string.app_name))
                        .setContentTitle(sessionStore.getDeviceStore().getCurrentDevice().getName())
                        .setContentText(String.format("Balance: %s, T.in: %s\u00B0, T.en: %s\u00B0", lastBlc, temp, engTemp))
                        .setSmallIcon(sessionStore.getDeviceStore().getCurrentDevice().getLastStatus().getAlarmStatusState().isB_locked() ? R.drawable.ic_lock_black_24dp : R.drawable.ic_lock_open_black_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_device_hub_black_24dp));

                mNM.notify(5, notificationBuilder.build());
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {

        // Also connects when the state says connected but the socket has already been dropped by
        // disconnect().
        if(connectionState == ConnectionState.DISCONNECTED || webSocket == null) {

            connectAsync();
        }

        // A foreground app ends the command-driven session, so command results stop scheduling the
        // countdown.
        pendingCommand = false; //refresh session

        stopHandler.removeCallbacks(stopForegroundTask);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {

        // Unless resume() or connectAsync() cancels first, the socket and the foreground
        // notification are dropped 10 seconds after the app goes to the background.
        stopHandler.postDelayed(stopForegroundTask, TimeUnit.SECONDS.toMillis(10));
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }
}
