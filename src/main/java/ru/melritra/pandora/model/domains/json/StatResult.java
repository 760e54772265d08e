package ru.melritra.pandora.model.domains.json;

/**
 * Answer of devices/stats for one period: alarm count, engine time (seconds), distance (km) and
 * top speed (km/h).
 */
public class StatResult extends BaseResult {
    private Integer alarm;
    private Long time;
    private Double dist;
    private Double speed;

    public Integer getAlarm() {
        return alarm;
    }

    public Long getTime() {
        return time;
    }

    public Double getDist() {
        return dist;
    }

    public Double getSpeed() {
        return speed;
    }
}
