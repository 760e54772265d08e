package unnamed;

import androidx.fragment.app.Fragment;

import ru.melritra.pandora.model.domains.types.AlarmStatus;
import ru.melritra.pandora.model.domains.types.LentaEvent;

/**
 * Base of the status panels shown on the control tab and the event screens. The panel follows the
 * vehicle's body type: the electric car gets the vehicle panel (charge, state of health, outside
 * temperature), every other body the indicator panel.
 */
public abstract class BaseStatusFragment extends Fragment {

    /**
     * Set once a full status has been shown.
     */
    protected boolean initialized;

    public static BaseStatusFragment create(VehicleBodyType skin) {
        return skin == VehicleBodyType.ELECTRO ? ViewBindingFragment2.newBuilder().build() : StatusFragment.builder().build();
    }

    public static BaseStatusFragment newInstance(VehicleBodyType skin) {
        return create(skin);
    }

    /**
     * Whether the screen shows the separate outside temperature panel next to this one.
     */
    public boolean isShowOutTemp() {
        return true;
    }

    public void bindStatus(AlarmStatus status) {
        updateStatus(status);
    }

    /**
     * updateAll false redraws only what the event itself tells (alarms); true redraws everything.
     */
    public void bindEvent(LentaEvent event, boolean updateAll) {
        updateEvent(event, updateAll);
    }

    public void showEvent(LentaEvent event, boolean updateAll) {
        updateEvent(event, updateAll);
    }

    public void updateStatus(AlarmStatus status) {
        initialized = true;
    }

    public void updateEvent(LentaEvent event, boolean updateAll) {
    }
}
