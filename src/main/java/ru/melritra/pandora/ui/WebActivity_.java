/*
 * Extends WebActivity to read the page address and title from launch extras, bind views and
 * register for bus events. onCreate makes its own notifier current while init_ registers this
 * activity and reads the extras, restores the previous notifier, then sets activity_web. Each
 * setContentView overload notifies listeners, so onViewChanged binds the toolbar and WebView and
 * calls initToolbar, which loads url. setIntent rereads the extras, and the event handlers forward
 * to the superclass.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class WebActivity_
        extends WebActivity
        implements HasViews, OnViewChangedListener {

    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    /**
     * URI_EXTRA fills url and TITLE_EXTRA fills title, the two values WebActivity's initToolbar
     * uses.
     */
    public static final String URI_EXTRA = "ru.melritra.pandora.URI_EXTRA";
    public static final String TITLE_EXTRA = "ru.melritra.pandora.TITLE_EXTRA";
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public WebActivity_() {
        new HashMap<>();
    }

    /**
     * Both factory methods return a builder aimed at WebActivity_, made from a Context or from a
     * fragment's activity.
     */
    public static WebActivityBuilder intentBuilder(Context context) {
        return new WebActivityBuilder(context);
    }

    public static WebActivityBuilder intentBuilder(Fragment fragment) {
        return new WebActivityBuilder(fragment);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    /**
     * A key that is absent leaves its field unchanged; if URI_EXTRA is missing, url keeps its
     * prior value, which is null on first creation.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                this.selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                this.needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // A value of any type other than Long fails this cast with ClassCastException.
                this.deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
            if (extras_.containsKey(URI_EXTRA)) {
                // getString returns null if the key holds a value that is not a string.
                this.url = extras_.getString(URI_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                this.title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current only while the superclass is being created
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Running init_ first puts url and title in place before the superclass is created and
        // before the layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout leads to onViewChanged and initToolbar, which loads url; a new intent
        // after this does not reload the page.
        setContentView(R.layout.activity_web);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        // @Subscribe on each override makes it visible to the event bus; the call itself only
        // forwards.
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

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change reruns onViewChanged, which reruns initToolbar and loads url again.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replaces url and title only for the keys present in the new intent.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        WebActivity_.this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        // The WebView must be bound before initToolbar, which configures it and loads into it; a
        // layout without R.id.webView leaves it null.
        WebActivity_.this.webView = (WebView) finder.internalFindViewById(R.id.webView);
        this.initToolbar();
    }

    public static class WebActivityBuilder extends ActivityIntentBuilder<WebActivityBuilder> {

        public WebActivityBuilder(android.content.Context context) {
            super(context, WebActivity_.class);
        }

        public WebActivityBuilder(Fragment fragment) {
            // getActivity() is null when the fragment is not attached, and that null becomes the
            // builder's context.
            super(fragment.getActivity(), WebActivity_.class);
        }

    }

}
