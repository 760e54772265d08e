/*
 * Adds view binding, intent-extra handling, result routing and event-bus handlers to the
 * smart-watch settings activity. In onCreate a private OnViewChangedNotifier is made current while
 * init_ registers this activity and copies extras into inherited fields. The previous notifier is
 * then restored and the layout is set. Every setContentView overload fires that notifier, which
 * calls onViewChanged to look up views, attach click handlers that call inherited actions, and set
 * up the toolbar. The @Subscribe methods pass each bus event straight to the superclass.
 */
package ru.melritra.pandora.ui.smartwatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class SmartWatchSettingsActivity_ extends SmartWatchSettingsActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Keys for the extras that updateViews copies into selectedMenu, needExit and deviceId;
     * callers must use these exact strings.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * Owned by this instance: init_ registers this activity with it, and each setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SmartWatchSettingsActivity_() {
        new HashMap<>();
    }

    public static SmartWatchSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new SmartWatchSettingsActivity_.IntentBuilder_(context);
    }

    /**
     * The static register call attaches to whichever notifier is current, so this must run while
     * onCreate has onViewChangedNotifier_ swapped in; otherwise notifying it would not reach
     * onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        updateViews();
    }

    private void updateViews() {
        // Extras may be absent, and each key is checked on its own, so a missing key leaves that
        // field's current value; the device id must be stored as a serializable Long.
        Bundle data_ = getIntent().getExtras();
        if (data_!= null) {
            if (data_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = data_.getInt(SELECTED_MENU_EXTRA);
            }
            if (data_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = data_.getBoolean(NEED_EXIT_EXTRA);
            }
            if (data_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) data_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be put back once init_ and the base onCreate have
        // run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ has already run, so the fields filled from extras are set before the base onCreate
        // executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still binds views after the old notifier is restored, because the overridden
        // setContentView fires onViewChangedNotifier_ directly.
        setContentView(2131492960);
    }

    /**
     * All three overloads notify after the base call, so views are looked up again and listeners
     * re-attached whenever the content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the extras fields in step with a replacement intent; keys the new intent lacks
        // keep their old values.
        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 70 is routed to onSubscreenResult; any other code gets only the base
        // handling.
        switch (requestCode) {
            case  70 :
                this.onSubscreenResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is not in the current layout, which is why every
        // listener below is attached behind a null check.
        toolbar = ((Toolbar) hasViews.internalFindViewById(2131297255));
        titleView = ((TextView) hasViews.internalFindViewById(2131296439));
        addressView = ((TextView) hasViews.internalFindViewById(2131297305));
        addressLabel = ((TextView) hasViews.internalFindViewById(2131296728));
        notificationHint = ((TextView) hasViews.internalFindViewById(2131296400));
        notificationSwitch = ((SwitchCompat) hasViews.internalFindViewById(2131296679));
        sosSwitch = ((SwitchCompat) hasViews.internalFindViewById(2131296957));
        smartWatchSwitch = ((SwitchCompat) hasViews.internalFindViewById(2131296676));
        contactsSwitch = ((SwitchCompat) hasViews.internalFindViewById(2131296684));
        locationSwitch = ((SwitchCompat) hasViews.internalFindViewById(2131296690));
        contactsRow = ((LinearLayout) hasViews.internalFindViewById(2131297012));
        locationRow = ((LinearLayout) hasViews.internalFindViewById(2131297159));
        primaryInput = ((EditText) hasViews.internalFindViewById(2131297145));
        secondaryInput = ((EditText) hasViews.internalFindViewById(2131297157));
        View sosPhonesView = hasViews.internalFindViewById(2131297158);
        if (sosPhonesView != null) {
            sosPhonesView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmartWatchSettingsActivity_.this.openSosPhones();
                }

            });
        }
        TextView _this_notificationHint_ = this.notificationHint;
        if (_this_notificationHint_ != null) {
            _this_notificationHint_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmartWatchSettingsActivity_.this.openNotificationSettings();
                }

            });
        }
        TextView _this_addressView_ = this.addressView;
        if (_this_addressView_ != null) {
            _this_addressView_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmartWatchSettingsActivity_.this.confirmReset();
                }

            });
        }
        TextView _this_addressLabel_ = this.addressLabel;
        if (_this_addressLabel_ != null) {
            _this_addressLabel_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmartWatchSettingsActivity_.this.requestRefresh();
                }

            });
        }
        // A click listener rather than a checked-change listener, so onSmartWatchToggled runs on
        // user taps and not when the checked state is set in code.
        CompoundButton _this_smartWatchSwitch_ = this.smartWatchSwitch;
        if (_this_smartWatchSwitch_ != null) {
            _this_smartWatchSwitch_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SmartWatchSettingsActivity_.this.onSmartWatchToggled();
                }

            });
        }
        // Runs last, after the toolbar field and the other views have been assigned above.
        initToolbar();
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
    public void onErrorEvent(ErrorEvent error) {
        super.onErrorEvent(error);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken tokenEvent) {
        super.onErrorTokenEvent(tokenEvent);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain tryAgain) {
        super.onNeedTryAgain(tryAgain);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SmartWatchSettingsActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, SmartWatchSettingsActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment must be attached when
         * this runs.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SmartWatchSettingsActivity_.class);
        }

    }

}
