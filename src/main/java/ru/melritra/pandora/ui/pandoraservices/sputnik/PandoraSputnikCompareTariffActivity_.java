/*
 * Binds the toolbar and recycler view of the tariff comparison screen, reads intent extras and
 * forwards event-bus events. onCreate makes this activity's notifier current, registers for view
 * changes and reads extras before the base onCreate, restores the previous notifier, then sets the
 * layout. That setContentView calls onViewChanged, which binds both views and then runs
 * initToolbar, which needs recyclerView to be set.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import ru.melritra.pandora.R;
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

public final class PandoraSputnikCompareTariffActivity_ extends PandoraSputnikCompareTariffActivity
    implements HasViews, OnViewChangedListener {

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Notifier through which setContentView reaches onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PandoraSputnikCompareTariffActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier comes back after the base onCreate, while the listener registered
        // in injectAndRestore stays on this one.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Loaded after the base onCreate; this call is what binds the views and builds the list.
        setContentView(R.layout.activity_pandora_sputnik_compare_tariff);
    }

    public static CompareTariffIntentBuilder createBuilder(Context context) {
        return new CompareTariffIntentBuilder(context);
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Each Subscribe handler here forwards the event to the base handler with no change.
     */
    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    /**
     * Keys absent from the bundle leave selectedMenu, needExit and deviceId unchanged. For
     * example, an intent carrying only NEED_EXIT_EXTRA set to true sets needExit and nothing else.
     * A DEVICE_ID_EXTRA that is not a Long makes the cast throw.
     */
    private void readExtras() {
        android.content.Intent intent_ = getIntent();
        android.os.Bundle bundle_ = intent_.getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = bundle_.getInt(SELECTED_MENU_EXTRA);
            }
            if (bundle_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = bundle_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (bundle_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) bundle_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    /**
     * Extras of a replacement intent are applied on top of the current field values.
     */
    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Each overload notifies the injector after the content changes, which binds the views again
     * and calls initToolbar again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    /**
     * The view is cast to whatever type the caller expects; a mismatch surfaces as
     * ClassCastException at the assignment.
     */
    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.toolbar));
        recyclerView = ((RecyclerView) finder.internalFindViewById(ru.melritra.pandora.R.id.recyclerView));
        // Needs recyclerView bound first, since initToolbar sets its layout manager and adapter.
        initToolbar();
    }

    /**
     * Intent builder for this screen; from a Fragment it uses the fragment's activity as the
     * context.
     */
    public static class CompareTariffIntentBuilder
        extends ActivityIntentBuilder<CompareTariffIntentBuilder>
    {


        public CompareTariffIntentBuilder(Context context) {
            super(context, PandoraSputnikCompareTariffActivity_.class);
        }

        public CompareTariffIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraSputnikCompareTariffActivity_.class);
        }
    }
}
