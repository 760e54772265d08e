/*
 * Binds ProfileActivity to its layout and intent. onCreate runs the parent's setup and then sets
 * the content view. Every setContentView then fires onViewChanged, which looks up the views,
 * attaches the button listeners and calls initToolbar. readExtras copies optional intent extras
 * into inherited fields, both at creation and whenever the intent is replaced. The picker result
 * with request code 60 goes to onPhonePicked. The bus handlers are declared again here with
 * @Subscribe and pass each event on to the parent.
 */
package ru.melritra.pandora.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class ProfileActivity_ extends ProfileActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Extra keys read by readExtras. Each one is applied only when it is present in the intent.
     */
    public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier during setup, so that the listener registration in
        // init_ lands on it, then restores the previous notifier once the parent's onCreate has
        // run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set after the parent's onCreate, so the adapters built there already
        // exist when onViewChanged and initToolbar attach them.
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change triggers onViewChanged again, which looks the views up anew and calls
        // initToolbar once more.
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
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacement intent reapplies its extras. Keys that are missing leave the current field
        // values as they are.
        readExtras();
    }

    @Override
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        super.onErrorEvent(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
        super.onDeviceServiceDestroyed(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 60, which is the phone picker started from the phone list, is handled.
        // Other codes do nothing beyond the superclass handling.
        switch (requestCode) {
            case 60:
                onPhonePicked(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onSettingsSaved(SettingsSaved event) {
        super.onSettingsSaved(event);
    }

    @Override
    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved event) {
        super.onSettingsNotSaved(event);
    }

    @Override
    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated event) {
        super.onDeviceServiceCreated(event);
    }

    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }

    @Override
    @Subscribe
    public void onErrorTokenEvent(ErrorToken event) {
        super.onErrorTokenEvent(event);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    private void readExtras() {
        // A null bundle leaves all three fields at their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) extras_.getInt(SELECTED_MENU_EXTRA));
            }
            if (extras_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) extras_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // The device id is read as a serializable Long, so it can be null, unlike the two
                // primitive extras.
                deviceId = ((Long) extras_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from the layout. The three buttons below
        // are guarded for that case, but the fields are not.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.nameEdit));
        phoneEdit = ((EditText) hasViews.internalFindViewById(R.id.phoneEdit));
        emailEdit = ((EditText) hasViews.internalFindViewById(R.id.emailEdit));
        addressEdit = ((EditText) hasViews.internalFindViewById(R.id.addressEdit));
        cityEdit = ((EditText) hasViews.internalFindViewById(R.id.cityEdit));
        mainList = ((NotScrollableListView) hasViews.internalFindViewById(R.id.mainList));
        phoneList = ((NotScrollableListView) hasViews.internalFindViewById(R.id.phoneList));
        deviceList = ((NotScrollableListView) hasViews.internalFindViewById(R.id.deviceList));
        View view_addMainButton = hasViews.internalFindViewById(R.id.addMainButton);
        View view_addPhoneButton = hasViews.internalFindViewById(R.id.addPhoneButton);
        View view_newPinButton = hasViews.internalFindViewById(R.id.newPinButton);
        if (view_addMainButton!= null) {
            view_addMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.addMainContact();
                }
            });
        }
        if (view_addPhoneButton!= null) {
            view_addPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.addPhoneContact();
                }
            });
        }
        if (view_newPinButton!= null) {
            view_newPinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileActivity_.this.requestPin();
                }
            });
        }
        // initToolbar runs last, after every field it uses has been bound.
        initToolbar();
    }

    /**
     * Returns a builder for an intent that targets this class.
     */
    public static ProfileActivity_.Builder intentBuilder(Context context) {
        return new ProfileActivity_.Builder(context);
    }

    public static class Builder
        extends ActivityIntentBuilder<ProfileActivity_.Builder> {

        public Builder(Context context) {
            super(context, ProfileActivity_.class);
        }

        public Builder(Fragment fragment) {
            // Builds from the fragment's host activity. That activity must be non-null when this
            // constructor is called.
            super(fragment.getActivity(), ProfileActivity_.class);
        }

    }

}
