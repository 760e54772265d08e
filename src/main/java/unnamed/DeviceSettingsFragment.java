/*
 * Settings screen for one device plus app-wide preferences, all held in AppSession. onCreate
 * captures the device once, and bindState then fills the switches and labels from the app settings
 * and from device storage keyed by that device's id and Bluetooth address. Each show*Dialog method
 * opens a single-choice list, writes the pick at once and refreshes the matching label.
 * onDestroyView writes the switch states back and saves the settings. Labels are found by building
 * a string resource name from an enum's lowercased toString and resolving it with getIdentifier,
 * so every enum value needs a matching string resource.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxbinding.view.RxView;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.BaseFragment;
import com.yandex.mapkit.R;
import ru.melritra.pandora.model.domains.types.Device;

public class DeviceSettingsFragment extends BaseFragment {

    /**
     * Per-device switches: bindState reads lockSwitch from getTemp2Enabled, engineSwitch from
     * getTemp0Enabled, alarmSwitch from getTemp1Enabled and hornSwitch from getTemp3Enabled.
     */
    SwitchCompat lockSwitch;
    SwitchCompat engineSwitch;
    SwitchCompat alarmSwitch;
    SwitchCompat hornSwitch;
    /**
     * App-wide flag kept in AppSession settings rather than in per-device storage.
     */
    SwitchCompat notificationSwitch;

    /**
     * Text of these labels comes from string resources looked up by name; bindState also makes the
     * parent rows of the device name, theme and skin labels visible.
     */
    TextView languageLabel;
    TextView mapLabel;
    TextView fuelUnitLabel;
    TextView fuelSourceLabel;
    TextView themeLabel;
    TextView deviceNameLabel;
    TextView skinLabel;

    /**
     * App-wide flag; bindState hides its whole row when AppSession reports dark mode as disabled.
     */
    SwitchCompat darkModeSwitch;

    /** * FIELDS ** */
    private Device device;

    /**
     * * LIFECYCLE  **
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read only here, so every per-device read and write on this screen uses this device's id
        // and Bluetooth address, even after showDeviceDialog changes the selected device id.
        device = AppSession.getInstance().getDeviceStorage().getCurrentDevice();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reads the current switch states as the view is torn down; the views must still be set at
        // this point.
        AppSession.getInstance().getSettings().setNotificationsEnabled(notificationSwitch.isChecked());
        AppSession.getInstance().getSettings().setDarkModeEnabled(darkModeSwitch.isChecked());

        // The arguments go in engine, alarm, lock, horn order, which lines up with temp0, temp1,
        // temp2, temp3 as bindState reads them.
        AppSession.getInstance().getDeviceStorage().putTempsConfig(device.getId(), device.getBluetoothAddress(),
                        engineSwitch.isChecked(), alarmSwitch.isChecked(), lockSwitch.isChecked(),
                        hornSwitch.isChecked());
        // Persists the settings after both setters above.
        AppSession.getInstance().getSettings().save();
    }

    /**
     * * STATE  **
     */
    public void bindState() {
        // Must run after the view fields are assigned and after onCreate has set device.
        notificationSwitch.setChecked(AppSession.getInstance().getSettings().isNotificationsEnabled());
        darkModeSwitch.setChecked(AppSession.getInstance().getSettings().isDarkModeEnabled());

        lockSwitch.setChecked(AppSession.getInstance().getDeviceStorage()
                .getTemp2Enabled(device.getId(), device.getBluetoothAddress()));
        engineSwitch.setChecked(AppSession.getInstance().getDeviceStorage()
                .getTemp0Enabled(device.getId(), device.getBluetoothAddress()));
        alarmSwitch.setChecked(AppSession.getInstance().getDeviceStorage()
                .getTemp1Enabled(device.getId(), device.getBluetoothAddress()));
        hornSwitch.setChecked(AppSession.getInstance().getDeviceStorage()
                .getTemp3Enabled(device.getId(), device.getBluetoothAddress()));

        // The name is shown only for a positive selected id that storage still holds; an id of 0,
        // or the id of a device no longer stored, falls back to the not-selected text.
        if (AppSession.getInstance().getSettings().getSelectedDeviceId() > 0 && AppSession.getInstance().getDeviceStorage()
                .containsDevice(AppSession.getInstance().getSettings().getSelectedDeviceId())) {
            deviceNameLabel.setText(
                    AppSession.getInstance().getDeviceStorage().getDevice(AppSession.getInstance().getSettings().getSelectedDeviceId()).getName());
        } else {
            deviceNameLabel.setText(R.string.device_not_selected);
        }
        ((LinearLayout) deviceNameLabel.getParent()).setVisibility(View.VISIBLE);

        // The map type's lowercased toString fills the %s placeholder, and the resulting name is
        // resolved as a string resource in the app package.
        mapLabel.setText(getResources()
                .getIdentifier(String
                                .format("%s_map_label", AppSession.getInstance().getSettings().getMapType().toString()
                                        .toLowerCase()), "string",
                        getContext().getPackageName()));

        // The same name lookup, built from the fuel source stored for this device.
        fuelSourceLabel.setText(getResources()
                .getIdentifier(String
                                .format("fuel_source_%s_label", AppSession.getInstance().getDeviceStorage()
                                        .getFuelSource(device.getId(),
                                                device.getBluetoothAddress()).toString()
                                        .toLowerCase()),
                        "string", getContext().getPackageName()));

        fuelUnitLabel.setText(getResources()
                .getIdentifier(String
                                .format("fuel_unit_%s_label", AppSession.getInstance().getDeviceStorage()
                                        .getFuelUnit(device.getId(),
                                                device.getBluetoothAddress()).toString()
                                        .toLowerCase()),
                        "string", getContext().getPackageName()));

        themeLabel.setText(getResources()
                .getIdentifier(String
                        .format("app_theme_%s_label",
                                AppSession.getInstance().getSettings().getTheme().toString().toLowerCase()),
                        "string", getContext().getPackageName()));
        ((LinearLayout) themeLabel.getParent()).setVisibility(View.VISIBLE);

        // Read per device; showSkinDialog reads the same value again to preselect its list.
        VehicleBodyType skin =
                AppSession.getInstance().getDeviceStorage().getSkin(device.getId(), device.getBluetoothAddress());

        skinLabel.setText(getResources()
                .getIdentifier(
                        String.format("device_skin_%s_label", skin.toString().toLowerCase()),
                        "string", getContext().getPackageName()));
        ((LinearLayout) skinLabel.getParent()).setVisibility(View.VISIBLE);

        // A click anywhere on a switch's parent row toggles that switch, so the whole row acts as
        // the control; the dark-mode row is also the ConstraintLayout that is hidden just below.
        RxView.clicks((View) darkModeSwitch.getParent()).subscribe(view -> darkModeSwitch.toggle());
        RxView.clicks((View) notificationSwitch.getParent())
                .subscribe(view -> notificationSwitch.toggle());
        RxView.clicks((View) lockSwitch.getParent())
                .subscribe(view -> lockSwitch.toggle());
        RxView.clicks((View) engineSwitch.getParent())
                .subscribe(view -> engineSwitch.toggle());
        RxView.clicks((View) alarmSwitch.getParent())
                .subscribe(view -> alarmSwitch.toggle());
        RxView.clicks((View) hornSwitch.getParent())
                .subscribe(view -> hornSwitch.toggle());

        ((ConstraintLayout) darkModeSwitch.getParent())
                .setVisibility(AppSession.getInstance().isDarkModeDisabled() ? View.GONE : View.VISIBLE);

        // Runs last so the language label reflects the current setting.
        updateLanguageLabel();
    }

    /**
     * * DIALOGS  **
     */
    public void showLanguageDialog() {
        // Position 0 is the system default, and positions 1 to 11 pair with languageCodes[0] to
        // languageCodes[10], so both arrays must be changed in step.
        String[] languageLabels = {
                getString(R.string.system_default_language_label),
                getString(R.string.english_default_language_label),
                getString(R.string.russian_default_language_label),
                getString(R.string.german_default_language_label),
                getString(R.string.greek_default_language_label),
                getString(R.string.czech_default_language_label),
                getString(R.string.bulgarian_default_language_label),
                getString(R.string.french_default_language_label),
                getString(R.string.spanish_default_language_label),
                getString(R.string.italian_default_language_label),
                getString(R.string.lithuanian_default_language_label),
                getString(R.string.romanian_default_language_label)
        };

        String[] languageCodes = {"en", "ru", "de", "el", "cs", "bg", "fr", "es", "it", "lt", "ro"};

        // Index 0 is the system default, so language codes start at 1
        int languageIndex = 0;
        // A stored code not in the list leaves the preselection at 0; for example, "de" sits at
        // languageCodes[2] and preselects position 3.
        if (!TextUtils.isEmpty(AppSession.getInstance().getSettings().getLanguage())) {
            for (int i = 0; i < languageCodes.length; i++) {
                if (languageCodes[i].equals(AppSession.getInstance().getSettings().getLanguage())) {
                    languageIndex = i + 1;
                    break;
                }
            }
        }

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.items(languageLabels);
        builder.singleChoice(languageIndex, (dialog, itemView, which, text) -> {
            // Clearing first means picking position 0 leaves no language set; any other position
            // stores languageCodes[which - 1], so position 2 stores "ru".
            AppSession.getInstance().getSettings().setLanguage((String) null);
            if (which > 0) {
                AppSession.getInstance().getSettings().setLanguage(languageCodes[which - 1]);
            }

            updateLanguageLabel();

            // The new language is already stored; confirming calls navigateToMain, which needs the
            // host activity to be a BaseActivity.
            AlertDialogs.Builder restartBuilder =
                    new AlertDialogs.Builder(DeviceSettingsFragment.this.getActivity());
            restartBuilder.title(DeviceSettingsFragment.this.getString(R.string.info_label));
            restartBuilder.positiveText(R.string.confirm_application_restart);
            restartBuilder.onPositive((dialog1, which1) -> ((BaseActivity) getActivity()).navigateToMain());
            restartBuilder.build().show();
            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    public void showThemeDialog() {
        String[] themeLabels =
                {getString(R.string.dark_theme_label), getString(R.string.light_theme_label)};

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.items(themeLabels);
        // The theme's getIndex preselects the row, and the picked position goes straight to
        // ThemeMode.fromIndex, so the list order (dark, light) must match the theme indexes.
        builder.singleChoice(AppSession.getInstance().getSettings().getTheme().getIndex(), (dialog, itemView, itemPosition, text) -> {
            AppSession.getInstance().getSettings().setTheme(ThemeMode.fromIndex(itemPosition));
            themeLabel.setText(getResources()
                    .getIdentifier(String.format("app_theme_%s_label",
                            AppSession.getInstance().getSettings().getTheme().toString().toLowerCase()), "string",
                            getContext().getPackageName()));

            // As in the language dialog, the theme is stored first and the prompt only offers
            // navigateToMain.
            AlertDialogs.Builder restartBuilder = new AlertDialogs.Builder(DeviceSettingsFragment.this.getActivity());
            restartBuilder.title(DeviceSettingsFragment.this.getString(R.string.info_label));
            restartBuilder.positiveText(R.string.confirm_application_restart);
            restartBuilder.onPositive((dialog1, which1) -> ((BaseActivity) getActivity()).navigateToMain());
            restartBuilder.build().show();
            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    public void showDeviceDialog() {
        Collection<Device> devices = AppSession.getInstance().getDeviceStorage().getDevices();

        // One slot more than there are devices, because slot 0 is the not-selected entry;
        // deviceIndex stays 0 when no device has the selected id.
        String[] deviceLabels = new String[devices.size() + 1];
        deviceLabels[0] = DeviceSettingsFragment.this.getString(R.string.device_not_selected);

        int deviceIndex = 0;
        int j = 1;
        for (Device tempDevice : devices) {
            deviceLabels[j] = tempDevice.getName();
            if (tempDevice.getId() == AppSession.getInstance().getSettings().getSelectedDeviceId()) {
                deviceIndex = j;
            }
            j++;
        }

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.items(deviceLabels);
        builder.titleRes(R.string.select_binded_device);
        builder.singleChoice(deviceIndex, (dialog, itemView, which, text) -> {

            // The id is reset to 0 first, so picking position 0 clears the selection; the loop
            // walks the devices in the same order used to build the labels, so position 2 selects
            // the second device.
            AppSession.getInstance().getSettings().setSelectedDeviceId(0L);
            int j1 = 1;
            for (Device tempDevice : devices) {
                j1++;
                if (j1 - 1 == which) {
                    AppSession.getInstance().getSettings().setSelectedDeviceId(tempDevice.getId());
                    break;
                }
            }

            // Same rule as bindState: a positive id still in storage shows its name, otherwise the
            // not-selected text.
            if (AppSession.getInstance().getSettings().getSelectedDeviceId() > 0 && AppSession.getInstance().getDeviceStorage()
                    .containsDevice(AppSession.getInstance().getSettings().getSelectedDeviceId())) {
                deviceNameLabel.setText(
                        AppSession.getInstance().getDeviceStorage().getDevice(AppSession.getInstance().getSettings().getSelectedDeviceId()).getName());
            } else {
                deviceNameLabel.setText(R.string.device_not_selected);
            }

            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    public void showSkinDialog() {
        // The list position is used directly as an index into this array when a skin is picked.
        VehicleBodyType[] skins = {VehicleBodyType.SEDAN, VehicleBodyType.COUPE,
                VehicleBodyType.PORSCHE, VehicleBodyType.CAMPER, VehicleBodyType.HATCHBACK,
                VehicleBodyType.WAGON, VehicleBodyType.SUV, VehicleBodyType.MOTOBIKE,
                VehicleBodyType.AVT, VehicleBodyType.WATERCRAFT, VehicleBodyType.SNOWMOBILE,
                VehicleBodyType.ELECTRO};

        List<String> skinLabels = new LinkedList<>();
        VehicleBodyType selectedSkin =
                AppSession.getInstance().getDeviceStorage().getSkin(device.getId(), device.getBluetoothAddress());
        // Stays -1 when the stored skin's code matches no entry, and that -1 is passed on as the
        // preselection.
        int selectedSkinSetIndex = -1;

        int index = 0;
        for (VehicleBodyType skin : skins) {
            if (selectedSkin.getCode() == skin.getCode()) {
                selectedSkinSetIndex = index;
            }

            // Each label is resolved by name from the skin's lowercased toString, so every listed
            // skin needs a device_skin_..._label string.
            skinLabels.add(getString(getResources()
                    .getIdentifier(
                            String.format("device_skin_%s_label", skin.toString().toLowerCase()),
                            "string", getContext().getPackageName())));
            index++;
        }

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.itemList(skinLabels);
        builder.singleChoice(selectedSkinSetIndex, (dialog, itemView, which, text) -> {

            VehicleBodyType selectedSkin1 = skins[which];

            // Stored for this device only, keyed by id and Bluetooth address.
            AppSession.getInstance().getDeviceStorage().putSkin(device.getId(), device.getBluetoothAddress(),
                    selectedSkin1);

            skinLabel.setText(getResources()
                    .getIdentifier(String.format("device_skin_%s_label",
                            selectedSkin1.toString().toLowerCase()), "string",
                            getContext().getPackageName()));

            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    public void showFuelSourceDialog() {
        // The list order (gps, obd, obdconf) must match FuelSource's indexes, because both the
        // preselection and fromIndex(which) rely on it.
        String[] deviceLabels = {getString(R.string.fuel_source_gps_label),
                getString(R.string.fuel_source_obd_label),
                getString(R.string.fuel_source_obdconf_label)};

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.items(deviceLabels);
        // The stored source's getIndex preselects its row.
        builder.singleChoice(AppSession.getInstance().getDeviceStorage().getFuelSource(device.getId(), device.getBluetoothAddress())
                .getIndex(), (dialog, itemView, which, text) -> {
            AppSession.getInstance().getDeviceStorage()
                    .putFuelSource(device.getId(), device.getBluetoothAddress(),
                            FuelSource.fromIndex(which));
            fuelSourceLabel.setText(getResources()
                    .getIdentifier(String
                            .format("fuel_source_%s_label",
                                    FuelSource.fromIndex(which).toString().toLowerCase()), "string",
                            getContext().getPackageName()));
            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    public void showFuelUnitDialog() {
        // The list order (liter, gallon) must match FuelUnit's indexes, which are used for both
        // the preselection and fromIndex(which).
        String[] deviceLabels = {getString(R.string.fuel_unit_liter_label),
                getString(R.string.fuel_unit_gallon_label)};

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.items(deviceLabels);
        builder.singleChoice(
                AppSession.getInstance().getDeviceStorage().getFuelUnit(device.getId(), device.getBluetoothAddress()).getIndex(),
                (dialog, itemView, which, text) -> {
                    // The chosen unit is stored through putFuelType.
                    AppSession.getInstance().getDeviceStorage()
                            .putFuelType(device.getId(), device.getBluetoothAddress(),
                                    FuelUnit.fromIndex(which));
                    fuelUnitLabel.setText(getResources().getIdentifier(String
                                    .format("fuel_unit_%s_label",
                                            FuelUnit.fromIndex(which).toString().toLowerCase()), "string",
                            getContext().getPackageName()));
                    return true;
                });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    public void showMapDialog() {
        // Four entries for the map types.
        String[] deviceLabels =
                {getString(R.string.google_map_label), getString(R.string.here_map_label),
                getString(R.string.mapbox_map_label), getString(R.string.yandex_map_label)};

        AlertDialogs.Builder builder = new AlertDialogs.Builder(getActivity());
        builder.items(deviceLabels);
        builder.singleChoice(AppSession.getInstance().getSettings().getMapType().getIndex(), (dialog, itemView, which, text) -> {
            // The list skips map type index 2
            AppSession.getInstance().getSettings().setMapType(MapType.fromIndex(which >= 2 ? which + 1 : which));
            // Reads the stored map type back, so the label shows the type that was saved after the
            // shift.
            mapLabel.setText(getResources()
                    .getIdentifier(String.format("%s_map_label",
                            AppSession.getInstance().getSettings().getMapType().toString().toLowerCase()), "string",
                            getContext().getPackageName()));
            return true;
        });
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);

        builder.build().show();
    }

    /**
     * * PRIVATE  **
     */
    private void updateLanguageLabel() {
        // A null or empty language shows the system-default label; otherwise the code fills %s, so
        // "de" looks up de_language_label.
        if (TextUtils.isEmpty(AppSession.getInstance().getSettings().getLanguage())) {
            languageLabel.setText(
                    com.yandex.mapkit.R.string.system_default_language_label);
        } else {
            languageLabel.setText(getResources().getIdentifier(
                    String.format("%s_language_label", AppSession.getInstance().getSettings().getLanguage()),
                            "string", getContext().getPackageName()));
        }
    }
}
