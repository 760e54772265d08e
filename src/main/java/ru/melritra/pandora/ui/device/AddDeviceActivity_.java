/*
 * Wires AddDeviceActivity to its views, click handlers, intent extras, activity results and Otto
 * events. onCreate makes viewInjector current, registers this activity on it and reads the extras,
 * then runs the base onCreate and restores the previous notifier. It then sets the layout, and
 * setContentView notifies viewInjector, whose onViewChanged finds the toolbar and three inputs,
 * attaches the add, close and bluetooth listeners and calls initToolbar. onActivityResult routes
 * request code 50 to onTransferResult, and each @Subscribe method passes its event to the
 * superclass.
 */
package ru.melritra.pandora.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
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

public final class AddDeviceActivity_
    extends AddDeviceActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * The same three extra keys as BluetoothSystemInfoActivity_; readExtras copies them into
     * inherited fields.
     */
    public final static String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
    public final static String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
    public final static String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";
    /**
     * The notifier this activity registers on in onCreate and that every setContentView overload
     * notifies.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public AddDeviceActivity_() {
        new HashMap<>();
    }

    /**
     * Runs while viewInjector is the current notifier, so the registration attaches this activity
     * to it; the bundle argument is not read.
     */
    private void inject(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    /**
     * A field is overwritten only when its key is present, and an intent with no extras changes
     * nothing; this runs from inject and again from setIntent.
     */
    private void readExtras() {
        final Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(SELECTED_MENU_EXTRA)) {
                selectedMenu = ((int) args_.getInt(SELECTED_MENU_EXTRA));
            }
            if (args_.containsKey(NEED_EXIT_EXTRA)) {
                needExit = ((boolean) args_.getBoolean(NEED_EXIT_EXTRA));
            }
            if (args_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = ((Long) args_.getSerializable(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs after each setContentView. The inputs must be assigned before any click reaches
     * addDevice or onNeedTryAgain, which read their text. A button id missing from the layout
     * simply gets no listener because of the null checks. initToolbar comes last because it
     * creates the progressDialog that the other handlers dismiss.
     */
    @Override
    public void onViewChanged(HasViews view) {
        toolbar = ((Toolbar) view.internalFindViewById(2131297255));
        nameInput = ((EditText) view.internalFindViewById(2131296861));
        codeInput = ((EditText) view.internalFindViewById(2131296979));
        pinInput = ((EditText) view.internalFindViewById(2131296940));
        View add = view.internalFindViewById(R.id.add);
        View close = view.internalFindViewById(2131296496);
        View bluetooth = view.internalFindViewById(2131296366);
        if (add!= null) {
            // The add, close and bluetooth views call addDevice, closeScreen and
            // openBluetoothDevices through the nested Click classes.
            add.setOnClickListener(new AddDeviceActivity_ .Click00(this));
        }
        if (close!= null) {
            close.setOnClickListener(new AddDeviceActivity_ .Click01(this));
        }
        if (bluetooth!= null) {
            bluetooth.setOnClickListener(new AddDeviceActivity_ .Click02(this));
        }
        initToolbar();
    }

    /**
     * super runs first, then only request code 50, the code AddDeviceActivity uses for the
     * transfer screen, is routed; other codes get no further handling. Example: coming back from
     * the transfer screen with RESULT_OK calls onTransferResult, which starts the transfer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  50:
                onTransferResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the base class sees them. The previous
        // injector is restored before setContentView, which triggers onViewChanged through
        // viewInjector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        setContentView(2131492894);
    }

    @Subscribe
    public void onDeviceServiceCreated(DeviceServiceCreated deviceServiceCreated) {
        super.onDeviceServiceCreated(deviceServiceCreated);
    }

    @Subscribe
    public void onDeviceServiceDestroyed(DeviceServiceDestroyed deviceServiceDestroyed) {
        super.onDeviceServiceDestroyed(deviceServiceDestroyed);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent errorEvent) {
        super.onErrorEvent(errorEvent);
    }

    @Subscribe
    public void onErrorTokenEvent(ErrorToken errorTokenEvent) {
        super.onErrorTokenEvent(errorTokenEvent);
    }

    /**
     * Forwards to AddDeviceActivity.onNeedTryAgain, which repeats the interactor call named in the
     * event.
     */
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain needTryAgainEvent) {
        super.onNeedTryAgain(needTryAgainEvent);
    }

    @Subscribe
    public void onSettingsNotSaved(SettingsNotSaved settingsNotSavedEvent) {
        super.onSettingsNotSaved(settingsNotSavedEvent);
    }

    @Subscribe
    public void onSettingsSaved(SettingsSaved settingsSavedEvent) {
        super.onSettingsSaved(settingsSavedEvent);
    }

    /**
     * Each overload installs the content before notifying, so onViewChanged sees views from the
     * new layout.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    /**
     * Re-reads extras from a replacement intent; fields whose keys it lacks keep their earlier
     * values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Returns a builder that targets this subclass, so the launched screen gets the wiring above.
     */
    public static AddDeviceActivity_.IntentBuilder intent(Context context) {
        return new AddDeviceActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AddDeviceActivity_.IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, AddDeviceActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceActivity_.class);
        }

    }

    /**
     * Each Click class holds the activity and calls one of its public methods on tap; this one
     * starts the add flow.
     */
    private static class Click00
        implements View.OnClickListener
    {

        private AddDeviceActivity_ target;

        private Click00(AddDeviceActivity_ target) {
            this.target = target;
        }

        public void onClick(View view) {
            target.addDevice();
        }

    }

    /**
     * Close button: closeScreen finishes the activity without setting a result first.
     */
    private static class Click01
        implements View.OnClickListener
    {

        private AddDeviceActivity_ target;

        private Click01(AddDeviceActivity_ target) {
            this.target = target;
        }

        public void onClick(View view) {
            target.closeScreen();
        }

    }

    /**
     * Bluetooth button: opens the Bluetooth device list with startActivity, so no result comes
     * back here.
     */
    private static class Click02
        implements View.OnClickListener
    {

        private AddDeviceActivity_ target;

        private Click02(AddDeviceActivity_ target) {
            this.target = target;
        }

        public void onClick(View view) {
            target.openBluetoothDevices();
        }

    }

}
