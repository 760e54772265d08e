/*
 * Runs the offer screen. It reads launch extras, inflates the layout after the base onCreate, and
 * binds the toolbar, the WebView and two buttons. Only then does it call initToolbar, which loads
 * the page. A private OnViewChangedNotifier links setContentView to onViewChanged: every
 * setContentView overload notifies it, and onViewChanged finds views through internalFindViewById.
 * The class also redeclares the base event handlers with @Subscribe and provides an intent builder
 * for starting the screen.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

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

public final class PandoraSputnikOfertaActivity_ extends PandoraSputnikOfertaActivity
    implements HasViews, OnViewChangedListener {

    public PandoraSputnikOfertaActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes delegate the current notifier so that the registration inside initialize attaches
        // this activity to delegate. The previous notifier is restored right after the base
        // onCreate.
        OnViewChangedNotifier previousParent = OnViewChangedNotifier.replaceNotifier(delegate);
        // Extras are read before super.onCreate, so the base onCreate already sees selectedMenu,
        // needExit and deviceId.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousParent);
        // Inflating here, after the base onCreate, triggers onViewChanged, so views and click
        // handlers exist only from this point on.
        setContentView(2131492943);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        delegate.notifyViewChanged((HasViews) this);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    /**
     * Copies each of three optional extras into the base fields. A missing key, or no extras
     * bundle at all, leaves that field's current value untouched.
     */
    private void loadExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = extras.getInt(SELECTED_MENU_EXTRA);
            }
            if (extras.containsKey(NEED_EXIT_EXTRA)) {
                needExit = extras.getBoolean(NEED_EXIT_EXTRA);
            }
            if (extras.containsKey(DEVICE_ID_EXTRA)) {
                // The extra must hold a Long; any other Serializable makes this cast throw.
                deviceId = ((Long) extras.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        delegate.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        delegate.notifyViewChanged((HasViews) this);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorToken) {
        super.onErrorTokenEvent(errorToken);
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
    public void onSettingsSaved(SettingsSaved settingsSaved) {
        super.onSettingsSaved(settingsSaved);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSaved) {
        super.onSettingsNotSaved(settingsNotSaved);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the inflated layout, which is why the button lookups
        // below are null-checked.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        webView = (WebView) finder.internalFindViewById(R.id.webView);
        View view_bv = finder.internalFindViewById(R.id.buttonConfirm);
        View view_bv_two = finder.internalFindViewById(R.id.buttonIntro);

        // A layout without buttonConfirm just gets no confirm handler rather than failing here.
        if (view_bv != null) {
            view_bv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraSputnikOfertaActivity_.this.showConfirmDialog();
                }

            });
        }
        if (view_bv_two != null) {
            view_bv_two.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PandoraSputnikOfertaActivity_.this.openIntro();
                }

            });
        }
        // Called last, so webView is already bound when initToolbar configures it and loads the
        // page.
        initToolbar();
    }

    /**
     * Returns an intent builder for the {@link PandoraSputnikOfertaActivity} activity.
     */
    public static OfertaBuilder builder(Context context) {
        return new OfertaBuilder(context);
    }

    /**
     * An intent builder for the {@link PandoraSputnikOfertaActivity} activity.
     * <p>
     * Call {@link #get()} to get the fully built Intent.
     */
    public static class OfertaBuilder extends ActivityIntentBuilder<OfertaBuilder> {

        public OfertaBuilder(Context context) {
            super(context, PandoraSputnikOfertaActivity_.class);
        }

        public OfertaBuilder(Fragment fragment) {
            // fragment.getActivity() is null for a fragment that is not attached, so this
            // constructor needs an attached fragment.
            super(fragment.getActivity(), PandoraSputnikOfertaActivity_.class);
        }

    }

    /**
     * The three extra keys hold the same strings in each screen of this package, so extras put
     * into an intent for one screen are read the same way by the others.
     */
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";

    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so that a new intent set on the running activity updates the same
        // fields. Keys absent from the new intent keep their old values.
        loadExtras();
    }

}
