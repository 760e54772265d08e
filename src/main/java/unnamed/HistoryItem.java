package unnamed;

import ru.melritra.pandora.model.domains.types.LentaEvent;

/**
 * A row of the event timelines. type 0 is a device event, 1 a rule event, 2 a track boundary;
 * time is in seconds. The feed item's object is read as obj, event or data: one field under three
 * names. It is sent between screens as JSON, so it holds plain fields only.
 */
public class HistoryItem {
    private Integer type;
    private Long time;
    private LentaEvent obj;
    private boolean alarm;
    private Long trackId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public LentaEvent getObj() {
        return obj;
    }

    public void setObj(LentaEvent obj) {
        this.obj = obj;
    }

    public LentaEvent getEvent() {
        return obj;
    }

    public void setEvent(LentaEvent event) {
        this.obj = event;
    }

    public LentaEvent getData() {
        return obj;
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
