/*
 * Binds DeviceEventDetailActivity to its layout, its launch intent and the map fragment declared
 * in the layout. onCreate swaps in its own OnViewChangedNotifier, registers itself and reads the
 * extras, including the event JSON. It then runs the base onCreate, which creates the panel
 * fragments, and restores the previous notifier. setContentView then notifies the injector, which
 * calls onViewChanged to bind the views, find the map fragment and run initToolbar. setIntent
 * reloads the extras, and Builder makes intents aimed at this class.
 */
package ru.melritra.pandora.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import ru.melritra.pandora.ui.fragments.MapHostFragment;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceEventDetailActivity_ extends DeviceEventDetailActivity
    implements HasViews, OnViewChangedListener {
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * Key for the event JSON that initToolbar parses; its value differs from the other keys by not
     * matching the constant's name.
     */
    public static final String EVENT_JSON_EXTRA = "ru.melritra.pandora.EVENT_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Collects this activity as a listener during onCreate, then calls onViewChanged after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public DeviceEventDetailActivity_() {
        new HashMap<>();
    }

    public static Builder intent(Context context) {
        return new Builder(context);
    }

    /**
     * Registration goes to whichever notifier is current, so this must run while injector is
     * installed in onCreate. The Bundle is not used.
     */
    private void initInjection(Bundle savedInstanceState){
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Finds a fragment attached under the given id through the support fragment manager.
     */
    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Copies only the keys that are present; missing keys leave the fields unchanged, and an
     * intent with no extras changes nothing. eventJson is read here, before the base onCreate, and
     * parsed later in initToolbar.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(EVENT_JSON_EXTRA)) {
                eventJson = extras_.getString(EVENT_JSON_EXTRA);
            }

        }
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

    /**
     * super.onCreate runs before setContentView, so the panel and info fragments already exist
     * when onViewChanged calls initToolbar, which puts them into their containers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(2131492905);
    }

    /**
     * Each setContentView overload notifies injector afterwards, so any new content rebinds the
     * views and runs initToolbar again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    /**
     * View lookup used by onViewChanged; it delegates to the activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * mapFragment comes from the fragment manager rather than the view tree, and initToolbar and
     * onResume both check it for null before use.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        addressText = (TextView) finder.internalFindViewById(2131297021);
        dateText = (TextView) finder.internalFindViewById(R.id.date_text);
        iconView = (ImageView) finder.internalFindViewById(R.id.icon_image);
        eventNameText = (TextView) finder.internalFindViewById(R.id.text_event_name);
        mapFragment = (MapHostFragment) findFragment(R.id.map_fragment);
        initToolbar();
    }

    /**
     * Keeps eventJson and the other extra fields in step with an intent replaced at runtime.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Intent builder fixed to this class; the Fragment constructor takes its context from the
     * fragment's activity.
     */
    public static class Builder extends unnamed.ActivityIntentBuilder<DeviceEventDetailActivity_.Builder> {

        public Builder(Context context) {
            super(context, DeviceEventDetailActivity_.class);
        }

        public Builder(Fragment fragment) {
            super(fragment.getActivity(), DeviceEventDetailActivity_.class);
        }
    }
}
