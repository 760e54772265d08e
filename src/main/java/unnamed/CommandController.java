package unnamed;

import ru.melritra.pandora.model.domains.types.Device;

/**
 * Sends the commands chosen on the control pad: over Bluetooth to a connected device, otherwise
 * through the server. The running device service is the controller.
 */
public interface CommandController {

    /**
     * Sends the command; false when it was refused and nothing went out.
     */
    boolean confirm(Device device, int command);

    /**
     * Drops the Bluetooth commands still waiting to go out.
     */
    void reset();
}
