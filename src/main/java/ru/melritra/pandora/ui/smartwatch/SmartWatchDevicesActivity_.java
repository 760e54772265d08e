/*
 * Wires the smart watch device list at runtime. It reads launch extras into inherited fields,
 * binds the toolbar, empty view and list by resource id, and re-declares every bus handler of the
 * parent so it is registered. onCreate installs this instance's notifier, runs init_, calls the
 * parent's onCreate, which creates the adapter and dialog, restores the old notifier and then sets
 * the layout. That last call notifies the injector, whose onViewChanged binds the views and calls
 * initToolbar, so the adapter already exists when the list receives it.
 */
package ru.melritra.pandora.ui.smartwatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.bt.DescriptorWriteError;
import ru.melritra.pandora.otto.events.bt.DeviceNotBonded;
import ru.melritra.pandora.otto.events.bt.LeScan;
import ru.melritra.pandora.otto.events.bt.NotSupportedDevice;
import ru.melritra.pandora.otto.events.bt.SmartWatchReady;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class SmartWatchDevicesActivity_
    extends SmartWatchDevicesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Must stay equal to the literals checked in readExtras; a value put under a key that differs
     * is never read.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Collects listeners registered while it is the current notifier; the setContentView overrides
     * notify it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SmartWatchDevicesActivity_() {
        new HashMap<>();
    }

    public static SmartWatchDevicesActivity_.SmartWatchDevicesActivityBuilder builder(Context context) {
        return new SmartWatchDevicesActivity_.SmartWatchDevicesActivityBuilder(context);
    }

    /**
     * Runs before the parent's onCreate, so the extras fields are filled by the time that method
     * executes, and the listener is registered with this activity's notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Each field is overwritten only if its key is present; absent keys and a null bundle leave it
     * as it was. deviceId must be stored as a Long or the cast fails.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA")) {
                selectedMenu = ((int) extras_.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA"));
            }
            if (extras_.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA")) {
                needExit = ((boolean) extras_.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA"));
            }
            if (extras_.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA")) {
                deviceId = ((Long) extras_.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA"));
            }
        }
    }

    @Subscribe
    @Override
    public void OnDescriptorWriteError(DescriptorWriteError event) {
        super.OnDescriptorWriteError(event);
    }

    @Subscribe
    @Override
    public void OnDeviceNotBondedEvent(DeviceNotBonded event) {
        super.OnDeviceNotBondedEvent(event);
    }

    @Subscribe
    @Override
    public void OnDeviceReadyEvent(SmartWatchReady event) {
        super.OnDeviceReadyEvent(event);
    }

    @Subscribe
    @Override
    public void OnLeScanEvent(LeScan event) {
        super.OnLeScanEvent(event);
    }

    @Subscribe
    @Override
    public void OnNotSupportedDeviceEvent(NotSupportedDevice event) {
        super.OnNotSupportedDeviceEvent(event);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Bound before initToolbar, which sets the adapter on deviceList and shows emptyView; calling
     * it first would hit null fields.
     */
    @Override
    public void onViewChanged(HasViews sourceView) {
        toolbar = ((Toolbar) sourceView.internalFindViewById(2131297255));
        emptyView = ((TextView) sourceView.internalFindViewById(2131296670));
        deviceList = ((ListView) sourceView.internalFindViewById(2131296613));
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier so init_ registers with it; the previous one is
        // restored once the parent's onCreate has run.
        OnViewChangedNotifier previously_injector_ = OnViewChangedNotifier.replaceNotifier(injector);
        SmartWatchDevicesActivity_.this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previously_injector_);
        // Comes after super.onCreate so the adapter and progress dialog exist before onViewChanged
        // triggers initToolbar.
        setContentView(2131492898);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Subscribe
    @Override
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
    }

    @Subscribe
    @Override
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Subscribe
    @Override
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Subscribe
    @Override
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    /**
     * All three overloads notify after the parent has set the content, so the lookups find the new
     * views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    /**
     * Rereads extras from the replacing intent; keys it lacks keep their previous values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Intents from this builder target this subclass, so the wiring runs on launch.
     */
    public static class SmartWatchDevicesActivityBuilder
        extends ActivityIntentBuilder<SmartWatchDevicesActivity_.SmartWatchDevicesActivityBuilder>
    {


        public SmartWatchDevicesActivityBuilder(Context context) {
            super(context, SmartWatchDevicesActivity_.class);
        }

        public SmartWatchDevicesActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SmartWatchDevicesActivity_.class);
        }

    }

}
