/*
 * Wires the contact picker screen: it binds its four views, copies intent extras into inherited
 * fields and registers its handlers with the event bus, leaving the search and selection logic to
 * PhoneContactsActivity. In onCreate, the extras are read and this activity is registered on its
 * own notifier before the parent's onCreate, which creates the adapter. Setting the layout
 * afterwards fires onViewChanged, which binds the views and calls initToolbar to start the search.
 * Replacing the intent through setIntent re-reads the extras.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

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

public final class PhoneContactsActivity_
    extends PhoneContactsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent keys mapped to the inherited selectedMenu, needExit and deviceId fields.
     */
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * Receives view-changed notifications for this activity only, after onCreate registers the
     * activity on it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public PhoneContactsActivity_() {
        new HashMap<>();
    }

    /**
     * Returns a Builder whose intents start this activity from the given context.
     */
    public static PhoneContactsActivity_.Builder intent(Context context) {
        return new PhoneContactsActivity_.Builder(context);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Only keys present in the extras overwrite a field; a missing bundle or key keeps the current
     * value. The device id is stored as a boxed Long taken from a Serializable extra.
     */
    private void readExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup yields null if the layout lacks that id.
        toolbar = (Toolbar) finder.internalFindViewById(ru.melritra.pandora.R.id.toolbar);
        listView = (ListView) finder.internalFindViewById(ru.melritra.pandora.R.id.list);
        emptyView = (TextView) finder.internalFindViewById(ru.melritra.pandora.R.id.emptyView);
        searchView = (SearchView) finder.internalFindViewById(ru.melritra.pandora.R.id.searchView);
        // Called only after all four fields are assigned, because initToolbar uses the list,
        // search and empty views.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewInjector current so that initInjector's registration attaches this activity to
        // it rather than to another instance's notifier.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjector(savedInstanceState);
        // The parent's onCreate creates the adapter here, before setContentView below triggers
        // initToolbar, which attaches it to the list.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once registration is done.
        OnViewChangedNotifier.replaceNotifier(oldInjector);
        setContentView(ru.melritra.pandora.R.layout.activity_phone_contacts);
    }

    /**
     * The handlers only delegate to the parent; annotating them here lets the Otto bus find them
     * on this class.
     */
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
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorTokenEvent) {
        super.onErrorTokenEvent(errorTokenEvent);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgain) {
        super.onNeedTryAgain(needTryAgain);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSavedEvent) {
        super.onSettingsNotSaved(settingsNotSavedEvent);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSavedEvent) {
        super.onSettingsSaved(settingsSavedEvent);
    }

    /**
     * Every overload notifies the injector, so onViewChanged follows any content change.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Updating the intent also refreshes the extra-backed fields, with the same rules for
        // absent keys.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class Builder
        extends ActivityIntentBuilder<PhoneContactsActivity_.Builder>
    {


        public Builder(Context context) {
            super(context, ru.melritra.pandora.ui.PhoneContactsActivity_.class);
        }

        public Builder(Fragment fragment) {
            // Launches from the fragment's host activity.
            super(fragment.getActivity(), ru.melritra.pandora.ui.PhoneContactsActivity_.class);
        }

    }

}
