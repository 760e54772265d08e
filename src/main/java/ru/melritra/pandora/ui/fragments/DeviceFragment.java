/*
 * Drives the status screen for one device, feeding event-bus updates into its views and into the
 * control panel. Status, last-event, command-result, mode and Bluetooth connect/disconnect events
 * are filtered by device id and update type, then update balances, address, outside temperature,
 * alarm header and button state; most paths end in refreshState, which recomputes the online flag.
 * Commands flow through the MainControlPanel listener: selecting shows a progress ring, sending
 * either places a phone call or asks the command controller to confirm and starts a countdown.
 * That countdown ends when onUcrUpdated or onCommandFailed runs, or when its timeout runnable
 * fires. While connected over Bluetooth, a main-looper runnable polls the device every 5 seconds;
 * it starts in onResume or onBleReady, stops in onPause, on disconnect or while a command is sent,
 * and restarts after a command result. onCreate must build the child fragments before
 * setupFragments adds them.
 */
package ru.melritra.pandora.ui.fragments;

import java.util.Locale;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.hookedonplay.decoviewlib.DecoView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.Balance;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.pandora.CommandFailed;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.otto.events.pandora.LastEventUpdated;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.UcrUpdated;
import ru.melritra.pandora.ui.MapActivity_;
import ru.melritra.pandora.ui.bt.BluetoothSystemInfoActivity_;
import ru.melritra.pandora.ui.history.CurrentTrackActivity_;

import unnamed.AlertDialogs;
import unnamed.BaseStatusFragment;
import unnamed.ColorResolver;
import unnamed.CommandSender;
import unnamed.CommandTextFormatter;
import unnamed.DateUtils;
import unnamed.ErrorLogger;
import unnamed.DeviceIconResolver;
import org.androidannotations.api.builder.FragmentBuilder;
import unnamed.Geocoder;
import unnamed.IconResolver;
import unnamed.LocationUtils;
import unnamed.MainControlPanel;
import unnamed.MovementState;
import unnamed.NetworkUtils;
import unnamed.PollingTask;
import unnamed.ScanRecordParser;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.SimSwitchCommand;
import unnamed.SingleByteBuilder;
import unnamed.SoundPlayer;
import unnamed.UpdateType;
import unnamed.StringResources;
import com.squareup.otto.Subscribe;
import unnamed.LentaRuleResources;
import com.jakewharton.rxbinding.view.RxView;
import unnamed.WeatherRepository;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

public class DeviceFragment extends DeviceFragment2 {

    MainControlPanel stateController;
    CommandSender commandSender;
    SoundPlayer soundPlayer;
    Geocoder addressResolver;
    WeatherRepository temperatureResolver;

    PollingTask pollingTask;

    TextView eventTitleText;
    TextView eventTimeText;
    TextView addressText;

    LinearLayout balanceLayout;
    LinearLayout secondBalanceLayout;
    ImageButton callButton;

    PulsatorLayout pulsator;

    TextView statusText;
    TextView countdownText;
    DecoView decoView;
    TextView balanceText;
    TextView secondBalanceText;

    ImageView modeIcon;
    ImageView bluetoothIcon2;

    TextView engineRemainsText;
    ImageView commandIcon;
    ImageView simIcon;

    ImageView simSwitchIcon;
    FrameLayout commandOverlay;
    ConstraintLayout controlPanel;
    ConstraintLayout commandPanel;

    /**
     * The last command-error dialog, kept so that a new error dismisses the old one before it is
     * shown.
     */
    private AlertDialogs errorDialog;

    MenuItem primaryMenuItem;
    MenuItem refreshMenuItem;

    /**
     * Main-looper handler that runs pollRunnable, so the Bluetooth sends and their 5 second
     * rescheduling stay on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created in onCreate with an argument taken from statusFragment, and added to the
     * outside-temperature frame by setupFragments.
     */
    private StatusFragment tempFragment;
    private BaseStatusFragment statusFragment;

    /**
     * True from onSelect until onSend or onCancel; while it is set, incoming statuses and events
     * do not overwrite the control panel.
     */
    private boolean commandPending;
    /**
     * Set by refreshState and overwritten by onLastStatusUpdated; it decides whether the panel
     * buttons are enabled, whether the call button shows and which menu item is visible.
     */
    private boolean online;

    private CountDownTimer commandTimer;
    /**
     * The last coordinates for which an address was requested; both start null, so the first
     * status that has coordinates always triggers a lookup.
     */
    private Double lastLatitude;
    private Double lastLongitude;

    /**
     * Time of the last shown event, 0 when the event has none; a status whose dtime is more than
     * 10 seconds newer replaces the event header.
     */
    private long lastEventTime;

    /**
     * Taken only from network statuses, with 0 when the field is absent; 0 selects the device
     * phone and the first balance, while 1 selects phone1 and the second balance.
     */
    private int activeSim;
    private boolean hasPhone;

    /**
     * SIM index reported over Bluetooth; showSimSelector preselects it.
     */
    private int currentSim;


    // Periodically requests the status over Bluetooth while connected
    private Runnable pollRunnable = new Runnable() {
        // Reschedules itself every 5000 ms whether or not it sent anything, so the only way to
        // stop the chain is removeCallbacks on handler.
        @Override
        public void run() {
            if (device.isViaBluetooth()) {
                if (runtimeStorage.getBluetoothService() != null) {
                    // A byte is sent only when the device is reached via Bluetooth, the service
                    // exists and the current device is not in loader mode.
                    if (!runtimeStorage.getDeviceStore().getCurrentDevice().isLoaderMode())
                        runtimeStorage.getBluetoothService().send(new SingleByteBuilder((byte) -1));
                }
            }
            handler.postDelayed(pollRunnable, 5000);
        }
    };

    /**
     * Maps the movement state to an icon; any other state leaves the current icon. A null state
     * throws inside the try and is only logged.
     */
    private void updateModeIcon(MovementState state) {

        if (modeIcon == null) return;

        try {
            switch (state) {
                case STAYING:
                    modeIcon.setImageResource(IconResolver.resolve(2130969805, getContext()));
                    break;
                case MOVING:
                    modeIcon.setImageResource(IconResolver.resolve(2130969594, getContext()));
                    break;
                case EVACUATING:
                    modeIcon.setImageResource(IconResolver.resolve(2130969076, getContext()));
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(e, null);
        }
    }

    /**
     * Sound plays on a separate thread so the caller is not blocked; vibration is a single 500 ms
     * pulse.
     */
    private void alertUser() {

        if (runtimeStorage.getSettings().isSoundEnabled())
            new Thread(() -> soundPlayer.play(2131755013)).start();

        if (runtimeStorage.getSettings().isVibrationEnabled())
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
    }

    /**
     * Bluetooth-only devices hide both balance rows. Otherwise the first row reads getBalances and
     * the second getPendingBalances, both keyed by device id, and a missing entry keeps the
     * previous text.
     */
    private void updateBalances() {

        if (device.isOnlyBluetoothControl()) {
            balanceLayout.setVisibility(View.GONE);
            secondBalanceLayout.setVisibility(View.GONE);
            return;
        }

        balanceLayout.setVisibility(View.VISIBLE);
        Balance balance = runtimeStorage.getDeviceStore().getBalances().get(device.getId());

        if (balance != null) {
            // For example, value 12.34 with currency "RUB" shows "12.3" followed by the text of
            // the "cur_rub_label" string; String.format uses the default locale for the decimal
            // separator.
            balanceText.setText(String.format(
                    "%.1f %s",
                    balance.getValue(), StringResources.getFormatted("cur_%s_label", new Object[]{balance.getCur().toLowerCase()}, getActivity().getApplicationContext())));
        }

        // The row for the active SIM is fully opaque and the other is dimmed to half, so activeSim
        // 1 gives 0.5 here and 1.0 for the second row.
        balanceLayout.setAlpha(activeSim == 0 ? 1.0f : 0.5f);
        secondBalanceLayout.setVisibility(hasPhone || activeSim == 1 ? View.VISIBLE : View.GONE);
        Balance secondBalance = runtimeStorage.getDeviceStore().getPendingBalances().get(device.getId());

        if (secondBalance != null) {
            secondBalanceText.setText(String.format(
                    "%.1f %s",
                    secondBalance.getValue(), StringResources.getFormatted("cur_%s_label", new Object[]{secondBalance.getCur().toLowerCase()}, getActivity().getApplicationContext())));
        }

        secondBalanceLayout.setAlpha(activeSim == 1 ? 1.0f : 0.5f);
        simSwitchIcon.setImageResource(IconResolver.resolve(hasPhone || activeSim == 1 ? 2130969747 : 2130969242, getContext()));
    }

    private void updateMenuItems() {

        // The menu can be inflated after the first refresh, so this returns until
        // onCreateOptionsMenu has cached both items.
        if (primaryMenuItem == null || refreshMenuItem == null) return;

        primaryMenuItem.setVisible(online);
        // Exactly one of the two items is visible: primary when online, refresh otherwise.
        refreshMenuItem.setVisible(!primaryMenuItem.isVisible());
    }

    /**
     * A Bluetooth device always counts as online; a network device counts as online only if it has
     * a last status that reports online and the phone has network access. Any exception is logged
     * and skips the remaining steps.
     */
    private void refreshState() {

        try {
            online =
                    device.isViaBluetooth() ||
                    (
                            device.existLastStatus() &&
                            device.getLastStatus().isOnline() &&
                            NetworkUtils.isOnline(getContext())
                    );

            // The call button shows only when offline, the state is known and control is enabled.
            // containsDevice is checked before getDevice is read.
            callButton.setVisibility(online || !runtimeStorage.getDeviceStore().containsDevice(device.getId()) ||
                    !runtimeStorage.getDeviceStore().getDevice(device.getId()).isControlEnabled()
                    ? View.GONE : View.VISIBLE);

            // The panel gets the last status before enable or disable runs, so the button state
            // applied next sits on top of the fresh status.
            if (device.existLastStatus())
                stateController.updateStatus(device.getLastStatus());

            if (online) stateController.enableButtons();
            else stateController.disableButtons();

            updateModeIcon(runtimeStorage.getDeviceStore().getMovement(device.getId()));
            refreshBluetoothIcon();
            updateBalances();
            updateMenuItems();

            // Full opacity while the Bluetooth service reports a connection, 0.2 otherwise.
            if (bluetoothIcon2 != null)
                bluetoothIcon2.setAlpha(runtimeStorage.getBluetoothService() != null && runtimeStorage.getBluetoothService().isConnected() ? 1.0f : 0.2f);
        } catch (Exception e) {
            ErrorLogger.log(e, null);
        }
    }

    @Subscribe
    public void OnBleDisconnected(BleDisconnected e) {

        // Disconnects of other devices are ignored.
        if (e.getDeviceBleContext().getDev_id() != device.getId()) return;

        simIcon.setVisibility(View.GONE);
        refreshState();
        // Polling stops here; onBleReady or onResume start it again.
        handler.removeCallbacks(pollRunnable);

        // Resets the command controller so state from a command sent before the link dropped does
        // not carry over.
        if (runtimeStorage.getCommandController() != null)
            runtimeStorage.getCommandController().reset();
    }

    @Subscribe
    public void OnBleReady(BleReady e) {

        if (e.getDeviceBleContext().getDev_id() != device.getId()) return;

        refreshState();
        // post runs the first poll immediately; after that pollRunnable reschedules itself every 5
        // seconds.
        handler.post(pollRunnable);
    }

    /**
     * Shown on selection, before anything is sent: the overlay and balance are dimmed to 0.2, the
     * panels swap, and a new series with range 0–100 starting at 0 animates to 100 over 850 ms.
     */
    public void showCommandProgress(int command) {

        if (commandOverlay != null) commandOverlay.setAlpha(0.2f);
        if (balanceLayout != null) balanceLayout.setAlpha(0.2f);

        controlPanel.setVisibility(View.GONE);
        commandPanel.setVisibility(View.VISIBLE);

        statusText.setText(2131821137);

        String iconSuffix = PandoraApplication.getRuntimeStorage().getSettings().getIconSuffix();
        commandIcon.setImageResource(IconResolver.getDrawableId("command_%d_icon%s", new Object[]{command, iconSuffix}, getContext()));

        SeriesItem item = new SeriesItem.Builder(ContextCompat.getColor(getActivity(), ColorResolver.resolve(2130969635, getContext())))
                .setRange(0, 100, 0)
                .setLineWidth(15f)
                .build();

        // Each call adds a series; hideCommandProgress deletes them all, so the next selection
        // starts with an empty ring.
        decoView.addSeries(item);

        DecoEvent effect = new DecoEvent.Builder(100)
                .setDelay(0)
                .setDuration(850)
                .build();

        decoView.addEvent(effect);
    }

    @Override
    public void setAutoMode() {
        // The superclass switches mode first, then the refresh recomputes online and the icons for
        // that mode.
        super.setAutoMode();
        refreshState();
    }

    /**
     * Runs only after the command controller has accepted the command. It shows the pulsing icon
     * and a countdown of getExecuteTimeout seconds, and schedules commandTimeoutRunnable for the
     * same length of time.
     */
    public void startCommand(int command) {

        controlPanel.setVisibility(View.GONE);
        commandPanel.setVisibility(View.VISIBLE);

        statusText.setText(2131821555);

        String iconSuffix = PandoraApplication.getRuntimeStorage().getSettings().getIconSuffix();
        commandIcon.setImageResource(IconResolver.getDrawableId("command_%d_icon%s", new Object[]{command, iconSuffix}, getContext()));

        pulsator.setVisibility(View.VISIBLE);
        pulsator.start();

        // Only one countdown may run, so any earlier timer is cancelled before a new one is
        // started.
        if(commandTimer != null) {
            commandTimer.cancel();
        }

        if (commandOverlay != null) commandOverlay.setAlpha(0.2f);
        countdownText.setVisibility(View.VISIBLE);

        // With a 30 second timeout the timer lasts 30000 ms and ticks every 1000 ms; each tick
        // shows the remaining whole seconds, truncated, for example 29500 ms gives "29".
        commandTimer = new CountDownTimer(device.getExecuteTimeout() * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

                if (countdownText != null)
                    countdownText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {

            }
        }.start();

        commandHandler.postDelayed(commandTimeoutRunnable, device.getExecuteTimeout() * 1000);
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it uses the looper
     * of the thread that constructs the fragment.
     */
    private final Handler commandHandler = new Handler();

    /**
     * Fires only if neither onUcrUpdated nor onCommandFailed removed it first; it restores the
     * panel and releases the lock the control panel holds during a command.
     */
    private final Runnable commandTimeoutRunnable = () -> {
        resetCommandUi();
        stateController.releaseLock();
    };

    @Override
    public void setNetworkMode() {
        super.setNetworkMode();
        refreshState();
    }

    /**
     * The second Bluetooth icon follows hasBluetoothControl, in addition to whatever the
     * superclass does with its own icon.
     */
    @Override protected void refreshBluetoothIcon() {

        super.refreshBluetoothIcon();
        if (bluetoothIcon2 != null)
            bluetoothIcon2.setVisibility(device.hasBluetoothControl() ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs statusFragment and tempFragment from onCreate. executePendingTransactions attaches
     * them immediately, so they are in place before any status or event binds to them.
     */
    public void setupFragments() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.statusFrame, statusFragment);
        transaction.add(R.id.outTempFrame, tempFragment);
        transaction.commit();

        getChildFragmentManager().executePendingTransactions();

        stateController.setListener(new MainControlPanel.ControlListener() {

            @Override public void onCancel() {
                commandPending = false;
                hideCommandProgress();
            }

            @Override public void onSelect(int command) {
                commandPending = true;
                showCommandProgress(command);
                // The action menu is closed with animation once a command has been picked.
                actionMenu.close(true);
            }

            @Override public void onSend(int command) {

                commandPending = false;
                hideCommandProgress();

                // this command places a phone call to the device instead of sending a command
                if (command == 0xFFFF) {

                    alertUser();

                    loadingDialog.requestPermissions(Manifest.permission.CALL_PHONE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(hasPermission -> {

                                if (!hasPermission) return;
                                String telNumber = device.existLastStatus() ? device.getLastStatus().getPhone1() : "";

                                startActivity(
                                        new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", activeSim == 0 ? device.getPhone() : telNumber)))
                                );
                            });

                    return;
                }

                // Polling pauses while the command is sent; onUcrUpdated restarts it with a 5
                // second delay.
                handler.removeCallbacks(pollRunnable);
                // With no command controller the command is dropped; the progress ring has already
                // been hidden.
                if (runtimeStorage.getCommandController() == null) return;

                // confirm decides whether the command goes out; the alert and countdown start only
                // when it returns true.
                if (runtimeStorage.getCommandController().confirm(device, command)) {
                    alertUser();
                    startCommand(command);
                }
            }
        });

        // Each tap asks for the call permission through requestPermissionsOnce, and the call
        // starts only when it is granted; the number is chosen by the same activeSim rule as the
        // 0xFFFF command.
        RxView.clicks(callButton)
                .compose(loadingDialog.requestPermissionsOnce(Manifest.permission.CALL_PHONE))
                .subscribe(hasPermission -> {

                    if (!hasPermission) return;

                    String telNumber = device.existLastStatus() ? device.getLastStatus().getPhone1() : "";
                    startActivity(
                            new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", activeSim == 0 ? device.getPhone() : telNumber)))
                    );
                });
    }

    public void hideCommandProgress() {

        // Returns when the fragment has no activity or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (commandOverlay != null) commandOverlay.setAlpha(1f);

        if (balanceLayout != null) balanceLayout.setAlpha(1f);
        controlPanel.setVisibility(View.VISIBLE);
        commandPanel.setVisibility(View.GONE);

        statusText.setText("");

        // The ring is moved to 0, its animation is reset and all series are deleted, so the next
        // showCommandProgress builds a fresh one.
        if (!decoView.isEmpty()) {
            decoView.moveTo(0, 0f, 0);
            decoView.executeReset();
            decoView.clearAnimation();
            decoView.deleteAll();
        }
    }

    public void resetCommandUi() {

        // Returns while a panel button is still pressed, so a selection in progress keeps its
        // command panel.
        if (stateController.getPressedButton() != MainControlPanel.PressedButton.NONE) return;

        if (commandOverlay != null) commandOverlay.setAlpha(1f);

        // Unlike hideCommandProgress, this restores the per-SIM opacity instead of full opacity.
        if (balanceLayout != null) balanceLayout.setAlpha(activeSim == 0 ? 1.0f : 0.5f);
        if (secondBalanceLayout != null) secondBalanceLayout.setAlpha(activeSim == 1 ? 1.0f : 0.5f);

        controlPanel.setVisibility(View.VISIBLE);
        commandPanel.setVisibility(View.GONE);

        statusText.setText("");

        pulsator.setVisibility(View.GONE);
        pulsator.stop();
        countdownText.setVisibility(View.GONE);

        if (commandTimer != null) commandTimer.cancel();
    }

    public void openBluetoothInfo() {
        // Opens only while the Bluetooth service reports a connection.
        if (runtimeStorage.getBluetoothService() != null && runtimeStorage.getBluetoothService().isConnected())
            startActivity(BluetoothSystemInfoActivity_.intent(getActivity()).intent());
    }

    public void openDeviceDetails() {

        Intent intent = null;
        // Moving or evacuating opens the current track; staying opens the map only if a last
        // status exists; any other state opens nothing.
        switch (runtimeStorage.getDeviceStore().getMovement(device.getId())) {

            case EVACUATING:
            case MOVING:
                intent = CurrentTrackActivity_.intent(getActivity()).intent();
                break;
            case STAYING:
                if (device.existLastStatus())
                    intent = MapActivity_.newIntentBuilder(getActivity()).intent();
                break;
        }

        if (intent != null) startActivity(intent);
    }

    public void showSimSelector() {

        String[] items = new String[] { "SIM 1", "SIM 2" };
        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.setItems(items);
        // Entry 0 or 1 is preselected from currentSim; the choice callback returns true for every
        // choice.
        builder.setSingleChoice(currentSim, (dialog, which, v, text) -> true);

        builder.setPositiveText(android.R.string.ok);
        builder.setNegativeText(android.R.string.cancel);

        builder.setPositiveListener((dialog, which) -> {

            if (runtimeStorage.getBluetoothService() != null) {
                // The selected index goes to the device as a byte; currentSim is not changed here
                // and is refreshed by the next Bluetooth status.
                runtimeStorage.getBluetoothService().send(new SimSwitchCommand((byte) dialog.getSelectedIndex()));
                showSnackbar(getString(2131820780));
            }
        });

        AlertDialogs dialog = builder.build();
        dialog.show();
    }

    @Subscribe
    public void onCommandFailed(CommandFailed e) {
        // Removing the timeout first stops it from running again on a panel that is already reset;
        // then the ring, the pulse and the countdown are cleared and the lock is released.
        commandHandler.removeCallbacks(commandTimeoutRunnable);
        hideCommandProgress();
        resetCommandUi();
        stateController.releaseLock();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a device the activity is closed and injection is skipped, so none of the
        // collaborators are set.
        if (device == null) {
            getActivity().finish();
            return;
        }

        PandoraApplication.getAppComponent().inject(this);
        // The status fragment is chosen from the skin stored for this device id and Bluetooth
        // address.
        statusFragment = BaseStatusFragment.create(
                runtimeStorage.getDeviceStore().getSkin(device.getId(), device.getBluetoothAddress()));

        FragmentBuilder argsBuilder = OutTempFragment.newBuilder();
        // The temperature fragment is told whether the status fragment shows the outside
        // temperature.
        argsBuilder.arg("ru.melritra.pandora.IS_SHOW_OUT_TEMP_ARG", statusFragment.isShowOutTemp());
        tempFragment = ((OutTempFragment.Builder) argsBuilder).build();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(2131558414, menu);

        primaryMenuItem = menu.findItem(R.id.primary);
        refreshMenuItem = menu.findItem(R.id.refresh);
        // Applies the current online state straight away, since refreshState may have run before
        // the menu existed.
        updateMenuItems();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Cancels pending address and temperature lookups so their callbacks do not fire after the
        // fragment is gone.
        if (addressResolver != null) addressResolver.cancel();
        if (temperatureResolver != null) temperatureResolver.dispose();
        if (pollingTask != null) pollingTask.stop();

        if (commandTimer != null) commandTimer.cancel();
    }

    @Override public void onDetach() {
        super.onDetach();
        // Stops a pending command timeout from touching views once the fragment is detached.
        commandHandler.removeCallbacks(commandTimeoutRunnable);
    }

    @Subscribe
    public void onDeviceModeChanged(DeviceModeChanged e) {
        if (device.getId() != e.getDevId()) return;
        updateModeIcon(e.getMode());
    }

    @Subscribe
    public void onLastEventUpdated(LastEventUpdated e) {

        // A null item is ignored. A network device accepts only its own id; a Bluetooth device
        // accepts any id but only BLUETOOTH updates. For example, a NETWORK update for this id on
        // a Bluetooth device returns at the next check.
        if (e.getItem() == null || (device.getId() != e.getDevId() && !device.isViaBluetooth())) return;
        if (e.getType() != UpdateType.BLUETOOTH && device.isViaBluetooth()) return;

        // An event counts as an alarm if the object flags it or its two event ids form an alarm
        // pair.
        boolean isAlarm = e.getItem().getObj().isAlarm() || PandoraConstants.isAlarmEvent(
                e.getItem().getObj().getEventid1(), e.getItem().getObj().getEventid2());

        // Type 0 items show the event text for the first id; other types show the rule display
        // name.
        eventTitleText.setText(
                e.getItem().getType() == 0
                        ? DeviceIconResolver.getEventText(e.getItem().getObj().getEventid1(), null, getActivity())
                        : LentaRuleResources.getRuleDisplayName(e.getItem().getObj(), getActivity())
        );

        eventTitleText.setTextColor(
                ContextCompat.getColor(isAlarm ? getContext() : getContext(),
                        isAlarm
                                ? 2131099875
                                : ColorResolver.resolve(2130969651, getContext()))
        );

        // Only type 0 items update the second line, using both event ids.
        if (e.getItem().getType() == 0)
            eventTimeText.setText(
                    DeviceIconResolver.getEventText(e.getItem().getObj().getEventid1(), e.getItem().getObj().getEventid2(), getActivity()));

        lastEventTime = e.getItem().getTime() != null ? e.getItem().getTime() : 0;

        if (e.getItem().getObj().getX() != null && e.getItem().getObj().getY() != null)
            addressResolver.resolveAddress(e.getItem().getObj().getX(), e.getItem().getObj().getY(), address -> {
                if (addressText != null) {
                    addressText.setText(address);
                }
            });

        // The panel reacts to events only when no command is pending.
        if (!commandPending) stateController.onLentaEvent(e.getItem().getObj());

        statusFragment.bindEvent(e.getItem().getObj(), false);
        tempFragment.bindEvent(e.getItem().getObj(), false);
    }

    @Subscribe
    public void onLastStatusUpdated(LastStatusUpdated e) {

        // The temperature fragment receives network statuses for this id even when the device is
        // used via Bluetooth, before the filters below can return.
        if (e.getStatus() != null && device.getId() == e.getDevId() &&
                e.getType() == UpdateType.NETWORK)
            tempFragment.bindStatus(e.getStatus());

        if (e.getStatus() == null || (device.getId() != e.getDevId() && !device.isViaBluetooth())) return;
        if (e.getType() != UpdateType.BLUETOOTH && device.isViaBluetooth()) return;

        // activeSim and hasPhone come only from network statuses.
        if (e.getType() == UpdateType.NETWORK) {
            activeSim = e.getStatus().getActive_sim() != null ? e.getStatus().getActive_sim() : 0;
            hasPhone = !TextUtils.isEmpty(e.getStatus().getPhone1());
        }

        simIcon.setVisibility(View.GONE);
        if (e.getType() == UpdateType.BLUETOOTH && simIcon != null) {

            // The SIM icon is shown only when Bluetooth reports more than one SIM.
            simIcon.setVisibility(e.getStatus().getSimCount() > 1 ? View.VISIBLE : View.GONE);
            currentSim = e.getStatus().getCurrentSim();

            if (e.getStatus().getSimCount() > 1)
                simIcon.setImageResource(
                        IconResolver.resolve(currentSim == 0
                        ? 2130969749
                        : 2130969752, getContext()));
        }

        statusFragment.bindStatus(e.getStatus());
        // This value drives the panel and call button below; refreshState at the end recomputes
        // online from the device's stored status.
        online = e.getStatus().isOnline();

        // dtime is in seconds; with lastEventTime 1000, a dtime of 1011 replaces the header, while
        // 1010 does not.
        if (e.getStatus().getDtime() != null && e.getStatus().getDtime() - 10 > lastEventTime) {

            eventTitleText.setText(2131820815);
            eventTitleText.setTextColor(
                    ContextCompat.getColor(
                            e.getStatus().getAlarmStatusState().isB_alarm() ? getContext() : getContext(),
                            e.getStatus().getAlarmStatusState().isB_alarm() ? 2131099875 : ColorResolver.resolve(2130969651, getContext()))
            );

            // dtime is multiplied by 1000 to get milliseconds for formatting.
            eventTimeText.setText(DateUtils.format(e.getStatus().getDtime() * 1000, "dd MMMM HH:mm", true));
        }

        // X is longitude and Y is latitude. The address is resolved again when either differs
        // from the last pair.
        if (e.getStatus().getX() != null && e.getStatus().getY() != null
                && (!e.getStatus().getX().equals(lastLongitude) || !e.getStatus().getY().equals(lastLatitude))) {

            lastLatitude = e.getStatus().getY();
            lastLongitude = e.getStatus().getX();

            addressResolver.resolveAddress(e.getStatus().getX(), e.getStatus().getY(), address -> {
                if (addressText != null)
                    addressText.setText(address);
            });

            if (runtimeStorage.getDeviceStore().getTemp3Enabled(device.getId(), device.getBluetoothAddress())) {
                // Slot 3 of the temperature settings: weather instead of the outside sensor. Shows a
                // placeholder until the lookup returns. A null result keeps the placeholder. 21.6 is
                // shown as "22°C".
                tempFragment.outTempValue.setText("--°C");
                temperatureResolver.loadTemperature(e.getStatus().getX(), e.getStatus().getY(), temperature -> {
                    if (tempFragment != null && temperature != null)
                        tempFragment.outTempValue.setText(String.format("%.0f°C", temperature));
                });
            }
        }

        // While a command is pending the panel keeps its current state.
        if (!commandPending) {
            stateController.updateStatus(e.getStatus());
            if (online) stateController.enableButtons(); else stateController.disableButtons();
        }

        // refreshState below sets this again and also checks that the device exists and has
        // control enabled.
        callButton.setVisibility(online ? View.GONE : View.VISIBLE);
        engineRemainsText.setVisibility(View.GONE);

        // A positive remaining value is shown with a suffix, for example 15 gives "15 " plus the
        // string; null or 0 leaves the text hidden.
        if (e.getStatus().getEngine_remains() != null && e.getStatus().getEngine_remains() > 0) {
            engineRemainsText.setVisibility(View.VISIBLE);
            engineRemainsText.setText(String.format("%d %s", e.getStatus().getEngine_remains(), getString(2131821181)));
        }

        refreshState();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.refresh) {
            // Network devices request a fresh status from the server. Bluetooth devices reconnect
            // instead, but only once the permissions are granted, location is on and Bluetooth is
            // enabled.
            if (!device.isViaBluetooth() && !device.isOnlyBluetoothControl()) {
                commandSender.requestUpdate(device.getId());
                showSnackbar(getString(2131820780));
            } else {
                loadingDialog.requestPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(granted -> {
                            if (granted && LocationUtils.isLocationEnabled(getActivity())
                                    && ScanRecordParser.ensureBluetoothEnabled(getActivity())) {
                                if (runtimeStorage.getBluetoothService() != null && device.hasBluetoothControl())
                                    runtimeStorage.getBluetoothService().connect(device.getBluetoothContext());
                            }
                        });
            }
        }

        // Returns false in every case.
        return false;
    }

    @Override public void onPause() {
        super.onPause();
        // Polling runs only while the fragment is resumed.
        handler.removeCallbacks(pollRunnable);

        actionMenu.close(false);
        stateController.resetState();
    }

    @Override public void onResume() {
        super.onResume();

        if (device == null) {
            if (!getActivity().isDestroyed())
                getActivity().finish();
            return;
        }

        // The panel gets the device before refreshState passes it the status and button state.
        stateController.setDevice(device);

        refreshState();

        if (device.isViaBluetooth())
            handler.post(pollRunnable);
    }

    @Subscribe
    public void onUcrUpdated(UcrUpdated e) {

        // Same id and type filter as onLastEventUpdated.
        if (device.getId() != e.getDevId() && !device.isViaBluetooth()) return;
        if (e.getType() != UpdateType.BLUETOOTH && device.isViaBluetooth()) return;

        resetCommandUi();
        commandHandler.removeCallbacks(commandTimeoutRunnable);

        // The poll chain is removed before it is re-posted, so a single chain resumes 5 seconds
        // after a command result.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 5000);

        if (e.getCommand() != null) {
            // A positive code shows an error dialog with the command text, plus the code-specific
            // text when it is not empty; otherwise, if sound is enabled, a sound for the command
            // is played.
            if (e.getCode() != null && e.getCode() > 0) {
                StringBuilder message = new StringBuilder();
                message.append(CommandTextFormatter.getText(e.getCommand(), null, getActivity()));

                if (!TextUtils.isEmpty(CommandTextFormatter.getText(e.getCommand(), e.getCode(), getActivity())))
                    message.append(" ").append(CommandTextFormatter.getText(e.getCommand(), e.getCode(), getActivity()));

                message.trimToSize();

                if (message.length() > 0) {

                    if (errorDialog != null) errorDialog.dismiss();
                    AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
                    builder.setTitle(getString(2131820778));
                    builder.setMessage(message.toString());
                    builder.setPositiveText(android.R.string.ok);
                    errorDialog = builder.build();
                    errorDialog.show();
                }
            } else if (PandoraApplication.getRuntimeStorage().getSettings().isSoundEnabled() &&
                    runtimeStorage.getSettings().isSoundEnabled()) {
                new Thread(() -> {
                    // Locale.US keeps the digits ASCII, so command 1 looks up "command_1_sound";
                    // getIdentifier returns 0 when there is no such resource, and then nothing
                    // plays.
                    int resourceId =
                            getResources().getIdentifier(String.format(Locale.US, "command_%d_sound", e.getCommand()), "raw",
                                    getActivity().getPackageName());
                    if (resourceId > 0) soundPlayer.play(resourceId);
                }).start();
            }
        }

        // The controls are unlocked on every path through this handler.
        stateController.unlockControls();
    }
}
