package ru.melritra.pandora.model.domains.json;

import java.util.List;

/**
 * Push rules of a device, as rules/forpush answers and takes them: the ids of the events that are
 * pushed.
 */
public class RulesResult extends BaseResult {
    private Long dev_id;
    private List<Long> events;

    public RulesResult(long dev_id, List<Long> events) {
        this.dev_id = dev_id;
        this.events = events;
    }

    public List<Long> getEvents() {
        return events;
    }
}
