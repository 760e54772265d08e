package ru.melritra.pandora.ws.model;

import com.google.gson.JsonElement;

/**
 * One websocket frame: {"type": "state" | "initial-state" | "event" | "point" | "command" |
 * "update-settings", "data": {...}}. data is parsed again by type.
 */
public class WebSocketItem {
    private String type;
    private JsonElement data;

    public String getType() {
        return type;
    }

    public JsonElement getData() {
        return data;
    }
}
