/*
 * Lets the user pick one of the stored Bluetooth contexts, attach it to the current device and
 * connect to it. onCreate builds the list adapter and a progress dialog. initToolbar, run once the
 * subclass has bound the views, wires the list, swipe refresh and item taps. A tap connects the
 * chosen context through the running Bluetooth service, or binds the service first and connects
 * when its creation event arrives. BleReady then saves the context and finishes with RESULT_OK,
 * while not-bonded and unsupported-device events dismiss the dialog and tell the user.
 */
package ru.melritra.pandora.ui.bt;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;

import unnamed.AlertDialogs;
import unnamed.BluetoothDevicesAdapter;
import com.squareup.otto.Subscribe;

@SuppressLint("Registered")
public class BluetoothDevicesActivity extends BaseActivity {


    /**
     * The three view fields are assigned by the subclass's onViewChanged and stay null until then.
     */
    TextView emptyView;

    ListView listView;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Context from the last tap. It stays set after a failure, so it is hasError that stops a late
     * event from connecting or saving it.
     */
    private DeviceBluetoothContext selectedDevice;

    private BluetoothDevicesAdapter adapter;

    private ProgressDialog progressDialog;

    /**
     * Set by an unsupported-device event and cleared on each new tap; while it is true, no connect
     * and no save happens.
     */
    private boolean hasError;

    /**
     * Rebuilds the list from storage on every call, so removed contexts disappear. The empty view
     * shows only when storage returned no contexts.
     */
    private void refreshList() {
        adapter.clear();
        adapter.addAll(runtimeStorage.getBluetoothStorage().getBluetoothContexts());
        adapter.notifyDataSetChanged();

        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reached when a tap found no running service and bound one. Any earlier link is disconnected
     * before connecting to the chosen context.
     */
    @Subscribe
    public void OnBluetoothControlServiceCreated(final BluetoothControlServiceCreated serviceEvent) {
        if(selectedDevice != null && !hasError) {
            runtimeStorage.getBluetoothService().disconnect();
            runtimeStorage.getBluetoothService().connect(selectedDevice);
        }
    }

    /**
     * Leaves hasError false, so a later BleReady would still save the selection.
     */
    @Subscribe
    public void OnDeviceNotBondedEvent(final DeviceNotBonded notBonded) {
        progressDialog.dismiss();

        showSnackbar(getString(R.string.msg_device_not_bonded));
    }

    /**
     * Setting hasError here blocks the save in onBleReady and the connect in the service-created
     * handler until the user taps again.
     */
    @Subscribe
    public void OnNotSupportedDeviceEvent(final NotSupportedDevice notSupportedDevice) {
        progressDialog.dismiss();
        hasError = true;

        final AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setMessage(getString(R.string.device_not_support));
        builder.setPositiveText(android.R.string.ok);
        builder.build().show();
    }

    /**
     * Needs the adapter from onCreate and the bound views, so it has to run after both. The
     * adapter's change listener reloads the list from storage.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();

        adapter.setOnChangedListener(this::refreshList);

        listView.setAdapter(adapter);
        emptyView.setVisibility(View.VISIBLE);

        // Each tap stamps the context with the current device's id, marks it connected and clears
        // hasError before any connect.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            progressDialog.show();

            selectedDevice = adapter.getItem(position);
            selectedDevice.setDev_id(device.getId());
            selectedDevice.setConnected(true);
            hasError = false;

            // With a running service, the old link is dropped and the new one opened right away;
            // without one, connecting waits for the service-created event.
            if (runtimeStorage.getBluetoothService() != null) {
                runtimeStorage.getBluetoothService().disconnect();
                runtimeStorage.getBluetoothService().connect(selectedDevice);
            } else {
                bindBluetoothService();
            }
        });

        // The refresh spinner is stopped right after the synchronous reload.
        swipeRefresh.setOnRefreshListener(() -> {
            refreshList();
            swipeRefresh.setRefreshing(false);
        });

        refreshList();
    }

    public void openAddDevice() {
        startActivity(AddBluetoothDevicesActivity_.builder(this).get());
    }

    /**
     * Saves only when a tap has happened and no unsupported-device event followed it. The context
     * is set on the device and stored under the device id, then RESULT_OK is returned.
     */
    @Subscribe
    public void onBleReady(final BleReady ready) {
        progressDialog.dismiss();

        if (selectedDevice != null && !hasError) {
            device.setBluetoothContext(selectedDevice);
            runtimeStorage.getBluetoothStorage().putBluetoothContext(device.getId(), selectedDevice);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new BluetoothDevicesAdapter(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_wake_up_for_connect));
        // Cancelling the dialog drops the pending connection when the service is running.
        progressDialog.setOnCancelListener(dialog -> {
            if (runtimeStorage.getBluetoothService() != null) {
                runtimeStorage.getBluetoothService().disconnect();
            }
        });
    }

    /**
     * The service stays bound when the device now has Bluetooth control, and is unbound otherwise.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        progressDialog.dismiss();

        if (!device.hasBluetoothControl()) {
            unbindBluetoothService();
        }
    }

    /**
     * Clearing pinEnabled first means it is already false when the superclass's onResume runs.
     */
    @Override
    public void onResume() {
        pinEnabled = false;
        super.onResume();
    }



}
