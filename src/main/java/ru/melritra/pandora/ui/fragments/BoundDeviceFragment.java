/*
 * Binds the device screen's views into fields inherited from DeviceFragment3 and passes Otto
 * events on to it. onCreate installs viewBinder as the current notifier, registers this fragment
 * with it, runs the parent onCreate, then restores the previous notifier. onCreateView keeps the
 * root view, and onViewCreated fires viewBinder, which calls onViewChanged. onViewChanged looks
 * each view up in rootView, makes the climate icon open the enable dialog and then calls setupMap.
 * onDestroyView drops every view reference so that later lookups return null.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;

import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BoundDeviceFragment extends DeviceFragment3 implements HasViews, OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so internalFindViewById returns null
     * outside that window.
     */
    private View rootView;

    /**
     * Holds the listeners registered while it is the current notifier during onCreate, and is
     * fired once per view creation from onViewCreated.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public BoundDeviceFragment() {
        new HashMap<>();
    }

    /**
     * Registration goes to whichever notifier is current, so this must run between the two
     * replaceNotifier calls in onCreate, or onViewChanged would never be called.
     */
    private void injectFragment(Bundle savedInstanceState) {
        final BoundDeviceFragment instance = this;
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) instance);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewChanged(HasViews finder) {
// The fields are declared in the parent classes, and a view the layout lacks is stored as null.
super.bluetoothIcon = (ImageView) (finder.internalFindViewById(2131296554));
super.bluetoothPanel = (ConstraintLayout) (finder.internalFindViewById(2131296555));
super.actionMenu = (FloatingActionMenu) (finder.internalFindViewById(2131296553));
super.autoButton = (FloatingActionButton) (finder.internalFindViewById(2131296411));
super.networkButton = (FloatingActionButton) (finder.internalFindViewById(2131296943));
super.addressText = (TextView) (finder.internalFindViewById(2131297021));
super.timeText = (TextView) (finder.internalFindViewById(2131296578));
super.temperatureText = (TextView) (finder.internalFindViewById(2131297216));
super.voltageText = (TextView) (finder.internalFindViewById(2131297323));
super.balanceText = (TextView) (finder.internalFindViewById(2131296423));
// The click handler calls showEnableDialog, which shows nothing until a settings event has filled
// navSettings.
View.OnClickListener onClickSetup = new android.view.View.OnClickListener() {
@Override public void onClick(View view) {
ru.melritra.pandora.ui.fragments.BoundDeviceFragment.this.showEnableDialog();
}
};
super.climateIcon = (ImageView) (finder.internalFindViewById(2131297265));
if (super.climateIcon != null) {
super.climateIcon.setOnClickListener(onClickSetup);
}
// Runs after every field is bound because the settings load it starts leads to
// onDevicesSettingsReceived, which uses climateIcon.
setupMap();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces; putting that one back afterwards
        // keeps later registrations from landing in this fragment's viewBinder.
        OnViewChangedNotifier wormholeParent = OnViewChangedNotifier.replaceNotifier(viewBinder);
        injectFragment(savedInstanceState);
        // The parent onCreate performs the dependency injection that setupMap later relies on.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(wormholeParent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The parent may already supply a view; only when it returns null is the layout inflated,
        // with attachToRoot false so the fragment manager does the attaching.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(2131493046, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With rootView null, internalFindViewById returns null, and the fragment no longer holds
        // views past the view's lifetime; the geocoder callback in DeviceFragment3 checks
        // addressText for null for the same reason.
        rootView = null;
this.bluetoothIcon = null;
this.bluetoothPanel = null;
this.actionMenu = null;
this.autoButton = null;
this.networkButton = null;
this.addressText = null;
this.timeText = null;
this.temperatureText = null;
this.voltageText = null;
this.balanceText = null;
this.climateIcon = null;
    }

    @Override
    @Subscribe
    public void onDevicesSettingsReceived(final DevicesSettingsReceived event) {
        super.onDevicesSettingsReceived(event);
    }

    @Override
    @Subscribe
    public void onLastStatusUpdated(final LastStatusUpdated event) {
        super.onLastStatusUpdated(event);
    }

    /**
     * rootView is already set by onCreateView here, and internalFindViewById reads it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first; the notify then calls onViewChanged on this fragment.
        super.onViewCreated(view, savedInstanceState);
        (viewBinder).notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(final int id) {
        // T comes from the caller's assignment, so a view of another type fails with
        // ClassCastException there rather than here.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Arguments gathered through FragmentBuilder are set on a new BoundDeviceFragment, which build
     * returns typed as DeviceFragment3.
     */
    public static class Builder extends FragmentBuilder<Builder, DeviceFragment3> {
        public DeviceFragment3 build() {
            BoundDeviceFragment instance = new BoundDeviceFragment();
            instance.setArguments(args);
            return instance;
        }
    }
}
