/*
 * Extends the Bluetooth device list with extras injection, view binding, an options menu, bus
 * handler declarations and an intent builder. onCreate installs this class's notifier, registers
 * this activity on it and copies extras into inherited fields. It then runs the superclass
 * onCreate, restores the previous notifier and sets the layout. Each setContentView overload fires
 * the notifier, and onViewChanged binds the toolbar, empty view, list and refresh layout before
 * calling initToolbar. The menu adds one item that opens the add-device screen, and the remaining
 * callbacks forward to inherited methods.
 */
package ru.melritra.pandora.ui.bt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
@SuppressWarnings({ "FieldCanBeLocal", "CanBeFinal" })
public final class BluetoothDevicesActivity_ extends BluetoothDevicesActivity
    implements HasViews, OnViewChangedListener
{

    // Keys read by injectExtras. DEVICE_ID_EXTRA is cast from getSerializable to Long, so it must
    // hold a long or Long value.
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    // Owned by this instance. onCreate makes it current while init_ registers the listener, and
    // the setContentView overloads fire it.
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public BluetoothDevicesActivity_() {
        new HashMap<>();
    }

    // Runs while viewHelper is installed as the current notifier, so this activity is registered
    // on viewHelper itself.
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    } 

    // Reads three keys only, with no firmware-only flag for this screen. An absent key, or an
    // intent without extras, leaves the inherited field unchanged.
    private void injectExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
                selectedMenu = ((int) extras_.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA"));
            }
            if (extras_.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
                needExit = ((boolean) extras_.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA"));
            }
            // A key that maps to null sets deviceId to null; a stored value of another type makes
            // the cast throw ClassCastException.
            if (extras_.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
                deviceId = ((Long) extras_.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA"));
            }
        }
    }

    // Each @Subscribe override in this class re-declares the bus handler on the concrete class and
    // passes the event unchanged to the superclass.
    @Subscribe
    @Override
    public void OnBluetoothControlServiceCreated(final BluetoothControlServiceCreated serviceEvent) {
        super.OnBluetoothControlServiceCreated(serviceEvent);
    }

    @Subscribe
    @Override
    public void OnDeviceNotBondedEvent(final DeviceNotBonded notBonded) {
        super.OnDeviceNotBondedEvent(notBonded);
    }

    @Subscribe
    @Override
    public void OnNotSupportedDeviceEvent(final NotSupportedDevice notSupportedDevice) {
        super.OnNotSupportedDeviceEvent(notSupportedDevice);
    }

    // Delegates to Activity.findViewById, which returns null for an id that is not in the current
    // layout.
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Runs after every setContentView, so each content change rebinds all four fields and runs
    // initToolbar again. That re-wires the list listeners and reloads the list from storage.
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        emptyView = ((TextView) finder.internalFindViewById(R.id.empty_view));
        listView = ((ListView) finder.internalFindViewById(R.id.list));
        swipeRefresh = ((SwipeRefreshLayout) finder.internalFindViewById(R.id.swipe_refresh));
        // Last, because initToolbar reads the list, empty view and refresh layout assigned just
        // above.
        initToolbar();
    }

    @Subscribe
    @Override
    public void onBleReady(final BleReady ready) {
        super.onBleReady(ready);
    }

    // super.onCreate creates the adapter and progress dialog before setContentView triggers
    // onViewChanged and initToolbar.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's injector while the superclass initialises
        OnViewChangedNotifier previous_ = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous_);
        setContentView(R.layout.activity_bluetooth_devices);
    }

    // The menu is inflated before delegating, so the superclass receives a menu that already holds
    // this screen's items; the superclass's return value decides whether the menu is shown.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bluetooth_devices, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(final DeviceServiceCreated serviceEvent) {
        super.onDeviceServiceCreated(serviceEvent);
    }

    @Subscribe
    @Override
    public void onDeviceServiceDestroyed(final DeviceServiceDestroyed serviceEvent) {
        super.onDeviceServiceDestroyed(serviceEvent);
    }

    @Subscribe
    @Override
    public void onErrorEvent(final ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(final ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(final NeedTryAgain needTryAgainEvent) {
        super.onNeedTryAgain(needTryAgainEvent);
    }

    // Only R.id.add is handled here, by opening the add-device screen and consuming the event;
    // every other id is decided by the superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                openAddDevice();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe
    @Override
    public void onSettingsNotSaved(final SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Subscribe
    @Override
    public void onSettingsSaved(final SettingsSaved settingsSaved) {
        super.onSettingsSaved(settingsSaved);
    }

    // Each overload lets the platform install the content first, then notifies viewHelper so that
    // onViewChanged binds the new views.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    // A replacement intent re-reads the extras; fields whose keys are absent from it keep their
    // current values.
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras();
    }

    // Static entry point; builder(context).get() yields an intent whose target is this class.
    public static BluetoothDevicesActivity_ .IntentBuilder_ builder(Context context) {
        return new BluetoothDevicesActivity_ .IntentBuilder_(context);
    }

    // Intent builder fixed to this class, with its self type as the generic parameter so that
    // chained calls keep this type.
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BluetoothDevicesActivity_ .IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, BluetoothDevicesActivity_ .class);
        }

        /**
         * Uses the fragment's host activity, taken from getActivity when the builder is
         * constructed.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BluetoothDevicesActivity_ .class);
        }

    }

}
