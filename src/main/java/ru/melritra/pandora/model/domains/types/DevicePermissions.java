/*
 * Holds the control permission as an integer; control counts as enabled only when it is present
 * and above zero.
 */
package ru.melritra.pandora.model.domains.types;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DevicePermissions {


    private Integer control;

    public boolean isControlEnabled() {
        return control != null && control > 0;
    }
}
