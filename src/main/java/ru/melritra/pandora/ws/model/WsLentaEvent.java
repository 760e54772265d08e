/*
 * Websocket event record read only through getters; every field is boxed, so any field missing
 * from the data stays null.
 */
package ru.melritra.pandora.ws.model;

/**
 * A new feed event of a device, with the fields the live view needs.
 */
public class WsLentaEvent {
    private Long id;
    private Long dev_id;
    private Long dtime;
    /**
     * eventid1 and eventid2 are boxed Longs; unboxing or comparing them as primitives throws a
     * NullPointerException when one is absent.
     */
    private Long eventid1;
    private Long eventid2;
    private Long bit_state_1;
    private Double x;
    private Double y;

    public Long getId() {
        return id;
    }

    public Long getDev_id() {
        return dev_id;
    }

    public Long getDtime() {
        return dtime;
    }

    public Long getEventid1() {
        return eventid1;
    }

    public Long getEventid2() {
        return eventid2;
    }

    public Long getBit_state_1() {
        return bit_state_1;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}
