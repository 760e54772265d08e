/*
 * Fragment that binds about forty view fields by id. onCreate briefly makes the fragment's own
 * notifier the current one, so the fragment registers with it. onCreateView keeps the root, from
 * the superclass or from a fixed layout. onViewCreated fires that notifier, which calls
 * onViewChanged to look up each view under the root. onDestroyView clears them again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import com.yandex.mapkit.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment whose views are looked up by id under rootView and bound through an
 * OnViewChangedNotifier that it owns.
 */
public final class ViewBindingFragment extends BaseFragment3 implements HasViews, OnViewChangedListener {
    /**
     * Non-null only between onCreateView and onDestroyView; internalFindViewById returns null
     * outside that window.
     */
    private View rootView;

    /**
     * One per fragment; it holds the listener registered during onCreate and is fired once per
     * created view.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ViewBindingFragment() {
        new HashMap<>();
    }

    private void inject(Bundle savedInstanceState) {
        // Registers with whichever OnViewChangedNotifier is current; onCreate makes that the
        // fragment's own injector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * FragmentBuilder supplies the args bundle; build returns the fragment typed as BaseFragment3.
     */
    public static class Builder extends FragmentBuilder<Builder, BaseFragment3> {

        public BaseFragment3 build() {
            ViewBindingFragment fragment = new ViewBindingFragment();
            // Arguments are attached before the fragment is returned, so they are in place by the
            // time onCreate runs.
            fragment.setArguments(args);

            return fragment;
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists, after it is destroyed, or when the id is not under
        // the root.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is preferred; the fallback uses attachToRoot false because the
        // fragment framework attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.short_heart_accelerometer_info_fragment,
                    container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops every view reference so the fragment does not hold the destroyed hierarchy;
        // onViewChanged assigns them again for the next view.
        rootView = null;
        image1 = null;
        image2 = null;
        image3 = null;
        image4 = null;

        label1 = null;
        label2 = null;
        label3 = null;
        label4 = null;
        image5 = null;
        label5 = null;
        image6 = null;
        image7 = null;
        label6 = null;
        image8 = null;
        image9 = null;
        label7 = null;
        image10 = null;
        image11 = null;
        label8 = null;
        label9 = null;
        image12 = null;
        label10 = null;
        label11 = null;
        image13 = null;
        label12 = null;
        image14 = null;
        label13 = null;
        image15 = null;
        image16 = null;
        image17 = null;
        image18 = null;
        label14 = null;
        image19 = null;
        label15 = null;
        image20 = null;
        label16 = null;
        this.container = null;
        image21 = null;
        label17 = null;
        label18 = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The element type is inferred from each field, so a view whose class does not match its
        // field fails with ClassCastException at assignment, and an id missing from the layout
        // leaves the field null.
        image1 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status1_switch);
        image2 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status2_switch);
        image3 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status3_switch);
        image4 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status4_switch);
        label1 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status1_label);
        label2 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status2_label);
        label3 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status3_label);
        label4 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_status4_label);
        image5 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_select_scheme_button);
        label5 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_select_scheme_button_label);
        image6 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_select_scheme_button_arrow);
        image7 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_ride_car_image);
        label6 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_ride_car_label);
        image8 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_calibrate_button);
        image9 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_smoothness_bar);
        label7 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_calibrate_label);
        image10 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_overloads_bar);
        image11 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_add);
        label8 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_smoothness_label);
        label9 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_overloads_label);
        image12 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_exstream_panel_off);
        label10 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_line_label);
        label11 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_log_speed_label);
        image13 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_exstream_panel_info);
        label12 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_exstream_panel_off_label);
        image14 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_scheme_indicator);
        label13 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_exstream_panel_info_label);
        image15 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_control_layout);
        image16 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_log_container);
        image17 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_brake_label);
        image18 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_turn_label);
        label14 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_speed_label);
        image19 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_type_label);
        label15 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_accel_label);
        image20 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_map_icon);
        label16 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_overload_label);
        this.container = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_charts_container);
        image21 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_arrow);
        label17 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_map_label);
        label18 = finder.internalFindViewById(R.id.short_heart_accelerometer_info_fragment_multi_chart_switch_label);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the own notifier is made current before inject registers this
        // fragment, stays current through super.onCreate, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousBindingContext = OnViewChangedNotifier.replaceNotifier(injector);

        inject(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousBindingContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, so rootView is already set when the notifier passes this
        // fragment as the finder to onViewChanged.
        this.injector.notifyViewChanged(this);
    }

}
