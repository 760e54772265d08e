package stub.server;

import static stub.server.StubServer.GSON;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import stub.server.Store.Account;
import stub.server.Store.Device;
import stub.server.StubServer.Req;

/**
 * Stand-in (test side) for the live-update websocket (api/v4/updates/ws?access_token=...). Frames
 * are {"type": ..., "data": {...}}: on open one "initial-state" per device of the account, then
 * "state", "event", "point", "command" and "update-settings" as the REST side changes a device.
 */
final class Live {
    private final Store store;
    private final Map<WebSocket, Account> sockets = new ConcurrentHashMap<>();

    Live(Store store) {
        this.store = store;
    }

    MockResponse upgrade(Req req) {
        Account account;
        synchronized (store) {
            account = store.account(req.param("access_token"));
        }
        if (account == null) return fail(401, "invalid access token");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.put(webSocket, account);
                synchronized (store) {
                    for (Device device : account.devices) {
                        webSocket.send(frame("initial-state", state(device, false)));
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                // echoes the client's code, so a reconnect's 1001 comes back as 1001
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }

    /** Sends one frame to every open socket of the device's owner. */
    void push(Device device, String type, Object data) {
        String frame = frame(type, data);
        for (Map.Entry<WebSocket, Account> entry : sockets.entrySet()) {
            if (entry.getValue() == device.owner) entry.getKey().send(frame);
        }
    }

    /** Sends the device's state; with tracking on, the state carries the current track and a next point follows. */
    void pushState(Device device, String type) {
        boolean tracking = ((Long) device.state.get("bit_state_1") & Store.BIT_TRACKING) != 0;
        push(device, type, state(device, tracking));
        if (tracking) step(device);
    }

    /** The device moves on by one point, adds it to its trip and sends it. */
    private void step(Device device) {
        double x = (Double) device.state.get("x") + 0.001;
        double y = (Double) device.state.get("y") + 0.001;
        device.state.putAll(map("x", x, "y", y, "dtime", Store.now()));
        device.liveTrack.add(point(device));
        push(device, "point", point(device));
    }

    /**
     * A moving device: the first call starts it (a state with tracking on and its trip begun where
     * it stands), each later one sends its next point and then its state with the trip so far.
     */
    void drive(Device device) {
        if (Integer.valueOf(1).equals(device.state.put("move", 1))) {
            step(device);
            push(device, "state", state(device, true));
        } else {
            device.liveTrack.clear();
            device.liveTrack.add(point(device));
            device.state.putAll(map("speed", 40.0, "bit_state_1", (Long) device.state.get("bit_state_1") | Store.BIT_TRACKING));
            pushState(device, "state");
        }
    }

    /**
     * The state as the socket sends it: "online" is the last contact time and "online_mode" the
     * online flag; with the track, the trip's points and its length in km.
     */
    private static Map<String, Object> state(Device device, boolean withTrack) {
        Map<String, Object> data = new LinkedHashMap<>(device.state);
        data.put("online", data.remove("dtime"));
        data.put("online_mode", device.state.get("online"));
        if (withTrack) {
            List<Map<String, Object>> points = device.liveTrack.isEmpty() ? List.of(point(device)) : device.liveTrack;
            double length = 0;
            for (int i = 1; i < points.size(); i++) {
                length += Geo.distanceKm((Double) points.get(i - 1).get("x"), (Double) points.get(i - 1).get("y"),
                        (Double) points.get(i).get("x"), (Double) points.get(i).get("y"));
            }
            data.put("track", map("points", new ArrayList<>(points), "alarm", false, "length", length, "speed", 0.0));
        }
        return data;
    }

    private static Map<String, Object> point(Device device) {
        return map("dev_id", device.id, "x", device.state.get("x"), "y", device.state.get("y"),
                "speed", device.state.get("speed"), "dtime", device.state.get("dtime"));
    }

    private static String frame(String type, Object data) {
        return GSON.toJson(map("type", type, "data", data));
    }
}
