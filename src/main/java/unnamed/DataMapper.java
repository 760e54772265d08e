package unnamed;

import java.util.List;

import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.AlarmStatus;

/**
 * Derives values from server data.
 */
public final class DataMapper {

    private DataMapper() {
    }

    /**
     * The newest item of the device in the list; null when it has none.
     */
    public static LentaItem findLentaItem(List<LentaItem> items, Long deviceId) {
        LentaItem newest = null;
        for (LentaItem item : items) {
            if (item.getObj() == null || !deviceId.equals(item.getObj().getDev_id())) continue;
            if (newest == null || (item.getTime() != null && (newest.getTime() == null || item.getTime() > newest.getTime()))) {
                newest = item;
            }
        }
        return newest;
    }

    /**
     * Evacuation wins over movement; neither means staying.
     */
    public static MovementState toMovementState(AlarmStatus status) {
        if (status.isEvaq()) return MovementState.EVACUATING;
        if (status.isMove()) return MovementState.MOVING;
        return MovementState.STAYING;
    }
}
