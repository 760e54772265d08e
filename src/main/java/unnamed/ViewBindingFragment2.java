/*
 * Fills the view fields declared in VehicleStatusFragment by looking up ids in the fragment's own
 * root view. onCreate installs a private OnViewChangedNotifier, registers this fragment with it,
 * runs the parent's onCreate and then restores the notifier that was active before. onCreateView
 * keeps the parent's view or inflates a fixed layout. onViewCreated fires the notifier so that
 * onViewChanged fills every field from rootView, and onDestroyView clears them again. The nested
 * Builder creates instances carrying the builder's arguments.
 */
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewBindingFragment2 extends VehicleStatusFragment implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier whose only listener is this fragment, registered during onCreate.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; every id lookup depends on it.
     */
    private View rootView;

    public ViewBindingFragment2() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup made outside that
        // window leaves the fields null.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each id is looked up in rootView and cast to the parent's field type. An id missing from
        // the layout yields null, and a view of another class makes the cast throw
        // ClassCastException.
        rpmText = (TextView) finder.internalFindViewById(R.id.rpmText);
        cabinTempText = (TextView) finder.internalFindViewById(R.id.cabinTempText);
        engineTempText = (TextView) finder.internalFindViewById(R.id.engineTempText);
        engineTempIcon = (ImageView) finder.internalFindViewById(R.id.engineTempIcon);
        movementIcon = (ImageView) finder.internalFindViewById(R.id.movementIcon);
        movementText = (TextView) finder.internalFindViewById(R.id.movementText);
        lockIcon = (ImageView) finder.internalFindViewById(R.id.lockIcon);
        soundIcon = (ImageView) finder.internalFindViewById(R.id.soundIcon);
        hfLockIcon = (ImageView) finder.internalFindViewById(R.id.hfLockIcon);
        hfUnlockIcon = (ImageView) finder.internalFindViewById(R.id.hfUnlockIcon);
        angleText = (TextView) finder.internalFindViewById(R.id.angleText);
        fuelText = (TextView) finder.internalFindViewById(R.id.fuelText);
        fuelLayout = (LinearLayout) finder.internalFindViewById(R.id.fuelLayout);
        angleIcon = (ImageView) finder.internalFindViewById(R.id.angleIcon);
        accumText = (TextView) finder.internalFindViewById(R.id.accumText);
        extSensorMainIcon = (ImageView) finder.internalFindViewById(R.id.extSensorMainIcon);
        extSensorMainText = (TextView) finder.internalFindViewById(R.id.extSensorMainText);
        sensorMainIcon = (ImageView) finder.internalFindViewById(R.id.sensorMainIcon);
        sensorMainText = (TextView) finder.internalFindViewById(R.id.sensorMainText);
        trunkIcon = (ImageView) finder.internalFindViewById(R.id.trunkIcon);
        trunkText = (TextView) finder.internalFindViewById(R.id.trunkText);
        backLeftDoorIcon = (ImageView) finder.internalFindViewById(R.id.backLeftDoorIcon);
        backLeftDoorText = (TextView) finder.internalFindViewById(R.id.backLeftDoorText);
        backRightDoorIcon = (ImageView) finder.internalFindViewById(R.id.backRightDoorIcon);
        backRightDoorText = (TextView) finder.internalFindViewById(R.id.backRightDoorText);
        frontLeftDoorIcon = (ImageView) finder.internalFindViewById(R.id.frontLeftDoorIcon);
        frontLeftDoorText = (TextView) finder.internalFindViewById(R.id.frontLeftDoorText);
        frontRightDoorIcon = (ImageView) finder.internalFindViewById(R.id.frontRightDoorIcon);
        frontRightDoorText = (TextView) finder.internalFindViewById(R.id.frontRightDoorText);
        ignitionIcon = (ImageView) finder.internalFindViewById(R.id.ignitionIcon);
        ignitionText = (TextView) finder.internalFindViewById(R.id.ignitionText);
        brakesIcon = (ImageView) finder.internalFindViewById(R.id.brakesIcon);
        brakesText = (TextView) finder.internalFindViewById(R.id.brakesText);
        handbrakeIcon = (ImageView) finder.internalFindViewById(R.id.handbrakeIcon);
        engineIcon = (ImageView) finder.internalFindViewById(R.id.engineIcon);
        hoodIcon = (ImageView) finder.internalFindViewById(R.id.hoodIcon);
        hoodText = (TextView) finder.internalFindViewById(R.id.hoodText);
        voltageIcon = (ImageView) finder.internalFindViewById(R.id.voltageIcon);
        voltageText = (TextView) finder.internalFindViewById(R.id.voltageText);
        coolantIcon = (ImageView) finder.internalFindViewById(R.id.coolantIcon);
        sohIcon = (ImageView) finder.internalFindViewById(R.id.sohIcon);
        handbrakeIcon2 = (ImageView) finder.internalFindViewById(R.id.handbrakeIcon2);
        chargeStateIcon = (ImageView) finder.internalFindViewById(R.id.chargeStateIcon);
        fuelText2 = (TextView) finder.internalFindViewById(R.id.fuelText2);
        tempText = (TextView) finder.internalFindViewById(R.id.tempText);
        sohText = (TextView) finder.internalFindViewById(R.id.sohText);
    }

    private void bindViews(Bundle savedInstanceState) {
        // The static register call attaches this fragment to whichever notifier is installed at
        // that moment. It must therefore run while onCreate has viewBinder in place.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is kept here so the swap can be
        // undone.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
        bindViews(savedInstanceState);
        // The parent's onCreate runs while viewBinder is still installed, so any listener it
        // registers through the static call is added there too.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier stops later registrations from being added to this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from the parent takes precedence, and the fixed layout is inflated only when the
        // parent returns null. attachToRoot is false because the returned view is attached to the
        // container by the fragment machinery.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(2131493033, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // super runs first so the parent's teardown still sees the bound views. Afterwards every
        // field is nulled, so the fragment keeps no reference to the destroyed hierarchy until the
        // next onViewCreated.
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
        // fields are filled. rootView is already set from onCreateView, so internalFindViewById can
        // resolve the ids.
        viewBinder.notifyViewChanged((HasViews) this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, VehicleStatusFragment> {

        /**
         * args comes from FragmentBuilder and is set on the new instance, which is returned typed
         * as the parent fragment.
         */
        public VehicleStatusFragment build() {
            VehicleStatusFragment vehicleStatusFragment = new ViewBindingFragment2();
            vehicleStatusFragment.setArguments(args);
            return vehicleStatusFragment;
        }
    }
}
