/*
 * Concrete activity that binds the base screen's views and intent extras and registers its event
 * handlers. `onCreate` routes view-listener registration to `injectHelper` and loads the extras.
 * It then runs the base `onCreate`, which creates the adapter and dialog, and sets the layout
 * last. Each `setContentView` notifies `onViewChanged`, which looks up the four views and then
 * calls `initToolbar`. The bus handlers are re-declared here with `@Subscribe`, and each only
 * delegates to the base method. `IntentBuilder` builds launch intents for this class.
 */
package ru.melritra.pandora.ui.bt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.LeScan;
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

@SuppressLint("Registered")
public final class AddBluetoothDevicesActivity_ extends AddBluetoothDevicesActivity implements HasViews, OnViewChangedListener {

    /**
     * When present, this extra sets `fromList`; the base screen then returns a result rather than
     * opening the settings screen.
     */
    public static final String ADD_BLUETOOTH_FROM_LIST_EXTRA = "ru.melritra.pandora.ADD_BT_FROM_LIST_DEVICE_EXTRA";
    /**
     * Read with `getSerializable` and cast to `Long`, so the caller must put a `Long`, not a
     * primitive long under another type.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * Both this key and the one below are copied into fields only when the extras contain them.
     */
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Collects the listener registered during `inject` and notifies it on every `setContentView`.
     */
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    public AddBluetoothDevicesActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for callers launching this screen, e.g. `builder(context).get()` for an intent.
     */
    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that `registerOnViewChangedListener` in `inject` lands
        // on `injectHelper`. It is restored right after the base `onCreate`.
        OnViewChangedNotifier previousInjection = OnViewChangedNotifier.replaceNotifier(injectHelper);
        // Extras are loaded before the base `onCreate`, so the fields are already set when it
        // runs.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjection);
        // The layout is set last because the resulting `onViewChanged` calls `initToolbar`, which
        // needs the adapter and dialog built in the base `onCreate`.
        setContentView(R.layout.activity_add_bluetooth_devices);
    }

    /**
     * Every overload notifies after setting content, so views are looked up again and
     * `initToolbar` runs again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // A replacement intent re-reads extras; keys missing from it leave the earlier values in
        // place.
        super.setIntent(intent);
        loadExtras();
    }

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        // When the intent has no extras, every field keeps its default.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(ADD_BLUETOOTH_FROM_LIST_EXTRA)) {
                fromList = ((boolean) extras_.getBoolean(ADD_BLUETOOTH_FROM_LIST_EXTRA));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // All four views are looked up before `initToolbar`, which uses each of them.
        toolbar = ((Toolbar) viewFinder.internalFindViewById(R.id.toolbar));
        emptyView = ((TextView) viewFinder.internalFindViewById(R.id.addDevicesEmpty));
        deviceList = ((ListView) viewFinder.internalFindViewById(R.id.addDevicesList));
        refreshLayout = ((SwipeRefreshLayout) viewFinder.internalFindViewById(R.id.refreshLayout));
        initToolbar();
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved arg0) {
        super.onSettingsSaved(arg0);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated arg0) {
        super.onDeviceServiceCreated(arg0);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed arg0) {
        super.onDeviceServiceDestroyed(arg0);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent arg0) {
        super.onErrorEvent(arg0);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken arg0) {
        super.onErrorTokenEvent(arg0);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain arg0) {
        super.onNeedTryAgain(arg0);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved arg0) {
        super.onSettingsNotSaved(arg0);
    }

    @Override
    @Subscribe
    public void OnBluetoothControlServiceCreated(BluetoothControlServiceCreated arg0) {
        super.OnBluetoothControlServiceCreated(arg0);
    }

    @Override
    @Subscribe
    public void OnDeviceNotBondedEvent(DeviceNotBonded arg0) {
        super.OnDeviceNotBondedEvent(arg0);
    }

    @Override
    @Subscribe
    public void OnLeScanEvent(LeScan arg0) {
        super.OnLeScanEvent(arg0);
    }

    @Override
    @Subscribe
    public void OnNotSupportedDeviceEvent(NotSupportedDevice arg0) {
        super.OnNotSupportedDeviceEvent(arg0);
    }

    @Override
    @Subscribe
    public void OnOnBleReady(BleReady arg0) {
        super.OnOnBleReady(arg0);
    }

    /**
     * Both constructors target this class; the fragment form uses the fragment's host activity as
     * context.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, AddBluetoothDevicesActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AddBluetoothDevicesActivity_.class);
        }

    }

}
