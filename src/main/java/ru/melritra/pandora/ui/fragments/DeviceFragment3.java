/*
 * Shows one device's latest status (time, address, map position, balance, voltage, temperature)
 * and lets the user toggle bit 0x1000 of its Nav8Settings. The services are injected in onCreate,
 * and setupMap starts the first settings load. Each matching settings event stores navSettings,
 * updates the climate icon and schedules another load 3 seconds later. showEnableDialog edits the
 * stored settings and calls updateSettings, which reloads and confirms on success. onDestroy
 * cancels the services and any pending reload.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.yandex.mapkit.R;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.types.Nav8Settings;
import ru.melritra.pandora.otto.events.pandora.DevicesSettingsReceived;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;

import unnamed.AlertDialogs;
import unnamed.BitUtils;
import unnamed.DateUtils;
import unnamed.Geocoder;
import unnamed.SettingsLoader;
import unnamed.SettingsUpdater;
import com.squareup.otto.Subscribe;

public class DeviceFragment3 extends DeviceFragment2{

    /**
     * These three are null until onCreate's inject call, so setupMap and the event handlers must
     * not run before it.
     */
    SettingsLoader settingsLoader;
    SettingsUpdater settingsUpdater;
    Geocoder geocoder;

    protected ImageView climateIcon;
    protected TextView addressText;
    protected TextView timeText;
    protected TextView temperatureText;
    protected TextView voltageText;
    protected TextView balanceText;

    /**
     * Looked up once in setupMap and reused by onLastStatusUpdated afterwards.
     */
    private MapFragment_ mapFragment;

    /**
     * Null until the first settings event for this device arrives; showEnableDialog returns early
     * while it is null.
     */
    private Nav8Settings navSettings;

    /**
     * A Handler created with no arguments posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    // Reloads the device settings
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            settingsLoader.load(device.getId());
        }
    };

    /**
     * Called after the dialog has changed the stored Nav8Settings; on an error result nothing is
     * reloaded or shown.
     */
    private void updateSettings() {
        settingsUpdater.update((long) device.getId(), result -> {
            if (!result.isResultError()) {
                settingsLoader.load(device.getId());
                new AlertDialogs.Builder(getActivity())
                        .title(2131821452)
                        .content(2131821229)
                        .positiveText(android.R.string.ok)
                        .build()
                        .show();
            }
        });
    }

    /**
     * Called from onViewChanged once the views are bound. When the map becomes ready it centres on
     * the last known position at zoom 14, and the settings load starts here.
     */
    public void setupMap() {
        if(mapFragment == null)
            mapFragment = (MapFragment_)getChildFragmentManager().findFragmentById(2131296868);
        mapFragment.setMapListener(new MapControl.MapListener() {
            @Override
            public void onMarkerSelected(int dev_id) {
            }

            @Override
            public void onMapReady() {

                // With no last status yet the camera stays put until onLastStatusUpdated moves it.
                if (device != null && device.existLastStatus())
                    mapFragment.moveCamera(true, 0, 14, new LatLng(
                            device.getLastStatus().getX(),
                            device.getLastStatus().getY()));
            }
        });

        settingsLoader.load(device.getId());

    }

    protected void showEnableDialog() {
        if (navSettings == null)
            return;

        AlertDialogs dlg;

        // Read once, so both dialog callbacks derive the new flags from this snapshot, not from
        // whatever the store holds when OK is pressed.
        int enable = navSettings.getEnable();

        if(BitUtils.hasFlag(enable, 0x1000)) {
            dlg = new AlertDialogs.Builder(getActivity())
                    .title(2131821505)
                    .content(2131821504)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive((dialog, which) -> {
                        ((Nav8Settings) runtimeStorage.getDeviceStore().getNav8Settings().get(device.getId())).setEnable(BitUtils.clearFlag(enable, 0x1000));
                        updateSettings();
                    })
                    .build();
        } else {
            dlg = new AlertDialogs.Builder(getActivity())
                    .title(2131821507)
                    .customView(2131493017, false)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive((dialog, which) -> {
                        View dview = dialog.getCustomView();

                        NumberPicker hour = (NumberPicker) dview.findViewById(2131296789);
                        NumberPicker min = (NumberPicker) dview.findViewById(2131296899);
                        ((Nav8Settings) runtimeStorage.getDeviceStore().getNav8Settings().get(device.getId())).setEnable(BitUtils.setFlag(enable, 0x1000));
                        ((Nav8Settings) runtimeStorage.getDeviceStore().getNav8Settings().get(device.getId())).setTrack_timeout(hour.getValue() * 60 + min.getValue());
                        updateSettings();
                    })
                    .build();

            View dview = dlg.getCustomView();

            TextView time = (TextView) dview.findViewById(R.id.time);

            NumberPicker hour = (NumberPicker) dview.findViewById(2131296789);
            NumberPicker min = (NumberPicker) dview.findViewById(2131296899);

            // The pickers allow 0–6 hours and 0–59 minutes; the listeners below narrow the total
            // to 00:20 through 06:00.
            hour.setMaxValue(6);
            hour.setMinValue(0);
            min.setMaxValue(59);
            min.setMinValue(0);

            // Both pickers share the same rules, so the clamp applies whichever one moved, and a
            // programmatic setValue on a NumberPicker does not call these listeners again. For
            // example, moving the hour to 6 from 05:40 gives 06:00, and moving it to 0 from 01:05
            // gives 00:20.
            hour.setOnValueChangedListener((numberPicker, i, i1) -> {
                if (hour.getValue() == 0 && min.getValue() < 20)
                    min.setValue(20);

                if (hour.getValue() == 6)
                    min.setValue(0);

                time.setText(String.format("%02d:%02d", hour.getValue(), min.getValue()));
            });

            min.setOnValueChangedListener((numberPicker, i, i1) -> {
                if (hour.getValue() == 0 && min.getValue() < 20)
                    min.setValue(20);

                if (hour.getValue() == 6)
                    min.setValue(0);

                time.setText(String.format("%02d:%02d", hour.getValue(), min.getValue()));
            });

            // The pickers start at hour 0, so the first state shown is the lowest allowed value,
            // 00:20.
            min.setValue(20);
            time.setText("00:20");

        }

        // Both branches assign dlg, so exactly one dialog is shown per call.
        dlg.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills settingsLoader, settingsUpdater and geocoder; this has to follow super.onCreate
        // and precede any setupMap call.
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        geocoder.cancel();
        settingsLoader.cancel();
        settingsUpdater.cancel();
        // removeCallbacks drops every pending post of refreshRunnable, however many events queued
        // one.
        handler.removeCallbacks(refreshRunnable);
    }

    @Subscribe
    public void onDevicesSettingsReceived(DevicesSettingsReceived event) {
        // Events for other devices, or without settings, are ignored.
        if(device.getId() != event.getId() || event.getDeviceSettings() == null)
            return;

        navSettings = event.getDeviceSettings().getNav8_settings();

        // The icon becomes visible only once settings are known, and its image reflects bit
        // 0x1000.
        climateIcon.setVisibility(View.VISIBLE);

        if(BitUtils.hasFlag(navSettings.getEnable(), 0x1000))
            climateIcon.setImageResource(2131231544);
        else
            climateIcon.setImageResource(2131231543);

        handler.postDelayed(refreshRunnable, 3000);
    }

    @Subscribe
    public void onLastStatusUpdated(LastStatusUpdated event) {

        if(device.getId() != event.getDevId())
            return;
        if(event.getStatus().getState() != null)
            timeText.setText(DateUtils.format((long)event.getStatus().getState().longValue() * 1000, "dd MMMM HH:mm", true));

        if((event.getStatus().getX() != null) && (event.getStatus().getY() != null))
            geocoder.getAddress(event.getStatus().getX(), event.getStatus().getY(), address -> {
                        if(addressText != null)
                            addressText.setText(address);
                    });

        // Each status with coordinates moves the camera to the device and places marker id 0
        // there.
        if((event.getStatus().getX() != null) && (event.getStatus().getY() != null)) {
            mapFragment.moveCamera(true, 0, 14, new LatLng(
                    (double) event.getStatus().getX(),
                    (double) event.getStatus().getY()));

            mapFragment.addDeviceMarker(0, null, null, new LatLng(
                    (double) event.getStatus().getX(),
                    (double) event.getStatus().getY()), false, 0f, false);
        }

        String text = "--";
        // A balance of 152.37 shows as 152.4 followed by its currency; the decimal separator
        // follows the default locale, and a missing balance shows as "--".
        if(event.getStatus().getBalance() != null)
            text = String.format("%.1f %s", event.getStatus().getBalance().getValue(), event.getStatus().getBalance().getCur());
        balanceText.setText(text);

        // A missing voltage shows as 0.0V; 12.56 shows as 12.6V.
        text = String.format("%.1fV", event.getStatus().getVoltage() != null ? event.getStatus().getVoltage() : 0);
        voltageText.setText(text);

        // For "nav8" devices the cabin temperature is shown, and the engine temperature for all
        // others; in both cases -128 or null shows as "--°C".
        if(device.getType().equals("nav8")) {
            text = "--°C";
            if(event.getStatus().getCabin_temp() != null && event.getStatus().getCabin_temp() != -128)
                text = String.format("%d°C", event.getStatus().getCabin_temp());
            temperatureText.setText(text);
        } else {
            text = "--°C";
            if(event.getStatus().getEngine_temp() != null && event.getStatus().getEngine_temp() != -128)
                text = String.format("%d°C", event.getStatus().getEngine_temp());
            temperatureText.setText(text);
        }
    }
}
