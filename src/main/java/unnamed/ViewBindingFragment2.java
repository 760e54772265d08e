package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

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
        engineImage = (ImageView) finder.findView(R.id.image_engine);
        closedImage = (ImageView) finder.findView(R.id.image_closed);
        soundImage = (ImageView) finder.findView(R.id.image_sound);
        energySaveImage = (ImageView) finder.findView(R.id.image_energy_save);
        engineLabel = (TextView) finder.findView(R.id.label_engine);
        closedLabel = (TextView) finder.findView(R.id.label_closed);
        soundLabel = (TextView) finder.findView(R.id.label_sound);
        energySaveLabel = (TextView) finder.findView(R.id.label_energy_save);
        timeOnImage = (ImageView) finder.findView(R.id.image_time_on);
        timeOnLabel = (TextView) finder.findView(R.id.label_time_on);
        appleCarPlayImage = (ImageView) finder.findView(R.id.image_apple_car_play);
        wifiImage = (ImageView) finder.findView(R.id.image_wifi);
        wifiLabel = (TextView) finder.findView(R.id.label_wifi);
        bluetoothImage = (ImageView) finder.findView(R.id.image_bluetooth);
        batteryImage = (ImageView) finder.findView(R.id.image_battery);
        batteryLabel = (TextView) finder.findView(R.id.label_battery);
        signalImage = (ImageView) finder.findView(R.id.image_signal);
        ioturtleImage = (ImageView) finder.findView(R.id.image_ioturtle);
        ioturtleLabel = (TextView) finder.findView(R.id.label_ioturtle);
        voltageLabel = (TextView) finder.findView(R.id.label_voltage);
        carPlayImage = (ImageView) finder.findView(R.id.image_car_play);
        carPlayLabel = (TextView) finder.findView(R.id.label_car_play);
        openStreetMapLabel = (TextView) finder.findView(R.id.label_openstreetmap);
        musicImage = (ImageView) finder.findView(R.id.image_music);
        musicLabel = (TextView) finder.findView(R.id.label_music);
        emailImage = (ImageView) finder.findView(R.id.image_email);
        emailLabel = (TextView) finder.findView(R.id.label_email);
        messageImage = (ImageView) finder.findView(R.id.image_message);
        keyImage = (ImageView) finder.findView(R.id.image_key);
        valetImage = (ImageView) finder.findView(R.id.image_valet);
        voiceImage = (ImageView) finder.findView(R.id.image_voice);
        voiceLabel = (TextView) finder.findView(R.id.label_voice);
        androidAutoImage = (ImageView) finder.findView(R.id.image_android_auto);
        androidAutoLabel = (TextView) finder.findView(R.id.label_android_auto);
        mapsImage = (ImageView) finder.findView(R.id.image_maps);
        mapsLabel = (TextView) finder.findView(R.id.label_maps);
        carplayContainer = (LinearLayout) finder.findView(R.id.layout_carplay_container);
        autostartImage = (ImageView) finder.findView(R.id.image_autostart);
        autostartLabel = (TextView) finder.findView(R.id.label_autostart);
        gpsLabel = (TextView) finder.findView(R.id.label_gps);
        leftDoorImage = (ImageView) finder.findView(R.id.image_left_door);
        rightDoorImage = (ImageView) finder.findView(R.id.image_right_door);
        doorsLabel = (TextView) finder.findView(R.id.label_doors);
        speedLabel = (TextView) finder.findView(R.id.label_speed);
        spacecarImage = (ImageView) finder.findView(R.id.image_spacecar);
        altLabel = (TextView) finder.findView(R.id.label_alt);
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
        engineImage = null;
        closedImage = null;
        soundImage = null;
        energySaveImage = null;
        engineLabel = null;
        closedLabel = null;
        soundLabel = null;
        energySaveLabel = null;
        timeOnImage = null;
        timeOnLabel = null;
        appleCarPlayImage = null;
        wifiImage = null;
        wifiLabel = null;
        bluetoothImage = null;
        batteryImage = null;
        batteryLabel = null;
        signalImage = null;
        ioturtleImage = null;
        ioturtleLabel = null;
        voltageLabel = null;
        carPlayImage = null;
        carPlayLabel = null;
        openStreetMapLabel = null;
        musicImage = null;
        musicLabel = null;
        emailImage = null;
        emailLabel = null;
        messageImage = null;
        keyImage = null;
        valetImage = null;
        voiceImage = null;
        voiceLabel = null;
        androidAutoImage = null;
        androidAutoLabel = null;
        mapsImage = null;
        mapsLabel = null;
        carplayContainer = null;
        autostartImage = null;
        autostartLabel = null;
        gpsLabel = null;
        leftDoorImage = null;
        rightDoorImage = null;
        doorsLabel = null;
        speedLabel = null;
        spacecarImage = null;
        altLabel = null;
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
