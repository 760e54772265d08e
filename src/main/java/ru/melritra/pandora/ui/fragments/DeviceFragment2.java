/*
 * Keeps the current device from runtimeStorage and drives a Bluetooth connect-mode menu.
 * autoButton and networkButton store ConnectMode.AUTO or NETWORK for the device, bind or unbind
 * the activity's Bluetooth service, close actionMenu and redraw bluetoothIcon; tapping
 * bluetoothIcon toggles the menu. onResume reloads the device, finishes the activity when no
 * device is current, re-posts the cached status and wires these clicks. The view fields are never
 * assigned here, so they stay null unless a subclass binds them.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.BaseFragment;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;

import unnamed.ConnectMode;
import unnamed.UpdateType;
import unnamed.EventBus;
import unnamed.ResultCallback;
import unnamed.ThemeUtils;
import com.jakewharton.rxbinding.view.RxView;

public class DeviceFragment2 extends BaseFragment {

  /**
   * The mode methods and refreshBluetoothIcon dereference device without a check, so they need it
   * to be non-null.
   */
  protected Device device;

  ImageView bluetoothIcon;

  ConstraintLayout bluetoothPanel;

  FloatingActionMenu actionMenu;

  FloatingActionButton autoButton;

  FloatingActionButton networkButton;

  protected void setAutoMode() {
    // The mode is written before refreshBluetoothIcon, which reads it back from runtimeStorage to
    // choose the icon. The cast throws unless the host activity is a BaseActivity.
    runtimeStorage.get().setConnectMode(device.getId(), ConnectMode.AUTO);
    ((BaseActivity) getActivity()).bindBluetoothService();
    actionMenu.close(true);
    refreshBluetoothIcon();
  }

  protected void setNetworkMode() {
    runtimeStorage.get().setConnectMode(device.getId(), ConnectMode.NETWORK);
    ((BaseActivity) getActivity()).unbindBluetoothService();
    actionMenu.close(true);
    refreshBluetoothIcon();
  }

  protected void refreshBluetoothIcon() {
    if (bluetoothPanel == null || bluetoothIcon == null) {
      return;
    }

    // For example, with hasBluetoothControl true, isOnlyBluetoothControl false, mode AUTO and
    // isBluetoothConnected false, the panel is shown with the ic_bt_disconnected icon. If either
    // of the first two checks fails, the panel is hidden instead.
    if (!device.hasBluetoothControl() || device.isOnlyBluetoothControl()) {
      bluetoothPanel.setVisibility(View.GONE);
      return;
    }

    bluetoothPanel.setVisibility(View.VISIBLE);
    if (runtimeStorage.get().getConnectMode(device.getId()) == ConnectMode.NETWORK) {
      bluetoothIcon.setImageResource(ThemeUtils.resolveAttr(R.attr.ic_bt_network, getContext()));
    } else {
      bluetoothIcon.setImageResource(ThemeUtils.resolveAttr(device.isBluetoothConnected() ? R.attr.ic_bt_connected : R.attr.ic_bt_disconnected, getContext()));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // device may still be null here; onResume reads it again and handles the null case.
    device = runtimeStorage.get().getCurrentDevice();
  }

  @Override
  public void onResume() {
    super.onResume();

    device = runtimeStorage.get().getCurrentDevice();
    if (device == null) {
      // When there is no current device, the activity is finished and the method returns before
      // any click handler is wired.
      getActivity().finish();
      return;
    }

    if (device.existLastStatus()) {
      // The cached last status is re-posted, tagged UpdateType.CACHE, so subscribers redraw on
      // resume.
      EventBus.getInstance().post(new LastStatusUpdated(device.getId(), null, device.getLastStatus(), UpdateType.CACHE));
    }

    if (autoButton != null) {
      // Each click stream is subscribed only when its view was found. The bluetoothIcon handler
      // toggles actionMenu with animation.
      RxView.clicks(autoButton).subscribe((ResultCallback<Void>) result -> setAutoMode());
    }

    if (networkButton != null) {
      RxView.clicks(networkButton).subscribe((ResultCallback<Void>) result -> setNetworkMode());
    }

    if (bluetoothIcon != null) {
      RxView.clicks(bluetoothIcon).subscribe((ResultCallback<Void>) result -> actionMenu.toggle(true));
    }

    refreshBluetoothIcon();
  }

}
