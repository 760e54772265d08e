package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import ru.melritra.pandora.R;

/**
 * Fills the view fields of VehicleStatusFragment by id once its view exists, and clears them when
 * the view is destroyed.
 */
public final class ViewBindingFragment2 extends VehicleStatusFragment implements ViewFinder, Injectable {
    private final ViewInjector viewBinder = new ViewInjector();
    private View rootView;

    public ViewBindingFragment2() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T findView(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewsBound(ViewFinder finder) {
        rpmText = (TextView) finder.findView(R.id.rpmText);
        cabinTempText = (TextView) finder.findView(R.id.cabinTempText);
        engineTempText = (TextView) finder.findView(R.id.engineTempText);
        engineTempIcon = (ImageView) finder.findView(R.id.engineTempIcon);
        movementIcon = (ImageView) finder.findView(R.id.movementIcon);
        movementText = (TextView) finder.findView(R.id.movementText);
        lockIcon = (ImageView) finder.findView(R.id.lockIcon);
        soundIcon = (ImageView) finder.findView(R.id.soundIcon);
        hfLockIcon = (ImageView) finder.findView(R.id.hfLockIcon);
        hfUnlockIcon = (ImageView) finder.findView(R.id.hfUnlockIcon);
        angleText = (TextView) finder.findView(R.id.angleText);
        fuelText = (TextView) finder.findView(R.id.fuelText);
        fuelLayout = (LinearLayout) finder.findView(R.id.fuelLayout);
        angleIcon = (ImageView) finder.findView(R.id.angleIcon);
        accumText = (TextView) finder.findView(R.id.accumText);
        extSensorMainIcon = (ImageView) finder.findView(R.id.extSensorMainIcon);
        extSensorMainText = (TextView) finder.findView(R.id.extSensorMainText);
        sensorMainIcon = (ImageView) finder.findView(R.id.sensorMainIcon);
        sensorMainText = (TextView) finder.findView(R.id.sensorMainText);
        trunkIcon = (ImageView) finder.findView(R.id.trunkIcon);
        trunkText = (TextView) finder.findView(R.id.trunkText);
        backLeftDoorIcon = (ImageView) finder.findView(R.id.backLeftDoorIcon);
        backLeftDoorText = (TextView) finder.findView(R.id.backLeftDoorText);
        backRightDoorIcon = (ImageView) finder.findView(R.id.backRightDoorIcon);
        backRightDoorText = (TextView) finder.findView(R.id.backRightDoorText);
        frontLeftDoorIcon = (ImageView) finder.findView(R.id.frontLeftDoorIcon);
        frontLeftDoorText = (TextView) finder.findView(R.id.frontLeftDoorText);
        frontRightDoorIcon = (ImageView) finder.findView(R.id.frontRightDoorIcon);
        frontRightDoorText = (TextView) finder.findView(R.id.frontRightDoorText);
        ignitionIcon = (ImageView) finder.findView(R.id.ignitionIcon);
        ignitionText = (TextView) finder.findView(R.id.ignitionText);
        brakesIcon = (ImageView) finder.findView(R.id.brakesIcon);
        brakesText = (TextView) finder.findView(R.id.brakesText);
        handbrakeIcon = (ImageView) finder.findView(R.id.handbrakeIcon);
        engineIcon = (ImageView) finder.findView(R.id.engineIcon);
        hoodIcon = (ImageView) finder.findView(R.id.hoodIcon);
        hoodText = (TextView) finder.findView(R.id.hoodText);
        voltageIcon = (ImageView) finder.findView(R.id.voltageIcon);
        voltageText = (TextView) finder.findView(R.id.voltageText);
        coolantIcon = (ImageView) finder.findView(R.id.coolantIcon);
        sohIcon = (ImageView) finder.findView(R.id.sohIcon);
        handbrakeIcon2 = (ImageView) finder.findView(R.id.handbrakeIcon2);
        chargeStateIcon = (ImageView) finder.findView(R.id.chargeStateIcon);
        fuelText2 = (TextView) finder.findView(R.id.fuelText2);
        tempText = (TextView) finder.findView(R.id.tempText);
        sohText = (TextView) finder.findView(R.id.sohText);
    }

    private void bindViews(Bundle savedInstanceState) {
        // Registers with whichever injector is current. onCreate swaps in viewBinder first, so
        // this fragment lands on its own injector.
        ViewInjector.register((Injectable) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous injector is put back after super.onCreate, so later registrations go to it
        // again.
        ViewInjector previous = ViewInjector.replace(viewBinder);
        bindViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.replace(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent's view is kept when it supplies one. The layout is inflated here only when it
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(2131493033, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView, so the parent's teardown can still
        // reach them. Afterwards no destroyed view stays referenced.
        super.onDestroyView();
        rootView = null;
        rpmText = null;
        cabinTempText = null;
        engineTempText = null;
        engineTempIcon = null;
        movementIcon = null;
        movementText = null;
        lockIcon = null;
        soundIcon = null;
        hfLockIcon = null;
        hfUnlockIcon = null;
        angleText = null;
        fuelText = null;
        fuelLayout = null;
        angleIcon = null;
        accumText = null;
        extSensorMainIcon = null;
        extSensorMainText = null;
        sensorMainIcon = null;
        sensorMainText = null;
        trunkIcon = null;
        trunkText = null;
        backLeftDoorIcon = null;
        backLeftDoorText = null;
        backRightDoorIcon = null;
        backRightDoorText = null;
        frontLeftDoorIcon = null;
        frontLeftDoorText = null;
        frontRightDoorIcon = null;
        frontRightDoorText = null;
        ignitionIcon = null;
        ignitionText = null;
        brakesIcon = null;
        brakesText = null;
        handbrakeIcon = null;
        engineIcon = null;
        hoodIcon = null;
        hoodText = null;
        voltageIcon = null;
        voltageText = null;
        coolantIcon = null;
        sohIcon = null;
        handbrakeIcon2 = null;
        chargeStateIcon = null;
        fuelText2 = null;
        tempText = null;
        sohText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after super.onViewCreated, so the parent runs that step before the
        // fields are filled. rootView is already set from onCreateView, so findView can resolve
        // the ids.
        viewBinder.notifyViewsBound((ViewFinder) this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, VehicleStatusFragment> {

        /**
         * Every fragment this builder makes is a ViewBindingFragment2 and carries the builder's
         * arguments.
         */
        public VehicleStatusFragment build() {
            VehicleStatusFragment vehicleStatusFragment = new ViewBindingFragment2();
            vehicleStatusFragment.setArguments(args);
            return vehicleStatusFragment;
        }
    }
}
