package ru.melritra.pandora.ws.model;

import lombok.Getter;

/**
 * A new feed event of a device, with the fields the live view needs.
 */
@Getter
public class WsLentaEvent {
    private Long id;
    private Long dev_id;
    private Long dtime;
    private Long eventid1;
    private Long eventid2;
    private Long bit_state_1;
    private Double x;
    private Double y;
}
