package ru.melritra.pandora.commands;

import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.AlarmStatusState;

/**
 * Icons of the paired commands: a button shows the command it will send in the current state, as
 * the control pad sends it (engine start 4 / stop 8, tracking on 16 / off 32, heater on 21 / off
 * 22, service mode on 40 / off 41).
 */
public final class OtherCommands {

    private OtherCommands() {
    }

    /**
     * The number in the button's icon name "command_%d_main_control_button…". Without a status the
     * command itself is shown.
     */
    public static int getCommandIconSlug(int command, AlarmStatus status) {
        if (status == null) return command;
        AlarmStatusState state = status.getAlarmStatusState();
        switch (command) {
            case 4:
                return state.isB_engine() && !state.isB_immo() ? 8 : 4;
            case 16:
                return state.isB_tracking() ? 32 : 16;
            case 21:
                return state.isB_temp() ? 22 : 21;
            case 40:
                return state.isB_service_mode() ? 41 : 40;
            default:
                return command;
        }
    }
}
