/*
 * Builds the settings menu for the current device and opens the screen of the tapped entry.
 * onCreate creates the adapter and has the app component inject this fragment. setupList, which a
 * subclass calls once listView is bound, attaches the adapter and click handler and then fills the
 * menu. Which entries appear depends on network state, demo mode, Bluetooth LE support and the
 * device's type and features.
 */
package ru.melritra.pandora.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.ProfileActivity_;
import ru.melritra.pandora.ui.bt.BluetoothControlSettingsActivity_;
import ru.melritra.pandora.ui.settings.ApplicationSettingsActivity_;
import ru.melritra.pandora.ui.settings.ButtonsSettingsActivity_;
import ru.melritra.pandora.ui.settings.SystemSettingsActivity_;
import ru.melritra.pandora.ui.smartwatch.SmartWatchSettingsActivity_;

import unnamed.MenuEntry;
import unnamed.MenuListAdapter;
import unnamed.NetworkUtils;
import unnamed.ThemeUtils;

public class SettingsFragment extends DeviceFragment2
{
    /**
     * Assigned by a subclass before setupList runs, hence protected.
     */
    protected ListView listView;
    private MenuListAdapter adapter;

    /**
     * Clears the adapter first, so a second call replaces the entries instead of appending copies.
     * System, buttons and app settings are listed in every case.
     */
    private void buildMenu()
    {
        this.adapter.clear();
        this.adapter.add(
                new MenuEntry(
                        ThemeUtils.resolveAttr(R.attr.settings_settings, this.getContext()),
                        R.string.settings_system,
                        null,
                        SystemSettingsActivity_.builderFor(this.getActivity()).build())
        );
        this.adapter.add(
                new MenuEntry(ThemeUtils.resolveAttr(
                        R.attr.settings_buttons,
                        this.getContext()),
                        R.string.settings_buttons,
                        null,
                        ButtonsSettingsActivity_
                                .createIntentBuilder(this.getActivity())
                                .build()
                )
        );

        // The account entry needs a live connection and is hidden in demo mode.
        if (NetworkUtils.isConnected(this.getContext()) && !this.runtimeStorage.isDemoMode())
        {
            this.adapter.add(
                    new MenuEntry(ThemeUtils.resolveAttr(
                            R.attr.settings_account,
                            this.getContext()),
                            R.string.settings_account,
                            null,
                            ProfileActivity_.intentBuilder(this.getActivity()).build())
            );
        }
        this.adapter.add(
                new MenuEntry(ThemeUtils.resolveAttr(
                        R.attr.settings_settings,
                        this.getContext()),
                        R.string.settings_app,
                        null,
                        ApplicationSettingsActivity_.builder(this.getActivity()).build())
        );

        // The smartwatch entry needs Bluetooth LE on the phone, no demo mode and a device type
        // other than "nav8". The device type must be non-null here.
        if (this.getActivity().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")
                && !this.runtimeStorage.isDemoMode()
                && !this.device.getType().equals("nav8"))
        {
            this.adapter.add(
                    new MenuEntry(ThemeUtils.resolveAttr(
                            R.attr.settings_smartwatch,
                            this.getContext()),
                            R.string.settings_smartwatch,
                            null,
                            SmartWatchSettingsActivity_.intent(this.getActivity()).build()));
        }
        // Bluetooth controls need Bluetooth LE on the phone and device features that exist and
        // report Bluetooth. The null check guards the second call. Demo mode does not hide this
        // entry.
        if (this.getActivity().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")
                && this.device.getFeatures() != null
                && this.device.getFeatures().isBluetooth())
        {
            this.adapter.add(
                    new MenuEntry(ThemeUtils.resolveAttr(
                            R.attr.settings_bt_controls,
                            this.getContext()),
                            R.string.settings_bt_controls,
                            null,
                            BluetoothControlSettingsActivity_
                                    .builder(this.getActivity())
                                    .build())
            );
        }
        this.adapter.notifyDataSetChanged();
    }

    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        this.adapter = new MenuListAdapter(this.getActivity());
        PandoraApplication.getAppComponent().inject(this);
    }

    public void setupList()
    {
        this.listView.setAdapter(this.adapter);
        // Rows whose entry has no intent do nothing when tapped.
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            final Intent intent = this.adapter.getItem(position).getIntent();
            if (intent != null)
            {
                this.startActivity(intent);
            }
        });
        // Runs after the adapter is attached, so the notifyDataSetChanged in buildMenu reaches the
        // list.
        this.buildMenu();
    }
}
