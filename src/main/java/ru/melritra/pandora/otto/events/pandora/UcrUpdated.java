/*
 * Event holding a command number and a result code for one device, along with its Bluetooth
 * address and an UpdateType. The id, command and code are boxed, so any of them may be null. The
 * command, code and device id have setters, while the address and type are fixed at construction.
 */
package ru.melritra.pandora.otto.events.pandora;

import unnamed.UpdateType;

public class UcrUpdated {
    private Integer command;
    private Long devId;
    private String bluetoothAddress;
    private Integer code;
    private UpdateType type;

    public UcrUpdated(Long devId, String bluetoothAddress, Integer command, Integer code, UpdateType type) {
        this.devId = devId;
        this.bluetoothAddress = bluetoothAddress;
        this.command = command;
        this.code = code;
        this.type = type;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getCommand() {
        return command;
    }

    public Long getDevId() {
        return devId;
    }

    public UpdateType getType() {
        return type;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCommand(Integer command) {
        this.command = command;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }
}
