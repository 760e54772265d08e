/*
 * Extends the Bluetooth control settings screen with extras injection, view binding, event-bus
 * handler declarations and an intent builder. onCreate installs this class's notifier, registers
 * this activity on it and copies intent extras into inherited fields. It then runs the superclass
 * onCreate, restores the previous notifier and sets the layout. Every setContentView overload
 * fires the notifier, which calls onViewChanged to look up the views, attach two click handlers
 * and call initToolbar. Bus handlers, menu items and activity results forward to inherited
 * methods, and the builder produces intents that start this class.
 */
package ru.melritra.pandora.ui.bt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.BleDeviceMode;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BluetoothControlServiceCreated;
import ru.melritra.pandora.otto.events.bt.ManufactureDataResponse;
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

@SuppressWarnings({ "CanBeFinal", "FieldCanBeLocal" })
public final class BluetoothControlSettingsActivity_ extends BluetoothControlSettingsActivity
    implements HasViews, OnViewChangedListener
{

    // Keys read back by requestPermissions. DEVICE_ID_EXTRA is cast from getSerializable to Long,
    // so a caller must store a long or Long value there.
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String ONLY_UPDATE_FIRMWARE_EXTRA = "ru.melritra.pandora.ONLY_UPDATE_FIRMWARE_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    // Owned by this instance. onCreate makes it the current notifier while init_ runs, so the
    // listener registration lands here, and each setContentView overload fires it.
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public BluetoothControlSettingsActivity_() {
        new HashMap<>();
    }

    // Runs while viewHelper is the installed notifier, so the static registration attaches this
    // activity to viewHelper and not to whichever notifier was current before onCreate.
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestPermissions();
    } 

    // Copies each recognised extra into its inherited field; ONLY_UPDATE_FIRMWARE_EXTRA goes into
    // readOnly. A missing key, or an intent with no extras at all, leaves that field at whatever
    // value it already held.
    private void requestPermissions() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
                selectedMenu = ((int) extras_.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA"));
            }
            if (extras_.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
                needExit = ((boolean) extras_.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA"));
            }
            if (extras_.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
                // A key that maps to null sets deviceId to null, and a stored value of another
                // type makes this cast throw ClassCastException.
                deviceId = ((Long) extras_.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA"));
            }
            if (extras_.containsKey("ru.melritra.pandora.ONLY_UPDATE_FIRMWARE_EXTRA")) {
                readOnly = ((boolean) extras_.getBoolean("ru.melritra.pandora.ONLY_UPDATE_FIRMWARE_EXTRA"));
            }
        }
    }

    // Each handler like this one re-declares the bus subscription on this class with @Subscribe
    // and passes the event unchanged to the superclass; every @Subscribe method below follows the
    // same pattern.
    @Subscribe
    @Override
    public void OnBleDisconnected(final BleDisconnected bleDisconnected) {
        super.OnBleDisconnected(bleDisconnected);
    }

    @Subscribe
    @Override
    public void OnBluetoothControlServiceCreated(final BluetoothControlServiceCreated serviceEvent) {
        super.OnBluetoothControlServiceCreated(serviceEvent);
    }

    @Subscribe
    @Override
    public void OnGetManufactureDataResponse(final ManufactureDataResponse createdEvent) {
        super.OnGetManufactureDataResponse(createdEvent);
    }

    @Subscribe
    @Override
    public void OnGetModeResponse(final BleDeviceMode mode) {
        super.OnGetModeResponse(mode);
    }

    // Serves onViewChanged through HasViews by delegating to Activity.findViewById, which returns
    // null when the id is not in the current layout.
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // Called by viewHelper after each setContentView, so every content change reassigns all the
    // fields and reattaches the click handlers. initToolbar runs last so that it sees the views
    // just bound.
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        deviceName = ((TextView) finder.internalFindViewById(R.id.device_name));
        modeLabel = ((TextView) finder.internalFindViewById(R.id.base_mode));
        controlLabel = ((TextView) finder.internalFindViewById(R.id.connection_type));
        autoConnectSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.auto_connect));
        addressSwitch = ((SwitchCompat) finder.internalFindViewById(R.id.two_letters));
        modelView = ((TextView) finder.internalFindViewById(R.id.model));
        firmwareView = ((TextView) finder.internalFindViewById(R.id.firmware_data));
        panel = ((LinearLayout) finder.internalFindViewById(R.id.panel));
        // Null checks mean a layout without these views simply gets no click handler; tapping the
        // device name calls the inherited chooseDevice.
        if (deviceName != null) {
            deviceName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothControlSettingsActivity_.this.chooseDevice();
                }

            }
            );
        }
        // Tapping the connection type label calls the inherited unlinkDevice.
        if (controlLabel!= null) {
            controlLabel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothControlSettingsActivity_.this.unlinkDevice();
                }

            }
            );
        }
        initToolbar();
    }

    // The superclass sees every result first. Only request code 70 then goes to reloadAfterResult
    // with the result code and data; any other code stops after the super call.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 70:
                reloadAfterResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    // The order matters: extras load before super.onCreate, and the previous injector is restored
    // before setContentView. setContentView then triggers onViewChanged.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's injector while the superclass initialises
        OnViewChangedNotifier previous_ = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // Both calls here run before super.onCreate, so the fields hold the intent's values by the
        // time the superclass initialises.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous_);
        setContentView(R.layout.activity_setup_bluetooth_control);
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

    // Handles the two menu ids of this screen by calling the inherited forgetDevice or
    // editBluetoothName and reporting the item as consumed; any other id is decided by the
    // superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.unlink_device:
                forgetDevice();
                return true;
            case R.id.edit_control:
                editBluetoothName();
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

    // Each overload lets the platform install the content first, so the new views exist before
    // viewHelper calls onViewChanged to bind them.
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

    // Replacing the intent re-reads its extras, so only fields whose keys appear in the new intent
    // change; the others keep their earlier values.
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        requestPermissions();
    }

    // Static entry point; builder(context).get() yields an intent whose target is this class.
    public static BluetoothControlSettingsActivity_ .IntentBuilder_ builder(Context context) {
        return new BluetoothControlSettingsActivity_ .IntentBuilder_(context);
    }

    // Intent builder fixed to this class, with its self type as the generic parameter so that
    // chained calls keep this type.
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BluetoothControlSettingsActivity_ .IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, BluetoothControlSettingsActivity_ .class);
        }

        /**
         * Uses the fragment's host activity as the context, taken from getActivity at construction
         * time.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BluetoothControlSettingsActivity_ .class);
        }

    }

}
