package ru.melritra.pandora.ws.model;

import lombok.Getter;

@Getter
public class WsUpdatedSettings {
    private Long dev_id;
}
