/*
 * Wraps ServiceCentersListActivity with intent-extra loading, view binding and Otto handlers that
 * carry @Subscribe on this type. onCreate registers this activity with its own
 * OnViewChangedNotifier during the base onCreate, then sets the content view. The notifier's
 * onViewChanged callback binds the toolbar and recycler view and calls initToolbar, which fills
 * the list. The options menu and search come from the base class.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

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

public final class ServiceCentersListActivity_ extends ServiceCentersListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key strings as ServiceCentersActivity_, so an intent built for one screen carries
     * extras the other also reads.
     */
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * This activity registers with this notifier during onCreate; each setContentView variant
     * fires it.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public ServiceCentersListActivity_() {
        new HashMap<>();
    }

    public static ServiceCentersListActivity_.IntentBuilder intentBuilder(Context context) {
        return new ServiceCentersListActivity_.IntentBuilder(context);
    }

    /**
     * Must run while helper is the current notifier, so the listener registration lands on it.
     */
    private void initFromBundle(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Only keys that are present overwrite the inherited fields; DEVICE_ID_EXTRA must be a Long,
     * or the cast fails.
     */
    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ServiceCentersListActivity_.SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(ServiceCentersListActivity_.SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(ServiceCentersListActivity_.NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(ServiceCentersListActivity_.NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(ServiceCentersListActivity_.DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(ServiceCentersListActivity_.DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(super.findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        toolbar = ((Toolbar) viewFinder.internalFindViewById(ru.melritra.pandora.R.id.toolbar));
        recyclerView = ((RecyclerView) viewFinder.internalFindViewById(ru.melritra.pandora.R.id.recycler_view));
        initToolbar();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swaps in helper for the base onCreate, then restores whatever notifier was current
        // before.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // The content view is set last, so views are bound and the list is filled only after the
        // base onCreate has returned.
        setContentView(2131492959);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        // Forwards to the base handler; the override exists to carry @Subscribe on this class.
        super.onDeviceServiceCreated(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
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
        // Notify after the base call, so lookups in onViewChanged see the new content.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ServiceCentersListActivity_.IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, ServiceCentersListActivity_.class);
        }

        /**
         * Takes the fragment's host activity as context, so the fragment must be attached when
         * this runs.
         */
        public IntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), ServiceCentersListActivity_.class);
        }

    }

}
