/*
 * Extends PandoraManagerActivity with intent-extra reading, view binding and click wiring. During
 * onCreate the activity's own notifier is made current, the activity registers on it and reads its
 * extras. The superclass onCreate then runs, and the former notifier is restored before the layout
 * is set. Setting the content notifies that notifier, which calls onViewChanged to look up the
 * fields, wire buy to purchase and info to openInfo, and let initToolbar draw the screen. The bus
 * handlers forward to the superclass, and ManagerActivityBuilder creates intents aimed at this
 * class.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.album.R;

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

public final class PandoraManagerActivity_ extends PandoraManagerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same literal keys are used again in readExtras, so both places must change together.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Per-instance notifier. It is current only during onCreate's injection step, and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PandoraManagerActivity_()
    {
        new HashMap<>();
    }

    /**
     * Uses the fragment's activity as the context, so the fragment must be attached when this is
     * called.
     */
    public static ManagerActivityBuilder builder(Fragment fragment)
    {
        return new ManagerActivityBuilder(fragment);
    }

    private void inject(Bundle bundle)
    {
        // Registers on the notifier current at this moment, which onCreate has just set to this
        // activity's injector.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    private void readExtras()
    {
        Bundle intentExtras = getIntent().getExtras();
        // Missing extras, or any missing key, leave selectedMenu, needExit and deviceId as they
        // were.
        if(intentExtras == null)
            return;
        if(intentExtras.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA"))
            selectedMenu = intentExtras.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
        if(intentExtras.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA"))
            needExit = intentExtras.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
        // A value under this key that is not a Long makes the cast throw ClassCastException.
        if(intentExtras.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA"))
            deviceId = (Long)intentExtras.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA");
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lookup used by the notifier; it returns null for ids not in the current layout.
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // All fields are rebound on every content change, and an id the layout lacks leaves its
        // field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(2131297255);
        inactiveLayout = (ConstraintLayout) hasViews.internalFindViewById(2131296808);
        activeLayout = (LinearLayout) hasViews.internalFindViewById(2131296807);
        managerName = (TextView) hasViews.internalFindViewById(2131296940);
        daysLeft = (TextView) hasViews.internalFindViewById(2131296988);
        price = (TextView) hasViews.internalFindViewById(2131296568);
        callButton = (TextView) hasViews.internalFindViewById(2131296493);
        requestCallButton = (TextView) hasViews.internalFindViewById(2131296865);
        statusText = (TextView) hasViews.internalFindViewById(2131297187);
        buyButton = (TextView) hasViews.internalFindViewById(R.id.add);
        View infoButton = hasViews.internalFindViewById(2131296594);
        // Only views present in the layout get listeners here. The call and request-call buttons
        // are wired in initToolbar instead.
        if(buyButton != null)
        {
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PandoraManagerActivity_.this.purchase();
                }

            });
        }
        if(infoButton != null)
        {
            infoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PandoraManagerActivity_.this.openInfo();
                }

            });
        }
        // Last step, so initToolbar finds every field bound, including those it wires itself.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Route view notifications to this activity's injector while the superclass is created
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are in place before super.onCreate runs.
        inject(bundle);
        // The superclass loads bundleGroup here, before the layout is set, and initToolbar,
        // reached through onViewChanged, depends on it.
        super.onCreate(bundle);
        // Restores the earlier notifier so later registrations do not attach to this activity.
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // The override below notifies the injector, so this call binds the views and draws the
        // screen.
        setContentView(2131492929);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated created)
    {
        // Every handler carries @Subscribe on this class and simply delegates to the inherited
        // version.
        super.onDeviceServiceCreated(created);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed destroyed)
    {
        super.onDeviceServiceDestroyed(destroyed);
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event)
    {
        super.onErrorEvent(event);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken token)
    {
        super.onErrorTokenEvent(token);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needtryagain)
    {
        super.onNeedTryAgain(needtryagain);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved saved)
    {
        super.onSettingsNotSaved(saved);
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved saved)
    {
        super.onSettingsSaved(saved);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // The notification follows the superclass call so the new content is in place before
        // onViewChanged looks views up.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // A new intent refreshes the fields from its extras; keys it does not carry keep their
        // previous values.
        readExtras();
    }

    public static class ManagerActivityBuilder extends ActivityIntentBuilder<ManagerActivityBuilder>
    {

        public ManagerActivityBuilder(Context context)
        {
            // Both builder constructors target this class, so launched activities go through the
            // binding above.
            super(context, PandoraManagerActivity_.class);
        }

        public ManagerActivityBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), PandoraManagerActivity_.class);
        }
    }

}
