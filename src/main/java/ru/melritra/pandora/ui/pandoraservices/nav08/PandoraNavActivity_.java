/*
 * Binds PandoraNavActivity to its layout and to the intent extras. onCreate swaps in its own
 * OnViewChangedNotifier, registers itself, reads the extras, runs the base onCreate, restores the
 * previous notifier and then sets the layout. Each setContentView overload notifies the helper,
 * and its onViewChanged looks up the toolbar, five text views and the call button, hooks the
 * button to showContactOptions and then calls initToolbar. setIntent re-reads the extras, keeping
 * selectedMenu, needExit and deviceId in step with the current intent.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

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

public final class PandoraNavActivity_
    extends PandoraNavActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the keys that readIntentExtras looks for, each one optional.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * A notifier owned by this instance, to which onCreate registers the activity and which each
     * setContentView notifies.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public PandoraNavActivity_() {
        new HashMap<Class<?>, Object>();
    }

    /**
     * Builds from the fragment's host activity; Context callers use the builder constructor.
     */
    public static PandoraNavActivity_.PandoraNavIntentBuilder builder(Fragment fragment) {
        return new PandoraNavActivity_.PandoraNavIntentBuilder(fragment);
    }

    /**
     * The static register call attaches to whichever notifier is current, which is injectionHelper
     * at this point. The extras are read here, before the base onCreate, so the base already sees
     * them.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Returns early when the intent has no extras, and applies each key only when it is present,
     * so missing keys leave earlier values in place. The device id is read as a Serializable and
     * cast to Long.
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
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        daysLeftView = ((TextView) finder.internalFindViewById(R.id.daysLeftView));
        smsLeftView = ((TextView) finder.internalFindViewById(R.id.smsLeftView));
        daysLabel = ((TextView) finder.internalFindViewById(R.id.daysLabel));
        smsLabel = ((TextView) finder.internalFindViewById(R.id.smsLabel));
        statusView = ((TextView) finder.internalFindViewById(R.id.statusView));
        // If the layout has no view with this id, no click handler is set and the contact dialog
        // cannot be opened from here.
        View view_ = finder.internalFindViewById(R.id.callButton);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
				public void onClick(View view) {
                    PandoraNavActivity_.this.showContactOptions();
                }

            }
            );
        }
        // initToolbar runs last, after all five text views are bound, because it writes to each of
        // them.
        initToolbar();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // Replacing the notifier before injectDependencies routes the registration to
        // injectionHelper, and restoring it afterwards keeps later registrations elsewhere away
        // from this helper.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Must follow super.onCreate, since onViewChanged runs initToolbar, which reads the
        // bundleGroup set there.
        setContentView(R.layout.activity_nav_08);
    }

    @Override
	public void setContentView(int layoutResId) {
        // Each overload notifies only after super has installed the new view hierarchy; setting a
        // layout again rebinds every view and repeats initToolbar.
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
        // A replacement intent has its extras applied the same way as the first one.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class PandoraNavIntentBuilder
        extends ActivityIntentBuilder<PandoraNavIntentBuilder>
    {

        /**
         * Builds an intent for this subclass from any Context.
         */
        public PandoraNavIntentBuilder(Context context) {
            super(context, PandoraNavActivity_.class);
        }

        public PandoraNavIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PandoraNavActivity_.class);
        }
    }

}
