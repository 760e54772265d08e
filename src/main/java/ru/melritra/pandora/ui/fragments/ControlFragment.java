package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.pandora.CommandFailed;
import ru.melritra.pandora.otto.events.pandora.DeviceModeChanged;
import ru.melritra.pandora.otto.events.pandora.LastEventUpdated;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.UcrUpdated;

import unnamed.FragmentBuilder;
import unnamed.Injectable;
import unnamed.MainThreadPoster;
import unnamed.StateControllerFactory;
import com.squareup.otto.Subscribe;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Binds the views of fragment_control by id and exposes them to DeviceFragment. Command-progress
 * calls and Bluetooth events are re-posted to the main thread; the other event handlers call the
 * superclass directly on the calling thread.
 */
public final class ControlFragment extends DeviceFragment implements ViewFinder, Injectable {

  private final ViewInjector busHelper = new ViewInjector();

  public ControlFragment() {
    new HashMap<>();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops every view reference once the view is destroyed, so the detached hierarchy is not
    // held. findView then returns null until onCreateView sets rootView again.
    this.rootView = null;
    bluetoothIcon = null;
    bluetoothPanel = null;
    actionMenu = null;
    autoButton = null;
    networkButton = null;
    eventTitleText = null;
    addressText = null;
    eventTimeText = null;
    engineRemainsText = null;
    modeIcon = null;
    bluetoothIcon2 = null;
    simIcon = null;
    commandIcon = null;
    commandOverlay = null;
    balanceLayout = null;
    simSwitchIcon = null;
    secondBalanceLayout = null;
    commandPanel = null;
    controlPanel = null;
    balanceText = null;
    secondBalanceText = null;
    callButton = null;
    countdownText = null;
    statusText = null;
    decoView = null;
    pulsator = null;
  }

  @Override
  @Subscribe
  public void OnBleDisconnected(BleDisconnected event) {
    // The superclass handler runs through MainThreadPoster with zero delay rather than on the
    // calling thread. Command progress, start and reset below use the same pattern.
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.OnBleDisconnected(event);
      }
    }, 0L);
  }

  @Override
  @Subscribe
  public void OnBleReady(BleReady event) {
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.OnBleReady(event);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T findView(int id) {
    // Returns null before onCreateView and after onDestroyView, so any field bound in onViewsFound
    // may be null.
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
    eventTitleText = view.findView(R.id.eventTitleText);
    addressText = view.findView(R.id.addressText);
    eventTimeText = view.findView(R.id.eventTimeText);
    engineRemainsText = view.findView(R.id.engineRemainsText);
    modeIcon = view.findView(R.id.modeIcon);
    bluetoothIcon2 = view.findView(R.id.bluetoothIcon2);
    simIcon = view.findView(R.id.simIcon);
    commandIcon = view.findView(R.id.commandIcon);
    commandOverlay = view.findView(R.id.commandOverlay);
    balanceLayout = view.findView(R.id.balanceLayout);
    simSwitchIcon = view.findView(R.id.simSwitchIcon);
    secondBalanceLayout = view.findView(R.id.secondBalanceLayout);
    ImageView secondBalanceIcon = view.findView(R.id.secondBalanceIcon);
    commandPanel = view.findView(R.id.commandPanel);
    controlPanel = view.findView(R.id.controlPanel);
    balanceText = view.findView(R.id.balanceText);
    secondBalanceText = view.findView(R.id.secondBalanceText);
    callButton = view.findView(R.id.callButton);
    countdownText = view.findView(R.id.countdownText);
    statusText = view.findView(R.id.statusText);
    decoView = view.findView(R.id.decoView);
    pulsator = view.findView(R.id.pulsator);
    // Each click listener is attached only when findView returned its view.
    if (modeIcon != null) {
      modeIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openDeviceDetails();
        }
      });
    }
    if (bluetoothIcon2 != null) {
      bluetoothIcon2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openBluetoothInfo();
        }
      });
    }
    if (simIcon != null) {
      simIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showSimSelector();
        }
      });
    }
    // Runs after every view field has been assigned.
    setupFragments();
  }

  @Override
  public void showCommandProgress(final int command) {
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.showCommandProgress(command);
      }
    }, 0L);
  }

  @Override
  public void startCommand(final int command) {
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.startCommand(command);
      }
    }, 0L);
  }

  @Override
  public void hideCommandProgress() {
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.hideCommandProgress();
      }
    }, 0L);
  }

  @Override
  public void resetCommandUi() {
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.resetCommandUi();
      }
    }, 0L);
  }

  @Override
  @Subscribe
  public void onCommandFailed(final CommandFailed command) {
    super.onCommandFailed(command);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // busHelper is made the current ViewInjector while components are initialised and
    // DeviceFragment.onCreate runs, and the previous injector is restored afterwards.
    // stateController is assigned before the superclass onCreate runs.
    final ViewInjector previous = ViewInjector.replaceCurrent(busHelper);
    initComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    ViewInjector.replaceCurrent(previous);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass takes precedence. fragment_control is inflated only when the
    // superclass returns null.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_control, container, false);
    }
    return rootView;
  }

  @Override
  @Subscribe
  public void onDeviceModeChanged(final DeviceModeChanged event) {
    super.onDeviceModeChanged(event);
  }

  @Override
  @Subscribe
  public void onLastEventUpdated(final LastEventUpdated event) {
    super.onLastEventUpdated(event);
  }

  @Override
  @Subscribe
  public void onLastStatusUpdated(final LastStatusUpdated event) {
    super.onLastStatusUpdated(event);
  }

  @Override
  @Subscribe
  public void onUcrUpdated(final UcrUpdated event) {
    super.onUcrUpdated(event);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are resolved after super.onViewCreated, against the rootView set in onCreateView.
    busHelper.notifyViewsFound(this);
  }

  private void initComponents(Bundle savedInstanceState) {
    ViewInjector.register((Injectable) this);
    // getActivity() is not null during onCreate.
    stateController = StateControllerFactory.getInstance(getActivity(), this);
  }

  /**
   * Create instance of this fragment with presets.
   *
   * @return Fragment builder
   */
  public static Factory alertUser() {
    return new Factory();
  }

  /**
   * Fragment builder
   */
  public static class Factory extends FragmentBuilder<Factory, DeviceFragment> {

    @Override
    public DeviceFragment build() {
      final ControlFragment fragment = new ControlFragment();
      // Arguments must be set before the fragment is added. The builder's args bundle is passed as
      // is.
      fragment.setArguments(args);
      return fragment;
    }

  }

}
