/*
 * Lists Bluetooth LE devices found by the smart watch service and connects to the one the user
 * taps. onCreate builds the adapter and progress dialog. initToolbar, which runs once the views
 * exist, attaches the adapter, installs the tap handler and starts scanning. Scan events add
 * devices not yet listed. Bus events from the connection attempt close the dialog and either
 * report a problem or, on readiness, return RESULT_OK and finish. The scan is stopped in
 * onDestroy.
 */
package ru.melritra.pandora.ui.smartwatch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.otto.events.bt.DescriptorWriteError;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.LeScan;
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;
import ru.melritra.pandora.otto.events.bt.SmartWatchReady;

import unnamed.AlertDialogs;
import unnamed.DeviceListAdapter;
import com.squareup.otto.Subscribe;

public class SmartWatchDevicesActivity extends BaseActivity {

    protected TextView emptyView;
    protected ListView deviceList;

    /**
     * Created in onCreate and used by initToolbar and the scan handler.
     */
    private DeviceListAdapter deviceAdapter;
    private ProgressDialog progressDialog;
    /**
     * Set on tap; the ready handler finishes the screen only when this is non-null, so a ready
     * event before any tap just closes the dialog.
     */
    private DeviceBluetoothContext selectedDevice;

    @Subscribe
    public void OnDescriptorWriteError(DescriptorWriteError event) {
        progressDialog.dismiss();

        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setMessage(event.getMessage());
        b.setPositiveButtonText(android.R.string.ok);
        b.create().show();
    }

    @Subscribe
    public void OnDeviceNotBondedEvent(DeviceNotBonded event) {
        progressDialog.dismiss();

        showSnackbar(getString(R.string.bt_pair_required));
    }

    @Subscribe
    public void OnDeviceReadyEvent(SmartWatchReady event) {
        progressDialog.dismiss();

        if (selectedDevice != null) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Subscribe
    public void OnLeScanEvent(LeScan event) {
        // Devices are matched by address. Example: with A and B listed, a second scan result for B
        // sets the flag and nothing is added; a result for C is appended and the empty hint is
        // hidden.
        boolean alreadyExist = false;
        for (int i = 0; i < deviceAdapter.getCount(); i++) {
            if (deviceAdapter.getItem(i).getAddress().equals(event.getDevice().getAddress())) {
                alreadyExist = true;
            }
        }

        if (!alreadyExist) {
            deviceAdapter.add(event.getDevice());
            deviceAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void OnNotSupportedDeviceEvent(NotSupportedDevice event) {
        progressDialog.dismiss();

        AlertDialogs.Builder b = new AlertDialogs.Builder(this);
        b.setMessage(getString(R.string.bt_incorrect_device));
        b.setPositiveButtonText(android.R.string.ok);
        b.create().show();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        deviceList.setAdapter(deviceAdapter);
        emptyView.setVisibility(View.VISIBLE);

        deviceList.setOnItemClickListener((parent, view, position, id) -> {
            selectedDevice = deviceAdapter.getItem(position);
            progressDialog.show();

            // Without a running service the dialog still shows but no connect is attempted;
            // cancelling it calls disconnect only if a service exists.
            if (runtimeStorage.getSmartWatchService() != null) {
                runtimeStorage.getSmartWatchService().connect(selectedDevice.getAddress());
            }
        });

        if (runtimeStorage.getSmartWatchService() != null) {
            runtimeStorage.getSmartWatchService().startScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deviceAdapter = new DeviceListAdapter(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.smart_watch_ready));
        progressDialog.setOnCancelListener(dialog -> {
            if (runtimeStorage.getSmartWatchService() != null) {
                runtimeStorage.getSmartWatchService().disconnect();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (runtimeStorage.getSmartWatchService() != null) {
            runtimeStorage.getSmartWatchService().stopScan();
        }
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so the parent's resume logic runs with it off.
        pinEnabled = false;
        super.onResume();
    }

}
