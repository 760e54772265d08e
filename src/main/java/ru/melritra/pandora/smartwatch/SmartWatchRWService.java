/*
 * Bridges phone events and a Bluetooth smart watch in both directions. Event bus subscriptions for
 * calls, posted notifications and time changes become payloads, sent in notification form or, when
 * commandMode is set, in command form; location updates become SOS text messages. sendNotification
 * and sendCommandResult transmit at once when their channel is ready and otherwise queue, and each
 * ready callback drains one queued entry. Packets from the watch arrive through onSettingData
 * (call control, SOS, time), onNotifyData (alarm command codes handed to DeviceService) and
 * onDataReceived (notification channel readiness). deviceId and commandCode follow a forwarded
 * command until its result, failure or a loss of connectivity.
 */
package ru.melritra.pandora.smartwatch;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.otto.events.bt.PhoneCall;
import ru.melritra.pandora.otto.events.bt.PushPosted;
import ru.melritra.pandora.otto.events.bt.SmartWatchReady;
import ru.melritra.pandora.otto.events.global.LocationUpdate;
import ru.melritra.pandora.otto.events.global.TimeChanged;
import ru.melritra.pandora.otto.events.pandora.CommandFailed;
import ru.melritra.pandora.otto.events.pandora.UcrUpdated;
import ru.melritra.pandora.services.DeviceService;
import ru.melritra.pandora.services.locations.LocationService;

import unnamed.AppSession;
import unnamed.CallStateStore;
import unnamed.ClearCommand;
import unnamed.CodePacket;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ConnectionObservable;
import unnamed.ActiveCallCommand;
import unnamed.CallEndCommand;
import unnamed.CommandResult;
import unnamed.ConnectedCallCommand;
import unnamed.DateUtils;
import unnamed.EventBus;
import unnamed.ErrorLogger;
import unnamed.OutgoingStartItem;
import unnamed.IncomingCallCommand;
import unnamed.LocationHelper;
import unnamed.LocationType;
import unnamed.MessageSender;
import unnamed.NetworkUtils;
import unnamed.NotificationData;
import unnamed.PrioritizedItem;
import unnamed.PushCommand;
import unnamed.CallItem;
import unnamed.RingingItem;
import unnamed.SmartwatchCommand;
import unnamed.UpdateType;
import com.squareup.otto.Subscribe;
import unnamed.TimeCommand;
import unnamed.TypedItem;
import unnamed.WatchSettings;

/**
 * Главный сервис для работы с умными часами через BT.
 * <p>
 * При получении события от шины Otto - преобразует их в BT команды
 * и отправляет на подключенное устройство.
 * Обрабатывает команды, полученные от подключенного БТ устройства.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SmartWatchRWService extends BaseSmartWatchService {

    /**
     * Delay in milliseconds between call status refreshes while a call is active, and before the
     * first refresh after call state 4.
     */
    public static final int GET_MODE_TIMEOUT = 10_000;

    private CompositeDisposable disposables = new CompositeDisposable();

    AppSession deviceManager;

    CallStateStore callState;

    /**
     * Ожидающие отправки уведомления.
     */
    private final LinkedList<SmartWatchPayload> pendingNotifications = new LinkedList<>();
    /**
     * Ожидающие отправки результаты команд.
     */
    private final LinkedList<SmartWatchPayload> pendingCommands = new LinkedList<>();

    /**
     * The last outgoing-call command sent in command mode; watch command 3 or 34 with parameter
     * 0x01 sends it again.
     */
    private ActiveCallCommand pendingCall;

    /**
     * Handler of the thread that constructs the service, used only to schedule periodicTask.
     */
    private final Handler handler = new Handler();

    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once WatchSettings.isInCall reports no call, so the loop
            // ends on its own after the call.
            if (!WatchSettings.isInCall(getBaseContext())) return;
            postCallStatus();
            handler.postDelayed(this, GET_MODE_TIMEOUT);
        }
    };

    /**
     * -1 until onCreate reads the selected device; refreshed from preferences on each alarm packet
     * from the watch and on each UcrUpdated event.
     */
    private long deviceId = -1;
    /**
     * Code of a command forwarded to DeviceService that is still awaiting its result; -1 means
     * none is pending.
     */
    private int commandCode = -1;

    private final Handler timeoutHandler = new Handler();
    /**
     * Posts a UcrUpdated for the current deviceId with a null command, zero values and
     * UpdateType.NETWORK; onConnectivityChanged posts it when the phone goes offline with a
     * command pending.
     */
    private final Runnable timeoutTask = () ->
        EventBus.getInstance().post(
                new UcrUpdated(deviceId, null, 0, 0, UpdateType.NETWORK));

    private static boolean isServiceRunning(Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return false;
        // Integer.MAX_VALUE asks for every running service; a match needs both this class name and
        // this app's package name.
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SmartWatchRWService.class.getName().equals(service.service.getClassName())) {
                if (context.getPackageName().equals(service.service.getPackageName()))
                    return true;
            }
        }
        return false;
    }

    public static boolean startIfNotRunning(Context context) {
        if (!isServiceRunning(context)) {
            Intent svc = new Intent(context.getApplicationContext(), SmartWatchRWService.class);
            context.startService(svc);
            return true;
        }
        return false;
    }

    public static void startIfConfigured(Context context) {
        // A non-empty saved watch address counts as configured; onDeviceConnected saves the
        // address of a connected watch.
        if (!TextUtils.isEmpty(PandoraApplication.getAppSession().getWatchSettings().getAddress()) && !isServiceRunning(context))
            context.startService(new Intent(context, SmartWatchRWService.class));
    }

    public static void stopIfNotConfigured(Context context) {
        if (TextUtils.isEmpty(PandoraApplication.getAppSession().getWatchSettings().getAddress()) && isServiceRunning(context))
            context.stopService(new Intent(context, SmartWatchRWService.class));
    }

    /**
     * Пытается послать первое сообщение из очереди с уведомлениями
     */
    private void sendNextPendingNotification() {
        // Nothing is sent or pruned until onDataReceived has marked the notification channel
        // ready.
        if (!notificationsReady)
            return;

        // стереть старые уведомления если не удалось отправить их в течении минуты
        if (!commandMode) {
            Iterator<SmartWatchPayload> it = pendingNotifications.iterator();
            while (it.hasNext()) {
                // The cast holds because sendNotification is the only place that adds to this
                // list, and it takes a SmartwatchCommand.
                SmartwatchCommand ot = (SmartwatchCommand)it.next();
                // For an entry created 61,000 ms ago the difference exceeds 60,000 and the entry
                // is dropped, while one that is 59,000 ms old stays. In command mode no entry is
                // pruned.
                long timeSinceCreated = System.currentTimeMillis() - ot.getTimestamp();

                if (timeSinceCreated > 60_000)
                    it.remove();
            }
        }
        // отправить первое ожидающее уведомление
        if (pendingNotifications.size() > 0)
            sendNotification((SmartwatchCommand)pendingNotifications.remove());
    }

    private void postCallStatus() {
        String from = WatchSettings.getContactName(getBaseContext(), callState.getPhoneNumber());
        // Builds a TypedItem snapshot of the current call: mic mode "L" when muted, otherwise "H";
        // speaker mode "E" when on, otherwise "D"; plus the number, contact name and start time
        // from the call state store. It is posted as a PhoneCall event, the type OnPhoneCallEvent
        // subscribes to.
        String forwarding = WatchSettings.isMicMuted(getBaseContext()) ? "L" : "H";
        String direction = WatchSettings.isSpeakerOn(getBaseContext()) ? "E" : "D";

        TypedItem typedItem = new TypedItem(forwarding, direction, callState.getPhoneNumber(), from, callState.getCallStartTime());

        EventBus.getInstance().post(new PhoneCall(typedItem));
    }

    @Subscribe
    public void OnLocationUpdateEvent(LocationUpdate update) {
        // Once a GPS location has produced an SMS, later location updates are ignored until SOS
        // command 7 resets gpsLocationSent.
        if (gpsLocationSent)
            return;

        StringBuilder message = new StringBuilder();

        // The prefix text is a string resource chosen by location type; an update of any other
        // type gets no prefix.
        if (update.getLocationType() == LocationType.NETWORK)
            message.append(getString(2131821236));

        if (update.getLocationType() == LocationType.GPS) {
            message.append(getString(2131821114));
            // A GPS location is final: LocationService is stopped and the flag blocks any further
            // messages.
            stopService(new Intent(getBaseContext(), LocationService.class));
            gpsLocationSent = true;
        }

        // Example: latitude 55.75 and longitude 37.62 append the prefix, a colon and the maps URL
        // ending in saddr=55.75,37.62.
        message.append(":");
        message.append(Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s",
                String.valueOf(update.getLocation().getLatitude()),
                String.valueOf(update.getLocation().getLongitude()))));

        // One SMS goes to each configured SOS number, so a network location followed by a GPS
        // location sends two rounds of messages.
        for (String item : deviceManager.getWatchSettings().getSosNumbers()) {
            MessageSender.sendSms(item, message.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection must come first, because deviceManager and callState stay null until this call
        // fills them.
        PandoraApplication.getAppComponent().inject(this);
        deviceManager.setSmartWatchService(this);

        // Each connectivity change runs onConnectivityChanged, which may post the command timeout
        // result.
        disposables.add(ConnectionObservable.create(
                getApplicationContext()).subscribe((Object o) -> this.onConnectivityChanged()));

        deviceId = deviceManager.getPreferences().getSelectedDeviceId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(periodicTask);
        PandoraApplication.getAppSession().setSmartWatchService((SmartWatchRWService)null);
        disposables.dispose();
    }

    /**
     * Обрабатывает изменение состояния звонка.
     *
     * @param phoneCall
     * Исходящий объект события.
     */
    @Subscribe
    public void OnPhoneCallEvent(PhoneCall phoneCall) {
        // Удалить предыдущие уведомления звонка из "отложено".
        Iterator<SmartWatchPayload> it =
                pendingNotifications.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof CallItem)
                it.remove();
        }
        // Без командного режима отправляем само уведомление,
        // иначе - соответствующую команду.
        if (!commandMode) {
            sendNotification(phoneCall.getCallNotification());
        } else {
            // Command mode matches the exact runtime class by canonical name, so a subclass of one
            // of these item types matches none of the branches. RingingItem becomes an incoming
            // call command, OutgoingStartItem an active call command, PrioritizedItem a connected
            // call command and TypedItem a call end command; any other class sends nothing.
            if (phoneCall.getCallNotification().getClass().getCanonicalName().equals(RingingItem.class.getCanonicalName())) {
                IncomingCallCommand callCommand =
                    new IncomingCallCommand(phoneCall.getCallNotification().getPhoneNumber(), phoneCall.getCallNotification().getContactName());
                sendCommand(callCommand);
            }
            else
                if (phoneCall.getCallNotification().getClass().getCanonicalName().equals(OutgoingStartItem.class.getCanonicalName())) {
                    ActiveCallCommand acn = new ActiveCallCommand(phoneCall.getCallNotification().getPhoneNumber(), phoneCall.getCallNotification().getContactName());
                    pendingCall = acn;
                    sendCommand(acn);
                }
                else
                    if (!phoneCall.getCallNotification().getClass().getCanonicalName().equals(PrioritizedItem.class.getCanonicalName())) {
                        if (phoneCall.getCallNotification().getClass().getCanonicalName().equals(TypedItem.class.getCanonicalName())) {
                            TypedItem item = (TypedItem)phoneCall.getCallNotification();
                            CallEndCommand command = new CallEndCommand(
                                item.getPhoneNumber(),
                                item.getContactName(),
                                item.getDuration(),
                                item.getStatusText(),
                                item.getStartTime(),
                                item.getMicMode() == "L",
                                item.getSpeakerMode() == "E");

                            sendCommand(command);
                        }
                    }
                    else {
                        PrioritizedItem item = (PrioritizedItem)phoneCall.getCallNotification();
                        ConnectedCallCommand command = new ConnectedCallCommand(item.getPhoneNumber(), item.getContactName(), item.getStartTime());
                        sendCommand(command);
                    }
        }
        // Call state values drive the phone side in either mode: 1 restores the ringer mode saved
        // in the call state store, unmutes the mic, turns the speaker off and stops the status
        // loop; 0 and 5 save the current ringer mode for that later restore; 4 saves the speaker
        // and mic state and restarts the status loop after GET_MODE_TIMEOUT. Other values change
        // nothing here.
        switch (phoneCall.getCallNotification().getCallState()) {
            case 1:
                WatchSettings.setRingerMode(getBaseContext(), callState.getRingerMode());
                WatchSettings.setMicMuted(getBaseContext(), false);
                WatchSettings.setSpeakerOn(getBaseContext(), false);

                handler.removeCallbacks(periodicTask);
                break;
            case 0:
            case 5:
                callState.setRingerMode(WatchSettings.getRingerMode(getBaseContext()));
                break;
            case 4:
                handler.removeCallbacks(periodicTask);

                callState.setSpeakerOn(WatchSettings.isSpeakerOn(getBaseContext()));
                callState.setMicMuted(WatchSettings.isMicMuted(getBaseContext()));

                handler.postDelayed(periodicTask, GET_MODE_TIMEOUT);
                break;
        }
    }

    @Subscribe
    public void OnTimeChangedEvent(TimeChanged event) {
        // Time updates are ignored until onDeviceConnected has run.
        if (!watchReady)
            return;
        if (!commandMode)
            sendNotification(new TimeCommand(DateUtils.getCurrentTime()));
        else
            sendCommand(new ClearCommand());
    }

    @Subscribe
    public void OnPushPostedEvent(PushPosted event) {
        // Удалить предыдущие уведомления push из "отложено".
        Iterator<SmartWatchPayload> it = pendingNotifications.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof NotificationData)
                it.remove();
        }
        // Без командного режима отправляем само уведомление,
        // иначе - команду с его содержимым.
        if (!commandMode)
            sendNotification(callState.getLastNotification());
        else if (callState.getLastNotification() != null)
            sendCommand(new PushCommand(callState.getLastNotification().getAppName(), callState.getLastNotification().getTitle(), callState.getLastNotification().getText()));
    }

    @Override
    protected void onDeviceConnected(String serial, String address) {

        super.onDeviceConnected(serial, address);

        watchReady = true;

        deviceManager.getWatchSettings().setSerial(serial);
        deviceManager.getWatchSettings().setAddress(address);
        deviceManager.getWatchSettings().save();

        EventBus.getInstance().post(new SmartWatchReady(address, serial));

        //если идёт звонок, отображаем его на часах
        if (!WatchSettings.isInCall(getBaseContext()) || callState.getActiveCall() == null)
            return;

        postCallStatus();
    }

    /**
     * Передаёт полученный с часов код команды сигнализации в DeviceService.
     */
    @Override
    protected void onNotifyData(final String serial, final byte[] data) {
        ErrorLogger.logDebug("onAlarmControlDataReceived: " + Arrays.toString(data));
        ErrorLogger.logDebug("----------------------------------------------------------------------------");

        // Re-read on every packet because the selected device can change.
        deviceId = deviceManager.getPreferences().getSelectedDeviceId();

        // Only five-byte packets carry a command. The code is the last byte read as unsigned, so a
        // byte of -56 becomes 200.
        if (data.length != 5)
            return;

        int code = data[4] & 0xff;

        // The command is forwarded only when a device is selected (id above 0) and watch control
        // is enabled. Storing commandCode marks the command as in flight for
        // onConnectivityChanged.
        if (deviceId > 0 && deviceManager.getWatchSettings().isControlEnabled()) {
            commandCode = code;

            Intent deviceServiceIntent = new Intent(getApplicationContext(), DeviceService.class);
            deviceServiceIntent.putExtra("ru.melritra.pandora.COMMAND_CODE_EXTRA", commandCode);

            // From API 26 this requires DeviceService to call startForeground shortly after it
            // starts; on older APIs it is a plain service start.
            ContextCompat.startForegroundService(this, deviceServiceIntent);
        }
    }

    /**
     * Отправляет уведомление на часы или ставит его в очередь, если канал ещё не готов.
     */
    public synchronized void sendNotification(SmartwatchCommand smartwatchCommand) {
        ErrorLogger.logDebug("sendNotification: " + smartwatchCommand);

        // Sent at once when the channel is ready; otherwise the entry waits for
        // onDataReceived or onNotificationQueueEmpty.
        if (notificationsReady)
            sendNotificationData(smartwatchCommand.getBytes());
        else
            pendingNotifications.add(smartwatchCommand);
    }

    @Override
    protected void onDataReceived(byte[] deviceState) {
        ErrorLogger.logDebug(Arrays.toString(deviceState));

        // Readiness packets are at most two bytes. A first byte of 0x01 marks the notification
        // channel ready, and any other value marks it not ready.
        if (deviceState.length > 2)
            return;

        notificationsReady = deviceState[0] == 0x01;

        sendNextPendingNotification();
    }

    @Override
    protected void onSettingData(String serial, byte[] data) {
        ErrorLogger.log(Arrays.toString(data));

        // Setting packets are exactly two bytes: a command byte and a parameter byte. Paired codes
        // with the same effect (1/32, 2/33, 3/34, 4/35, 6/36), plus 7, run on the main looper; 5,
        // 39, 40 and 41 act on the calling thread.
        if (data.length != 2)
            return;

        final byte command = data[0];
        final byte parameter = data[1];

        Handler handler;
        Runnable runner;

        switch (command) {
            case 1:
            case 32:
                handler = new Handler(Looper.getMainLooper());
                runner = () -> {
                    // Rejects the call; with parameter 0x01 and a non-empty auto-reply text, that
                    // text is also sent by SMS to the caller's number.
                    WatchSettings.rejectCall(getBaseContext());
                    if (parameter != 0x01 || TextUtils.isEmpty(deviceManager.getWatchSettings().getAutoReplyMessage()))
                        return;
                    MessageSender.sendSms(callState.getPhoneNumber(), deviceManager.getWatchSettings().getAutoReplyMessage());
                };
                handler.post(runner);
                break;
            case 2:
            case 33:
                handler = new Handler(Looper.getMainLooper());
                runner = () -> {
                    // Parameter 0x01 mutes the mic and any other value unmutes it; the new mode is
                    // then posted as call status.
                    WatchSettings.setMicMuted(getBaseContext(), parameter == 0x01);
                    postCallStatus();
                };
                handler.post(runner);
                break;
            case 3:
            case 34:
                handler = new Handler(Looper.getMainLooper());
                runner = () -> {
                    // Only parameter 0x01 acts: it saves the current ringer mode in the call state
                    // store for the restore at call state 1, sets ringer mode 0, and in command
                    // mode resends the pending outgoing call.
                    if (parameter == 0x01) {
                        callState.setRingerMode(WatchSettings.getRingerMode(getBaseContext()));
                        WatchSettings.setRingerMode(getBaseContext(), 0);

                        if (commandMode && pendingCall != null)
                            sendCommand(pendingCall);
                    }
                };
                handler.post(runner);
                break;
            case 4:
            case 35:
                handler = new Handler(Looper.getMainLooper());
                runner = () -> WatchSettings.acceptCall(getBaseContext());

                handler.post(runner);
                break;
            case 5:
                sendNotification(new TimeCommand(DateUtils.getCurrentTime()));
                break;
            case 6:
            case 36:
                handler = new Handler(Looper.getMainLooper());
                runner = () -> {
                    // The parameter's meaning flips with the mode. In command mode 0x01 turns the
                    // speaker off, and otherwise 0x01 turns it on; for example, command mode with
                    // parameter 0x00 gives setSpeakerOn(true).
                    WatchSettings.setSpeakerOn(getBaseContext(),
                        commandMode ? parameter != 0x01 : parameter == 0x01);

                    postCallStatus();
                };
                handler.post(runner);
                break;
            case 7:
                handler = new Handler(Looper.getMainLooper());
                runner = () -> {
                    // The watch is answered first with code 1 or 0, telling whether SOS is enabled
                    // and has at least one number; nothing else happens when it has none.
                    boolean hasEmergencyNumbers = deviceManager.getWatchSettings().isSosEnabled()
                        && deviceManager.getWatchSettings().getSosNumbers().size() > 0;

                    sendNotification(new CodePacket(hasEmergencyNumbers ? 0x01 : 0x00));

                    if (!hasEmergencyNumbers)
                        return;

                    StringBuilder message = new StringBuilder();

                    if (!TextUtils.isEmpty(deviceManager.getWatchSettings().getSosMessage()))
                        message.append(deviceManager.getWatchSettings().getSosMessage());

                    // The first SMS uses the last known location if there is one; the location
                    // part is left out when none is known.
                    Location location = LocationHelper.getLastLocation(getBaseContext());

                    if (location != null) {
                        message.append(".").append(getString(R.string.location))
                            .append(":")
                            .append(Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s",
                            String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()))));
                    }
                    // Clearing the flag and starting LocationService lets new locations arrive
                    // through OnLocationUpdateEvent as follow-up SMS messages.
                    gpsLocationSent = false;
                    startService(new Intent(getBaseContext(), LocationService.class));

                    for (String item : deviceManager.getWatchSettings().getSosNumbers()) {
                        MessageSender.sendSms(item, message.toString());
                    }
                };
                handler.post(runner);
                break;
            case 39:
                sendCommand(new ClearCommand());
                break;
            case 40:
                forgetDevice();
                break;
            case 41:
                // parameter is a signed byte, so only 1 to 127 pass; 0x81 reads as -127 and is
                // ignored.
                if (parameter > 0x00)
                    handleExtraCommand(parameter);
                break;
        }
    }

    /**
     * Отправляет результат команды на часы или ставит его в очередь, если канал ещё не готов.
     */
    public synchronized void sendCommandResult(CommandResult cmdRun) {
        // Mirrors sendNotification for the command channel: onAlarmQueueEmpty sets commandsReady,
        // and until then results wait in pendingCommands.
        if (commandsReady)
            sendAlarmData(cmdRun.getBytes());
        else
            pendingCommands.add(cmdRun);
    }

    /**
     * Канал команд готов: отправляет первый ожидающий результат.
     */
    @Override
    protected void onAlarmQueueEmpty() {
        // Sends at most one queued result per callback; the next result waits for the following
        // empty-queue callback.
        commandsReady = true;

        if (pendingCommands.size() > 0)
            sendAlarmData(pendingCommands.remove().getBytes());
    }

    @Override
    protected void onNotificationQueueEmpty() {
        sendNextPendingNotification();
    }

    @Subscribe
    public void onCommandFailed(CommandFailed event) {
        if (event.getId() != deviceId)
            return;

        // Cancels a timeout result that has not run yet and clears the in-flight command code.
        timeoutHandler.removeCallbacks(timeoutTask);
        commandCode = -1;
    }

    @Subscribe
    public void onUcrUpdated(UcrUpdated event) {
        // Re-read so that a device switch between the command and its result is taken into
        // account.
        deviceId = deviceManager.getPreferences().getSelectedDeviceId();

        if (event.getDevId() != deviceId)
            return;

        timeoutHandler.removeCallbacks(timeoutTask);

        String macAddress =
            deviceManager.getBluetoothManager() != null && deviceManager.getBluetoothManager().getConnectedDevice() != null
                ? deviceManager.getBluetoothManager().getConnectedDevice().getAddress() : null;
        AlarmStatus status = deviceManager.getStatusStore().getAlarmStatus(deviceId, macAddress);

        final CommandResult cmdRun = new CommandResult(event.getCommand(), event.getCode(), status);

        // The result goes out on the main looper 100 ms later, through the same ready-or-queue
        // logic.
        new Handler(Looper.getMainLooper()).postDelayed(
            () -> sendCommandResult(cmdRun), 100);

        commandCode = -1;
    }

    /**
     * The settings screen's SOS switch; command 7 reads it from the watch settings.
     */
    public void setSosEnabled(boolean enabled) {
        deviceManager.getWatchSettings().setSosEnabled(enabled);
    }

    /**
     * Command 41: the watch asks to find the phone. Any alert level above none starts the
     * find-device alert, as a write to the hosted alert services does.
     */
    private void handleExtraCommand(byte alertLevel) {
        showFindDeviceNotification();
    }

    /**
     * A command from the watch that still waits for its result cannot complete once the phone is
     * offline, so the timeout result is sent at once.
     */
    private void onConnectivityChanged() {
        if (commandCode != -1 && !NetworkUtils.isConnected(getApplicationContext()))
            timeoutHandler.post(timeoutTask);
    }
}
