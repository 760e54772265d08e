package ru.melritra.pandora.model.domains.json;

import ru.melritra.pandora.model.domains.types.LentaEvent;

/**
 * One entry of the event feed: type 0 is a device event, 1 a rule (service) event, 2 a track;
 * time is in seconds.
 */
public class LentaItem {
    private Integer type;
    private Long time;
    private LentaEvent obj;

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
}
