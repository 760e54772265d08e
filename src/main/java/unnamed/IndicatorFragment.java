/*
 * Turns the flags and counters passed to the AlarmStatusFragment overrides into icon visibility
 * and images. Each setter follows one pattern: a positive counter shows its count text (VISIBLE 0,
 * else GONE 8) and, in every setter but setTrunkState, forces the alert case; the icon is VISIBLE
 * when any of its flags is set and INVISIBLE (4) otherwise, so it keeps its layout space. The
 * image is a fixed alert drawable in the alert case or a theme attribute resolved through
 * ThemeUtils otherwise.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ImageView;

import ru.melritra.pandora.R;

public class IndicatorFragment extends AlarmStatusFragment {
    @Override
    protected void setLockState(boolean armed, boolean autoLock) {
        // Disarmed always shows the unlock indicator; when armed, autoLock selects the auto-lock
        // attribute over the plain lock one.
        this.lockIcon.setImageResource(ThemeUtils.resolveAttribute(!armed ? R.attr.indicator_unlock : autoLock ? R.attr.indicator_autolock : R.attr.indicator_lock, getContext()));
    }

    @Override
    protected void setBrakesState(boolean leftAlarm, boolean rightAlarm, byte handbrakePressCount) {
        int i = 4;
        // Only this counter view is null-checked, so the brakes counter is skipped when the layout
        // lacks it.
        if (this.brakesCountText != null) {
            this.brakesCountText.setVisibility(handbrakePressCount > 0 ? 0 : 8);
            if (handbrakePressCount > 0) {
                this.brakesCountText.setText(String.valueOf(handbrakePressCount));
                // A positive count forces rightAlarm, which both shows the icon and picks the
                // break-alert drawable; e.g. count 2 with both flags false shows the alert with
                // text "2". The byte is signed, so only 1 to 127 count as positive.
                rightAlarm = true;
            }
        }
        ImageView imageView = this.brakesIcon;
        if (leftAlarm || rightAlarm) {
            i = 0;
        }
        imageView.setVisibility(i);
        this.brakesIcon.setImageResource(rightAlarm ? R.drawable.ic_braces_break : ThemeUtils.resolveAttribute(R.attr.indicator_unbraces_break, getContext()));
    }

    @Override
    protected void setDoorsState(boolean doorsAlarm, boolean panicAlarm) {
        int i = 4;
        ImageView imageView = this.doorsIcon;
        // doorsAlarm alone only makes the icon visible with the themed door image; panicAlarm also
        // switches to the alert drawable.
        if (doorsAlarm || panicAlarm) {
            i = 0;
        }
        imageView.setVisibility(i);
        this.doorsIcon.setImageResource(panicAlarm ? R.drawable.ic_doors_alert : ThemeUtils.resolveAttribute(R.attr.indicator_doors, getContext()));
    }

    @Override
    protected void setIgnitionState(boolean ignitionState, boolean ignitionAlarm, byte ignitionOnCount) {
        int i = 4;
        this.ignitionCountText.setVisibility(ignitionOnCount > 0 ? 0 : 8);
        if (ignitionOnCount > 0) {
            this.ignitionCountText.setText(String.valueOf(ignitionOnCount));
            // A positive count forces ignitionAlarm, so the alert drawable shows even when
            // ignitionState is false.
            ignitionAlarm = true;
        }
        ImageView imageView = this.ignitionIcon;
        if (ignitionState || ignitionAlarm) {
            i = 0;
        }
        imageView.setVisibility(i);
        this.ignitionIcon.setImageResource(ignitionAlarm ? R.drawable.ic_ignition_alert : ThemeUtils.resolveAttribute(R.attr.indicator_ignition, getContext()));
    }

    @Override
    protected void setSensorState(boolean accelerometerAlarm, boolean inclinometerAlarm, boolean impactVibrationAlarm, boolean interiorVibrationAlarm, byte vibrationCount) {
        int i = 4;
        this.sensorCountText.setVisibility(vibrationCount > 0 ? 0 : 8);
        if (vibrationCount > 0) {
            this.sensorCountText.setText(String.valueOf(vibrationCount));
            // A positive vibration count is treated as an impact alarm, which wins the image
            // choice below.
            impactVibrationAlarm = true;
        }
        ImageView imageView = this.sensorIcon;
        if (accelerometerAlarm || inclinometerAlarm || impactVibrationAlarm || interiorVibrationAlarm) {
            i = 0;
        }
        imageView.setVisibility(i);
        // Image priority is impact, then interior vibration, then the themed accelerometer or
        // inclinometer indicator; with only inclinometerAlarm, or no flag at all, the inclinometer
        // attribute is set.
        if (impactVibrationAlarm) {
            this.sensorIcon.setImageResource(R.drawable.ic_vibration_alert);
        } else if (interiorVibrationAlarm) {
            this.sensorIcon.setImageResource(R.drawable.ic_vibration_interior);
        } else {
            this.sensorIcon.setImageResource(ThemeUtils.resolveAttribute(accelerometerAlarm ? R.attr.indicator_accelerometer : R.attr.indicator_inclinometer, getContext()));
        }
    }

    @Override
    protected void setTrunkState(boolean trunkAlarm, boolean ignitionAlarm, byte ignitionOnCount) {
        int i = 4;
        // Here the count only drives the text and does not force the alert, so the trunk-alert
        // drawable appears only when ignitionAlarm is passed true.
        trunkCountText.setVisibility(ignitionOnCount > 0 ? 0 : 8);
        if (ignitionOnCount > 0) {
            trunkCountText.setText(String.valueOf(ignitionOnCount));
        }
        ImageView imageView = trunkIcon;
        if (trunkAlarm || ignitionAlarm) {
            i = 0;
        }
        imageView.setVisibility(i);
        trunkIcon.setImageResource(ignitionAlarm ? R.drawable.ic_trunk_alert : ThemeUtils.resolveAttribute(R.attr.indicator_trunk, getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes. initialized is cleared after
        // super.onCreate, so this value is the one in effect afterwards.
        setRetainInstance(true);
        this.initialized = false;
    }
}
