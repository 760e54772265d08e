package ru.melritra.pandora.ws.model;

/**
 * Result of a command sent to a device; result 0 means done, a code above 0 a failure.
 */
public class WsCommand {
    private Long dev_id;
    private Integer command;
    private Integer result;

    public Long getDev_id() {
        return dev_id;
    }

    public Integer getCommand() {
        return command;
    }

    public Integer getResult() {
        return result;
    }
}
