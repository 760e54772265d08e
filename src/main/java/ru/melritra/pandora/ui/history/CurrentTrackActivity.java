/*
 * Displays the current track of the selected device together with the device's latest status
 * readings, filling text views that a subclass binds before initToolbar runs. initToolbar places a
 * TrackFragment, sets the movement status line and the title, and calls updateTrack when a current
 * track is stored for the device. updateTrack reads the track from runtimeStorage's device data
 * and the readings from device.getLastStatus(), then asks the Geocoder for the address of the last
 * track point. Bus events refresh the view for this device, or close the screen through a dialog
 * when the device switches to STAYING.
 */
package ru.melritra.pandora.ui.history;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.TankStatus;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackUpdated;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.ui.fragments.TrackFragment;
import ru.melritra.pandora.ws.model.WsTrack;

import unnamed.AlertDialogs;
import unnamed.AnimationResolver;
import unnamed.ClosableScreen;
import unnamed.FuelSource;
import unnamed.FuelUnit;
import unnamed.Geocoder;
import unnamed.MovementState;
import com.squareup.otto.Subscribe;

public class CurrentTrackActivity extends BaseActivity implements ClosableScreen {
    /**
     * Turns track coordinates into address text through a callback; onDestroy releases it.
     */
    Geocoder geocoder;
    TextView statusText;
    TextView addressText;
    TextView speedText;
    TextView fuelText;
    TextView voltageText;
    TextView outTempText;
    TextView engineTempText;
    TextView cabinTempText;
    TextView lengthText;

    /**
     * Fills the track and status views from stored data. The length is written first, before the
     * last-status check; everything after the early return reads device.getLastStatus(), so
     * without a stored last status only the length changes.
     */
    private void updateTrack() {
        final WsTrack currentTrack = runtimeStorage.getDeviceData().getCurrentTracks().get(device.getId());
        // When the length rounds to at least 1 it is shown rounded with one unit string; otherwise
        // it is multiplied by 1000 and shown with the other string. Example: 2.6 gives 3 with the
        // first string, while 0.4 rounds to 0 and gives 400 with the second.
        if (currentTrack.getLength() != null)
            lengthText.setText(
                    String.format("%d %s",
                            Math.round(currentTrack.getLength()) > 0 ? Math.round(currentTrack.getLength()) : Math.round((currentTrack.getLength() * 1000)),
                            getString(Math.round(currentTrack.getLength()) > 0 ? 2131821148 : 2131821162)
                    ));

        if (!device.existLastStatus()) return;

        // The text shows the last status' speed, rounded; a null status speed shows --.
        if (currentTrack.getSpeed() != null)
            speedText.setText(device.getLastStatus().getSpeed() !=null ?
                    String.format("%d %s", Math.round(device.getLastStatus().getSpeed()), getString(2131821149)) :
                    "--");

        // The unit suffix follows the fuel unit set for the current device: a string resource for
        // liters, otherwise a percent sign.
        String measure = runtimeStorage.getDeviceData().getFuelUnit(runtimeStorage.getDeviceData().getCurrentDevice().getId(), runtimeStorage.getDeviceData().getCurrentDevice().getBluetoothAddress()) == FuelUnit.LITERS ?
                getString(2131821155) : "%";
        // By default fuel is the sum of all tank values, e.g. tanks of 20 and 15 give 35; with no
        // tanks it stays 0.
        Integer fuel = 0;
        if (device.getLastStatus().getTanks() != null && device.getLastStatus().getTanks().size() > 0) {
            for (TankStatus tank : device.getLastStatus().getTanks()) {
                fuel = fuel + tank.getVal();
            }
        }

        // With the CAN fuel source, the status' own fuel value replaces the tank sum.
        if (runtimeStorage.getDeviceData().getFuelSource(runtimeStorage.getDeviceData().getCurrentDevice().getId(), runtimeStorage.getDeviceData().getCurrentDevice().getBluetoothAddress()) == FuelSource.CAN) {
            fuel = device.getLastStatus().getFuel();
        }

        fuelText.setText(String.format("%d %s", fuel, measure));
        // A null voltage is formatted as 0; the format keeps one decimal place, so 12.46 shows
        // 12.5V.
        voltageText.setText(
                String.format("%.1fV", device.getLastStatus().getVoltage() != null ? device.getLastStatus().getVoltage() : 0));
        // A temperature shows -- when it is null or equals -128; engine and cabin temperature
        // below follow the same rule.
        outTempText.setText(device.getLastStatus().getOut_temp() != null && device.getLastStatus().getOut_temp() != -128 ?
                String.format("%d°C", device.getLastStatus().getOut_temp()) :
                "--°C");
        engineTempText.setText(device.getLastStatus().getEngine_temp() != null && device.getLastStatus().getEngine_temp() != -128 ?
                String.format("%d°C", device.getLastStatus().getEngine_temp()) :
                "--°C");
        cabinTempText.setText(device.getLastStatus().getCabin_temp() != null && device.getLastStatus().getCabin_temp() != -128 ?
                String.format("%d°C", device.getLastStatus().getCabin_temp()) :
                "--°C");

        // Looks up the address of the last point of the track; the text is set when the geocoder
        // calls back. An empty track has no point to look up.
        if (currentTrack.getPoints() == null || currentTrack.getPoints().isEmpty()) return;
        // Only the callback writes addressText, so the view keeps its previous text until the
        // address arrives.
        geocoder.resolveAddress(
                currentTrack.getPoints().get(currentTrack.getPoints().size() - 1).getX(),
                currentTrack.getPoints().get(currentTrack.getPoints().size() - 1).getY(),
                address -> addressText.setText(address));
    }

    /**
     * Lets code that only knows the ClosableScreen interface close this activity.
     */
    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Runs once the views are bound. When no device is selected it stops after the base toolbar
     * setup, and nothing else on the screen is filled.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();

        if (!ensureDeviceSelected()) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragment_container, TrackFragment.newInstance());
        ft.commit();

        // Runs the replace at once, so TrackFragment is attached before the views below are
        // filled.
        fm.executePendingTransactions();

        // Default status text and theme color; the two checks below override them for MOVING and
        // EVACUATING, the latter with a fixed color resource.
        statusText.setText(2131820815);
        statusText.setTextColor(ContextCompat.getColor(CurrentTrackActivity.this,
                AnimationResolver.resolveAttr(2130969642, this)));
        if (runtimeStorage.getDeviceData().getDeviceMode(device.getId()) == MovementState.MOVING) {
            statusText.setText(2131821186);
            statusText.setTextColor(ContextCompat.getColor(CurrentTrackActivity.this,
                    AnimationResolver.resolveAttr(2130969642, this)));
        }
        if (runtimeStorage.getDeviceData().getDeviceMode(device.getId()) == MovementState.EVACUATING) {
            statusText.setText(2131820882);
            statusText.setTextColor(ContextCompat.getColor(CurrentTrackActivity.this, 2131099875));
        }

        setTitle(runtimeStorage.getDeviceData().getDevice(device.getId()).getName());

        // updateTrack reads the stored track for the device, hence the key check.
        if (runtimeStorage.getDeviceData().getCurrentTracks().containsKey(device.getId())) {
            updateTrack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injects this activity through the application component after the base creation.
        PandoraApplication.getAppComponent().inject(this);
    }

    @Subscribe
    public void onCurrentTrackUpdated(CurrentTrackUpdated ev) {
        // Updates for other devices are ignored.
        if (ev.getId() != device.getId()) return;

        updateTrack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the geocoder together with the activity.
        geocoder.release();
    }

    @Subscribe
    public void onDeviceModeChanged(final DeviceModeChanged event) {
        if (device.getId() != event.getDevId()) return;

        // Only a switch to STAYING acts. It shows a dialog that cannot be cancelled, and its OK
        // button finishes the activity; an activity that is already finishing gets no dialog.
        if (event.getMode() == MovementState.STAYING) {
            if (isFinishing()) return;

            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.title(2131820817);
            builder.cancelable(false);
            builder.content(2131820816);
            builder.positiveText(android.R.string.ok);
            builder.callback(new AlertDialogs.Callback() {
                @Override
                public void onDialogAction(final AlertDialogs dialog) {
                    CurrentTrackActivity.this.finish();
                }
            });
            builder.build().show();
        }
    }
}
