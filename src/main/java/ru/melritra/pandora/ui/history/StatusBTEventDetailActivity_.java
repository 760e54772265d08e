/*
 * Subclass that wires StatusBTEventDetailActivity: it copies intent extras into inherited fields,
 * binds the layout's views and map fragment once content is set, and redeclares the bus handlers.
 * In onCreate it installs its own OnViewChangedNotifier, registers itself, reads the extras and
 * runs the parent's onCreate, then restores the previous notifier and sets the layout. Setting the
 * layout makes the notifier call onViewChanged, which binds the views and then calls initToolbar.
 * So initToolbar always runs with bound views and loaded extras.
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
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class StatusBTEventDetailActivity_
    extends StatusBTEventDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys that callers put into the launching intent; loadExtras reads each of them back into the
     * field of the same meaning.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String EVENT_JSON_EXTRA = "ru.melritra.pandora.EVENT_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Per-activity notifier; setContentView fires it so that onViewChanged runs after every layout
     * change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public StatusBTEventDetailActivity_() {
        new HashMap<>();
    }

    /**
     * Entry point for building an intent that starts this subclass rather than the plain parent
     * activity.
     */
    public static StatusBTEventDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new StatusBTEventDetailActivity_.IntentBuilder(context);
    }

    /**
     * Called while the activity's own notifier is installed, so the registration goes to that
     * notifier and not to whichever one was current before.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Only keys present in the extras overwrite a field; a missing key, or no extras at all,
     * leaves the field unchanged. The device id is read as a Serializable and cast to Long.
     */
    private void loadExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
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
                eventJson = ((String) extras_.getString(EVENT_JSON_EXTRA));
            }
        }
    }

    /**
     * Unchecked cast: the caller's target type must match the view actually found under the id, or
     * a ClassCastException follows at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The map fragment is found through the support fragment manager, not the view tree.
     * initToolbar comes last, so it only runs after every field here has been assigned.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(2131297255));
        addressView = ((TextView) finder.internalFindViewById(2131297021));
        dateView = ((TextView) finder.internalFindViewById(2131296578));
        statusIcon = ((ImageView) finder.internalFindViewById(2131296782));
        titleView = ((TextView) finder.internalFindViewById(2131297187));
        metkaView = ((TextView) finder.internalFindViewById(2131296873));
        brelokView = ((TextView) finder.internalFindViewById(2131296829));
        relay1Icon = ((ImageView) finder.internalFindViewById(2131297056));
        relay2Icon = ((ImageView) finder.internalFindViewById(2131297057));
        relay3Icon = ((ImageView) finder.internalFindViewById(2131297058));
        mapFragment = ((MapHostFragment) findFragment(2131296868));
        initToolbar();
    }

    /**
     * Order matters: the notifier swap must wrap inject so registration lands on this activity's
     * notifier, and the previous one is restored before setContentView. setContentView then
     * triggers onViewChanged through the activity's own injector field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(2131492962);
    }

    @Subscribe
    @Override
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Subscribe
    @Override
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
    }

    @Subscribe
    @Override
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Subscribe
    @Override
    public void onErrorTokenEvent(ErrorToken errorTokenEvent) {
        super.onErrorTokenEvent(errorTokenEvent);
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain needTryAgainEvent) {
        super.onNeedTryAgain(needTryAgainEvent);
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

    /**
     * Each of the three overloads fires the notifier after the content is set. As a result, every
     * call re-binds the views and runs initToolbar again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    /**
     * A replacement intent is read again, but only keys it carries overwrite the fields set from
     * the previous intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Both constructors target this subclass; the Fragment variant takes its context from the
     * fragment's activity.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<StatusBTEventDetailActivity_.IntentBuilder>
    {


        public IntentBuilder(Context context) {
            super(context, StatusBTEventDetailActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), StatusBTEventDetailActivity_.class);
        }

    }

}
