/*
 * Shows the devices reported over the Bluetooth control service as a list and opens a detail
 * dialog for any row that is tapped. Each refresh clears the list, resets the service and sends
 * StateCommand(0), and Otto events then arrive in stages. A summary event lists the devices of one
 * kind; the activity keeps the registered ones and requests info for each address in turn. Each
 * telemetry event adds a row, advances that kind's index, and then either requests the next device
 * or sends the StateCommand that moves on to the next stage. The per-kind lists and indices are
 * shared by the summary and telemetry handlers, so reload must reset the indices before a pass.
 * The RHM module stage ends the pass, and a 10-second timeout ends it if nothing else does.
 */
package ru.melritra.pandora.ui.bt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.DmsSensorTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.KeychainTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.MarkerTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.NavTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.RelayTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.RhmModuleTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryDmsSensorsTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryKeychainsTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryMarkersTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryNavTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryRelaysTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryRhmModuleTelemetryResponse;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AlertDialogs;
import unnamed.DateUtils;
import unnamed.KeychainInfo;
import unnamed.MarkerInfo;
import unnamed.MarkerRemoveCommand;
import unnamed.ModuleInfo;
import unnamed.NavInfo;
import unnamed.RelayInfo;
import unnamed.RequestInfoCommand;
import unnamed.SensorInfo;
import unnamed.StateCommand;
import com.squareup.otto.Subscribe;
import unnamed.SystemInfoItem;
import unnamed.TelemetryAdapter;

/**
 * Both ways of starting a pass, resuming and swiping, go through reload. Both ways of ending one,
 * the final module step and the timeout, go through stopRefreshing, which hides whichever spinner
 * is showing.
 */
public class BluetoothSystemInfoActivity extends BaseActivity {
    /**
     * Posts and cancels the refresh timeout. It is created along with the activity, so the timeout
     * runs on the looper of the thread that built it.
     */
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance is kept so that removeCallbacks can match and cancel exactly the
     * timeout that reload posted.
     */
    private final Runnable refreshTimeoutTask = () -> stopRefreshing();

    // markers
    private int markerIndex = 0;
    /**
     * Holds the registered markers from the latest summary. markerIndex counts the marker
     * telemetry responses in this pass and is also the position of the next marker to request.
     */
    private List<MarkerInfo> markers = new ArrayList<>();

    // relays
    private List<RelayInfo> relays = new ArrayList<>();
    /**
     * Holds the registered relays from the latest summary; relayIndex counts relay responses and
     * points at the next relay to request.
     */
    private int relayIndex = 0;

    // keychains
    private int keychainIndex = 0;
    /**
     * Holds the registered keychains from the latest summary; keychainIndex counts keychain
     * responses and points at the next keychain to request.
     */
    private List<KeychainInfo> keychains = new ArrayList<>();

    // sensors
    private int sensorIndex = 0;
    /**
     * Holds the registered DMS sensors from the latest summary; sensorIndex counts sensor
     * responses and points at the next sensor to request.
     */
    private List<SensorInfo> sensors = new ArrayList<>();

    /**
     * A modal loading dialog that only reload(true) shows, which happens on resume; stopRefreshing
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Each dialog field keeps the most recently built dialog of its kind so onDestroy can dismiss
     * it. Opening another dialog of the same kind replaces the reference.
     */
    private AlertDialogs markerDialog;
    private AlertDialogs relayDialog;
    private AlertDialogs navDialog;
    private AlertDialogs keychainDialog;
    private AlertDialogs sensorDialog;
    private AlertDialogs moduleDialog;

    /**
     * Backs the sticky-header list. It is created in onCreate, cleared on every reload and added
     * to by every telemetry handler.
     */
    private TelemetryAdapter adapter;

    @BindView(R.id.swipeRefresh)
    protected SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.listView)
    protected StickyListHeadersListView listView;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // A swipe passes false, so only the swipe spinner shows and the modal progress dialog
        // stays hidden.
        swipeRefresh.setOnRefreshListener(() -> reload(false));

        listView.setAdapter(adapter);
        // A row click dispatches on the item's numeric type and casts the stored BLE object to the
        // info class for that type. Types with no case, such as 2, are ignored.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SystemInfoItem item = adapter.getItem(position);
            // getItem can return null for a position that has no item, and such clicks are
            // dropped.
            if (item == null) {
                return;
            }

            switch (item.getType()) {
                case 0:
                    // The cast must match what the telemetry handler stored through setBleObject
                    // for this type; if it does not, a ClassCastException is thrown at click time.
                    showMarkerDetails((MarkerInfo) item.getBleObject(), item.getCreated());
                    break;
                case 1:
                    showRelayDetails((RelayInfo) item.getBleObject(), item.getCreated());
                    break;
                // Two type codes open the same nav dialog, just as 5 and 11 both open the keychain
                // dialog.
                case 4:
                case 12:
                    showNavDetails((NavInfo) item.getBleObject(), item.getCreated());
                    break;
                case 5:
                case 11:
                    showKeychainDetails((KeychainInfo) item.getBleObject(), item.getCreated());
                    break;
                case 6:
                    showModuleDetails((ModuleInfo) item.getBleObject(), item.getCreated());
                    break;
                case 8:
                    showSensorDetails((SensorInfo) item.getBleObject(), item.getCreated());
                    break;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is built once here and reused. Because setCancelable(false) stops the back
        // key from closing it, only stopRefreshing removes it, either after a response or when the
        // timeout fires.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.setCancelable(false);

        adapter = new TelemetryAdapter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The progress dialog is dismissed unconditionally because onCreate always builds it; the
        // detail dialogs are dismissed only if they were ever built.
        progressDialog.dismiss();

        if (markerDialog != null) markerDialog.dismiss();
        if (relayDialog != null) relayDialog.dismiss();
        if (navDialog != null) navDialog.dismiss();
        if (keychainDialog != null) keychainDialog.dismiss();
        if (sensorDialog != null) sensorDialog.dismiss();
        if (moduleDialog != null) moduleDialog.dismiss();

        // Cancels any pending timeout so stopRefreshing cannot run after the activity has gone.
        handler.removeCallbacks(refreshTimeoutTask);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every return to the foreground starts a fresh pass with the modal loading dialog.
        reload(true);
    }

    /**
     * Builds a new read-only dialog on every click. It looks up the fields in the custom view,
     * fills them from the KeychainInfo and the row's created time, then shows the dialog.
     */
    private void showKeychainDetails(KeychainInfo item, long created) {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setCustomView(R.layout.dialog_telemetry_keychain, false);
        b.setPositiveText(android.R.string.ok);
        keychainDialog = b.build();

        TextView rssi = keychainDialog.getCustomView().findViewById(R.id.telemetry_rssi);
        TextView model = keychainDialog.getCustomView().findViewById(R.id.telemetry_model);
        TextView serial = keychainDialog.getCustomView().findViewById(R.id.telemetry_serial);
        TextView id = keychainDialog.getCustomView().findViewById(R.id.telemetry_id);

        TextView flag0 = keychainDialog.getCustomView().findViewById(R.id.telemetry_flag_0);
        TextView flag1 = keychainDialog.getCustomView().findViewById(R.id.telemetry_flag_1);
        TextView flag2 = keychainDialog.getCustomView().findViewById(R.id.telemetry_flag_2);

        TextView received = keychainDialog.getCustomView().findViewById(R.id.telemetry_received);

        // RSSI is printed as an integer with a dBm suffix; for example, -67 gives "-67 dBm".
        rssi.setText(String.format("%d dBm", item.getRssi()));
        model.setText(item.getModel());
        serial.setText(item.getSerial());
        id.setText(item.getId());

        // Each flag row shows the on or off switcher string. Keychains have three flags:
        // registered, online and enabled.
        flag0.setText(item.getFlags().isRegistered() ? R.string.switcher_on : R.string.switcher_off);
        flag1.setText(item.getFlags().isOnline() ? R.string.switcher_on : R.string.switcher_off);
        flag2.setText(item.getFlags().isEnabled() ? R.string.switcher_on : R.string.switcher_off);

        // The received time is the row's created timestamp, formatted as hours, minutes and
        // seconds.
        received.setText(DateUtils.formatDate(created, "HH:mm:ss", false));

        keychainDialog.show();
    }

    /**
     * Unlike the other dialogs, this one adds a button labelled with R.string.remove and turns
     * auto-dismiss off, so the button handlers decide when it closes.
     */
    private void showMarkerDetails(MarkerInfo item, long created) {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setCustomView(R.layout.dialog_telemetry_marker, false);
        b.setPositiveText(android.R.string.ok);
        // With auto-dismiss off, the OK button has to dismiss the dialog itself.
        b.setOnPositive((dialog, which) -> dialog.dismiss());
        b.setNegativeText(R.string.remove);
        // The remove button sends a MarkerRemoveCommand for this marker's address and leaves the
        // dialog open. If no control service is present, nothing is sent.
        b.setOnNegative((dialog, which) -> {
            if (runtimeStorage.getBluetoothControlService() != null) {
                runtimeStorage.getBluetoothControlService().sendCommand(new MarkerRemoveCommand(item.getAddress()));
            }
        });
        b.setAutoDismiss(false);
        markerDialog = b.build();

        TextView voltage = markerDialog.getCustomView().findViewById(R.id.telemetry_voltage);
        TextView rssi = markerDialog.getCustomView().findViewById(R.id.telemetry_rssi);
        TextView model = markerDialog.getCustomView().findViewById(R.id.telemetry_model);
        TextView serial = markerDialog.getCustomView().findViewById(R.id.telemetry_serial);
        TextView id = markerDialog.getCustomView().findViewById(R.id.telemetry_id);

        TextView flag0 = markerDialog.getCustomView().findViewById(R.id.telemetry_flag_0);
        TextView flag1 = markerDialog.getCustomView().findViewById(R.id.telemetry_flag_1);
        TextView flag2 = markerDialog.getCustomView().findViewById(R.id.telemetry_flag_2);

        TextView received = markerDialog.getCustomView().findViewById(R.id.telemetry_received);

        // The voltage is divided by 1000 and shown with one decimal place; for example, 3700 shows
        // "3.7V". String.format uses the default locale, so the decimal separator may be a comma.
        voltage.setText(String.format("%.1fV", item.getVoltage() / 1000F));
        rssi.setText(String.format("%d dBm", item.getRssi()));
        model.setText(item.getModel());
        serial.setText(item.getSerial());
        id.setText(item.getId());

        flag0.setText(item.getFlags().isRegistered() ? R.string.switcher_on : R.string.switcher_off);
        flag1.setText(item.getFlags().isOnline() ? R.string.switcher_on : R.string.switcher_off);
        flag2.setText(item.getFlags().isEnabled() ? R.string.switcher_on : R.string.switcher_off);

        received.setText(DateUtils.formatDate(created, "HH:mm:ss", false));

        markerDialog.show();
    }

    /**
     * The nav dialog shows two flags, registered and online, and has no voltage field.
     */
    private void showNavDetails(NavInfo item, long created) {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setCustomView(R.layout.dialog_telemetry_nav, false);
        b.setPositiveText(android.R.string.ok);
        navDialog = b.build();

        TextView rssi = navDialog.getCustomView().findViewById(R.id.telemetry_rssi);
        TextView model = navDialog.getCustomView().findViewById(R.id.telemetry_model);
        TextView serial = navDialog.getCustomView().findViewById(R.id.telemetry_serial);
        TextView id = navDialog.getCustomView().findViewById(R.id.telemetry_id);

        TextView flag0 = navDialog.getCustomView().findViewById(R.id.telemetry_flag_0);
        TextView flag1 = navDialog.getCustomView().findViewById(R.id.telemetry_flag_1);

        TextView received = navDialog.getCustomView().findViewById(R.id.telemetry_received);

        rssi.setText(String.format("%d dBm", item.getRssi()));
        model.setText(item.getModel());
        serial.setText(item.getSerial());
        id.setText(item.getId());

        flag0.setText(item.getFlags().isRegistered() ? R.string.switcher_on : R.string.switcher_off);
        flag1.setText(item.getFlags().isOnline() ? R.string.switcher_on : R.string.switcher_off);

        received.setText(DateUtils.formatDate(created, "HH:mm:ss", false));

        navDialog.show();
    }

    /**
     * The relay dialog fills the same voltage, RSSI, identity and three-flag fields as the marker
     * dialog but has no remove button.
     */
    private void showRelayDetails(RelayInfo item, long created) {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setCustomView(R.layout.dialog_telemetry_relay, false);
        b.setPositiveText(android.R.string.ok);
        relayDialog = b.build();

        TextView voltage = relayDialog.getCustomView().findViewById(R.id.telemetry_voltage);
        TextView rssi = relayDialog.getCustomView().findViewById(R.id.telemetry_rssi);
        TextView model = relayDialog.getCustomView().findViewById(R.id.telemetry_model);
        TextView serial = relayDialog.getCustomView().findViewById(R.id.telemetry_serial);
        TextView id = relayDialog.getCustomView().findViewById(R.id.telemetry_id);

        TextView flag0 = relayDialog.getCustomView().findViewById(R.id.telemetry_flag_0);
        TextView flag1 = relayDialog.getCustomView().findViewById(R.id.telemetry_flag_1);
        // For relays, the third flag sits under a relay-specific view id instead of
        // telemetry_flag_2.
        TextView flag2 = relayDialog.getCustomView().findViewById(R.id.telemetry_relay_flag_2);

        TextView received = relayDialog.getCustomView().findViewById(R.id.telemetry_received);

        voltage.setText(String.format("%.1fV", item.getVoltage() / 1000F));
        rssi.setText(String.format("%d dBm", item.getRssi()));
        model.setText(item.getModel());
        serial.setText(item.getSerial());
        id.setText(item.getId());

        flag0.setText(item.getFlags().isRegistered() ? R.string.switcher_on : R.string.switcher_off);
        flag1.setText(item.getFlags().isOnline() ? R.string.switcher_on : R.string.switcher_off);
        flag2.setText(item.getFlags().isEnabled() ? R.string.switcher_on : R.string.switcher_off);

        received.setText(DateUtils.formatDate(created, "HH:mm:ss", false));

        relayDialog.show();
    }

    /**
     * The module dialog shows RSSI and temperature but no voltage, plus the registered and online
     * flags.
     */
    private void showModuleDetails(ModuleInfo item, long created) {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setCustomView(R.layout.dialog_telemetry_module, false);
        b.setPositiveText(android.R.string.ok);
        moduleDialog = b.build();

        // The local named voltage is bound to the RSSI view and receives the dBm text set below.
        TextView voltage = moduleDialog.getCustomView().findViewById(R.id.telemetry_rssi);
        TextView temperature = moduleDialog.getCustomView().findViewById(R.id.telemetry_temperature);
        TextView model = moduleDialog.getCustomView().findViewById(R.id.telemetry_model);
        TextView serial = moduleDialog.getCustomView().findViewById(R.id.telemetry_serial);
        TextView id = moduleDialog.getCustomView().findViewById(R.id.telemetry_id);

        TextView flag0 = moduleDialog.getCustomView().findViewById(R.id.telemetry_flag_0);
        TextView flag1 = moduleDialog.getCustomView().findViewById(R.id.telemetry_flag_1);

        TextView received = moduleDialog.getCustomView().findViewById(R.id.telemetry_received);

        voltage.setText(String.format("%d dBm", item.getRssi()));
        // Temperature is printed as an integer followed by a degree sign; for example, 24 gives
        // "24 °".
        temperature.setText(String.format("%d °", item.getTemperature()));
        model.setText(item.getModel());
        serial.setText(item.getSerial());
        id.setText(item.getId());

        flag0.setText(item.getFlags().isRegistered() ? R.string.switcher_on : R.string.switcher_off);
        flag1.setText(item.getFlags().isOnline() ? R.string.switcher_on : R.string.switcher_off);

        received.setText(DateUtils.formatDate(created, "HH:mm:ss", false));

        moduleDialog.show();
    }

    /**
     * The sensor dialog is the only one that shows voltage, RSSI and temperature together,
     * alongside two flags.
     */
    private void showSensorDetails(SensorInfo item, long created) {
        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setCustomView(R.layout.dialog_telemetry_sensor, false);
        b.setPositiveText(android.R.string.ok);
        sensorDialog = b.build();

        TextView voltage = sensorDialog.getCustomView().findViewById(R.id.telemetry_voltage);
        TextView rssi = sensorDialog.getCustomView().findViewById(R.id.telemetry_rssi);
        TextView temperature = sensorDialog.getCustomView().findViewById(R.id.telemetry_temperature);
        TextView model = sensorDialog.getCustomView().findViewById(R.id.telemetry_model);
        TextView serial = sensorDialog.getCustomView().findViewById(R.id.telemetry_serial);
        TextView id = sensorDialog.getCustomView().findViewById(R.id.telemetry_id);

        TextView flag0 = sensorDialog.getCustomView().findViewById(R.id.telemetry_flag_0);
        TextView flag1 = sensorDialog.getCustomView().findViewById(R.id.telemetry_flag_1);

        TextView received = sensorDialog.getCustomView().findViewById(R.id.telemetry_received);

        voltage.setText(String.format("%.1fV", item.getVoltage() / 1000F));
        rssi.setText(String.format("%d dBm", item.getRssi()));
        temperature.setText(String.format("%d °", item.getTemperature()));
        model.setText(item.getModel());
        serial.setText(item.getSerial());
        id.setText(item.getId());

        flag0.setText(item.getFlags().isRegistered() ? R.string.switcher_on : R.string.switcher_off);
        flag1.setText(item.getFlags().isOnline() ? R.string.switcher_on : R.string.switcher_off);

        received.setText(DateUtils.formatDate(created, "HH:mm:ss", false));

        sensorDialog.show();
    }

    /**
     * Starts a new telemetry pass; showLoading decides whether the modal progress dialog appears.
     */
    private void reload(boolean showLoading) {
        // The list is emptied before any command goes out, so rows from the previous pass are not
        // mixed with new ones.
        adapter.clear();

        if (runtimeStorage.getBluetoothControlService() != null) {
            // The service is reset before StateCommand(0) is sent. When no service is present, no
            // command goes out and only the timeout will end the pass.
            runtimeStorage.getBluetoothControlService().reset();
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(0));
        }

        if (showLoading) {
            progressDialog.show();
        }

        // The indices go back to 0 so that each summary handler requests its first registered
        // device and each telemetry handler counts from the start.
        markerIndex = 0;
        relayIndex = 0;
        keychainIndex = 0;
        sensorIndex = 0;

        adapter.clear();

        // Any older timeout is removed before a new one is posted, so only one 10 * 1000 ms
        // deadline is pending at a time.
        handler.removeCallbacks(refreshTimeoutTask);
        handler.postDelayed(refreshTimeoutTask, 10 * 1000);
    }

    /**
     * Ends a pass from every exit: the last module response, an unregistered module, a list
     * summary with no service, or the timeout. Removing the callback first stops a pending timeout
     * from firing after an early finish.
     */
    private void stopRefreshing() {
        handler.removeCallbacks(refreshTimeoutTask);
        // Clears both the swipe spinner and the modal dialog, whichever one the pass started with.
        swipeRefresh.setRefreshing(false);
        progressDialog.dismiss();
    }

    /**
     * Adds a row holding voltage, RSSI, RSSI level, temperature and the online flag. It then
     * advances sensorIndex and either requests the next registered sensor or, once all have been
     * read, sends StateCommand(6).
     */
    @Subscribe
    public void OnDmsSensorTelemetryResponse(DmsSensorTelemetryResponse command) {
        SystemInfoItem item = new SystemInfoItem();
        item.setType(command.getSensor().getType());
        item.setModel(command.getSensor().getModel());
        item.setSerial(command.getSensor().getSerial());
        item.setVoltage(Integer.valueOf(command.getSensor().getVoltage()));
        item.setRssi(Integer.valueOf(command.getSensor().getRssi()));
        item.setRssiLevel(Float.valueOf(command.getSensor().getRssiLevel()));
        item.setTemperature(Integer.valueOf(command.getSensor().getTemperature()));
        item.setBleObject(command.getSensor());
        item.setOnline(command.getSensor().getFlags().isOnline());
        adapter.add(item);
        adapter.notifyDataSetChanged();
        // For example, with two registered sensors the summary requests sensors[0]. The first
        // response sets sensorIndex to 1 and requests sensors[1]. The second sets it to 2, equal
        // to the size, and sends StateCommand(6). A further response sets it to 3, and neither
        // branch sends anything.
        sensorIndex++;

        // If the service is missing, the row is still added but the chain stops here, and the
        // timeout ends the pass.
        if (runtimeStorage.getBluetoothControlService() != null) {
            if (sensorIndex < sensors.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(sensors.get(sensorIndex).getAddress()));
            } else if (sensorIndex == sensors.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(6));
            }
        }
    }

    /**
     * Follows the sensor pattern but stores no voltage or temperature. After the last registered
     * keychain it sends StateCommand(8).
     */
    @Subscribe
    public void OnKeychainTelemetryResponse(KeychainTelemetryResponse command) {
        SystemInfoItem item = new SystemInfoItem();
        item.setType(command.getKeychain().getType());
        item.setModel(command.getKeychain().getModel());
        item.setSerial(command.getKeychain().getSerial());
        item.setRssi(Integer.valueOf(command.getKeychain().getRssi()));
        item.setRssiLevel(Float.valueOf(command.getKeychain().getRssiLevel()));
        item.setBleObject(command.getKeychain());
        item.setOnline(command.getKeychain().getFlags().isOnline());
        adapter.add(item);
        adapter.notifyDataSetChanged();

        // Incrementing before the comparison makes keychainIndex equal to the number of responses
        // seen so far, which is also the position of the next keychain to request.
        keychainIndex++;

        if (runtimeStorage.getBluetoothControlService() != null) {
            if (keychainIndex < keychains.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(keychains.get(keychainIndex).getAddress()));
            } else if (keychainIndex == keychains.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(8));
            }
        }
    }

    /**
     * The only handler that also stores a voltage level. After the last registered marker it sends
     * StateCommand(1).
     */
    @Subscribe
    public void OnMarkerTelemetryResponse(MarkerTelemetryResponse command) {
        SystemInfoItem item = new SystemInfoItem();
        item.setType(command.getMarker().getType());
        item.setModel(command.getMarker().getModel());
        item.setSerial(command.getMarker().getSerial());
        item.setVoltage(Integer.valueOf(command.getMarker().getVoltage()));
        item.setVoltageLevel(Float.valueOf(command.getMarker().getVoltageLevel()));
        item.setRssi(Integer.valueOf(command.getMarker().getRssi()));
        item.setRssiLevel(Float.valueOf(command.getMarker().getRssiLevel()));
        item.setBleObject(command.getMarker());
        item.setOnline(command.getMarker().getFlags().isOnline());
        adapter.add(item);
        adapter.notifyDataSetChanged();

        markerIndex++;

        if (runtimeStorage.getBluetoothControlService() != null) {
            // markers.get(markerIndex) is reached only while markerIndex is below the size, so the
            // lookup stays in range.
            if (markerIndex < markers.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(markers.get(markerIndex).getAddress()));
            } else if (markerIndex == markers.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(1));
            }
        }
    }

    /**
     * Nav has a single device and therefore no cursor: every nav response adds its row and sends
     * StateCommand(11) directly.
     */
    @Subscribe
    public void OnNavTelemetryResponse(NavTelemetryResponse command) {
        SystemInfoItem item = new SystemInfoItem();
        item.setType(command.getNav().getType());
        item.setModel(command.getNav().getModel());
        item.setSerial(command.getNav().getSerial());
        item.setRssi(Integer.valueOf(command.getNav().getRssi()));
        item.setRssiLevel(Float.valueOf(command.getNav().getRssiLevel()));
        item.setBleObject(command.getNav());
        item.setOnline(command.getNav().getFlags().isOnline());
        adapter.add(item);
        adapter.notifyDataSetChanged();

        if (runtimeStorage.getBluetoothControlService() != null) {
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(11));
        }
    }

    /**
     * Follows the sensor pattern with voltage but no temperature. After the last registered relay
     * it sends StateCommand(4).
     */
    @Subscribe
    public void OnRelayTelemetryResponse(RelayTelemetryResponse command) {
        SystemInfoItem item = new SystemInfoItem();
        item.setType(command.getRelay().getType());
        item.setModel(command.getRelay().getModel());
        item.setSerial(command.getRelay().getSerial());
        item.setVoltage(Integer.valueOf(command.getRelay().getVoltage()));
        item.setRssi(Integer.valueOf(command.getRelay().getRssi()));
        item.setRssiLevel(Float.valueOf(command.getRelay().getRssiLevel()));
        item.setBleObject(command.getRelay());
        item.setOnline(command.getRelay().getFlags().isOnline());
        adapter.add(item);
        adapter.notifyDataSetChanged();

        relayIndex++;

        if (runtimeStorage.getBluetoothControlService() != null) {
            if (relayIndex < relays.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(relays.get(relayIndex).getAddress()));
            } else if (relayIndex == relays.size()) {
                runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(4));
            }
        }
    }

    /**
     * The final telemetry stage: it adds the module row, then ends the pass, which dismisses the
     * dialog and cancels the timeout.
     */
    @Subscribe
    public void OnRhmModuleTelemetryResponse(RhmModuleTelemetryResponse command) {
        SystemInfoItem item = new SystemInfoItem();
        item.setType(command.getModule().getType());
        item.setModel(command.getModule().getModel());
        item.setSerial(command.getModule().getSerial());
        item.setRssi(Integer.valueOf(command.getModule().getRssi()));
        item.setRssiLevel(Float.valueOf(command.getModule().getRssiLevel()));
        item.setTemperature(Integer.valueOf(command.getModule().getTemperature()));
        item.setBleObject(command.getModule());
        item.setOnline(command.getModule().getFlags().isOnline());
        adapter.add(item);
        adapter.notifyDataSetChanged();

        // This is the normal end of a pass, reached only when the module summary reported the
        // module as registered.
        stopRefreshing();
    }

    /**
     * Replaces the previous sensor list with only the sensors whose registered flag is set.
     * Unregistered sensors never get a row because they are never requested.
     */
    @Subscribe
    public void OnSummaryDmsSensorsTelemetryResponse(SummaryDmsSensorsTelemetryResponse command) {
        sensors.clear();

        for (SensorInfo item : command.getSensors()) {
            if (item.getFlags().isRegistered()) {
                sensors.add(item);
            }
        }

        // Without a service no requests can be sent, so the pass ends at once; the filtered list
        // is still kept.
        if (runtimeStorage.getBluetoothControlService() == null) {
            stopRefreshing();
            return;
        }

        if (sensors.size() > 0) {
            // Requests the sensor at sensorIndex, which reload set to 0. An empty list skips
            // straight to StateCommand(6), the same command sent after the last sensor response,
            // so the chain continues either way.
            runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(sensors.get(sensorIndex).getAddress()));
        } else {
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(6));
        }
    }

    /**
     * Applies the same registered-only filtering to keychains; an empty list goes straight to
     * StateCommand(8).
     */
    @Subscribe
    public void OnSummaryKeychainsTelemetryResponse(SummaryKeychainsTelemetryResponse command) {
        keychains.clear();

        for (KeychainInfo item : command.getKeychains()) {
            if (item.getFlags().isRegistered()) {
                keychains.add(item);
            }
        }

        if (runtimeStorage.getBluetoothControlService() == null) {
            stopRefreshing();
            return;
        }

        if (keychains.size() > 0) {
            runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(keychains.get(keychainIndex).getAddress()));
        } else {
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(8));
        }
    }

    /**
     * Applies the same registered-only filtering to markers; an empty list goes straight to
     * StateCommand(1).
     */
    @Subscribe
    public void OnSummaryMarkersTelemetryResponse(SummaryMarkersTelemetryResponse command) {
        markers.clear();

        for (MarkerInfo item : command.getMarkers()) {
            if (item.getFlags().isRegistered()) {
                markers.add(item);
            }
        }

        if (runtimeStorage.getBluetoothControlService() == null) {
            stopRefreshing();
            return;
        }

        if (markers.size() > 0) {
            runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(markers.get(markerIndex).getAddress()));
        } else {
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(1));
        }
    }

    /**
     * The nav summary carries a single device. If it is registered, its info is requested, which
     * leads to OnNavTelemetryResponse. Otherwise StateCommand(5) is sent, instead of the
     * StateCommand(11) that follows a nav response.
     */
    @Subscribe
    public void OnSummaryNavTelemetryResponse(SummaryNavTelemetryResponse command) {
        // Unlike the list summaries, a missing service here returns without calling
        // stopRefreshing, so the 10-second timeout ends the pass.
        if (runtimeStorage.getBluetoothControlService() == null) {
            return;
        }

        if (command.getNav().getFlags().isRegistered()) {
            runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(command.getNav().getAddress()));
        } else {
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(5));
        }
    }

    /**
     * Applies the same registered-only filtering to relays; an empty list goes straight to
     * StateCommand(4).
     */
    @Subscribe
    public void OnSummaryRelaysTelemetryResponse(SummaryRelaysTelemetryResponse command) {
        relays.clear();

        for (RelayInfo item : command.getRelays()) {
            if (item.getFlags().isRegistered()) {
                relays.add(item);
            }
        }

        if (runtimeStorage.getBluetoothControlService() == null) {
            stopRefreshing();
            return;
        }

        if (relays.size() > 0) {
            runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(relays.get(relayIndex).getAddress()));
        } else {
            runtimeStorage.getBluetoothControlService().sendCommand(new StateCommand(4));
        }
    }

    /**
     * If the module is registered, its info is requested and the response ends the pass. Otherwise
     * the pass ends here because nothing is left to request.
     */
    @Subscribe
    public void OnSummaryRhmModuleTelemetryResponse(SummaryRhmModuleTelemetryResponse command) {
        // A missing service returns without calling stopRefreshing, which leaves the spinner
        // showing until the timeout fires.
        if (runtimeStorage.getBluetoothControlService() == null) {
            return;
        }

        if (command.getModule().getFlags().isRegistered()) {
            runtimeStorage.getBluetoothControlService().sendCommand(new RequestInfoCommand(command.getModule().getAddress()));
        } else {
            stopRefreshing();
        }
    }
}
