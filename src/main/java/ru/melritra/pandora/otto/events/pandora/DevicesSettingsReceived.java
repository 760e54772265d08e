/*
 * Lombok generates the accessors, equals, hashCode and toString, and a constructor taking id,
 * viaBT, bluetoothAddress and deviceSettings in that order.
 */
package ru.melritra.pandora.otto.events.pandora;

import lombok.AllArgsConstructor;
import lombok.Data;
import ru.melritra.pandora.model.domains.types.DeviceSettings;

@Data
@AllArgsConstructor
public class DevicesSettingsReceived {
    private Long id;
    private boolean viaBT;
    private String bluetoothAddress;
    private DeviceSettings deviceSettings;
}
