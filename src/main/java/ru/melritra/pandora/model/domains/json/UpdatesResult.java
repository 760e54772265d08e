package ru.melritra.pandora.model.domains.json;

import java.util.List;
import java.util.Map;

import ru.melritra.pandora.model.domains.types.AlarmStatus;

/**
 * Answer of updates: what changed on the account's devices since ts (-1: everything). The maps are
 * keyed by device id: stats the statuses, time the device's times (seconds), ucr the results of
 * the commands sent.
 */
public class UpdatesResult extends BaseResult {
    private Long ts;
    private List<LentaItem> lenta;
    private Map<Long, AlarmStatus> stats;
    private Map<Long, Time> time;
    private Map<Long, Integer> ucr;

    public Long getTs() {
        return ts;
    }

    public List<LentaItem> getLenta() {
        return lenta;
    }

    public Map<Long, AlarmStatus> getStats() {
        return stats;
    }

    public Map<Long, Time> getTime() {
        return time;
    }

    public Map<Long, Integer> getUcr() {
        return ucr;
    }

    /**
     * A device's times; onlined is when it was last online.
     */
    public static class Time {
        private Long onlined;

        public Long getOnlined() {
            return onlined;
        }
    }
}
