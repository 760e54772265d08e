/*
 * Wires the heater settings screen at runtime. It reads launch extras into inherited fields, binds
 * layout views by resource id once the content view is set, and re-declares the parent's event
 * handlers so the bus finds them. In onCreate the activity's own notifier is swapped in around
 * super.onCreate, so listener registration from init_ reaches this instance. The later
 * setContentView then fires onViewChanged, which fills the view fields and calls initToolbar. A
 * builder subclass produces intents aimed at this class rather than at the parent.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.bt.PCBaseReadySaveSettingsResponse;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class WebastoSettingsActivity_
    extends WebastoSettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys for the launching intent. The literals in readExtras must stay equal to these
     * strings, or values put under these constants are never read.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Holds the view-change listeners registered while it is the current notifier; the
     * setContentView overrides call notify on it, and that is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public WebastoSettingsActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for launching: returns a builder whose intents name this subclass, so the wiring
     * below runs; starting the parent class directly would skip it.
     */
    public static WebastoSettingsActivity_.WebastoSettingsActivityBuilder builder(Context context) {
        return new WebastoSettingsActivity_.WebastoSettingsActivityBuilder(context);
    }

    /**
     * Must run while this activity's notifier is current, so the registration lands on the
     * injector field; it also loads the extras before the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Copies each extra only when its key is present, so a missing key leaves the field at its
     * current value, and a null extras bundle changes nothing. The device id is read as a
     * Serializable and cast to Long, so a value of another type under that key fails with
     * ClassCastException; a long put with putExtra is boxed to Long and passes.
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

    /**
     * Unchecked cast: the caller's target type decides T, so assigning a view of another class
     * fails at the assignment, not here.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs from setContentView after the layout is in place; the fields must be set before
     * initToolbar, which works on them. Each lookup returns null if the id is absent from the
     * layout.
     */
    @Override
    public void onViewChanged(HasViews sourceView) {
        toolbar = ((Toolbar) sourceView.internalFindViewById(2131297255));
        heaterSwitch = ((SwitchCompat) sourceView.internalFindViewById(2131296696));
        stopHeaterSwitch = ((SwitchCompat) sourceView.internalFindViewById(2131296632));
        heatingOptionsLayout = ((LinearLayout) sourceView.internalFindViewById(2131297330));
        heaterLayout = ((RelativeLayout) sourceView.internalFindViewById(2131296634));
        listView = ((NotScrollableListView) sourceView.internalFindViewById(2131297331));
        initToolbar();
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, kept here so it can be put back
        // once super.onCreate has finished.
        OnViewChangedNotifier previously_injector_ = OnViewChangedNotifier.replaceNotifier(injector);
        WebastoSettingsActivity_.this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previously_injector_);
        // Called after the notifier is restored; it still reaches onViewChanged, because the
        // overrides below notify the injector field directly.
        setContentView(2131492968);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
    }

    @Override
    @Subscribe
    public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
        super.onDevicesSettingsReceived(event);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onPCBaseReadySaveSettingsResponse(PCBaseReadySaveSettingsResponse event) {
        super.onPCBaseReadySaveSettingsResponse(event);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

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
     * Replacing the intent reloads the extras, so the fields follow the new intent; keys absent
     * from it keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Passes this subclass as the target class, so built intents launch the wired activity.
     */
    public static class WebastoSettingsActivityBuilder
        extends ActivityIntentBuilder<WebastoSettingsActivity_.WebastoSettingsActivityBuilder>
    {


        public WebastoSettingsActivityBuilder(Context context) {
            super(context, WebastoSettingsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context; fragment.getActivity() is null when
         * the fragment is detached.
         */
        public WebastoSettingsActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), WebastoSettingsActivity_.class);
        }

    }

}
