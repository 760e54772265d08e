/*
 * Base screen for editing one device's alarm and nav8 settings: it loads them from the session
 * into fields on toolbar setup and on every resume, and saves them when the save menu item is
 * picked. Nav8 devices go through saveInteractor. Other devices first copy the alarm settings into
 * the Bluetooth settings table, then send them over Bluetooth or save them over the network, with
 * a progress dialog and a not-saved timeout. Bus events for this device finish the save, retry it,
 * or stream the settings bytes to the device in numbered packets.
 */
package ru.melritra.pandora;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import java.util.LinkedList;
import java.util.Queue;

import ru.melritra.pandora.model.domains.types.AlarmSettings;
import ru.melritra.pandora.model.domains.types.Nav8Settings;
import ru.melritra.pandora.otto.events.bt.PCBaseReadySaveSettingsResponse;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;

import unnamed.SettingsUpdater;
import unnamed.DeviceSettingsInteractor;
import unnamed.EventBus;
import unnamed.ErrorLogger;
import unnamed.DeviceSettings2;
import unnamed.NetworkUtils;
import unnamed.BtControlRequest;
import unnamed.BtSettingsRequest;
import unnamed.RequestPacket;
import unnamed.AlertDialogs;
import com.squareup.otto.Subscribe;

public abstract class BaseSettingsActivity extends BaseActivity {
	
	/**
	 * Set during the inject call in onCreate; used for nav8 saves and cancelled in onDestroy.
	 */
	SettingsUpdater saveInteractor;
	
	/**
	 * Also injected in onCreate; performs the network save and is unsubscribed in onDestroy.
	 */
	DeviceSettingsInteractor loadInteractor;
	
	/**
	 * Created with the activity, so the timeout task runs on the main thread's Looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Built in onCreate; every show and dismiss path assumes onCreate has already run.
	 */
	private ProgressDialog progressDialog;
	
	protected AlarmSettings alarmSettings;
	protected Nav8Settings nav8Settings;
	/**
	 * When true, sendSettings skips the Bluetooth path and saves over the network even for a
	 * Bluetooth device.
	 */
	protected boolean sendPending;
	
	
	/**
	 * Bluetooth devices with a settings table read alarm settings from that table, all others from
	 * the session map keyed by device id, and nav8 settings always come from that map. Any
	 * exception, such as a missing map, is logged and posted as an ErrorEvent, and
	 * onSettingsLoaded runs only after both reads succeed.
	 */
	private void loadSettings() {
		try {
			// Если устройство связано по BT, то получаем настройки из таблицы настроек устройства
			if (device.isViaBluetooth() && device.getSettingsTable() != null) {
				this.alarmSettings = device.getSettingsTable().getAlarmSettings(device.getId());
			} else {
				this.alarmSettings = (AlarmSettings) runtimeStorage.getDeviceStorage().getAlarmSettings()
					.get(device.getId());
			}
			this.nav8Settings = (Nav8Settings) runtimeStorage.getDeviceStorage().getNav8Settings()
				.get(device.getId());
			onSettingsLoaded();
			
		} catch (Exception ex) {
			ErrorLogger.logError(ex, "Error read device settings");
			EventBus.getDefault().post(new ErrorEvent(PandoraApplication.getAppContext().getString(R.string.error),
				PandoraApplication.getAppContext().getString(R.string.device_settings_load_failed), false,
				getClass().getCanonicalName()));
		}
		
	}
	
	/**
	 * Posted by sendSettings and removed when a matching settings event arrives, when settings are
	 * applied, or on destroy, so SettingsNotSaved is posted only if none of these happens within
	 * the delay.
	 */
	private Runnable settingsNotSavedTask = () -> EventBus.getDefault()
		.post(new SettingsNotSaved(device.getId(), false));
	
	
	/**
	 * Uses Bluetooth when a client exists, the device is on Bluetooth and no send is pending;
	 * otherwise it needs a network connection and saves the alarm settings from the session map.
	 * When offline it only shows a snackbar and returns before the timeout is armed or the dialog
	 * is shown.
	 */
	private void sendSettings() {
		DeviceSettings2 deviceSettings = runtimeStorage.getDeviceStorage().getSettings(device.getBluetoothAddress());
		if ((runtimeStorage.getBluetoothClient() != null) && device.isViaBluetooth() && !this.sendPending) {
			runtimeStorage.getBluetoothClient().send(new BtSettingsRequest(deviceSettings));
			
		} else {
			if (!NetworkUtils.isOnline(getApplicationContext())) {
				showSnackbar(getString(R.string.device_no_connection_failed));
				return;
				
			} else {
				loadInteractor.save(runtimeStorage.getDeviceStorage().getAlarmSettings().get(device.getId()),
					result -> {
						this.progressDialog.dismiss();
					});
			}
		}
		this.handler.postDelayed(this.settingsNotSavedTask, 10000); // Через 10 сек сообщаем, что настройки не сохранены
		// For the Bluetooth path the dialog stays up until a matching event, onSettingsApplied,
		// onErrorShown or onSettingsSaveFailed dismisses it.
		this.progressDialog.show();
		
	}
	
	@Override
	public void initToolbar() {
		super.initToolbar();
		loadSettings();
	}
	
	@Override
	public void onErrorShown() {
		super.onErrorShown();
		this.progressDialog.dismiss();
	}
	
	@Override
	public void onSettingsSaveFailed() {
		this.progressDialog.dismiss();
	}
	
	@Override
	public void onSettingsApplied() {
		this.handler.removeCallbacks(this.settingsNotSavedTask);
		this.progressDialog.dismiss();
	}
	
	protected void onSettingsLoaded() {
	}
	
	/**
	 * Copies the edited alarm settings into the Bluetooth settings table for this device's
	 * address; for network devices, or when no table exists, it does nothing.
	 */
	protected void applySettingsToDevice() {
		DeviceSettings2 deviceSettings = runtimeStorage.getDeviceStorage().getSettings(device.getBluetoothAddress());
		if (device.isViaBluetooth() && (deviceSettings != null)) {
			deviceSettings.applyAlarmSettings(this.alarmSettings);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills saveInteractor and loadInteractor, which must be set before any save, retry or
		// onDestroy runs.
		PandoraApplication.getAppComponent().inject(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.device_data_saving_wait_text));
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_device_settings, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadInteractor.unsubscribe();
		saveInteractor.cancel();
		handler.removeCallbacks(settingsNotSavedTask);
	}
	
	@Subscribe
	public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
		// The event is handled only when it names this device by the key its channel uses: a
		// non-Bluetooth event must carry this device's id, and a Bluetooth event this device's
		// Bluetooth address. For example, a Bluetooth event with another address makes the second
		// flag true and is ignored.
		boolean via_bt = !event.isViaBT() && (device.getId() != event.getId());
		boolean via_gsm = event.isViaBT() && !device.getBluetoothAddress().equals(event.getBluetoothAddress());
		if (!via_bt && !via_gsm) {
			try {
				loadSettings();
				
			} catch (Exception ex) {
				ErrorLogger.logError(ex, null);
			}
			
			// A matching event counts as success, so the timeout is cancelled before the dialog
			// closes.
			handler.removeCallbacks(settingsNotSavedTask);
			progressDialog.dismiss();
			showSnackbar(getString(R.string.device_settings_saved_message));
		}
	}
	
	@Subscribe
	@Override
	public void onNeedTryAgain(NeedTryAgain event) {
		// Only retries raised for DeviceSettingsInteractor repeat the apply-and-send sequence.
		if (event.getInteractorClassName().equals(DeviceSettingsInteractor.class.getName())) {
			applySettingsToDevice();
			sendSettings();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_device_settings_save) {
			try {
				// Nav8 devices are saved through saveInteractor; every other type updates the
				// Bluetooth table first so that sendSettings sends the edited values.
				if ("nav8".equals(device.getType())) {
					saveNav8Settings();
					
				} else {
					applySettingsToDevice();
					sendSettings();
				}
				
			} catch (Exception ex) {
				ErrorLogger.logError(ex, "Error save device settings");
				EventBus.getDefault()
					.post(new ErrorEvent(PandoraApplication.getAppContext().getString(R.string.error),
						PandoraApplication.getAppContext().getString(R.string.device_settings_load_failed),
						false, getClass().getCanonicalName()));
			}
			// The save item is reported as handled even when saving threw.
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Subscribe
	public void onPCBaseReadySaveSettingsResponse(PCBaseReadySaveSettingsResponse event) {
		// Ignored unless the event carries a non-empty Bluetooth address equal to this device's.
		if (!TextUtils.isEmpty(event.getBluetoothAddress()) && event.getBluetoothAddress()
			.equals(device.getBluetoothAddress())) {
			DeviceSettings2 deviceSettings = runtimeStorage.getDeviceStorage().getSettings(device.getBluetoothAddress());
			// Unboxes the stored Byte list into a byte array, keeping list order.
			byte[] settings = new byte[deviceSettings.getSettingsBytes().size()];
			int i = 0;
			for (Byte b: deviceSettings.getSettingsBytes()) {
				settings[i] = b;
				i++;
			}
			
			// Настройки отправляются пакетами по 57 байт
			Queue<byte[]> fileBytes = new LinkedList<>();
			int size = settings.length;
			// Example: 130 settings bytes give ceil(130 / 57) = 3 chunks of 57, 57 and 16 bytes;
			// zero bytes give no chunks.
			int count = (int) Math.ceil((double) size / 57);
			for (int ii = 0; ii < count; ii++) {
				int start = ii * 57;
				int length = size - start;
				if (length > 57) {
					length = 57;
				}
				byte[] bb = new byte[length];
				System.arraycopy(settings, start, bb, 0, length);
				fileBytes.add(bb);
			}
			
			// Without a Bluetooth client the chunks are built but nothing is sent.
			if (runtimeStorage.getBluetoothClient() != null) {
				runtimeStorage.getBluetoothClient().reset();
				int totalPackets = fileBytes.size();
				// The client is reset first, then the chunks go out in queue order numbered from
				// 1, followed by one control request.
				for (int ii = 1; ii <= totalPackets; ii++) {
					runtimeStorage.getBluetoothClient().send(new RequestPacket(ii, fileBytes.remove()));
				}
				runtimeStorage.getBluetoothClient().send(new BtControlRequest((byte) 16));
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each return to the screen, so the fields reflect the session's current data.
		loadSettings();
	}
	
	protected void saveNav8Settings() {
		// Only a non-error result shows the confirmation, and only while the activity is neither
		// finishing nor destroyed; an error result shows nothing here.
		saveInteractor.update(device.getId(), result -> {
			if (!(result.isResultError())) {
				if (!isFinishing() && !isDestroyed()) {
					AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
					builder.title(R.string.alert_settings_saved_message).content(R.string.close).positiveText(android.R.string.ok);
					builder.build().show();
				}
			}
		});
	}
	
	
}
