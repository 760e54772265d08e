/*
 * Binds the track list screen's views for TrackFragment. onCreate makes busHelper the current
 * OnViewChangedNotifier while registerBus registers this fragment with it. onCreateView keeps the
 * root view, inflating fragment_track_list when the superclass returns none. onViewCreated makes
 * busHelper call onViewChanged, which finds the Bluetooth views, listView and backButton, wires
 * backButton to navigateBack, and calls setupViews last. The two track subscribers delegate to
 * TrackFragment.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackLentaUpdated;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackUpdated;

import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrackListFragment extends TrackFragment implements HasViews, OnViewChangedListener {

  /**
   * A per-fragment notifier: only listeners registered while it is current receive its
   * notifyViewChanged calls.
   */
  private final OnViewChangedNotifier busHelper = new OnViewChangedNotifier();

  public TrackListFragment() {
    new HashMap<>();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.rootView = null;
    bluetoothIcon = null;
    bluetoothPanel = null;
    actionMenu = null;
    autoButton = null;
    networkButton = null;
    // listView is cleared along with the inherited views. internalFindViewById returns null until
    // onCreateView runs again.
    listView = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This returns null when there is no root view, so any lookup made before onCreateView or
    // after onDestroyView yields null.
    View view = rootView;
    if (view == null) {
      return null;
    }
    return view.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews view) {
    bluetoothIcon = view.internalFindViewById(R.id.bluetoothIcon);
    bluetoothPanel = view.internalFindViewById(R.id.bluetoothPanel);
    actionMenu = view.internalFindViewById(R.id.actionMenu);
    autoButton = view.internalFindViewById(R.id.autoButton);
    networkButton = view.internalFindViewById(R.id.networkButton);
    // setupViews, called last, uses listView without a null check and also looks up mapFragment
    // among the child fragments, so both must exist in the layout.
    listView = view.internalFindViewById(R.id.listView);
    View backButton = view.internalFindViewById(R.id.backButton);
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          navigateBack();
        }
      });
    }
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerBus runs while busHelper is current so that this fragment is added to it.
    // super.onCreate then reads the current device before the previous notifier is restored.
    final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(busHelper);
    registerBus(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_track_list, container, false);
    }
    return rootView;
  }

  @Override
  @Subscribe
  public void onCurrentTrackLentaUpdated(final CurrentTrackLentaUpdated event) {
    // Re-declared with @Subscribe on this class; TrackFragment ignores events for other devices.
    super.onCurrentTrackLentaUpdated(event);
  }

  @Override
  @Subscribe
  public void onCurrentTrackUpdated(final CurrentTrackUpdated event) {
    super.onCurrentTrackUpdated(event);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // super.onViewCreated runs first; rootView is already set from onCreateView, so the lookups in
    // onViewChanged succeed.
    busHelper.notifyViewChanged(this);
  }

  private void registerBus(Bundle savedInstanceState) {
    // registerOnViewChangedListener is static and adds this fragment to the notifier that is
    // current, which is busHelper when called from onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

}
