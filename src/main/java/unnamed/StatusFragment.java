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

/**
 * Fills the view fields declared in StatusIndicatorFragment through ViewInjector, with each lookup
 * resolved against `rootView`.
 */
public final class StatusFragment extends StatusIndicatorFragment implements ViewFinder, Injectable {
  public static class Builder extends FragmentBuilder<StatusFragment.Builder, StatusIndicatorFragment> {
    /**
     * Every build creates a new fragment carrying the builder's argument bundle.
     */
    public StatusIndicatorFragment build() {
      StatusFragment fragment = new StatusFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
  public static StatusFragment.Builder builder() {
    return new StatusFragment.Builder();
  }
  private final ViewInjector bindingHelper = new ViewInjector();
  private View rootView;

  public StatusFragment() {
    new HashMap<String, Object>();
  }

  /**
   * Registers this fragment with whichever injector is current. onCreate makes that this
   * fragment's own helper.
   */
  private void injectViews(Bundle savedInstanceState) {
    ViewInjector.register(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so lookups only succeed while the
    // view exists.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public void bindViews(ViewFinder finder) {
    // Each cast must match the view type in the layout, or a ClassCastException is thrown. An id
    // absent from the layout leaves its field null.
    iconViewEngine = ((ImageView) finder.findViewById(R.id.iconViewEngine));
    iconViewFuel = ((ImageView) finder.findViewById(R.id.iconViewFuel));
    iconViewSensor1 = ((ImageView) finder.findViewById(R.id.iconViewSensor1));
    iconViewSensor2 = ((ImageView) finder.findViewById(R.id.iconViewSensor2));
    textViewEngine = ((TextView) finder.findViewById(R.id.textViewEngine));
    textViewFuel = ((TextView) finder.findViewById(R.id.textViewFuel));
    textViewSensor1 = ((TextView) finder.findViewById(R.id.textViewSensor1));
    textViewSensor2 = ((TextView) finder.findViewById(R.id.textViewSensor2));
    iconViewDoor = ((ImageView) finder.findViewById(R.id.iconViewDoor));
    textViewDoor = ((TextView) finder.findViewById(R.id.textViewDoor));
    iconViewUncoupled = ((ImageView) finder.findViewById(R.id.iconViewUncoupled));
    iconViewReverse = ((ImageView) finder.findViewById(R.id.iconViewReverse));
    textViewReverse = ((TextView) finder.findViewById(R.id.textViewReverse));
    iconViewTrunk = ((ImageView) finder.findViewById(R.id.iconViewTrunk));
    iconViewHood = ((ImageView) finder.findViewById(R.id.iconViewHood));
    textViewHood = ((TextView) finder.findViewById(R.id.textViewHood));
    iconViewActiveNet = ((ImageView) finder.findViewById(R.id.iconViewActiveNet));
    iconViewAccessory = ((ImageView) finder.findViewById(R.id.iconViewAccessory));
    textViewAccessory = ((TextView) finder.findViewById(R.id.textViewAccessory));
    textViewActiveNet = ((TextView) finder.findViewById(R.id.textViewActiveNet));
    iconViewBreak = ((ImageView) finder.findViewById(R.id.iconViewBreak));
    textViewBreak = ((TextView) finder.findViewById(R.id.textViewBreak));
    textViewTrunk = ((TextView) finder.findViewById(R.id.textViewTrunk));
    iconViewSiren = ((ImageView) finder.findViewById(R.id.iconViewSiren));
    textViewSiren = ((TextView) finder.findViewById(R.id.textViewSiren));
    iconViewGPS = ((ImageView) finder.findViewById(R.id.iconViewGPS));
    textViewGPS = ((TextView) finder.findViewById(R.id.textViewGPS));
    iconViewMovement = ((ImageView) finder.findViewById(R.id.iconViewMovement));
    iconViewLeftDoor = ((ImageView) finder.findViewById(R.id.iconViewLeftDoor));
    iconViewRightDoor = ((ImageView) finder.findViewById(R.id.iconViewRightDoor));
    iconViewObliqueHood = ((ImageView) finder.findViewById(R.id.iconViewObliqueHood));
    textViewObliqueHood = ((TextView) finder.findViewById(R.id.textViewObliqueHood));
    iconViewHandBreak = ((ImageView) finder.findViewById(R.id.iconViewHandBreak));
    textViewHandBreak = ((TextView) finder.findViewById(R.id.textViewHandBreak));
    iconViewAutoStart = ((ImageView) finder.findViewById(R.id.iconViewAutoStart));
    textViewAutoStart = ((TextView) finder.findViewById(R.id.textViewAutoStart));
    sensorsBlock = ((LinearLayout) finder.findViewById(R.id.sensorsBlock));
    freezeAlert = ((ImageView) finder.findViewById(R.id.freeze_alert));
    freezeAlertText = ((TextView) finder.findViewById(R.id.freeze_alert_txt));
    noSensors = ((TextView) finder.findViewById(R.id.no_sensors));
    iconViewTamper1 = ((ImageView) finder.findViewById(R.id.iconViewTamper1));
    iconViewTamper2 = ((ImageView) finder.findViewById(R.id.iconViewTamper2));
    textViewTamper1 = ((TextView) finder.findViewById(R.id.textViewTamper1));
    textViewTamper2 = ((TextView) finder.findViewById(R.id.textViewTamper2));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // This fragment's helper is swapped in for registration and super.onCreate, and the returned
    // previous injector is restored afterwards. That keeps the swap from affecting other
    // fragments.
    ViewInjector injector = ViewInjector.replace(bindingHelper);
    injectViews(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replace(injector);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A view supplied by the superclass is kept. Only when it returns null is the layout inflated,
    // with attachToRoot false because the fragment manager attaches it.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      this.rootView = inflater.inflate(2131493027, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super. Dropping the root and every bound view keeps a destroyed view hierarchy
    // from staying reachable while the fragment itself survives.
    rootView = null;
    iconViewEngine = null;
    iconViewFuel = null;
    iconViewSensor1 = null;
    iconViewSensor2 = null;
    textViewEngine = null;
    textViewFuel = null;
    textViewSensor1 = null;
    textViewSensor2 = null;
    iconViewDoor = null;
    textViewDoor = null;
    iconViewUncoupled = null;
    iconViewReverse = null;
    textViewReverse = null;
    iconViewTrunk = null;
    iconViewHood = null;
    textViewHood = null;
    iconViewActiveNet = null;
    iconViewAccessory = null;
    textViewAccessory = null;
    textViewActiveNet = null;
    iconViewBreak = null;
    textViewBreak = null;
    textViewTrunk = null;
    iconViewSiren = null;
    textViewSiren = null;
    iconViewGPS = null;
    textViewGPS = null;
    iconViewMovement = null;
    iconViewLeftDoor = null;
    iconViewRightDoor = null;
    iconViewObliqueHood = null;
    textViewObliqueHood = null;
    iconViewHandBreak = null;
    textViewHandBreak = null;
    iconViewAutoStart = null;
    textViewAutoStart = null;
    sensorsBlock = null;
    freezeAlert = null;
    freezeAlertText = null;
    noSensors = null;
    iconViewTamper1 = null;
    iconViewTamper2 = null;
    textViewTamper1 = null;
    textViewTamper2 = null;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after rootView is set in onCreateView, so lookups through this fragment's findViewById
    // can resolve.
    bindingHelper.notifyViewsChanged(this);
  }
}
