package ru.melritra.pandora.ws.model;

import lombok.Getter;

/**
 * Result of a command sent to a device; result 0 means done, a code above 0 a failure.
 */
@Getter
public class WsCommand {
    private Long dev_id;
    private Integer command;
    private Integer result;
}
