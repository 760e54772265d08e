package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackLentaUpdated;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackUpdated;

import unnamed.Injectable;
import com.squareup.otto.Subscribe;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

public final class TrackListFragment extends TrackFragment implements ViewFinder, Injectable {

  private final ViewInjector busHelper = new ViewInjector();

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
    // listView is cleared along with the inherited views. findView returns null until onCreateView
    // runs again.
    listView = null;
  }

  @Override
  public <T extends View> T findView(int id) {
    View view = rootView;
    if (view == null) {
      return null;
    }
    return view.findViewById(id);
  }

  @Override
  public void onViewsFound(ViewFinder view) {
    bluetoothIcon = view.findView(R.id.bluetoothIcon);
    bluetoothPanel = view.findView(R.id.bluetoothPanel);
    actionMenu = view.findView(R.id.actionMenu);
    autoButton = view.findView(R.id.autoButton);
    networkButton = view.findView(R.id.networkButton);
    listView = view.findView(R.id.listView);
    View backButton = view.findView(R.id.backButton);
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          navigateBack();
        }
      });
    }
    // Runs last because setupViews needs listView to be bound. It runs again each time the view is
    // recreated.
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Same pattern as ControlFragment: busHelper is current only while registration and the
    // superclass onCreate run.
    final ViewInjector previous = ViewInjector.replaceCurrent(busHelper);
    registerBus(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previous);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // fragment_track_list is inflated only when the superclass returns no view.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_track_list, container, false);
    }
    return rootView;
  }

  @Override
  @Subscribe
  public void onCurrentTrackLentaUpdated(final CurrentTrackLentaUpdated event) {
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
    busHelper.notifyViewsFound(this);
  }

  private void registerBus(Bundle savedInstanceState) {
    ViewInjector.register((Injectable) this);
  }

}
