package unnamed;

import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.LentaEvent;

/**
 * A row of the event timelines. type 0 is a device event, 1 a rule event, 2 a track boundary;
 * time is in seconds. The feed item's object is read as obj, event or data: one field under three
 * names. It is sent between screens as JSON, so it holds plain fields only.
 */
public class HistoryItem extends LentaItem {
    private boolean alarm;
    private Long trackId;

    public LentaEvent getEvent() {
        return getObj();
    }

    public void setEvent(LentaEvent event) {
        setObj(event);
    }

    public LentaEvent getData() {
        return getObj();
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    /**
     * The id of the track whose time window holds this row; null outside any track.
     */
    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }
}
