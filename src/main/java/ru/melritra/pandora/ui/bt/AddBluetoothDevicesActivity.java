/*
 * Lists Bluetooth devices the user can link and connects to the one picked. The list is filled
 * from bonded adapter devices whose address is not yet in storage, plus devices from `LeScan` bus
 * events, with duplicate addresses dropped. `initToolbar` runs once the views are bound and needs
 * the adapter and progress dialog that `onCreate` builds beforehand. A click stores
 * `selectedContext`, shows the progress dialog and asks the service to connect. One of the
 * `BleReady`, `DeviceNotBonded` or `NotSupportedDevice` events then dismisses the dialog. On
 * `BleReady` the context is saved and named, and the screen either returns `RESULT_OK` or opens
 * the control settings screen.
 */
package ru.melritra.pandora.ui.bt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.LeScan;
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;

import unnamed.DeviceListAdapter;
import unnamed.AlertDialogs;
import com.squareup.otto.Subscribe;
import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("Registered")
public class AddBluetoothDevicesActivity extends BaseActivity {

    /**
     * Starts visible; only `OnLeScanEvent` hides it, so bonded devices alone leave it shown.
     */
    TextView emptyView;

    ListView deviceList;

    SwipeRefreshLayout refreshLayout;

    /**
     * Filled from an intent extra by the subclass. When true, a picked context gets dev id -1 and
     * `OnOnBleReady` returns a result instead of opening the settings screen.
     */
    boolean fromList;

    /**
     * Last item the user clicked; `OnOnBleReady` stores and names this context.
     */
    private DeviceBluetoothContext selectedContext;
    private DeviceListAdapter adapter;
    /**
     * Cleared on every click and set by `OnNotSupportedDeviceEvent`; while true, `OnOnBleReady`
     * stops after dismissing the progress dialog.
     */
    private boolean notSupported;
	private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();

        emptyView.setText(R.string.bt_empty_list);

        // The result is observed on the main thread because both branches touch dialogs and the
        // list adapter.
        dialogHelper.requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(granted -> {
                    if (!granted) {
                        // On denial only an error dialog appears; its OK handler is empty, so no
                        // scan starts and the list stays empty.
                        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                        builder.content(getString(R.string.bt_scan_error));
                        builder.positiveText(android.R.string.ok);
                        builder.onPositive((dialog, which) -> {
                        });
                        builder.build().show();
                    } else {
                        // With no service yet, it is bound instead, and
                        // `OnBluetoothControlServiceCreated` later does the same scan and
                        // bonded-device fill.
                        if (runtimeStorage.getBluetoothService() != null) {
                            runtimeStorage.getBluetoothService().startScan();
                            if (BluetoothAdapter.getDefaultAdapter() != null &&
                                    BluetoothAdapter.getDefaultAdapter().getBondedDevices() != null) {
                                for (BluetoothDevice bondedDevice :
                                        BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                                    // Bonded devices whose address storage already holds are
                                    // skipped, so already linked devices are not offered again.
                                    if (!runtimeStorage.getBluetoothStorage().containsBluetoothAddress(bondedDevice.getAddress())) {
                                        DeviceBluetoothContext tmpContext =
                                                new DeviceBluetoothContext(bondedDevice, null);
                                        adapter.add(tmpContext);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            bindBluetoothService();
                        }
                    }
                });

        // This works only because `onCreate` built the adapter before the subclass set the content
        // view that triggers this method.
        deviceList.setAdapter(adapter);
        emptyView.setVisibility(View.VISIBLE);

        deviceList.setOnItemClickListener((parent, view, position, id) -> {
            selectedContext = adapter.getItem(position);
            // A known device opened outside the list passes its id, otherwise -1; e.g. device id
            // 42 with `fromList` false gives 42, and `fromList` true gives -1.
            selectedContext.setDev_id(device != null && !fromList ? device.getId() : -1);
            selectedContext.setConnected(true);
            notSupported = false;
            // The dialog stays up until a `BleReady`, `DeviceNotBonded` or `NotSupportedDevice`
            // event dismisses it.
            progressDialog.show();
            if (runtimeStorage.getBluetoothService() != null)
                runtimeStorage.getBluetoothService().connect(selectedContext);
        });

        // A refresh rebuilds the list from scratch: clear, re-add unlinked bonded devices, then
        // stop and restart the scan. The spinner is turned off only when a scan result arrives.
        refreshLayout.setOnRefreshListener(() -> {
            adapter.clear();
            adapter.notifyDataSetChanged();
            if (runtimeStorage.getBluetoothService() != null) {
                if (BluetoothAdapter.getDefaultAdapter() != null &&
                        BluetoothAdapter.getDefaultAdapter().getBondedDevices() != null) {
                    for (BluetoothDevice bondedDevice : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                        if (!runtimeStorage.getBluetoothStorage().containsBluetoothAddress(bondedDevice.getAddress())) {
                            DeviceBluetoothContext tmpContext =
                                    new DeviceBluetoothContext(bondedDevice, null);
                            adapter.add(tmpContext);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                runtimeStorage.getBluetoothService().stopScan();
                runtimeStorage.getBluetoothService().startScan();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, ahead of view binding, because `initToolbar` and the bus handlers use both
        // objects.
        adapter = new DeviceListAdapter(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.bt_sending_data));
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
		// Dismissed so the dialog does not stay attached to a window that is going away.
		progressDialog.dismiss();
    }

    @Override
    public void onResume() {
	    // Cleared before the base `onResume` runs, so the base sees it false on this screen.
	    pinEnabled = false;
        super.onResume();
    }

    @Subscribe
    public void OnDeviceNotBondedEvent(DeviceNotBonded event) {
	    progressDialog.dismiss();
        showSnackbar(getString(R.string.bt_not_bonded_error));
    }

    @Subscribe
    public void OnLeScanEvent(LeScan event) {
        // Any scan result ends the pull-to-refresh spinner, even one for a device already listed.
        refreshLayout.setRefreshing(false);
        boolean isNew = true;
        // Linear search by address. A device seen twice, e.g. one already added from the bonded
        // set, is not added again.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getAddress().equals(event.getDevice().getAddress())) {
                isNew = false;
            }
        }

        if (isNew) {
            adapter.add(event.getDevice());
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void OnBluetoothControlServiceCreated(BluetoothControlServiceCreated event) {
        // The service is now bound, so this repeats the permission-granted path: start scanning
        // and add the unlinked bonded devices.
        if (runtimeStorage.getBluetoothService() != null) {
            runtimeStorage.getBluetoothService().startScan();
        }
        if (BluetoothAdapter.getDefaultAdapter() != null &&
                BluetoothAdapter.getDefaultAdapter().getBondedDevices() != null) {
            for (BluetoothDevice bondedDevice : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
				if (!runtimeStorage.getBluetoothStorage().containsBluetoothAddress(bondedDevice.getAddress())) {
                    DeviceBluetoothContext bondedContext = new DeviceBluetoothContext(bondedDevice, null);
                    adapter.add(bondedContext);
                }
				adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void OnOnBleReady(BleReady event) {
        // Events can arrive after the activity started closing; no dialog is shown then.
        if (isFinishing() || isDestroyed())
            return;

	    progressDialog.dismiss();

        // Nothing is saved when no item was clicked or the device was reported unsupported.
        if (selectedContext == null || notSupported) {
            return;
        }

        if (device != null)
            device.setBluetoothContext(selectedContext);

        // The context is stored and named with its own name before the naming dialog shows. Cancel
        // has no handler here, so it keeps this default.
        runtimeStorage.getBluetoothStorage().addBluetoothContext(selectedContext);
        runtimeStorage.getBluetoothStorage().putDeviceName(selectedContext.getAddress(), selectedContext.getName());

		AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.title(R.string.bt_bond_title);
        builder.customView(R.layout.dialog_edit_text, false);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        builder.onPositive((dialog, which) -> {
            EditText editText = dialog.getCustomView().findViewById(R.id.editText);
            runtimeStorage.getBluetoothStorage().putDeviceName(selectedContext.getAddress(), editText.getText().toString());

            // Opened from the list, without a device, or with a non-positive device id: disconnect
            // and hand `RESULT_OK` back to the caller. Otherwise reopen the settings screen on top
            // of the existing stack. Both paths finish this screen.
            if (fromList || device == null || device.getId() <= 0) {

                if (runtimeStorage.getBluetoothService() != null)
                    runtimeStorage.getBluetoothService().disconnect();

                setResult(RESULT_OK, new Intent());

            } else {
                Intent intent = BluetoothControlSettingsActivity_.builder(this).get();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            finish();
        });

        AlertDialogs alertDialog = builder.build();

        // The edit field is looked up after `build` and pre-filled with the context name, so OK
        // without typing keeps that name.
        EditText editText = alertDialog.getCustomView().findViewById(R.id.editText);
        editText.setText(selectedContext.getName());

        alertDialog.show();
    }

    @Subscribe
    public void OnNotSupportedDeviceEvent(NotSupportedDevice event) {
	    progressDialog.dismiss();
        // Marks the pending connection so a later `BleReady` does not store this device.
        notSupported = true;
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.content(getString(R.string.error_not_supported_device));
        builder.positiveText(android.R.string.ok);
        builder.build().show();
    }
}
