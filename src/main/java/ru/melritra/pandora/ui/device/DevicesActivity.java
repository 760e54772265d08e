/*
 * Shows the user's devices, merging Bluetooth-only entries built from stored Bluetooth contexts
 * with server devices from the device storage, and lets the user open one, filter by name, add one
 * or delete a checked set. initToolbar wires the adapter, pull-to-refresh, row taps and a
 * multi-choice delete mode. refreshDevices first redraws from local storage and then runs
 * DevicesInteractor, whose callback onDevicesLoaded redraws again. The needExit flag is shared by
 * openDevice, updateDeviceList and onDevicesLoaded, and makes the screen jump straight into a
 * device when only one is listed or a stored selection exists.
 */
package ru.melritra.pandora.ui.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.bt.AddBluetoothDevicesActivity_;

import unnamed.AlertDialogs;
import unnamed.AnimationResolver;
import unnamed.DevicesAdapter;
import unnamed.DevicesInteractor;
import unnamed.ErrorLogger;
import unnamed.NetworkUtils;
import unnamed.RemoveDevicesInteractor;
import unnamed.ResultCallback;
import com.squareup.otto.Subscribe;
import com.jakewharton.rxbinding.view.RxView;

public class DevicesActivity extends BaseActivity
{
	/**
	 * Created in initToolbar; it holds both the rows on screen and the checked positions that the
	 * delete action reads.
	 */
	private DevicesAdapter deviceAdapter;

	/**
	 * Package-visible so DevicesMembersInjector can assign it; refreshDevices, onNeedTryAgain and
	 * onDestroy call it.
	 */
	DevicesInteractor devicesInteractor;

    RemoveDevicesInteractor removeDevicesInteractor;

	/**
	 * This and the other view fields are bound in DevicesActivity_.onViewChanged and stay null
	 * until the layout is set.
	 */
	protected ProgressBar progressBar;

	protected SwipeRefreshLayout swipeRefresh;

	protected TextView emptyView;

	protected ListView listView;

	private SearchView searchView;
	private ProgressDialog progressDialog;

	/**
	 * Runs from DevicesActivity_.onViewChanged after the views are bound. The adapter and progress
	 * dialog it creates are used by the refreshDevices call in onResume, which comes later in the
	 * lifecycle.
	 */
	@Override
	public void initToolbar()
	{
		super.initToolbar();

		deviceAdapter = new DevicesAdapter(this);
		deviceAdapter.setListener(new DevicesAdapter.Listener()
        {
        });

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progress_dialog_please_wait));

		swipeRefresh.setOnRefreshListener(() -> refreshDevices());
		listView.setAdapter(deviceAdapter);
		// Tapping a row opens that device, and openDevice finishes this screen.
		listView.setOnItemClickListener((adapterView, view, position, id) -> openDevice(deviceAdapter.getItem(position)));

		// A long press starts the contextual delete mode, and every checked change is mirrored
		// into the adapter through onItemCheckedStateChanged.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener()
		{
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item)
			{
				switch (item.getItemId())
				{
					case R.id.action_delete:
						final List<String> picked = new ArrayList<>();
						final List<DeviceBluetoothContext> pickedBt = new ArrayList<>();

						// Selection is read from the adapter, which onItemCheckedStateChanged
						// toggles, and not from the ListView's own checked state.
						SparseBooleanArray checked = deviceAdapter.getSelectedItems();

						// Сбор отмеченных устройств
						for (int i = 0; i < checked.size(); i++)
						{
							int key = checked.keyAt(i);
							// Keys at or past the current count are skipped, so getItem is never
							// called out of range.
							if (key >= deviceAdapter.getCount())
								continue;
							Device device = deviceAdapter.getItem(key);

							// A Bluetooth-only device with a context is collected whatever its
							// checked value. Any other device needs the value true and an id above
							// zero, so a key toggled back off stays in the array with false and is
							// skipped.
							if (device.isOnlyBluetoothControl() && device.getBluetoothContext() != null)
								pickedBt.add(device.getBluetoothContext());
							else if (checked.valueAt(i) && device.getId() > 0)
								picked.add(String.valueOf(device.getId()));
						}

						AlertDialogs.Builder builder = new AlertDialogs.Builder(DevicesActivity.this);
						builder.title(getString(R.string.warning));
						builder.content(R.string.device_delete_alert);
						builder.positiveText(android.R.string.ok);
						builder.negativeText(android.R.string.cancel);
						// Runs only on confirmation, using the lists as they were collected when
						// the delete item was tapped.
						builder.onPositive((dialog, which) ->
						{
							// The dialog is shown only when online; onRemoveSuccess, onErrorShown,
							// onPause and the online branch of refreshDevices dismiss it.
							if (!runtimeStorage.isOfflineMode())
								progressDialog.show();

							// Удаление блютуз
							for (DeviceBluetoothContext device : pickedBt)
							{
								// The stored Bluetooth address is removed even when no Bluetooth
								// service is running; only the forget call needs the service.
								if (runtimeStorage.getBluetoothService() != null)
									runtimeStorage.getBluetoothService().forgetDevice(device.getBluetoothDevice());

								runtimeStorage.getDeviceStorage().removeBluetoothAddress(device.getAddress());
							}

							// Если выбранное устройство есть в списке удаленных, то запустить отвязку сервиса
							if (runtimeStorage.getBluetoothService() != null && runtimeStorage.getBluetoothService().getConnectedDevice() != null &&
									picked.contains(String.valueOf(runtimeStorage.getBluetoothService().getConnectedDevice().getDev_id())))
							{
								unbindBluetoothService();
							}

							// Если сервер, то удалить с сервера
							if (!TextUtils.isEmpty(runtimeStorage.getSettings().getSessionId()))
							{
								removeDevicesInteractor.execute(TextUtils.join(",", picked), result ->
                                {
                                    onRemoveSuccess();
                                });
							}
							else
							{
								updateDeviceList(loadDevices(), false);
							}

							// The mode closes at once, without waiting for the server, and
							// onDestroyActionMode then clears the adapter selection.
							mode.finish();
						});
						builder.onNegative((dialog, which) -> mode.finish());
						builder.build().show();
						return true;

					default:
						break;
				}
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu)
			{
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.menu_devices_contextual_actions, menu);
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode)
			{
				deviceAdapter.clearSelection();
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu)
			{
				return false;
			}

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
			{
				// The checked argument is ignored; the adapter flips its own state for the
				// position.
				deviceAdapter.toggleSelection(position);
			}
		});

		// This only warns; the list setup above has already finished and loading still goes ahead.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
			showSnackbar(getString(R.string.error_network_dns));
	}

	/**
	 * The Bluetooth connection is dropped first. Clearing needExit stops updateDeviceList and
	 * onDevicesLoaded from auto-opening again if a pending callback arrives before this activity
	 * is gone.
	 */
	@TargetApi(18)
	private void openDevice(Device device)
	{
		progressBar.setVisibility(View.VISIBLE);

		if (runtimeStorage.getBluetoothService() != null)
			runtimeStorage.getBluetoothService().disconnect();

		needExit = false;

		runtimeStorage.getDeviceStorage().setCurrentDevice(device);

		Intent mainActivity = MainActivity_.newIntentBuilder(DevicesActivity.this).get();

		mainActivity.putExtra("ru.melritra.pandora.DEVICE_ID_EXTRA", device.getId());
		mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(mainActivity);
		finish();
	}

	/**
	 * Replaces the adapter contents and stops the swipe spinner. resetFilter true, used by search
	 * and filtering, never auto-opens anything. With false, needExit set and exactly one row, that
	 * device is stored as selected and opened; for example, after deleting down to one device, the
	 * remaining one opens.
	 */
	private void updateDeviceList(Collection<Device> deviceList, boolean resetFilter)
	{
		deviceAdapter.clear();
		deviceAdapter.addAll(deviceList);
		deviceAdapter.notifyDataSetChanged();
		swipeRefresh.setRefreshing(false);

		// Если осталось одно устройство
		if (!resetFilter && deviceAdapter.getCount() == 1 && needExit)
		{
			runtimeStorage.getSettings().setSelectedDeviceId(deviceAdapter.getItem(0).getId());
			openDevice(deviceAdapter.getItem(0));
		}
	}

	/**
	 * Matching is a case-insensitive substring test over a freshly loaded full list, not over the
	 * rows on screen, so each change filters from scratch and empty text matches every device.
	 */
	private void filterDevices(String text)
	{
		List<Device> modeList = new ArrayList<>();

		for (Device device : loadDevices())
		{
			if (device.getName().toLowerCase().contains(text.toLowerCase()))
				modeList.add(device);
		}

		updateDeviceList(modeList, true);
	}

	/**
	 * Clearing the query also fires onQueryTextChange with empty text; the explicit update
	 * afterwards shows the full list with resetFilter true, so a single device is not auto-opened.
	 */
	private void resetSearch()
	{
		searchView.clearFocus();
		searchView.setQuery("", false);
		searchView.setIconified(true);

		updateDeviceList(loadDevices(), true);
	}

	/**
	 * Reads local storage only, with Bluetooth entries first. Unless Bluetooth is disabled, each
	 * stored context becomes a new Device of type alarmBT named from storage, with the context's
	 * name as model and the Bluetooth feature set to 1. When online, contexts whose address the
	 * device storage contains are skipped. Server devices are appended only when online, so
	 * offline mode lists Bluetooth entries alone.
	 */
	private List<Device> loadDevices()
	{
		List<Device> locDevices = new ArrayList<>();

		if (!runtimeStorage.isBluetoothDisabled())
		{
			for (DeviceBluetoothContext bluetoothContext : runtimeStorage.getDeviceStorage().getBluetoothContexts())
			{
				if (!runtimeStorage.isOfflineMode() && runtimeStorage.getDeviceStorage().containsBluetoothAddress(bluetoothContext.getAddress()))
					continue;

				Device device = new Device();
				device.setName(runtimeStorage.getDeviceStorage().getDeviceName(bluetoothContext.getAddress()));

				device.setBluetoothContext(bluetoothContext);
				device.setType("alarmBT");
				device.setModel(bluetoothContext.getName());
				device.getFeatures().setBluetooth(1);

				locDevices.add(device);
			}
		}

		if (!runtimeStorage.isOfflineMode())
			locDevices.addAll(runtimeStorage.getDeviceStorage().getDevices());

		return locDevices;
	}

	/**
	 * The local redraw happens first; when online, the interactor then runs and its callback
	 * redraws again. The full progress bar shows only while the list is still empty.
	 */
	private void refreshDevices()
	{
		updateDeviceList(loadDevices(), false);

		if (!runtimeStorage.isOfflineMode())
		{
			progressBar.setVisibility(deviceAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
			progressDialog.dismiss();
			devicesInteractor.execute(null, result ->
            {
                onDevicesLoaded();
            });
		}
	}

	/**
	 * Reached from DevicesActivity_.onActivityResult for request code 30. Any result other than
	 * RESULT_OK is ignored, and an exception from the refresh or the snackbar is logged, not
	 * rethrown.
	 */
	public void handleAddDeviceResult(int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			try
			{
				refreshDevices();
				showSnackbar(getString(R.string.add_device_message_add_success));
			}
			catch (Exception e)
			{
				ErrorLogger.log(e, null);
			}
		}
	}

	/**
	 * Acts only on retry tokens that name DevicesInteractor. Unlike refreshDevices, it always
	 * shows the progress bar and skips the local redraw and the offline check.
	 */
	@Subscribe
	@Override
	public void onNeedTryAgain(NeedTryAgain token)
	{
		if (token.getInteractorClassName().equals(DevicesInteractor.class.getName()))
		{
			progressBar.setVisibility(View.VISIBLE);
            devicesInteractor.execute(null, result ->
            {
                onDevicesLoaded();
            });
		}
	}

	/**
	 * Injection runs before super.onCreate, so the injected fields are already set when base-class
	 * setup and the later layout and onResume steps run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		PandoraApplication.getAppComponent().inject(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_devices, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.item_search).getActionView();

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				int queryLength = query.length();

				// Submit filters only from three characters on. A text change filters on every
				// change, and an empty text shows all devices.
				if (queryLength >= 3)
					filterDevices(query);

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				filterDevices(newText);
				return false;
			}
		});

		// Subscribing to clicks sets the close button's click listener, so tapping it runs
		// resetSearch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
			RxView.clicks(closeButton).subscribe((ResultCallback<Void>) aVoid -> resetSearch());
		}

		searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, AnimationResolver.resolveAttribute(R.attr.default_bg, this)));
		searchView.setIconified(true);

		// Добавление через блютуз
		menu.findItem(R.id.action_add_bt).setVisible(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));

		// Добавление устройства
		menu.findItem(R.id.action_add).setVisible(!runtimeStorage.isOfflineMode());

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Unsubscribing both interactors stops their pending callbacks from reaching this destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		removeDevicesInteractor.unsubscribe();
		devicesInteractor.unsubscribe();
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * A status change only redraws the existing rows; the list itself is not reloaded.
	 */
	@Subscribe
	public void onLastStatusUpdated(LastStatusUpdated event)
	{
		deviceAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_add_bt:
				startActivity(AddBluetoothDevicesActivity_.builder(DevicesActivity.this).get()
						.putExtra("ru.melritra.pandora.ADD_BT_FROM_LIST_DEVICE_EXTRA", true));
				return true;

			case R.id.action_add:
				// Request code 30 is the value DevicesActivity_.onActivityResult checks before
				// calling handleAddDeviceResult.
				startActivityForResult(AddDeviceActivity_.intent(this).get(), 30);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

    /**
     * The success callback of the server delete closes the confirmation's dialog and reloads the
     * list, which can auto-open a single remaining device.
     */
    public void onRemoveSuccess()
    {
        progressDialog.dismiss();
        refreshDevices();

        showSnackbar(getString(R.string.removed));
    }

	/**
	 * Shows the empty text when no rows remain. With needExit set, a stored selected id above zero
	 * that exists in storage opens that device. If updateDeviceList has already opened the only
	 * device, openDevice has cleared needExit and this check is skipped.
	 */
	public void onDevicesLoaded()
	{
		progressBar.setVisibility(View.GONE);
		updateDeviceList(loadDevices(), false);
		listView.clearChoices();
		emptyView.setVisibility(deviceAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

		if (runtimeStorage.getSettings().getSelectedDeviceId() > 0 && runtimeStorage.getDeviceStorage().containsDevice(runtimeStorage
				.getSettings().getSelectedDeviceId()) && needExit)
		{
			openDevice(runtimeStorage.getDeviceStorage().getDevice(runtimeStorage.getSettings().getSelectedDeviceId()));
		}
	}

	@Override
	public void onBackPressed()
	{
		// While searchView.isIconified() is false, back resets the search instead of leaving.
		if (searchView != null && !searchView.isIconified())
			resetSearch();
		else
		{
			if (needExit)
				finish();
			else
				super.onBackPressed();
		}
	}

	/**
	 * Resets every busy indicator after an error (spinner, progress bar, dialog) and re-enables
	 * the list.
	 */
	@Override
	public void onErrorShown()
	{
		swipeRefresh.setRefreshing(false);
		progressBar.setVisibility(View.GONE);
		listView.setEnabled(true);
		progressDialog.dismiss();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		progressDialog.dismiss();
	}

	/**
	 * Every resume reloads, including the first one after onCreate; initToolbar starts no load of
	 * its own.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		refreshDevices();
	}
}
