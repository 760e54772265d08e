/*
 * Binds Nav08CompareTariffActivity to its layout and to the intent extras. onCreate installs its
 * own OnViewChangedNotifier, registers itself and reads the extras, then runs the base onCreate,
 * restores the previous notifier and sets the layout. Every setContentView overload then notifies
 * the helper, whose onViewChanged looks up the toolbar and the list and calls initToolbar.
 * setIntent reads the extras again whenever the intent is replaced. The builder produces intents
 * that target this subclass, and only this subclass sets the layout and binds the views.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Nav08CompareTariffActivity_
    extends Nav08CompareTariffActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the keys that readIntentExtras checks one by one.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * A notifier owned by this instance; it collects the listener registered during onCreate and
     * is notified after each setContentView.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public Nav08CompareTariffActivity_() {
        new HashMap<Class<?>, Object>();
    }

    /**
     * Only a Fragment entry point is offered here; a caller holding a Context uses the builder
     * constructor directly.
     */
    public static Nav08CompareTariffActivity_.CompareTariffActivityBuilder builder(Fragment fragment) {
        return new Nav08CompareTariffActivity_.CompareTariffActivityBuilder(fragment);
    }

    /**
     * Runs while injectionHelper is the current notifier, so the static register call attaches
     * this activity to its own helper. The extras are read before the base onCreate, so the fields
     * already hold them while it runs.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * When there is no extras bundle, all three fields stay unchanged. Each key is applied only if
     * present, so a missing key never overwrites a value. DEVICE_ID_EXTRA is read as a
     * Serializable and cast to Long.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
            selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
        }
        if (extras_.containsKey(NEED_EXIT_EXTRA)) {
            needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
        }
        if (extras_.containsKey(DEVICE_ID_EXTRA)) {
            deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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
	public void onViewChanged(HasViews finder) {
        // Both views are bound before initToolbar, which uses recyclerView at once.
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.recyclerView));
        initToolbar();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // The swap must come before injectDependencies so that registration goes to
        // injectionHelper. The previous notifier is restored after the base onCreate so that
        // registrations made elsewhere afterwards do not reach this helper.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set after super.onCreate, so fields assigned there exist before
        // onViewChanged triggers initToolbar.
        setContentView(R.layout.activity_nav_08_compare_tariff);
    }

    @Override
	public void setContentView(int layoutResId) {
        // Notifying after super means the new view hierarchy is already in place; calling any
        // overload again rebinds the views and runs initToolbar once more.
        super.setContentView(layoutResId);
        injectionHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
	public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
	public void setIntent(Intent newIntent) {
        // Keeps the extras fields in step with the replacement intent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class CompareTariffActivityBuilder
        extends ActivityIntentBuilder<CompareTariffActivityBuilder>
    {

        /**
         * Builds an intent for this subclass from any Context.
         */
        public CompareTariffActivityBuilder(Context context) {
            super(context, Nav08CompareTariffActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context.
         */
        public CompareTariffActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), Nav08CompareTariffActivity_.class);
        }
    }

}
