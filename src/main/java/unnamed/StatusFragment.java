/*
 * Builds a status fragment whose inherited icon, text and layout fields are bound to views once
 * its view exists. onCreate makes this fragment's own notifier current just long enough to
 * register the fragment as its listener, then puts the previous notifier back. onCreateView keeps
 * the root view, onViewCreated fires the notifier, and onViewChanged looks up each field through
 * internalFindViewById on that root. onDestroyView clears the root and every bound field, so no
 * view from a destroyed hierarchy is kept.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills the view fields declared in AlarmStatusFragment through OnViewChangedNotifier, with each
 * lookup resolved against `rootView`.
 */
public final class StatusFragment extends IndicatorFragment implements HasViews, OnViewChangedListener {
  /**
   * build creates a StatusFragment carrying the arguments collected by FragmentBuilder.
   */
  public static class Builder extends FragmentBuilder<StatusFragment.Builder, IndicatorFragment> {
    public IndicatorFragment build() {
      StatusFragment fragment = new StatusFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
  public static StatusFragment.Builder builder() {
    return new StatusFragment.Builder();
  }
  /**
   * This notifier is per instance, with this fragment as its listener, so a notification binds
   * only this fragment's fields.
   */
  private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();
  /**
   * Set in onCreateView and cleared in onDestroyView, and while it is null every lookup returns
   * null.
   */
  private View rootView;

  public StatusFragment() {
    new HashMap<String, Object>();
  }

  private void injectViews(Bundle savedInstanceState) {
    // The static call registers on whichever notifier is current, which is why onCreate swaps in
    // bindingHelper first.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView this returns null instead of throwing.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Each lookup is cast to the field's view type. An id absent from the layout leaves that field
    // null, while a view of a different type throws ClassCastException.
    lockIcon = ((ImageView) finder.internalFindViewById(R.id.lockIcon));
    doorsIcon = ((ImageView) finder.internalFindViewById(R.id.doorsIcon));
    trunkIcon = ((ImageView) finder.internalFindViewById(R.id.trunkIcon));
    engineIcon = ((ImageView) finder.internalFindViewById(R.id.engineIcon));
    ignitionIcon = ((ImageView) finder.internalFindViewById(R.id.ignitionIcon));
    movingSensorIcon = ((ImageView) finder.internalFindViewById(R.id.movingSensorIcon));
    angleSensorIcon = ((ImageView) finder.internalFindViewById(R.id.angleSensorIcon));
    brakesIcon = ((ImageView) finder.internalFindViewById(R.id.brakesIcon));
    sensorIcon = ((ImageView) finder.internalFindViewById(R.id.sensorIcon));
    extSensorIcon = ((ImageView) finder.internalFindViewById(R.id.extSensorIcon));
    cabinTempText = ((TextView) finder.internalFindViewById(R.id.cabinTempText));
    trunkCountText = ((TextView) finder.internalFindViewById(R.id.trunkCountText));
    engineTempText = ((TextView) finder.internalFindViewById(R.id.engineTempText));
    voltageText = ((TextView) finder.internalFindViewById(R.id.voltageText));
    fuelText = ((TextView) finder.internalFindViewById(R.id.fuelText));
    ignitionCountText = ((TextView) finder.internalFindViewById(R.id.ignitionCountText));
    angleCountText = ((TextView) finder.internalFindViewById(R.id.angleCountText));
    movingCountText = ((TextView) finder.internalFindViewById(R.id.movingCountText));
    brakesCountText = ((TextView) finder.internalFindViewById(R.id.brakesCountText));
    sensorCountText = ((TextView) finder.internalFindViewById(R.id.sensorCountText));
    alarmCountText = ((TextView) finder.internalFindViewById(R.id.alarmCountText));
    extSensorCountText = ((TextView) finder.internalFindViewById(R.id.extSensorCountText));
    fuelLayout = ((LinearLayout) finder.internalFindViewById(R.id.fuelLayout));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it replaced, which is kept so it can be restored once
    // registration is done and other components see the notifier unchanged.
    OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(bindingHelper);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(injector);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A view from the superclass takes priority, and the fragment inflates its own layout,
    // unattached to container, only when super returns null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      this.rootView = inflater.inflate(2131493027, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root is cleared, so any later internalFindViewById call returns null.
    rootView = null;
    lockIcon = null;
    doorsIcon = null;
    trunkIcon = null;
    engineIcon = null;
    ignitionIcon = null;
    movingSensorIcon = null;
    angleSensorIcon = null;
    brakesIcon = null;
    sensorIcon = null;
    extSensorIcon = null;
    cabinTempText = null;
    trunkCountText = null;
    engineTempText = null;
    voltageText = null;
    fuelText = null;
    ignitionCountText = null;
    angleCountText = null;
    movingCountText = null;
    brakesCountText = null;
    sensorCountText = null;
    alarmCountText = null;
    extSensorCountText = null;
    fuelLayout = null;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after rootView is set in onCreateView, so lookups through this fragment's
    // internalFindViewById can resolve.
    bindingHelper.notifyViewChanged(this);
  }
}
