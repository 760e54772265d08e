/*
 * Extends PandoraAssistanceActivity with intent-extra reading, view binding and click wiring.
 * onCreate makes this activity's own OnViewChangedNotifier current, registers the activity on it
 * and reads the extras. It then runs the superclass onCreate, restores the previous notifier and
 * sets the layout. Each setContentView overload notifies the injector, which calls onViewChanged.
 * That looks up the views, attaches the buy and info click handlers and ends with initToolbar, so
 * initToolbar runs after the views are bound. The event handlers only forward to the superclass,
 * and the nested builder creates intents that start this class.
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

public final class PandoraAssistanceActivity_ extends PandoraAssistanceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are repeated as literal strings in readExtras, so changing a key here means
     * changing it there too.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Notifier owned by this instance. onCreate makes it current while inject registers the
     * activity, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PandoraAssistanceActivity_()
    {
        new HashMap<>();
    }

    /**
     * The fragment must be attached, because its activity becomes the context of the launch
     * intent.
     */
    public static AssistanceActivityBuilder builder(Fragment fragment)
    {
        return new AssistanceActivityBuilder(fragment);
    }

    private void inject(Bundle bundle)
    {
        // The static call adds this activity to whichever notifier is current, which onCreate has
        // just made the injector.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    private void readExtras()
    {
        Bundle intentExtras = getIntent().getExtras();
        // With no extras, selectedMenu, needExit and deviceId keep their current values. A single
        // absent key likewise leaves its own field untouched.
        if(intentExtras == null)
            return;
        if(intentExtras.containsKey("ru.melritra.pandora.SELECTED_MENU_EXTRA"))
            selectedMenu = intentExtras.getInt("ru.melritra.pandora.SELECTED_MENU_EXTRA");
        if(intentExtras.containsKey("ru.melritra.pandora.NEED_EXIT_EXTRA"))
            needExit = intentExtras.getBoolean("ru.melritra.pandora.NEED_EXIT_EXTRA");
        // The device id is read as a Serializable and cast, so a value stored under this key that
        // is not a Long fails with a ClassCastException.
        if(intentExtras.containsKey("ru.melritra.pandora.DEVICE_ID_EXTRA"))
            deviceId = (Long)intentExtras.getSerializable("ru.melritra.pandora.DEVICE_ID_EXTRA");
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lets the notifier look views up through this activity; it returns null when the id is
        // not in the current content view.
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Every view field is rebound from the current content view on each notification; an id
        // missing from the layout leaves its field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(2131297255);
        inactiveLayout = (ConstraintLayout) hasViews.internalFindViewById(2131296808);
        activeLayout = (LinearLayout) hasViews.internalFindViewById(2131296806);
        priceText = (TextView) hasViews.internalFindViewById(2131296568);
        daysLeftText = (TextView) hasViews.internalFindViewById(2131296988);
        visitsLeftText = (TextView) hasViews.internalFindViewById(2131297322);
        buyButton = (TextView) hasViews.internalFindViewById(R.id.add);
        callButton = (TextView) hasViews.internalFindViewById(2131296964);
        statusText = (TextView) hasViews.internalFindViewById(2131297187);
        View infoButton = hasViews.internalFindViewById(2131296594);
        // Listeners are attached only to views the layout contains. callButton is bound but gets
        // no listener in this class.
        if(buyButton != null)
        {
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PandoraAssistanceActivity_.this.buyPeriod();
                }

            });
        }
        if(infoButton != null)
        {
            infoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    PandoraAssistanceActivity_.this.openInfo();
                }

            });
        }
        // Called last so initToolbar can use every field bound above.
        initToolbar();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Route view notifications to this activity's injector while the superclass is created
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Extras are read before super.onCreate, so the superclass already sees selectedMenu,
        // needExit and deviceId.
        inject(bundle);
        super.onCreate(bundle);
        // Puts back the notifier that was current before, so anything registered later does not
        // land on this activity's injector.
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // Runs after the restore; the override below notifies the injector directly, which leads
        // to onViewChanged and then initToolbar.
        setContentView(2131492920);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated created)
    {
        // Each bus handler is re-declared here with @Subscribe and only forwards to the inherited
        // method, so the handling logic stays in the superclass.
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
        // Notifying only after the superclass has set the content means the lookups in
        // onViewChanged find the new views.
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
        // Re-reads the extras so a replacement intent updates the fields; keys the new intent
        // lacks keep their old values.
        readExtras();
    }

    public static class AssistanceActivityBuilder extends ActivityIntentBuilder<AssistanceActivityBuilder>
    {

        public AssistanceActivityBuilder(Context context)
        {
            // Both constructors aim at this class rather than its superclass, so started
            // activities get the extra reading and view binding above.
            super(context, PandoraAssistanceActivity_.class);
        }

        public AssistanceActivityBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), PandoraAssistanceActivity_.class);
        }
    }

}
