/*
 * Binds the control screen's views and forwards its lifecycle, command and bus events to
 * DeviceFragment. In onCreate, busHelper is made the current OnViewChangedNotifier so that
 * initComponents registers this fragment with it. onCreateView keeps the root view, and
 * onViewCreated makes busHelper call onViewChanged. onViewChanged looks up every view field
 * through internalFindViewById and then calls setupFragments. The Bluetooth handlers and the
 * command-progress methods reach the superclass through a Runnable given to MainThreadPoster.post,
 * while the other subscribers call the superclass directly.
 */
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import unnamed.MainThreadPoster;
import unnamed.StateControllerFactory;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ControlFragment extends DeviceFragment implements HasViews, OnViewChangedListener {

  /**
   * One notifier per fragment instance. It holds the listeners registered while it is current
   * during onCreate, and from onViewCreated it tells them the view exists.
   */
  private final OnViewChangedNotifier busHelper = new OnViewChangedNotifier();

  public ControlFragment() {
    new HashMap<>();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops every view reference once the view is destroyed, so the detached hierarchy is not
    // held. internalFindViewById then returns null until onCreateView sets rootView again.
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
    // The superclass call is wrapped in a Runnable and handed to MainThreadPoster.post instead of
    // being made inline. The superclass handler therefore runs whenever that poster runs the
    // Runnable, with event captured as an effectively final value.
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
    // This uses the same hand-off as OnBleDisconnected: the superclass handler runs only from the
    // posted Runnable.
    MainThreadPoster.post("", new Runnable() {
      @Override
      public void run() {
        ControlFragment.super.OnBleReady(event);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so any field bound in onViewChanged
    // may be null.
    View view = rootView;
    if (view == null) {
      return null;
    }
    return view.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews view) {
    // Each lookup goes through the HasViews passed in by busHelper, which is this fragment, and so
    // searches rootView. An id missing from the layout, or a null rootView, leaves that field
    // null.
    bluetoothIcon = view.internalFindViewById(R.id.bluetoothIcon);
    bluetoothPanel = view.internalFindViewById(R.id.bluetoothPanel);
    actionMenu = view.internalFindViewById(R.id.actionMenu);
    autoButton = view.internalFindViewById(R.id.autoButton);
    networkButton = view.internalFindViewById(R.id.networkButton);
    eventTitleText = view.internalFindViewById(R.id.eventTitleText);
    addressText = view.internalFindViewById(R.id.addressText);
    eventTimeText = view.internalFindViewById(R.id.eventTimeText);
    engineRemainsText = view.internalFindViewById(R.id.engineRemainsText);
    modeIcon = view.internalFindViewById(R.id.modeIcon);
    bluetoothIcon2 = view.internalFindViewById(R.id.bluetoothIcon2);
    simIcon = view.internalFindViewById(R.id.simIcon);
    commandIcon = view.internalFindViewById(R.id.commandIcon);
    commandOverlay = view.internalFindViewById(R.id.commandOverlay);
    balanceLayout = view.internalFindViewById(R.id.balanceLayout);
    simSwitchIcon = view.internalFindViewById(R.id.simSwitchIcon);
    secondBalanceLayout = view.internalFindViewById(R.id.secondBalanceLayout);
    ImageView secondBalanceIcon = view.internalFindViewById(R.id.secondBalanceIcon);
    commandPanel = view.internalFindViewById(R.id.commandPanel);
    controlPanel = view.internalFindViewById(R.id.controlPanel);
    balanceText = view.internalFindViewById(R.id.balanceText);
    secondBalanceText = view.internalFindViewById(R.id.secondBalanceText);
    callButton = view.internalFindViewById(R.id.callButton);
    countdownText = view.internalFindViewById(R.id.countdownText);
    statusText = view.internalFindViewById(R.id.statusText);
    decoView = view.internalFindViewById(R.id.decoView);
    pulsator = view.internalFindViewById(R.id.pulsator);
    // Each click listener is attached only when internalFindViewById returned its view.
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
    // setupFragments runs only after every field above has been assigned, so it sees the views
    // bound in this pass, or nulls for any that were not found.
    setupFragments();
  }

  @Override
  public void showCommandProgress(final int command) {
    // Like the Bluetooth handlers, command progress, start, hide and reset are posted rather than
    // run inline. The superclass work happens when the posted Runnable runs, using the captured
    // final command value.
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
    // This delegates directly, without MainThreadPoster, as do the device-mode, last-event,
    // last-status and ucr subscribers below. Re-declaring each one with @Subscribe puts the
    // subscriber method on this class itself.
    super.onCommandFailed(command);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // busHelper is made the current OnViewChangedNotifier while components are initialised and
    // DeviceFragment.onCreate runs, and the previous injector is restored afterwards.
    // stateController is assigned before the superclass onCreate runs.
    final OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(busHelper);
    // initComponents must run while busHelper is current, because the static
    // registerOnViewChangedListener adds the listener to the current notifier. Restoring the
    // previous notifier afterwards keeps later registrations off busHelper.
    initComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  /**
   * This is the only view that internalFindViewById searches.
   */
  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view produced by the superclass is used as is. fragment_control is inflated only when the
    // superclass returns null, with attachToRoot false because the fragment manager adds the
    // returned view to container.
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
    // By this point rootView is set, so the onViewChanged call that this triggers finds the views.
    busHelper.notifyViewChanged(this);
  }

  private void initComponents(Bundle savedInstanceState) {
    // registerOnViewChangedListener is static and adds this fragment to whichever notifier
    // replaceNotifier last made current, which is busHelper when called from onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // getActivity() is passed straight to the factory, so this method depends on the fragment
    // already being attached, as it is during onCreate.
    stateController = StateControllerFactory.getInstance(getActivity(), this);
  }

  /**
   * Create instance of this fragment with presets.
   *
   * @return Fragment builder
   */
  public static Factory alertUser() {
    // A new Factory is returned on each call. Arguments put into it reach the fragment only when
    // build runs.
    return new Factory();
  }

  /**
   * Fragment builder
   */
  public static class Factory extends FragmentBuilder<Factory, DeviceFragment> {

    @Override
    public DeviceFragment build() {
      // build creates a ControlFragment even though the declared return type is DeviceFragment,
      // and hands it the builder's args Bundle through setArguments.
      final ControlFragment fragment = new ControlFragment();
      fragment.setArguments(args);
      return fragment;
    }

  }

}
