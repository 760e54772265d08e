/*
 * Vehicle-status panel that extends the inherited alarm-status fragment. It passes each status or
 * event update to the parent first, then fills its own temperature, fuel percentage, charge-state
 * and handbrake views, and overrides the door, hood, trunk and handbrake hooks with its own icon
 * rules. Charge-state and state-of-health icons are looked up by a drawable name built from a
 * clamped level and the settings' drawable suffix. They are reloaded only when the value differs
 * from the one cached in lastFuel or lastSoh.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.LentaEvent;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public class VehicleStatusFragment extends AlarmStatusFragment2 {

    ImageView sohIcon;
    ImageView handbrakeIcon2;
    ImageView chargeStateIcon;

    TextView fuelText2;
    TextView tempText;
    TextView sohText;

    /**
     * Starts at -1 so the first updateFuel call with any other reading loads the charge-state
     * icon; after that it holds the last fuel value shown.
     */
    private int lastFuel = -1;
    private Integer lastSoh = -1;

    /**
     * The icon level is the absolute fuel value divided by 8, truncated and capped at 12: 57 gives
     * 7.125, so charge_state_7 plus the suffix, and 100 gives 12.5, so level 12. The percentage
     * text and handbrake icon are refreshed on every call; only the drawable lookup is skipped
     * when the value repeats.
     */
    private void updateFuel(int fuel, boolean on) {
        if (lastFuel != fuel) {

            int res = (Math.abs((int) ((float) fuel / 8f)));
            if (res > 12) res = 12;

            String prefix = PandoraApplication.getRuntimeStorage().getSettings().getDrawableSuffix();


            chargeStateIcon.setImageResource(getContext().getResources().getIdentifier(
                    String.format(Locale.US, "charge_state_%d%s", res, prefix),
                    "drawable", getContext().getPackageName()));
        }


        fuelText2.setText(fuel + "%");
        // The handbrake state is drawn here on handbrakeIcon2, because updateHandbrake hides the
        // inherited handbrakeIcon.
        handbrakeIcon2.setImageResource(ThemeUtils.resolveResourceId(on ? R.attr.handbrake_on_icon : R.attr.handbrake_off_icon, getContext()));

        lastFuel = fuel;
    }

    private void showOutTemp(int temp) {
        tempText.setText(String.format("%d °C", temp));
    }

    /**
     * The level is the absolute value divided by 20, truncated and capped at 5, so 73 gives 3.65
     * and soh_state_3. The text is set before the change check, so it updates even when the icon
     * does not.
     */
    private void updateSoh(Integer soh) {
        sohText.setText(soh + "%");

        if (lastSoh != soh) {
            int res = (Math.abs((int) ((float) soh / 20f)));
            if (res > 5) res = 5;

            String prefix = PandoraApplication.getRuntimeStorage().getSettings().getDrawableSuffix();

            sohIcon.setImageResource(getContext().getResources().getIdentifier(
                    String.format(Locale.US, "soh_state_%d%s", res, prefix),
                    "drawable", getContext().getPackageName()));
        }
        lastSoh = soh;
    }

    /**
     * A positive righty shows its number beside the icon; zero or less hides the text with GONE.
     * The icon is the off variant only when both flags are false. Otherwise global_control picks
     * the fixed alert drawable ahead of the theme's on icon. The other door handlers follow the
     * same rules.
     */
    @Override
    public void updateBackLeftDoor(boolean on, boolean global_control, byte righty) {
        if (backLeftDoorText != null) {
            backLeftDoorText.setVisibility(righty > 0 ? VISIBLE : GONE);

                if (righty > 0)
                backLeftDoorText.setText(String.valueOf(righty));

        }

        if (!on && !global_control) {
            backLeftDoorIcon.setImageResource(ThemeUtils.resolveResourceId(R.attr.back_left_door_off_icon, getActivity()));
        } else {
            backLeftDoorIcon.setImageResource(global_control ? R.drawable.ic_back_left_door_icon_alert : ThemeUtils.resolveResourceId(R.attr.back_left_door_on_icon, getActivity()));
        }
    }

    @Override
    public void updateHandbrake(boolean i) {

        // Hidden whatever the argument; the handbrake is shown by updateFuel instead.
        handbrakeIcon.setVisibility(INVISIBLE);
    }

    @Override
    public void updateBackRightDoor(boolean status, boolean global_control, byte righty) {
        if (backRightDoorText != null) {
            backRightDoorText.setVisibility(righty > 0 ? VISIBLE : GONE);

                if (righty > 0)
                backRightDoorText.setText(String.valueOf(righty));

        }
        if (!status && !global_control) {
            backRightDoorIcon.setImageResource(ThemeUtils.resolveResourceId(R.attr.back_right_door_off_icon, getActivity()));
        } else {
            backRightDoorIcon.setImageResource(global_control ? R.drawable.ic_back_right_door_icon_alert : ThemeUtils.resolveResourceId(R.attr.back_right_door_on_icon, getActivity()));
        }
    }

    @Override
    public void updateFrontLeftDoor(boolean status, boolean global_control, byte righty) {

        if (frontLeftDoorText != null) {
            frontLeftDoorText.setVisibility(righty > 0 ? VISIBLE : GONE);
            if (righty > 0)
                frontLeftDoorText.setText(String.valueOf(righty));

        }


        if (!status && !global_control) {
            frontLeftDoorIcon.setImageResource(ThemeUtils.resolveResourceId(R.attr.front_left_door_off_icon, getActivity()));
        } else {
            frontLeftDoorIcon.setImageResource(global_control ? R.drawable.ic_front_left_door_icon_alert : ThemeUtils.resolveResourceId(R.attr.front_left_door_on_icon, getActivity()));
        }
    }

    @Override
    public void updateFrontRightDoor(boolean status, boolean global_control, byte righty) {

        if (frontRightDoorText != null) {
            frontRightDoorText.setVisibility(righty > 0 ? VISIBLE : GONE);
            if (righty > 0)
                frontRightDoorText.setText(String.valueOf(righty));

        }
        if (!status && !global_control) {
            frontRightDoorIcon.setImageResource(ThemeUtils.resolveResourceId(R.attr.front_right_door_off_icon, getActivity()));
        } else {
            frontRightDoorIcon.setImageResource(global_control ? R.drawable.ic_front_right_door_icon_alert : ThemeUtils.resolveResourceId(R.attr.front_right_door_on_icon, getActivity()));
        }
    }


    @Override
    public void updateHood(boolean status, boolean global_control, byte righty) {

        // The hood uses GONE when off, freeing its layout space, while updateTrunk uses INVISIBLE
        // and keeps it. The image is set even while the icon is hidden.
        hoodIcon.setVisibility(status || global_control ? VISIBLE : GONE);
        hoodIcon.setImageResource(
                global_control ?
                        R.drawable.ic_hood_icon_alert :
                        ThemeUtils.resolveResourceId(R.attr.hood_icon, getActivity())
        );

        if (hoodText != null) {
            hoodText.setVisibility(righty > 0 ? VISIBLE : GONE);
            if (righty > 0)
                hoodText.setText(String.valueOf(righty));

        }
    }

    @Override
    public void updateTrunk(boolean status, boolean global_control, byte righty) {

        trunkIcon.setVisibility(status || global_control ? VISIBLE : INVISIBLE);
        trunkIcon.setImageResource(global_control ?
                R.drawable.ic_trunk_icon_alert
                :
                ThemeUtils.resolveResourceId(R.attr.trunk_icon, getActivity())
        );
        if (trunkText != null) {
            trunkText.setVisibility(righty > 0 ? VISIBLE : GONE);
            if (righty > 0)
                trunkText.setText(String.valueOf(righty));

        }
    }

    @Override
    public void updateEngineTemp(Integer temp, boolean isOnline) {
       // The value passed as engine temperature is shown in the same outside-temperature text.
       showOutTemp(temp);
    }



    @Override
    public void updateStatus(AlarmStatus status) {
        // The parent updates its own views first; then the outside temperature, fuel and handbrake
        // state are taken from the status.
        super.updateStatus(status);
        showOutTemp(status.getOut_temp());
        updateFuel(status.getFuel(), status.getAlarmStatusState().isB_handbrake());
    }

    @Override
    public void updateEvent(LentaEvent event, boolean online) {
        super.updateEvent(event, online);

        showOutTemp(event.getOut_temp());
        updateFuel(event.getFuel(), event.getAlarmStatusState().isB_handbrake());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the fragment instance across configuration changes, so fields such as lastFuel
        // survive a rotation. The inherited initialized flag is reset to false here.
        setRetainInstance(true);

        initialized = false;
    }

    /**
     * This panel shows the outside temperature itself.
     */
    @Override
    public boolean isShowOutTemp() {
        return false;
    }
}
