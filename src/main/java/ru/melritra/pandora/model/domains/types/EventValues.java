package ru.melritra.pandora.model.domains.types;

/**
 * Values of a rule event: position in millionths of a degree, the geozone direction (type 5), an
 * amount with its currency (type 4) and a speed (type 6).
 */
public class EventValues {
    private Integer x;
    private Integer y;
    private Integer direction;
    private Double value;
    private String cur;
    private Double speed;

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Integer getDirection() {
        return direction;
    }

    public Double getValue() {
        return value;
    }

    public String getCur() {
        return cur;
    }

    public Double getSpeed() {
        return speed;
    }
}
