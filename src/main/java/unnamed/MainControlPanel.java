/*
 * Drives a five-button vehicle control pad whose command numbers come from the alarm status and
 * the session's control settings. On a single-command button, a press calls onSelect and posts
 * dispatchPress on a Handler for 1000 ms. Releasing early cancels that and calls onCancel; if the
 * delay runs out, sendCommand may swap the id for its opposite state and then calls onSend.
 * setDevice must run before updateStatus or any icon method, because it loads the session and
 * installs the listeners. After a send the buttons stay disabled until releaseLock or
 * unlockControls clears the pending flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.commands.OtherCommands;
import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.model.domains.types.LentaEvent;
import ru.melritra.pandora.ui.views.PandoraTimeoutImageButton;

public class MainControlPanel {

    /**
     * Theme drawable shown in the center image while nothing is held. It is resolved in setDevice
     * and restored after each release or dispatch.
     */
    private int centerIconResId;
    ConstraintLayout controlLayout;
    Context context;
    PandoraTimeoutImageButton centerButton;
    CircleImageView centerImage;
    PandoraTimeoutImageButton topLeftButton;
    LinearLayout topLeftBackground;
    PandoraTimeoutImageButton topRightButton;
    LinearLayout topRightBackground;
    PandoraTimeoutImageButton bottomRightButton;
    LinearLayout bottomRightBackground;
    PandoraTimeoutImageButton bottomLeftButton;
    LinearLayout bottomLeftBackground;
    /**
     * Set when sendCommand sends any id other than 65535. While it is true, enableButtons does
     * nothing.
     */
    private boolean commandPending;
    private AppSession appSession;
    private ControlListener listener;
    private boolean locked;
    /**
     * The button currently held. Every onPress returns early unless this is NONE, so only one hold
     * runs at a time.
     */
    private PressedButton pressedButton = PressedButton.NONE;
    private Device device;
    /**
     * True only when the engine flag is set and the immobilizer flag is not. While it holds,
     * sendCommand turns command 4 into 8.
     */
    private boolean engineOn;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so dispatchPress runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Sends the held command. scheduleHide posts it 1000 ms after a press and cancelHide removes
     * it, so a one-second hold dispatches while an earlier release drops it.
     */
    private Runnable hideRunnable = this::dispatchPress;
    private boolean secureActive;

    /**
     * Only removes a scheduled dispatch; pressedButton and the highlighted backgrounds keep their
     * current values.
     */
    public void resetState() {
        cancelHide();
    }

    public void updateStatus(AlarmStatus alarmStatus) {
        // Ignored until setDevice has stored a device, because setDevice also loads the appSession
        // used below.
        if (device == null) return;
        AlarmStatusState state = alarmStatus.getAlarmStatusState();
        engineOn = state.isB_engine() && !state.isB_immo();
        locked = state.isB_locked();
        secureActive = state.isB_active_secure();
        // The first attribute is chosen only when the car is locked, secure mode is off and the
        // device is not on Bluetooth. That is the same case in which a top-right press sends 17.
        topRightButton.setImageResource(ThemeUtils.resolveAttribute(locked && !secureActive && !device.isViaBluetooth() ? 2130969454 : 2130969453, context));

        // Обновить иконки, в зависимости от статуса
        updateBottomLeftIcon();
        updateBottomRightIcon();
        updateCenterIcon(appSession.getControlSettings().getCenterCommand());
    }

    /**
     * A null device is ignored and leaves the earlier listeners and state in place.
     */
    public void setDevice(Device device) {
        if (device == null) return;
        this.device = device;
        // The session loaded here is what every later method uses to read the control settings.
        appSession = PandoraApplication.getRuntimeStorage();
        centerIconResId = AnimationResolver.resolve(2130969637, context);
        // Visibility changes only when the store knows this device id; otherwise the layout keeps
        // its current visibility.
        if (appSession.getDeviceStore().containsDevice(device.getId()))
            controlLayout.setVisibility(appSession.getDeviceStore().getDevice(device.getId()).isControlEnabled() ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every call, and settings such as the center command are read
        // again at each press.
        centerButton.setListener(new PandoraTimeoutImageButton.PressListener() {
            @Override
            public void onRelease() {
                // Cancelling first keeps the pending dispatch from firing after the finger is
                // lifted.
                cancelHide();
                pressedButton = PressedButton.NONE;
                if (listener != null) listener.onCancel();
                centerImage.setImageResource(centerIconResId);
            }


            @Override
            public void onPress(View anchor) {
                // A button pressed while another one is held is ignored.
                if (pressedButton != PressedButton.NONE) return;
                // onSelect reports the intended command at press time; the actual send waits for
                // dispatchPress.
                if (listener != null) listener.onSelect(appSession.getControlSettings().getCenterCommand());
                scheduleHide();
                pressedButton = PressedButton.CENTER;
                centerImage.setImageResource(AnimationResolver.resolve(2130969636, context));
            }
        });
        topLeftButton.setListener(new PandoraTimeoutImageButton.PressListener() {
            @Override
            public void onRelease() {
                pressedButton = PressedButton.NONE;
                if (listener != null) listener.onCancel();
                cancelHide();
                topLeftBackground.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void onPress(View anchor) {
                if (pressedButton != PressedButton.NONE) return;
                if (listener != null) listener.onSelect(secureActive ? 18 : 2);
                scheduleHide();
                pressedButton = PressedButton.TOP_LEFT;
                topLeftBackground.setBackgroundResource(AnimationResolver.resolve(2130969636, context));
            }
        });
        topRightButton.setListener(new PandoraTimeoutImageButton.PressListener() {
            @Override
            public void onRelease() {
                pressedButton = PressedButton.NONE;
                if (listener != null) listener.onCancel();
                cancelHide();
                topRightBackground.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void onPress(View anchor) {
                if (pressedButton != PressedButton.NONE) return;
                // Starts from 18 for locked with secure active. Unlocked gives 1, locked without
                // secure gives 17, and Bluetooth forces 1; for example, locked with secure off
                // over Bluetooth yields 1.
                int command = 18;
                if (!locked) {
                    command = 1;
                } else {
                    if (!secureActive) {
                        command = 17;
                    }
                }
                if (device.isViaBluetooth()) {
                    command = 1;
                }
                if (listener != null) listener.onSelect(command);
                scheduleHide();
                pressedButton = PressedButton.TOP_RIGHT;
                topRightBackground.setBackgroundResource(AnimationResolver.resolve(2130969636, context));
            }
        });
        // Bottom listeners are installed only when their command list is non-empty. Their icons
        // are then refreshed with the same methods updateStatus uses.
        setupBottomLeftListener();
        setupBottomRightListener();
        updateBottomLeftIcon();
        updateBottomRightIcon();
        updateCenterIcon(appSession.getControlSettings().getCenterCommand());
    }

    /**
     * Rewrites toggle-style ids from the current state before sending. 16 becomes 32 while
     * tracking is on, 21 becomes 22 with the temperature flag, 4 becomes 8 while engineOn holds,
     * and 40 becomes 41 in service mode unless on Bluetooth. For example, id 4 with the engine
     * running and no immobilizer sends 8.
     */
    private void sendCommand(int id) {
        if (id == 16) {
            id = device.getLastStatus().getAlarmStatusState().isB_tracking() ? 32 : 16;
        } else if (id == 21) {
            id = device.getLastStatus().getAlarmStatusState().isB_temp() ? 22 : 21;
        } else if (id == 4) {
            id = engineOn ? 8 : 4;
        } else if (id == 40 && !device.isViaBluetooth()) {
            id = device.getLastStatus().getAlarmStatusState().isB_service_mode() ? 41 : 40;
        }
        // Id 65535 reaches onSend without disabling the buttons or setting commandPending, so it
        // never needs an unlock.
        if (id != 65535) disableButtons();
        if (id != 65535) commandPending = true;
        if (listener != null) listener.onSend(id);
    }

    /**
     * Maps the command to an icon slug using the last status, then looks up a drawable named from
     * that slug and the settings suffix. A non-positive id leaves the current image as it is.
     */
    private void updateButtonIcon(PandoraTimeoutImageButton button, int commandId) {
        int commandIcon = OtherCommands.getCommandIconSlug(commandId, device.getLastStatus());
        String t = appSession.getControlSettings().getIconSuffix();
        int iconId = ThemeUtils.getDrawableId("command_%d_main_control_button%s", new Object[]{commandIcon, t}, context);
        if (iconId > 0) button.setImageResource(iconId);
    }

    /**
     * Same lookup as updateButtonIcon, but with the center name pattern and always applied to
     * centerButton.
     */
    private void updateCenterIcon(int commandId) {
        int commandIcon = OtherCommands.getCommandIconSlug(commandId, device.getLastStatus());
        String t = appSession.getControlSettings().getIconSuffix();
        int iconId = ThemeUtils.getDrawableId("command_%d_main_control_button_center%s", new Object[]{commandIcon, t}, context);
        if (iconId > 0) centerButton.setImageResource(iconId);
    }

    /**
     * Runs when a hold reaches 1000 ms and sends the command for whichever button is held.
     */
    private void dispatchPress() {
        switch (pressedButton) {
            case CENTER:
                sendCommand(appSession.getControlSettings().getCenterCommand());
                break;
            case TOP_LEFT:
                // Top-left sends 2 here regardless of secure mode, and this press also hides the
                // hint in the session.
                sendCommand(2);
                appSession.setHintVisible(false);
                break;
            case TOP_RIGHT:
                // If this panel's device is on Bluetooth, 1 is sent. When locked, the store's
                // current device decides instead: on Bluetooth nothing is sent, otherwise 17 is
                // sent without secure mode and 18 with it.
                if (!locked || device.isViaBluetooth()) {
                    sendCommand(1);
                } else {
                    if (!secureActive && !appSession.getDeviceStore().getCurrentDevice().isViaBluetooth()) {
                        sendCommand(17);
                    } else if (!appSession.getDeviceStore().getCurrentDevice().isViaBluetooth()) {
                        sendCommand(18);
                    }
                }
                break;
            case BOTTOM_LEFT:
                // Bottom buttons send only their first configured command, and an empty list sends
                // nothing.
                if (appSession.getControlSettings().getLeftCommands().size() > 0)
                    sendCommand(appSession.getControlSettings().getLeftCommands().get(0));
                break;
            case BOTTOM_RIGHT:
                if (appSession.getControlSettings().getRightCommands().size() > 0)
                    sendCommand(appSession.getControlSettings().getRightCommands().get(0));
                break;
            case NONE:
                break;
        }
        // Every highlight is cleared, not just the held button's, so the pad looks idle after any
        // dispatch.
        pressedButton = PressedButton.NONE;
        bottomRightBackground.setBackgroundResource(android.R.color.transparent);
        bottomLeftBackground.setBackgroundResource(android.R.color.transparent);
        topRightBackground.setBackgroundResource(android.R.color.transparent);
        topLeftBackground.setBackgroundResource(android.R.color.transparent);
        centerImage.setImageResource(centerIconResId);
    }

    /**
     * hasMultiple is fixed when the listener is installed. A change in the list's size needs
     * another setDevice call to switch between hold mode and menu mode.
     */
    private void setupBottomLeftListener() {
        if (appSession.getControlSettings().getLeftCommands().size() == 0) return;
        boolean hasMultiple = appSession.getControlSettings().getLeftCommands().size() > 1;

        bottomLeftButton.setListener(new PandoraTimeoutImageButton.PressListener() {
            @Override
            public void onRelease() {
                // In menu mode no hold was started and pressedButton stayed NONE, so a release has
                // nothing to undo.
                if (hasMultiple) return;
                pressedButton = PressedButton.NONE;
                if (listener != null) listener.onCancel();
                cancelHide();
                bottomLeftBackground.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void onPress(View anchor) {
                if (pressedButton != PressedButton.NONE) return;
                if (hasMultiple) {
                    // With several commands, the press opens a popup anchored at the button.
                    // Picking an item calls sendCommand at once, with no hold delay and no
                    // onSelect.
                    PopupMenuBuilder popupMenuBuilder = PopupMenuBuilder.create(anchor);
                    for (int commandId : appSession.getControlSettings().getLeftCommands()) {
                        int commandIcon = OtherCommands.getCommandIconSlug(commandId, device.getLastStatus());
                        int iconId = ThemeUtils.getDrawableId("command_%d_icon_dark", new Object[]{commandIcon}, context);
                        // Titles are looked up by the configured command id, while icons use the
                        // slug derived from the last status.
                        popupMenuBuilder.addItem(StringResources.getFormatted("command_%d_button_title", new Object[]{commandId}, context),
                                iconId,
                                () -> {
                                    sendCommand(commandIcon);
                                });
                    }
                    popupMenuBuilder.show();
                } else {
                    if (listener != null)
                        listener.onSelect(OtherCommands.getCommandIconSlug(appSession.getControlSettings().getLeftCommands().get(0), device.getLastStatus()));
                    scheduleHide();
                    pressedButton = PressedButton.BOTTOM_LEFT;
                    bottomLeftBackground.setBackgroundResource(AnimationResolver.resolve(2130969636, context));
                }
            }
        });
    }

    /**
     * One command shows that command's icon and several show a generic theme icon; an empty list
     * leaves the button unchanged.
     */
    private void updateBottomLeftIcon() {
        if (appSession.getControlSettings().getLeftCommands().size() == 0) return;
        if (appSession.getControlSettings().getLeftCommands().size() == 1) {
            int commandId = appSession.getControlSettings().getLeftCommands().get(0);
            updateButtonIcon(this.bottomLeftButton, commandId);
        } else {
            bottomLeftButton.setImageResource(ThemeUtils.resolveAttribute(2130969609, context));
        }
    }

    /**
     * Works like setupBottomLeftListener for the right-hand list, except that menu entries whose
     * icon lookup fails are left out.
     */
    private void setupBottomRightListener() {
        if (appSession.getControlSettings().getRightCommands().size() == 0) return;
        boolean hasMultiple = appSession.getControlSettings().getRightCommands().size() > 1;

        bottomRightButton.setListener(new PandoraTimeoutImageButton.PressListener() {
            @Override
            public void onRelease() {
                if (hasMultiple) return;
                pressedButton = PressedButton.NONE;
                if (listener != null) listener.onCancel();
                cancelHide();
                bottomRightBackground.setBackgroundResource(android.R.color.transparent);
            }

            @Override
            public void onPress(View anchor) {
                if (pressedButton != PressedButton.NONE) return;
                if (hasMultiple) {
                    PopupMenuBuilder popupMenuBuilder = PopupMenuBuilder.create(anchor);
                    for (int commandId : appSession.getControlSettings().getRightCommands()) {
                        int commandIcon = OtherCommands.getCommandIconSlug(commandId, device.getLastStatus());
                        int iconId = ThemeUtils.getDrawableId("command_%d_icon_dark", new Object[]{commandIcon}, context);
                        String title = StringResources.getFormatted("command_%d_button_title", new Object[]{commandId}, context);
                        // Unlike the left menu, an entry is added only when a positive drawable id
                        // was found.
                        if (iconId > 0)
                            popupMenuBuilder.addItem(title, iconId, () -> sendCommand(commandIcon));
                    }
                    popupMenuBuilder.show();
                } else {
                    if (listener != null)
                        listener.onSelect(OtherCommands.getCommandIconSlug(appSession.getControlSettings().getRightCommands().get(0), device.getLastStatus()));
                    scheduleHide();
                    pressedButton = PressedButton.BOTTOM_RIGHT;
                    bottomRightBackground.setBackgroundResource(AnimationResolver.resolve(2130969636, context));
                }
            }
        });
    }

    /**
     * Applies the same rule as updateBottomLeftIcon to the right-hand list.
     */
    private void updateBottomRightIcon() {
        if (appSession.getControlSettings().getRightCommands().size() == 0) return;
        if (appSession.getControlSettings().getRightCommands().size() == 1) {
            int commandId = appSession.getControlSettings().getRightCommands().get(0);
            updateButtonIcon(this.bottomRightButton, commandId);
        } else {
            bottomRightButton.setImageResource(ThemeUtils.resolveAttribute(2130969609, context));
        }
    }

    /**
     * Removing before posting makes a new press restart the 1000 ms delay rather than queue a
     * second dispatch.
     */
    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1000);
    }

    private void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    /**
     * Dims the whole layout to 20% opacity. Any exception, such as one from a view field that is
     * still null, is swallowed.
     */
    public void disableButtons() {
        try {
            centerButton.setEnabled(false);
            topLeftButton.setEnabled(false);
            topRightButton.setEnabled(false);
            bottomLeftButton.setEnabled(false);
            bottomRightButton.setEnabled(false);
            controlLayout.setAlpha(0.2f);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing while a sent command is pending; releaseLock or unlockControls must clear the
     * flag first.
     */
    public void enableButtons() {
        if (commandPending) return;
        try {
            centerButton.setEnabled(true);
            topLeftButton.setEnabled(true);
            topRightButton.setEnabled(true);
            bottomLeftButton.setEnabled(true);
            bottomRightButton.setEnabled(true);
            controlLayout.setAlpha(1f);
        } catch (Exception ignored) {
        }
    }

    public PressedButton getPressedButton() {
        return pressedButton;
    }

    /**
     * Only the center icon is refreshed here, since its slug depends on the device's last status.
     */
    public void onLentaEvent(LentaEvent event) {
        if (device == null) return;
        updateCenterIcon(appSession.getControlSettings().getCenterCommand());
    }

    /**
     * releaseLock and unlockControls do the same thing: clear the pending flag and re-enable the
     * buttons.
     */
    public void releaseLock() {
        commandPending = false;
        enableButtons();
    }

    public void unlockControls() {
        commandPending = false;
        enableButtons();
    }

    public enum PressedButton {
        NONE,
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * onSelect fires on press and onCancel on a release before the hold ends. onSend fires with
     * the possibly rewritten id when a command is sent.
     */
    public interface ControlListener {

        void onSelect(int commandId);

        void onCancel();

        void onSend(int commandId);
    }
}
