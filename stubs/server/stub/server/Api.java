/*
 * Turns each HTTP request into a JSON or image response by reading and changing the shared Store,
 * holding the Store's lock while it does so. answer() builds a route from the method and the path
 * after /api/ and lets update_mobile_token through without a session. Every other route needs an
 * access_token that the Store knows, such as one issued by token(). Login, register and resetpass
 * need only that token; the other routes need it bound to an account, which a successful login
 * does. Device routes take the device id from dev_id or id in the query, or from the JSON body for
 * settings saves and push rules, and refuse devices owned by another account. Settings saves,
 * commands and wakeups also send notices through Live.
 */
package stub.server;

import static stub.server.StubServer.GSON;
import static stub.server.StubServer.fail;
import static stub.server.StubServer.json;
import static stub.server.StubServer.map;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.picture;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import stub.server.Store.Account;
import stub.server.Store.Device;
import stub.server.StubServer.Req;

/**
 * Stand-in (test side) for the vendor's REST API under /api/, its oauth/token, the document
 * uploads and the devices' avatar images. Field and parameter names are those of the app's
 * PandoraApi; every answer is computed from the request and the {@link Store}.
 */
final class Api {
    private static final Map<String, Long> PERIODS = Map.of("day", 86400L, "week", 7 * 86400L, "month", 30 * 86400L,
            "year", 365 * 86400L);

    private final Store store;
    private final Live live;

    Api(Store store, Live live) {
        this.store = store;
        this.live = live;
    }

    /** oauth/token: client credentials in a Basic Authorization header give a new session token. */
    MockResponse token(Req req) {
        String authorization = req.header("Authorization");
        // Only the form of the request is checked: the POST method, a header starting with "Basic
        // " and a grant_type parameter. Any client id and secret inside the header get a token,
        // whereas an OAuth 2.0 token endpoint authenticates the client's credentials before it
        // issues one.
        if (!"POST".equals(req.method) || authorization == null || !authorization.startsWith("Basic ") || req.param("grant_type") == null) {
            return json(401, map("error", "invalid_client", "error_text", "client credentials required"));
        }
        synchronized (store) {
            return json(200, map("status", "success", "access_token", store.issueToken(), "token_type", "bearer",
                    "expires_in", 86400, "scope", req.param("scope")));
        }
    }

    /** Document uploads (multipart): stored with the names of their parts. */
    MockResponse upload(Req req) {
        String type = req.header("Content-Type");
        if (!"POST".equals(req.method) || type == null || !type.contains("boundary=")) return fail(400, "multipart body expected");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        List<String> parts = new ArrayList<>();
        Map<String, Object> fields = new LinkedHashMap<>();
        Map<String, Object> files = new LinkedHashMap<>();
        for (String part : req.body.split(java.util.regex.Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            if (name < 0) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            int file = part.indexOf("filename=\"");
            int start = part.indexOf("\r\n\r\n") + 4;
            String content = part.substring(start, Math.max(start, part.length() - 2));
            if (file >= 0) files.put(field, map("name", part.substring(file + 10, part.indexOf('"', file + 10)), "size", content.length()));
            else fields.put(field, content);
            parts.add(field);
        }
        if (parts.isEmpty()) return fail(400, "empty form");
        synchronized (store) {
            long id = store.nextId();
            store.uploads.add(map("id", id, "path", req.path, "parts", parts, "fields", fields, "files", files, "size", req.body.length()));
            return ok("id", id, "parts", parts);
        }
    }

    MockResponse answer(Req req) {
        String route = req.method + " " + req.path.substring("/api/".length());
        synchronized (store) {
            if (route.equals("POST users/update_mobile_token")) return updateMobileToken(req);
            String token = req.param("access_token");
            if (token == null || !store.tokens.containsKey(token)) return fail(401, "invalid access token");
            switch (route) {
                case "POST users/login": return login(req, token);
                case "POST users/register": return register(req);
                case "POST users/resetpass":
                    return store.byLogin(String.valueOf(req.param("email"))) != null ? ok() : fail(404, "unknown email");
                default:
            }
            Account account = store.account(token);
            if (account == null) return fail(401, "not logged in");
            switch (route) {
                case "GET users/profile": return json(200, profile(account));
                case "PUT users/profile": return updateProfile(req, account);
                case "POST users/logout": store.tokens.remove(token); return ok();
                case "POST users/generate_auth_code": return ok("code", String.format("%06d", (account.id * 7919 + Store.now()) % 1000000));
                case "GET contacts": return json(200, account.contacts);
                case "GET devices": return json(200, devices(account));
                case "DELETE devices": return deleteDevices(req, account);
                case "POST devices/add": return addDevice(req, account);
                case "POST legacy/transfer_pon": return transfer(req, account);
                case "GET updates": return json(200, updates(account, req.longParam("ts")));
                case "POST iamalive": return ok("time", Store.now());
                case "GET geozones/list": return json(200, geoZoneList());
                case "GET geozones": return geoZone(req);
                case "GET service/sc/list": return ok("list", store.serviceCenters);
                case "GET paid_bundles/create_bill": return createBill(req, account);
                case "POST paid_bundles/backcall":
                case "POST sputnik/backcall": return backcall(req, account, route);
                default:
            }
            if (route.equals("POST paid_bundles/buy") && req.param("dev_id") == null) return buyForAccount(req, account);
            Long deviceId = req.longParam(req.param("dev_id") != null ? "dev_id" : "id");
            if (route.equals("PUT devices/settings") || route.equals("POST rules/forpush")) deviceId = bodyDeviceId(req);
            if (deviceId == null) return fail(404, "unknown method or no device id: " + route);
            Device device = store.device(deviceId);
            if (device == null || device.owner != account) return fail(404, "no such device: " + deviceId);
            switch (route) {
                case "GET devices/settings": return json(200, map("device_settings", map(String.valueOf(device.id), List.of(device.settings))));
                case "PUT devices/settings": return updateSettings(req, device);
                case "POST devices/command": return command(device, Integer.parseInt(req.param("command")));
                case "POST devices/wakeup": return wakeup(device);
                case "GET devices/stats": return stats(device, req.param("period"));
                case "GET lenta": return json(200, map("lenta", lenta(device, req)));
                case "GET tracks/data": return tracks(device, req.longParam("id"));
                case "GET rules/forpush": return json(200, device.rules);
                case "POST rules/forpush": device.rules.putAll(body(req)); return ok();
                case "GET paid_bundles": return json(200, map("response", store.accountBundles));
                case "GET paid_bundles/group": return json(200, device.bundles);
                case "POST paid_bundles/buy": return buy(req, account, device);
                default: return fail(404, "unknown method: " + route);
            }
        }
    }

    private MockResponse login(Req req, String token) {
        Account account = store.byLogin(String.valueOf(req.param("login")));
        if (account == null || !account.password.equals(req.param("password"))) return fail(403, "wrong login or password");
        store.tokens.put(token, account);
        if (req.param("token") != null) account.pushToken = req.param("token");
        if (req.param("lang") != null) account.lang = req.param("lang");
        return ok("user_id", account.id, "lang", account.lang);
    }

    /** users/update_mobile_token carries the push token and the user id (mobile_id) in its query. */
    private MockResponse updateMobileToken(Req req) {
        String userId = req.param("mobile_id");
        for (Account account : store.accounts) {
            if (String.valueOf(account.id).equals(userId) && req.param("token") != null) {
                account.pushToken = req.param("token");
                return ok();
            }
        }
        return fail(404, "unknown user");
    }

    private MockResponse register(Req req) {
        String email = req.param("email");
        String password = req.param("password");
        if (email == null || !email.contains("@") || password == null || password.length() < 6) return fail(400, "email and a password of 6 or more characters required");
        if (store.byLogin(email) != null) return fail(409, "email already registered");
        Account account = store.account(email, password, email, req.param("name_i"), req.param("name_f"));
        account.nameO = req.param("name_o") == null ? "" : req.param("name_o");
        if (req.param("lang") != null) account.lang = req.param("lang");
        return ok("user_id", account.id);
    }

    private Map<String, Object> profile(Account account) {
        return map("status", "success", "id", account.id, "login", account.login, "email", account.email,
                "name", account.name(), "name_i", account.nameI, "name_f", account.nameF, "name_o", account.nameO,
                "phone", account.phone, "city", account.city, "lang", account.lang, "balance", map("value", account.money, "cur", "RUB"),
                "contacts", account.contacts);
    }

    private MockResponse updateProfile(Req req, Account account) {
        if (req.param("password_new") != null) {
            if (!account.password.equals(req.param("password_old"))) return fail(403, "wrong old password");
            account.password = req.param("password_new");
        }
        if (req.param("name_i") != null) account.nameI = req.param("name_i");
        if (req.param("name_f") != null) account.nameF = req.param("name_f");
        if (req.param("name_o") != null) account.nameO = req.param("name_o");
        if (req.param("contacts") != null) {
            List<Map<String, Object>> contacts = GSON.fromJson(req.param("contacts"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            account.contacts.clear();
            for (Map<String, Object> contact : contacts) {
                if (contact.get("id") == null) contact.put("id", store.nextId());
                account.contacts.add(contact);
            }
        }
        return ok();
    }

    private List<Map<String, Object>> devices(Account account) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device device : account.devices) {
            list.add(map("id", device.id, "name", device.name, "type", device.type, "model", device.model,
                    "photo", device.model.toLowerCase(), "firmware", device.firmware, "phone", device.phone,
                    "voice_version", "1.0", "features", map("autostart", device.isNav() ? 0 : 1, "bluetooth", device.bluetooth ? 1 : 0,
                            "connection", 1, "heater", device.isNav() ? 0 : 1, "notification", 1, "schedule", 1,
                            "sensors", device.isNav() ? 0 : 1),
                    "permissions", map("control", 1)));
        }
        return list;
    }

    /** images/avatars/NAME.jpg: for a photo name that the device list gives, a 96x96 JPEG drawn in a colour of its own. */
    MockResponse avatar(String file) {
        String name = file.endsWith(".jpg") ? file.substring(0, file.length() - 4) : null;
        synchronized (store) {
            if (store.devices.stream().noneMatch(device -> device.model.toLowerCase().equals(name))) return fail(404, "no avatar: " + file);
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(30, 14, 36, 36);
        g.fillOval(14, 56, 68, 60);
        g.dispose();
        return picture(image, "jpg");
    }

    private MockResponse deleteDevices(Req req, Account account) {
        int removed = 0;
        for (String id : String.valueOf(req.param("id")).split(",")) {
            Device device = id.trim().matches("\\d+") ? store.device(Long.parseLong(id.trim())) : null;
            if (device != null && device.owner == account) {
                account.devices.remove(device);
                device.owner = null;
                removed++;
            }
        }
        return removed > 0 ? ok("removed", removed) : fail(404, "no such device");
    }

    /** devices/add: login is the device's code, password its PIN; a device on the legacy service answers status "legacy". */
    private MockResponse addDevice(Req req, Account account) {
        for (Device device : store.devices) {
            if (device.code.equals(req.param("login"))) {
                if (!device.pin.equals(req.param("password"))) return fail(403, "wrong PIN");
                if (device.owner != null) return fail(409, "device already added");
                if (device.legacy) return json(200, map("status", "legacy"));
                attach(device, account, req.param("name"));
                return ok("id", device.id);
            }
        }
        return fail(404, "unknown device code");
    }

    /** legacy/transfer_pon: moves a legacy-service device, named by its code in login or password, to this account. */
    private MockResponse transfer(Req req, Account account) {
        for (Device device : store.devices) {
            if (device.legacy && device.owner == null && (device.code.equals(req.param("login")) || device.code.equals(req.param("password")))) {
                device.legacy = false;
                attach(device, account, null);
                return ok("id", device.id);
            }
        }
        return fail(404, "no legacy device with that code");
    }

    private void attach(Device device, Account account, String name) {
        device.owner = account;
        if (name != null && !name.trim().isEmpty()) device.name = name.trim();
        account.devices.add(device);
        device.changed = Store.now();
    }

    /** updates: events, states, times and command results of the account's devices changed after ts (-1: all). */
    private Map<String, Object> updates(Account account, Long ts) {
        long since = ts == null ? -1 : ts;
        List<Map<String, Object>> lenta = new ArrayList<>();
        Map<String, Object> stats = new LinkedHashMap<>();
        Map<String, Object> time = new LinkedHashMap<>();
        Map<String, Object> ucr = new LinkedHashMap<>();
        for (Device device : account.devices) {
            if (device.changed <= since) continue;
            for (Map<String, Object> event : device.events) {
                if ((Long) event.get("dtime") > since) lenta.add(item(event));
            }
            for (Map<String, Object> event : device.ruleEvents) {
                if ((Long) event.get("time") > since) lenta.add(map("type", 1, "time", event.get("time"), "obj", event));
            }
            String key = String.valueOf(device.id);
            stats.put(key, device.state);
            time.put(key, map("online", device.state.get("dtime"), "onlined", device.state.get("dtime"),
                    "command", device.lastCommand == null ? null : device.changed, "setting", device.changed));
            if (device.lastCommand != null) ucr.put(key, device.lastResult);
        }
        return map("status", "success", "ts", Store.now(), "lenta", lenta, "stats", stats, "time", time, "ucr", ucr);
    }

    private static Map<String, Object> item(Map<String, Object> event) {
        return map("type", 0, "time", event.get("dtime"), "obj", event);
    }

    private List<Map<String, Object>> geoZoneList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> zone : store.geoZones) list.add(map("id", zone.get("id"), "name", zone.get("name")));
        return list;
    }

    /** geozones: the zone's type, radius and its [lat, lon] points as JSON text. */
    private MockResponse geoZone(Req req) {
        for (Map<String, Object> zone : store.geoZones) {
            if (String.valueOf(zone.get("id")).equals(req.param("id"))) {
                return ok("id", zone.get("id"), "name", zone.get("name"), "type", zone.get("type"), "radius", zone.get("radius"),
                        "points", GSON.toJson(zone.get("points")));
            }
        }
        return fail(404, "no such geozone");
    }

    private MockResponse createBill(Req req, Account account) {
        Long amount = req.longParam("amount");
        if (amount == null || amount <= 0) return fail(400, "amount must be positive");
        long bill = store.nextId();
        account.requests.add(map("bill", bill, "amount", amount));
        return ok("bill_id", bill, "amount", amount, "url", req.raw.getRequestUrl().newBuilder().encodedPath("/payment")
                .query(null).addQueryParameter("bill", String.valueOf(bill)).build().toString());
    }

    private MockResponse backcall(Req req, Account account, String route) {
        if (req.param("phone") == null || req.param("phone").isEmpty()) return fail(400, "phone required");
        long id = store.nextId();
        account.requests.add(map("id", id, "route", route, "name", req.param("name"), "phone", req.param("phone"),
                "bundle_id", req.param("bundle_id"), "comment", req.param("comment")));
        return ok("id", id);
    }

    private static Map<String, Object> body(Req req) {
        Map<String, Object> body = GSON.fromJson(req.body, new TypeToken<Map<String, Object>>() { }.getType());
        return body == null ? new LinkedHashMap<>() : body;
    }

    private static Long bodyDeviceId(Req req) {
        Map<String, Object> body = body(req);
        Object id = body.get("dev_id") != null ? body.get("dev_id") : body.get("id");
        return id instanceof Number ? ((Number) id).longValue() : null;
    }

    /** An offline unit can't take new settings: the save is refused. */
    private MockResponse updateSettings(Req req, Device device) {
        if (!Integer.valueOf(1).equals(device.state.get("online"))) return fail(409, "device offline");
        Map<String, Object> body = body(req);
        body.remove("id");
        body.remove("dev_id");
        device.settings.putAll(body);
        device.changed = Store.now();
        live.push(device, "update-settings", map("dev_id", device.id));
        return ok();
    }

    private MockResponse command(Device device, int code) {
        int result = store.runCommand(device, code);
        device.lastCommand = code;
        device.lastResult = result;
        device.changed = Store.now();
        live.push(device, "command", map("dev_id", device.id, "command", code, "result", result));
        if (result == 0) {
            live.pushState(device, "state");
            live.push(device, "event", device.events.get(device.events.size() - 1));
        }
        return ok("action_result", map(String.valueOf(device.id), result == 0 ? "sent" : "failed"));
    }

    private MockResponse wakeup(Device device) {
        device.state.put("dtime", Store.now());
        live.pushState(device, "state");
        return ok();
    }

    /** devices/stats: alarms, engine hours, distance (km) and top speed over the period (day, week, month, year). */
    private MockResponse stats(Device device, String period) {
        Long span = PERIODS.get(period == null ? "day" : period);
        if (span == null) return fail(400, "period must be one of " + PERIODS.keySet());
        long from = Store.now() - span;
        int alarms = 0;
        long engineSince = -1, engineTime = 0;
        for (Map<String, Object> event : device.events) {
            long time = (Long) event.get("dtime");
            if (time < from) continue;
            long id = (Long) event.get("eventid1");
            if (id == 3 || id == 10 || id == 34) alarms++;
            if (id == 4) engineSince = time;
            if (id == 5 && engineSince >= 0) {
                engineTime += time - engineSince;
                engineSince = -1;
            }
        }
        if (engineSince >= 0) engineTime += Store.now() - engineSince;
        double distance = 0, speed = 0;
        for (Map<String, Object> track : device.tracks) {
            if ((Long) track.get("start") < from) continue;
            distance += (Double) track.get("len");
            speed = Math.max(speed, (Double) track.get("speed"));
        }
        return ok("alarm", alarms, "time", engineTime, "dist", Math.round(distance * 10) / 10.0, "speed", speed);
    }

    /**
     * lenta: the device's events (type 0), rule events (type 1, "service_events" filter) and trips
     * (type 2, "tracks" filter) between from and to, newest first, at most limit.
     */
    private List<Map<String, Object>> lenta(Device device, Req req) {
        Long from = req.longParam("from");
        Long to = req.longParam("to");
        Long limit = req.longParam("limit");
        List<String> filters = req.param("filters") == null || req.param("filters").isEmpty()
                ? List.of("tracks", "nonalarms", "service_events", "alarms", "driving") : Arrays.asList(req.param("filters").split(","));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> event : device.events) {
            boolean alarm = Integer.valueOf(1).equals(event.get("alarm"));
            if (filters.contains(alarm ? "alarms" : "nonalarms")) items.add(item(event));
        }
        if (filters.contains("service_events")) {
            for (Map<String, Object> event : device.ruleEvents) items.add(map("type", 1, "time", event.get("time"), "obj", event));
        }
        if (filters.contains("tracks")) {
            for (Map<String, Object> track : device.tracks) {
                Map<String, Object> trip = new LinkedHashMap<>(track);
                trip.remove("items");
                items.add(map("type", 2, "time", track.get("end"), "obj", trip));
            }
        }
        items.removeIf(item -> (from != null && from > 0 && (Long) item.get("time") < from) || (to != null && to > 0 && (Long) item.get("time") > to));
        items.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        return limit == null || limit <= 0 || items.size() <= limit ? items : items.subList(0, limit.intValue());
    }

    private MockResponse tracks(Device device, Long trackId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> track : device.tracks) {
            if (trackId == null || ((Long) track.get("id")).equals(trackId)) found.add(track);
        }
        return found.isEmpty() ? fail(404, "no such track") : json(200, found);
    }

    /**
     * paid_bundles/buy: refused as unpaid; only when a test has set the store paid is the period
     * named by id paid from the account's money and activated.
     */
    private MockResponse buy(Req req, Account account, Device device) {
        if (!store.paid) return fail(402, "payment declined: the purchase is not paid");
        Long id = req.longParam("id");
        for (Map<String, Object> group : device.bundles.values()) {
            for (Object value : ((Map<?, ?>) group.get("period")).values()) {
                Map<?, ?> period = (Map<?, ?>) value;
                if (!((Integer) period.get("id")).equals(id == null ? null : id.intValue())) continue;
                int price = (Integer) period.get("price");
                if (account.money < price) return fail(402, "not enough money on the account");
                account.money -= price;
                long now = Store.now();
                int days = (Integer) period.get("days");
                group.putAll(map("active", 1, "active_id", id.intValue(), "days_left", days, "status", "active", "state", "active",
                        "from", new java.sql.Date(now * 1000).toString(), "to", new java.sql.Date((now + days * 86400L) * 1000).toString(),
                        "range", req.param("range")));
                return ok("money", account.money);
            }
        }
        return fail(404, "no such bundle");
    }

    /** paid_bundles/buy without dev_id: an account-wide bundle (plusNalarm), paid from the account's money. */
    private MockResponse buyForAccount(Req req, Account account) {
        if (!store.paid) return fail(402, "payment declined: the purchase is not paid");
        for (Map<String, Object> bundle : store.accountBundles) {
            if (!String.valueOf(bundle.get("id")).equals(req.param("id"))) continue;
            int price = (Integer) bundle.get("price");
            if (account.money < price) return fail(402, "not enough money on the account");
            account.money -= price;
            account.requests.add(map("bought", bundle.get("name"), "time", Store.now()));
            return ok("money", account.money);
        }
        return fail(404, "no such bundle");
    }
}
