/*
 * Binds the layout views of ButtonsSettingsActivity, reads launch extras and passes bus events to
 * the inherited handlers. onCreate makes its own OnViewChangedNotifier current, registers itself
 * and reads extras, runs super.onCreate, restores the previous notifier and then sets the layout.
 * Each setContentView overload calls notifyViewChanged, which leads to onViewChanged, where views
 * are looked up, tab and main button clicks are wired and initToolbar runs last. setIntent rereads
 * the extras so a new intent updates them, and ButtonsIntentBuilder starts this class from a
 * Context or a Fragment.
 */
package ru.melritra.pandora.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;
import ru.melritra.pandora.ui.views.PandoraTimeoutImageButton;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class ButtonsSettingsActivity_ extends ButtonsSettingsActivity implements HasViews, OnViewChangedListener {


    /**
     * Extra keys read by injectExtras; DataSettingsActivity_ uses the same strings, so one intent
     * layout works for both screens.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Each instance owns its notifier, so view change callbacks reach only listeners registered
     * while it was current.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    {
        new HashMap<>();
    }

    /**
     * Entry point for building an intent that opens this activity.
     */
    public static ButtonsIntentBuilder createIntentBuilder(Context context) {
        return new ButtonsIntentBuilder(context);
    }

    /**
     * Registration goes to whichever notifier is current, which is this.injector only because
     * onCreate replaced it first.
     */
    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * Fields change only for keys that are present; missing keys, or no extras at all, leave the
     * inherited defaults as they are.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ButtonsSettingsActivity_.SELECTED_MENU_EXTRA)) {
                selectedMenu = (extras_.getInt(ButtonsSettingsActivity_.SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(ButtonsSettingsActivity_.NEED_EXIT_EXTRA)) {
                needExit = (extras_.getBoolean(ButtonsSettingsActivity_.NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(ButtonsSettingsActivity_.DEVICE_ID_EXTRA)) {
                // The device id is stored as a Serializable and cast to Long.
                deviceId = ((Long) extras_.getSerializable(ButtonsSettingsActivity_.DEVICE_ID_EXTRA));
            }
        }
    }

    /**
     * Lets the notifier look views up through this activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id0) {
        return findViewById(id0);
    }

    /**
     * Called after each setContentView; every lookup is repeated, so the fields always point at
     * the current layout.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        buttonsList = ((ListView) finder.internalFindViewById(R.id.buttonsList));
        mainButton = ((PandoraTimeoutImageButton) finder.internalFindViewById(R.id.mainButton));
        upButton = ((PandoraTimeoutImageButton) finder.internalFindViewById(R.id.upButton));
        downButton = ((PandoraTimeoutImageButton) finder.internalFindViewById(R.id.downButton));
        // The correcting button is looked up but not kept in a field.
        PandoraTimeoutImageButton correctingButton = (PandoraTimeoutImageButton) finder.internalFindViewById(R.id.correcting);
        firstTabLayout = ((LinearLayout) finder.internalFindViewById(R.id.firstTabLayout));
        secondTabLayout = ((LinearLayout) finder.internalFindViewById(R.id.secondTabLayout));
        iconImage = ((CircleImageView) finder.internalFindViewById(R.id.iconImage));
        {
            final LinearLayout view_ = firstTabLayout;
            // A layout without this view gets no listener instead of failing on null.
            if (view_!= null) {
                view_	.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view_) {
                        ButtonsSettingsActivity_.this.showFirstTab();
                    }
                });
            }
        }
        {
            // A tap on the second tab layout runs showSecondTab, which first validates and saves
            // the current choices.
            final LinearLayout view_ = secondTabLayout;
            if (view_!= null) {
                view_	.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view_) {
                        ButtonsSettingsActivity_.this.showSecondTab();
                    }
                });
            }
        }
        {
            // A tap on the main button opens the icon tab, where the center command is chosen.
            final PandoraTimeoutImageButton view_ = mainButton;
            if (view_!= null) {
                view_	.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view_) {
                        ButtonsSettingsActivity_.this.showIconTab();
                    }
                });
            }
        }
        // initToolbar runs last, after all fields above are assigned, because it uses the buttons
        // and layouts at once.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored once this activity has registered.
        OnViewChangedNotifier previousInjector= OnViewChangedNotifier.replaceNotifier(this.injector);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring right after super.onCreate limits this activity's notifier to its own
        // registration.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here triggers onViewChanged, which binds the views and calls
        // initToolbar.
        setContentView(2131492901);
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
     * All three setContentView overloads notify after the layout is set, so views are bound
     * whichever one is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    /**
     * A new intent replaces the old one, and rereading the extras keeps deviceId, needExit and
     * selectedMenu in step with it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Intent builder fixed to this activity class.
     */
    public static class ButtonsIntentBuilder
        extends ActivityIntentBuilder<ButtonsIntentBuilder>
    {


        public ButtonsIntentBuilder(Context context) {
            super(context, ButtonsSettingsActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context for the intent.
         */
        public ButtonsIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ButtonsSettingsActivity_.class);
        }

    }

}
