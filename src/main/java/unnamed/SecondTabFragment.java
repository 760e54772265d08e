/*
 * Inflates the device settings layout, binds the inherited control fields to its views, makes each
 * labelled row open its choice dialog when tapped, and then calls bindState to fill the controls.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.melritra.pandora.R;

/**
 * The device tab of the application settings: shows DeviceSettingsFragment's rows, opens its
 * dialogs from the rows with a value and fills the controls from storage.
 */
public class SecondTabFragment extends DeviceSettingsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up in onViewCreated, since findViewById returns
        // null for a missing one and the getParent calls on the labels would then fail.
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These fields are declared in DeviceSettingsFragment; this layout supplies their views.
        lockSwitch = view.findViewById(R.id.lockSwitch);
        engineSwitch = view.findViewById(R.id.engineSwitch);
        alarmSwitch = view.findViewById(R.id.alarmSwitch);
        hornSwitch = view.findViewById(R.id.hornSwitch);
        notificationSwitch = view.findViewById(R.id.notificationSwitch);
        darkModeSwitch = view.findViewById(R.id.darkModeSwitch);
        languageLabel = view.findViewById(R.id.languageLabel);
        mapLabel = view.findViewById(R.id.mapLabel);
        fuelUnitLabel = view.findViewById(R.id.fuelUnitLabel);
        fuelSourceLabel = view.findViewById(R.id.fuelSourceLabel);
        themeLabel = view.findViewById(R.id.themeLabel);
        deviceNameLabel = view.findViewById(R.id.deviceNameLabel);
        skinLabel = view.findViewById(R.id.skinLabel);

        ((View) languageLabel.getParent()).setOnClickListener(v -> showLanguageDialog());
        ((View) themeLabel.getParent()).setOnClickListener(v -> showThemeDialog());
        ((View) mapLabel.getParent()).setOnClickListener(v -> showMapDialog());
        ((View) deviceNameLabel.getParent()).setOnClickListener(v -> showDeviceDialog());
        ((View) skinLabel.getParent()).setOnClickListener(v -> showSkinDialog());
        ((View) fuelSourceLabel.getParent()).setOnClickListener(v -> showFuelSourceDialog());
        ((View) fuelUnitLabel.getParent()).setOnClickListener(v -> showFuelUnitDialog());
        // bindState runs last, after every field has its view and every row its click listener.
        bindState();
    }
}
