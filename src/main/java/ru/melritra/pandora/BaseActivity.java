package ru.melritra.pandora;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.squareup.otto.Subscribe;

import ru.melritra.pandora.bt.BluetoothControlService;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;
import ru.melritra.pandora.ui.LoginActivity_;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.PinActivity_;

import unnamed.AlertDialogs;
import unnamed.AppSession;
import unnamed.DeviceApi;
import unnamed.DeviceStorage;
import unnamed.EventBus;
import unnamed.LoadingDialog;
import unnamed.ThemeUtils;

/**
 * Base of the app's screens. The generated subclass reads the extras (device id, need-exit flag,
 * selected menu item) and binds the toolbar before this class uses them.
 *
 * It selects the screen's device, is registered on the event bus while resumed, shows the errors
 * posted by the loaders, leaves for the login screen when the session token is rejected, and asks
 * for the PIN when the PIN lock is on and the app comes back after more than a minute in the
 * background.
 */
public abstract class BaseActivity extends ThemeActivity {
	
	private static final long PIN_LOCK_DELAY = 60 * 1000L;
	
	protected AppSession runtimeStorage;
	protected Gson gson;
	protected DeviceApi interactor;
	
	protected Device device;
	protected Long deviceId;
	protected boolean needExit;
	protected int selectedMenu;
	protected Toolbar toolbar;
	
	/**
	 * Screens that must stay reachable without the PIN (login, registration) clear this.
	 */
	protected boolean pinEnabled = true;
	/**
	 * Asks for the theme with a title bar instead of the no-action-bar variant.
	 */
	protected boolean useTitleBar;
	
	protected LoadingDialog dialogHelper;
	protected LoadingDialog permissions;
	
	private boolean pinRequested;
	private boolean bluetoothBound;
	
	private final ServiceConnection bluetoothConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			EventBus.getInstance().post(new BluetoothControlServiceCreated());
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (useTitleBar) {
			useAltTheme = false;
		}
		super.onCreate(savedInstanceState);
		
		// Screens injected before super.onCreate already have these.
		if (runtimeStorage == null) {
			PandoraApplication.getAppComponent().injectBase(this);
		}
		dialogHelper = new LoadingDialog(this);
		permissions = dialogHelper;
		selectDevice();
	}
	
	/**
	 * The device of the id extra becomes the current device; without one the current device is
	 * used.
	 */
	private void selectDevice() {
		DeviceStorage storage = runtimeStorage.getDeviceStorage();
		if (deviceId != null && deviceId > 0 && storage.getDevice(deviceId) != null) {
			device = storage.getDevice(deviceId);
			storage.setCurrentDevice(device);
		} else {
			device = storage.getCurrentDevice();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The generated subclass reads the new extras in setIntent.
		setIntent(intent);
		selectDevice();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getInstance().register(this);
		
		if (pinRequested) {
			pinRequested = false;
			return;
		}
		Long pauseTime = runtimeStorage.getPauseTime();
		if (pinEnabled && pauseTime != null && runtimeStorage.getPreferences().isPinEnabled()
			&& System.currentTimeMillis() - pauseTime >= PIN_LOCK_DELAY) {
			pinRequested = true;
			runtimeStorage.setPauseTime(null);
			startActivity(PinActivity_.intent(this).get());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
		// Not while the PIN screen is on top: the time away started before it.
		if (!pinRequested) {
			runtimeStorage.setPauseTime(System.currentTimeMillis());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		interactor.unsubscribe();
		if (bluetoothBound) {
			unbindService(bluetoothConnection);
			bluetoothBound = false;
		}
	}
	
	/**
	 * Called by the generated subclass once the views are bound.
	 */
	public void initToolbar() {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Without a device the login screen opens, which leads on to the device list, and this screen
	 * closes.
	 */
	public boolean ensureDeviceSelected() {
		if (device != null) {
			return true;
		}
		if (!isFinishing()) {
			navigateToLogin(false);
		}
		return false;
	}
	
	/**
	 * Starts and binds the Bluetooth control service; BluetoothControlServiceCreated is posted once
	 * it is connected. It keeps running after this screen until unbindBluetoothService.
	 */
	public void bindBluetoothService() {
		BluetoothControlService.startService(this);
		if (!bluetoothBound) {
			bluetoothBound = bindService(new Intent(this, BluetoothControlService.class), bluetoothConnection, BIND_AUTO_CREATE);
		}
	}
	
	public void unbindBluetoothService() {
		if (bluetoothBound) {
			unbindService(bluetoothConnection);
			bluetoothBound = false;
		}
		BluetoothControlService.stopService(this);
	}
	
	/**
	 * Opens the login screen on a new task; with needExit it closes right away, which leaves the
	 * app.
	 */
	public void navigateToLogin(boolean needExit) {
		Intent intent = LoginActivity_.intentBuilder(this).get();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", needExit);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Restarts the main screen on a new task, so a changed theme or language applies everywhere.
	 */
	public void navigateToMain() {
		Intent intent = MainActivity_.newIntentBuilder(this).get();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	public void showSnackbar(String message) {
		Snackbar snackbar = Snackbar.with(this)
			.text(message)
			.actionLabel(getString(android.R.string.ok))
			.duration(Snackbar.SnackbarDuration.LENGTH_LONG)
			.type(SnackbarType.MULTI_LINE)
			.color(ContextCompat.getColor(this, ThemeUtils.resolveAttr(R.attr.snackbarBackgroundColor, this)))
			.actionListener(Snackbar::dismiss);
		SnackbarManager.show(snackbar, this);
	}
	
	/**
	 * Called after an error has been shown; screens close their progress dialogs here.
	 */
	public void onErrorShown() {
	}
	
	/**
	 * Called when the settings of this screen's device have been saved.
	 */
	public void onSettingsApplied() {
	}
	
	/**
	 * Called when the settings of this screen's device could not be saved.
	 */
	public void onSettingsSaveFailed() {
	}
	
	/**
	 * Shows the error; a retryable one offers to try again, which posts NeedTryAgain for the
	 * loader that failed.
	 */
	@Subscribe
	public void onErrorEvent(ErrorEvent event) {
		if (isFinishing()) {
			return;
		}
		AlertDialogs.Builder builder = new AlertDialogs.Builder(this)
			.title(TextUtils.isEmpty(event.getTitle()) ? getString(R.string.error) : event.getTitle())
			.content(event.getMessage());
		if (event.isNeedTryAgain()) {
			builder.positiveText(R.string.try_again)
				.onPositive((dialog, which) -> EventBus.getInstance().post(new NeedTryAgain(event.getTaskClass())))
				.negativeText(R.string.cancel);
		} else {
			builder.positiveText(android.R.string.ok);
		}
		builder.build().show();
		onErrorShown();
	}

	/**
	 * Hides the screen's progress dialog and reports that the entered data could not be processed.
	 * May be called from a background task.
	 */
	protected void reportProcessingError(ProgressDialog progressDialog) {
		runOnUiThread(progressDialog::hide);
		EventBus.getInstance().post(new ErrorEvent(getString(2131820587), "Произошла ошибка во время обработки данных", false, getClass().getCanonicalName()));
	}
	
	/**
	 * The session token was rejected: the session is dropped and the login form opens.
	 */
	@Subscribe
	public void onErrorTokenEvent(ErrorToken event) {
		runtimeStorage.getSettings().setToken(null);
		runtimeStorage.getSettings().save();
		runtimeStorage.getAccount().setAccessToken(null);
		runtimeStorage.getLoginSettings().setLoggedOut(true);
		runtimeStorage.getLoginSettings().save();
		navigateToLogin(false);
	}
	
	/**
	 * Each screen retries its own loaders.
	 */
	@Subscribe
	public void onNeedTryAgain(NeedTryAgain event) {
	}
	
	@Subscribe
	public void onDeviceServiceCreated(DeviceServiceCreated event) {
	}
	
	@Subscribe
	public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
	}
	
	@Subscribe
	public void onSettingsSaved(SettingsSaved event) {
		if (device != null && device.getId() == event.getDevId()) {
			onSettingsApplied();
		}
	}
	
	@Subscribe
	public void onSettingsNotSaved(SettingsNotSaved event) {
		if (device != null && device.getId() == event.getDevId()) {
			onSettingsSaveFailed();
			showSnackbar(getString(R.string.error_sending_data));
		}
	}
}
