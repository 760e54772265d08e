/*
 * Keeps all accounts and devices in memory and builds the seed data in the constructor, where each
 * device gets a code and PIN made from its id (id 201 gives code 20101 and PIN 1201), three past
 * events, one closed ten-point trip, a rule event and seven bundle groups whose period prices come
 * from bundle. runCommand changes state bits and records the event through addEvent. nextId hands
 * out ids from one counter shared by contacts, events, tracks, rule events, bundle periods and
 * account bundles. Tokens from issueToken resolve to null until an account is put against them.
 */
package stub.server;

import static stub.server.StubServer.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (test side) for the vendor's data, in memory: accounts with passwords and tokens,
 * devices with their state, events, tracks, settings and paid bundles. Seeded with the demo account
 * (demo / password: a car, a NAV-08 tracker and a NAV-08_v3 tracker) and a normal one (driver /
 * driver-pass: the Sedan and the Van, which has Bluetooth control), plus two
 * devices not yet added to any account (code 30101 PIN 1301; code 30201 PIN 1302, on the legacy
 * service), the paid bundle groups of every device (the Sedan's sputnik and personal manager
 * active, the Van's NAV-08 tariff) and the account-wide bundles plus1alarm to plus10alarm. Callers
 * synchronize on the store.
 */
final class Store {
    static final long BIT_LOCKED = 1L, BIT_ALARM = 1L << 1, BIT_ENGINE = 1L << 2, BIT_TRACKING = 1L << 9,
            BIT_HEATER = 1L << 29, BIT_ACTIVE_SECURE = 1L << 30;

    static final class Account {
        final long id;
        String login, password, email, nameI, nameF, nameO, phone, city, lang = "ru", pushToken;
        double money;
        final List<Map<String, Object>> contacts = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();
        final List<Map<String, Object>> requests = new ArrayList<>();

        Account(long id) {
            this.id = id;
        }

        String name() {
            return String.join(" ", nameF, nameI, nameO).trim();
        }
    }

    static final class Device {
        final long id;
        final String code, pin;
        String name, type, model, firmware, phone;
        boolean legacy, bluetooth;
        Account owner;
        long changed = now();
        Integer lastCommand, lastResult;
        final Map<String, Object> state = new LinkedHashMap<>();
        final Map<String, Object> settings = new LinkedHashMap<>();
        final Map<String, Object> rules = new LinkedHashMap<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        final List<Map<String, Object>> tracks = new ArrayList<>();
        /** The points of the trip under way, sent with the live state. */
        final List<Map<String, Object>> liveTrack = new ArrayList<>();
        final List<Map<String, Object>> ruleEvents = new ArrayList<>();
        final Map<String, Map<String, Object>> bundles = new LinkedHashMap<>();

        Device(long id, String code, String pin) {
            this.id = id;
            this.code = code;
            this.pin = pin;
        }

        boolean isNav() {
            return type.contains("nav");
        }
    }

    /** Issued tokens; a token maps to null until users/login ties it to an account. */
    final Map<String, Account> tokens = new LinkedHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final List<Map<String, Object>> geoZones = new ArrayList<>();
    final List<Map<String, Object>> serviceCenters = new ArrayList<>();
    final List<Map<String, Object>> uploads = new ArrayList<>();
    /** Account-wide bundles: N more systems for a year, each system 5% cheaper per system added. */
    final List<Map<String, Object>> accountBundles = new ArrayList<>();
    /** Billing: purchases are refused as unpaid unless a test sets this. */
    boolean paid;
    private long nextId = 1000;

    Store() {
        Account demo = account("demo", "password", "demo@example.org", "Demo", "User");
        demo.money = 500;
        device(demo, 101, "Demo car", "alarm", "DX-90", 55.7539, 37.6208);
        device(demo, 102, "Demo tracker", "nav8", "NAV-08", 55.7601, 37.6186);
        Account driver = account("driver", "driver-pass", "driver@example.org", "Ivan", "Petrov");
        driver.phone = "+70000000010";
        driver.city = "Moscow";
        driver.money = 1250;
        driver.contacts.add(map("id", nextId(), "name", driver.phone, "value", driver.phone, "type", 3, "enabled", 1, "is_main", 1));
        Device sedan = device(driver, 201, "Sedan", "alarm", "DX-90", 55.7415, 37.6156);
        for (String group : List.of("sputnik", "pers-man")) {
            Map<String, Object> bundle = sedan.bundles.get(group);
            bundle.putAll(map("active", 1, "active_id", ((Map<?, ?>) ((Map<?, ?>) bundle.get("period")).get("month")).get("id"),
                    "days_left", 30, "status", "active", "state", "work", "sms_left", 10));
        }
        Device van = device(driver, 202, "Van", "alarm", "DX-40", 55.7702, 37.5977);
        van.bluetooth = true;
        van.bundles.get("nav").putAll(map("active", 1, "days_left", 20, "status", "active", "state", "work", "sms_left", 5));
        // a Bluetooth status report (event 220): tag 2 and key fob 1 with their voltages, relays 1 and 3 on
        addEvent(van, 220, 0, now() - 600).put("body", "{\"metka\":2,\"metkaVolt\":2.9,\"brelok\":1,\"brelokVolt\":3.1,\"relay\":[1,0,1]}");
        device(demo, 103, "Demo tracker v3", "nav8", "NAV-08_v3", 55.7480, 37.5900);
        device(null, 301, "Hatchback", "alarm", "DX-40", 55.7312, 37.6420);
        device(null, 302, "Pickup", "alarm", "DX-4", 55.7811, 37.6011).legacy = true;
        geoZones.add(map("id", 1L, "name", "Home", "type", "circle", "radius", 300.0, "points", List.of(List.of(55.7539, 37.6208))));
        geoZones.add(map("id", 2L, "name", "Work", "type", "polygon", "radius", 0.0, "points",
                List.of(List.of(55.76, 37.61), List.of(55.76, 37.63), List.of(55.75, 37.63))));
        geoZones.add(map("id", 3L, "name", "Way home", "type", "polyline", "radius", 0.0, "points",
                List.of(List.of(55.7539, 37.6208), List.of(55.757, 37.615), List.of(55.76, 37.61))));
        for (int n = 1; n <= 10; n++) {
            accountBundles.add(map("id", (int) nextId(), "name", "plus" + n + "alarm", "price", (int) Math.round(n * 450 * (1 - 0.05 * (n - 1)))));
        }
        serviceCenters.add(map("id", 1, "type", "Installation centre", "address", "Moscow, Tverskaya, 10", "phone", "+70000000021",
                "website", "https://north.service.example", "x", 55.7650, "y", 37.6050));
        serviceCenters.add(map("id", 2, "type", "Dealer service", "address", "Moscow, Lyusinovskaya, 5", "phone", "+70000000022",
                "website", "https://south.service.example", "x", 55.7280, "y", 37.6230));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    long nextId() {
        return ++nextId;
    }

    String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, null);
        return token;
    }

    Account account(String token) {
        return token == null ? null : tokens.get(token);
    }

    Account byLogin(String login) {
        for (Account account : accounts) {
            if (account.login.equalsIgnoreCase(login) || login.equalsIgnoreCase(account.email)) return account;
        }
        return null;
    }

    Device device(long id) {
        for (Device device : devices) {
            if (device.id == id) return device;
        }
        return null;
    }

    Account account(String login, String password, String email, String nameI, String nameF) {
        Account account = new Account(accounts.size() + 1);
        account.login = login;
        account.password = password;
        account.email = email;
        account.nameI = nameI;
        account.nameF = nameF;
        account.nameO = "";
        account.contacts.add(map("id", nextId(), "name", email, "value", email, "type", 1, "enabled", 1, "is_main", 1));
        accounts.add(account);
        return account;
    }

    private Device device(Account owner, long id, String name, String type, String model, double x, double y) {
        Device device = new Device(id, String.valueOf(id * 100 + 1), String.valueOf(1000 + id));
        device.name = name;
        device.type = type;
        device.model = model;
        device.firmware = "2.5." + id % 10;
        device.phone = "+7000000" + id;
        device.owner = owner;
        if (owner != null) owner.devices.add(device);
        devices.add(device);
        long time = now();
        device.state.putAll(map("dev_id", id, "bit_state_1", BIT_LOCKED | 1L << 7 | 1L << 8, "x", x, "y", y, "rot", 90,
                "voltage", 12.6, "fuel", 60, "gsm_level", 3, "out_temp", -2, "cabin_temp", 4, "engine_temp", 5, "engine_rpm", 0,
                "online", 1, "dtime", time, "state", time, "move", 0, "evaq", 0, "speed", 0.0, "active_sim", 0,
                "phone1", device.phone, "balance", map("value", 150.5, "cur", "RUB")));
        if (device.isNav()) {
            device.settings.putAll(map("dev_id", id, "id", id, "enable", 1, "track_timeout", 60, "gps_activate", 1,
                    "gps_find_timeout", 120, "accel_sensitivity", 3, "accel_timeout", 30, "timezone", 180, "power_on_period", 24,
                    "power_on_reference_time", 0, "phone_device", device.phone, "phone_1", "", "phone_2", "", "phone_3", "",
                    "balance_phone", "*100#"));
        } else {
            device.settings.putAll(map("dev_id", id, "engine_start_temp", 1, "engine_start_temp_value", -20,
                    "engine_stop_time", 1, "engine_stop_time_value", 15, "engine_stop_temp", 0, "engine_stop_temp_value", 60,
                    "engine_start_voltage", 0, "engine_start_voltage_value", 11.8, "engine_start_by_period", 0,
                    "engine_start_period", 4, "engine_consider_fuel", 0, "enstart_enable", 0, "engine_heating_start", 0,
                    "engine_heating_temp_value", -10, "engine_heating_time_value", 20, "engine_ignore_heating_plus_value", 0,
                    "dont_stop_heater", 0, "phone_1", "+70000000011", "phone_1_events", 255, "phone_2", "", "phone_2_events", 0,
                    "phone_3", "", "phone_3_events", 0, "phone_rescue1", "", "phone_rescue1_events", 0, "phone_rescue2", "",
                    "phone_rescue2_events", 0, "sensor_hit_level1", 5, "sensor_hit_level1_enable", 1, "sensor_hit_level2", 10,
                    "sensor_hit_level2_enable", 1, "sensor_incline", 3, "sensor_move", 2, "sensor_ext_level1", 5,
                    "sensor_ext_level1_enable", 0, "sensor_ext_level2", 10, "sensor_ext_level2_enable", 0, "sensor_move_enable", 1,
                    "sensor_incline_enable", 1, "trans_alarm_event", 1, "trans_auto_gsm", 1, "trans_auto_time", 60, "trans_rouming", 0,
                    "keep_alive", 1, "utc_offset", 3, "enstart_day0", 0, "enstart_day0_time1", 480));
            // the weekday schedule: day N starts at 07:00 (flag dayN1) and 18:00 (flag dayN2), all off
            for (int day = 1; day <= 7; day++) {
                device.settings.putAll(map("enstart_day" + day + "1", 0, "enstart_day" + day + "_time1", 420,
                        "enstart_day" + day + "2", 0, "enstart_day" + day + "_time2", 1080));
            }
        }
        device.rules.putAll(map("dev_id", id, "events", List.of(3L, 4L, 10L, 34L)));
        device.bundles.put("sputnik", bundle("Sputnik", 300));
        device.bundles.put("assistance", bundle("Assistance", 450));
        device.bundles.put("roaming", bundle("Roaming", 200));
        device.bundles.put("vip", bundle("VIP", 900, "3month", 90, "6month", 180, "year", 365));
        device.bundles.put("pers-man", bundle("Personal manager", 250));
        device.bundles.put("nav", bundle("Nav", 150));
        device.bundles.put("nav-smart", bundle("Nav Smart", 250));
        for (int i = 3; i >= 1; i--) {
            addEvent(device, i == 2 ? 4 : 1, 0, time - i * 3600L);
        }
        Map<String, Object> track = addTrack(device, time - 7200, x, y);
        device.ruleEvents.add(map("id", nextId(), "dev_id", id, "type", 5, "rule_id", 1, "geozone_id", 1,
                "time", (Long) track.get("end"), "values", map("x", track.get("end_x"), "y", track.get("end_y"), "direction", 1)));
        return device;
    }

    /** A bundle group with its periods as name and days pairs (default month and year); a month costs price. */
    private Map<String, Object> bundle(String name, int price, Object... namesAndDays) {
        Object[] periodDays = namesAndDays.length > 0 ? namesAndDays : new Object[]{"month", 30, "year", 365};
        Map<String, Object> periods = new LinkedHashMap<>();
        for (int i = 0; i < periodDays.length; i += 2) {
            int days = (Integer) periodDays[i + 1];
            int months = Math.max(1, days / 30);
            periods.put((String) periodDays[i], map("id", (int) nextId(), "price", price * months * (months >= 12 ? 10 : months >= 6 ? 11 : 12) / 12, "days", days));
        }
        return map("name", name, "active", 0, "active_id", null, "days_left", 0, "from", null, "to", null,
                "status", "inactive", "state", "available", "sms_left", 0, "visits_left", 0,
                "manager", map("name", "Anna", "phone", "+70000000031", "email", "manager@example.org"), "period", periods);
    }

    /** Adds an event with the device's current state and returns it. */
    Map<String, Object> addEvent(Device device, int eventid1, int eventid2, long time) {
        Map<String, Object> state = device.state;
        Map<String, Object> event = map("id", nextId(), "dev_id", device.id, "dtime", time, "dtime_rec", time,
                "eventid1", (long) eventid1, "eventid2", (long) eventid2, "bit_state_1", state.get("bit_state_1"),
                "x", state.get("x"), "y", state.get("y"), "speed", state.get("speed"), "fuel", state.get("fuel"),
                "gsm_level", state.get("gsm_level"), "voltage", state.get("voltage"), "engine_rpm", state.get("engine_rpm"),
                "engine_temp", state.get("engine_temp"), "cabin_temp", state.get("cabin_temp"), "out_temp", state.get("out_temp"),
                "alarm", eventid1 == 3 ? 1 : 0);
        device.events.add(event);
        device.changed = time;
        return event;
    }

    /**
     * Adds a finished (closed) trip of ten points going north-east from (x, y) and returns it; its
     * start and end coordinates are in millionths of a degree, its points' in degrees with their time in ts.
     */
    private Map<String, Object> addTrack(Device device, long start, double x, double y) {
        List<Map<String, Object>> points = new ArrayList<>();
        double length = 0;
        for (int i = 0; i < 10; i++) {
            points.add(map("dev_id", device.id, "x", x + i * 0.002, "y", y + i * 0.003, "speed", 30.0 + i, "ts", start + i * 60L));
            if (i > 0) length += Geo.distanceKm(x + (i - 1) * 0.002, y + (i - 1) * 0.003, x + i * 0.002, y + i * 0.003);
        }
        Map<String, Object> track = map("id", nextId(), "dev_id", device.id, "start", start, "end", start + 540,
                "start_x", Math.round(x * 1e6), "start_y", Math.round(y * 1e6), "end_x", Math.round((x + 0.018) * 1e6),
                "end_y", Math.round((y + 0.027) * 1e6), "len", length, "speed", 39.0, "alarm", 0L, "closed", 1, "points", points.size(),
                "items", points);
        device.tracks.add(track);
        return track;
    }

    /**
     * Runs a control command on a device: changes its state bits and records the matching event.
     * Returns the result code, 0 when done; a device that is offline or a code it does not know
     * gives 1.
     */
    int runCommand(Device device, int code) {
        Map<String, Object> state = device.state;
        long bits = (Long) state.get("bit_state_1");
        int event;
        if (!Integer.valueOf(1).equals(state.get("online"))) return 1;
        switch (code) {
            case 1: bits |= BIT_LOCKED; event = 1; break;
            case 2: bits &= ~(BIT_LOCKED | BIT_ALARM); event = 2; break;
            case 4: bits |= BIT_ENGINE; state.put("engine_rpm", 850); event = 4; break;
            case 8: bits &= ~BIT_ENGINE; state.put("engine_rpm", 0); event = 5; break;
            case 16: bits |= BIT_TRACKING; event = 14; break;
            case 17: bits |= BIT_ACTIVE_SECURE; event = 32; break;
            case 18: bits &= ~BIT_ACTIVE_SECURE; event = 33; break;
            case 21: bits |= BIT_HEATER; event = 8; break;
            case 22: bits &= ~BIT_HEATER; event = 8; break;
            case 23: case 24: event = 8; break;
            default: return 1;
        }
        long time = now();
        state.put("bit_state_1", bits);
        state.put("dtime", time);
        state.put("state", time);
        addEvent(device, event, code, time);
        return 0;
    }
}
