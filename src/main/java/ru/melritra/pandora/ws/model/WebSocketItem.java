package ru.melritra.pandora.ws.model;

import com.google.gson.JsonElement;

import lombok.Getter;

/**
 * One websocket frame: {"type": "state" | "initial-state" | "event" | "point" | "command" |
 * "update-settings", "data": {...}}. data is parsed again by type.
 */
@Getter
public class WebSocketItem {
    private String type;
    private JsonElement data;
}
