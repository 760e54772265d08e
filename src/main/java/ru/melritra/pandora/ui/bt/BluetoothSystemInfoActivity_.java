/*
 * Wires BluetoothSystemInfoActivity to its views, intent extras and Otto events without adding
 * behaviour of its own. onCreate makes viewInjector the current notifier, registers this activity
 * on it and copies the extras into inherited fields. It then runs the base onCreate, restores the
 * previous notifier and sets the layout. Setting the layout makes viewInjector call onViewChanged,
 * which fills the toolbar, list and swipe layout fields and then calls initToolbar. Each
 * @Subscribe method passes its event unchanged to the matching superclass handler, setIntent
 * re-reads the extras, and intent(...) returns a builder that targets this subclass.
 */
package ru.melritra.pandora.ui.bt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yandex.mapkit.R;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.bt.DmsSensorTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.KeychainTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.MarkerTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.NavTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.RelayTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.RhmModuleTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryDmsSensorsTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryKeychainsTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryMarkersTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryNavTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryRelaysTelemetryResponse;
import ru.melritra.pandora.otto.events.bt.SummaryRhmModuleTelemetryResponse;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

/**
 * The fields written here (toolbar, listView, swipeRefresh, selectedMenu, needExit, deviceId) are
 * all inherited; this class fills them and forwards events, while the screen's logic stays in
 * BluetoothSystemInfoActivity.
 */
public final class BluetoothSystemInfoActivity_
    extends BluetoothSystemInfoActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Keys for the three extras copied in stopRefreshing; AddDeviceActivity_ declares the same
     * three strings, so the same extras bundle is read the same way by both screens.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * One injector per activity instance. Every setContentView overload calls notifyViewChanged on
     * it, which is what makes onViewChanged run.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public BluetoothSystemInfoActivity_() {
        new HashMap<>();
    }

    /**
     * This runs while onCreate has viewInjector installed as the current notifier, so the static
     * registration attaches this activity to viewInjector. That is what lets the later
     * notifyViewChanged reach onViewChanged. The bundle argument is not read.
     */
    private void inject(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        stopRefreshing();
    }

    /**
     * Despite its name, this only copies extras into fields. A field is overwritten only when its
     * key is present, so a missing key leaves the current value, and an intent with no extras
     * changes nothing. Example: extras holding just SELECTED_MENU_EXTRA=2 set selectedMenu to 2
     * and leave needExit and deviceId as they were.
     */
    private void stopRefreshing() {
        final Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) args_.getInt(SELECTED_MENU_EXTRA));
            }
            if (args_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) args_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (args_.containsKey(DEVICE_ID_EXTRA)) {
                // The id is read as a Serializable and cast to a boxed Long, so deviceId holds
                // null when the key is present but mapped to null.
                deviceId = ((Long) args_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Subscribe
    public void OnDmsSensorTelemetryResponse(DmsSensorTelemetryResponse dmsSensorTelemetryResponseEvent) {
        super.OnDmsSensorTelemetryResponse(dmsSensorTelemetryResponseEvent);
    }

    @Subscribe
    public void OnKeychainTelemetryResponse(KeychainTelemetryResponse keychainTelemetryResponseEvent) {
        super.OnKeychainTelemetryResponse(keychainTelemetryResponseEvent);
    }

    @Subscribe
    public void OnMarkerTelemetryResponse(MarkerTelemetryResponse markerTelemetryResponseEvent) {
        super.OnMarkerTelemetryResponse(markerTelemetryResponseEvent);
    }

    @Subscribe
    public void OnNavTelemetryResponse(NavTelemetryResponse navTelemetryResponseEvent) {
        super.OnNavTelemetryResponse(navTelemetryResponseEvent);
    }

    @Subscribe
    public void OnRelayTelemetryResponse(RelayTelemetryResponse relayTelemetryResponseEvent) {
        super.OnRelayTelemetryResponse(relayTelemetryResponseEvent);
    }

    @Subscribe
    public void OnRhmModuleTelemetryResponse(RhmModuleTelemetryResponse rhmModuleTelemetryResponseEvent) {
        super.OnRhmModuleTelemetryResponse(rhmModuleTelemetryResponseEvent);
    }

    @Subscribe
    public void OnSummaryDmsSensorsTelemetryResponse(SummaryDmsSensorsTelemetryResponse summaryDmsSensorsTelemetryResponseEvent) {
        super.OnSummaryDmsSensorsTelemetryResponse(summaryDmsSensorsTelemetryResponseEvent);
    }

    @Subscribe
    public void OnSummaryKeychainsTelemetryResponse(SummaryKeychainsTelemetryResponse summaryKeychainsTelemetryResponseEvent) {
        super.OnSummaryKeychainsTelemetryResponse(summaryKeychainsTelemetryResponseEvent);
    }

    @Subscribe
    public void OnSummaryMarkersTelemetryResponse(SummaryMarkersTelemetryResponse summaryMarkersTelemetryResponseEvent) {
        super.OnSummaryMarkersTelemetryResponse(summaryMarkersTelemetryResponseEvent);
    }

    @Subscribe
    public void OnSummaryNavTelemetryResponse(SummaryNavTelemetryResponse summaryNavTelemetryResponseEvent) {
        super.OnSummaryNavTelemetryResponse(summaryNavTelemetryResponseEvent);
    }

    @Subscribe
    public void OnSummaryRelaysTelemetryResponse(SummaryRelaysTelemetryResponse summaryRelaysTelemetryResponseEvent) {
        super.OnSummaryRelaysTelemetryResponse(summaryRelaysTelemetryResponseEvent);
    }

    @Subscribe
    public void OnSummaryRhmModuleTelemetryResponse(SummaryRhmModuleTelemetryResponse summaryRhmModuleTelemetryResponseEvent) {
        super.OnSummaryRhmModuleTelemetryResponse(summaryRhmModuleTelemetryResponseEvent);
    }

    /**
     * Unchecked generic lookup used by onViewChanged. A wrong id and type pairing therefore
     * surfaces as a ClassCastException at the explicit cast in onViewChanged, and an id not in the
     * layout yields null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs after every setContentView call. The lookups must come before initToolbar, which works
     * on the toolbar field assigned first; an id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews view) {
        toolbar = ((Toolbar) view.internalFindViewById(2131297255));
        listView = ((StickyListHeadersListView) view.internalFindViewById(R.id.info));
        swipeRefresh = ((SwipeRefreshLayout) view.internalFindViewById(2131297049));
        TextView launchBtBt = ((TextView) view.internalFindViewById(2131296670));
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back right after super.onCreate, limiting
        // viewInjector's time as the current notifier to this instance's injection.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Extras are copied before super.onCreate, so the base class already sees selectedMenu,
        // needExit and deviceId during its own onCreate.
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Comes after the injector is restored. That is fine because setContentView notifies the
        // instance field directly, and this call is what triggers onViewChanged.
        setContentView(2131492900);
    }

    /**
     * Lifecycle, error and settings events are forwarded the same way as the telemetry events
     * above.
     */
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        super.onDeviceServiceCreated(deviceServiceCreated);
    }

    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceServiceDestroyed) {
        super.onDeviceServiceDestroyed(deviceServiceDestroyed);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorTokenEvent) {
        super.onErrorTokenEvent(errorTokenEvent);
    }

    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgainEvent) {
        super.onNeedTryAgain(needTryAgainEvent);
    }

    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSavedEvent) {
        super.onSettingsNotSaved(settingsNotSavedEvent);
    }

    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSavedEvent) {
        super.onSettingsSaved(settingsSavedEvent);
    }

    /**
     * Each overload lets the platform install the content first and only then notifies, so
     * onViewChanged looks up views in the new layout rather than the old one.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    /**
     * Keeps the fields in step with a replacement intent; keys absent from the new intent do not
     * reset their fields, so earlier values remain.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        stopRefreshing();
    }

    /**
     * Callers launch the screen through this builder, which targets this subclass so the injection
     * above takes place.
     */
    public static BluetoothSystemInfoActivity_.IntentBuilder intent(Context context) {
        return new BluetoothSystemInfoActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<BluetoothSystemInfoActivity_.IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, BluetoothSystemInfoActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, so the fragment must be attached
         * when this runs.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BluetoothSystemInfoActivity_.class);
        }

    }

}
