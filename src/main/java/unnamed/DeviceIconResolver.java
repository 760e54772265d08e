package unnamed;

import android.content.Context;

import java.util.Locale;

import ru.melritra.pandora.model.domains.types.LentaEvent;

/**
 * Texts and icons of device events, looked up by resource name from the event ids (the same way
 * LentaRuleResources does for rule events): strings "event_<id1>_title" and
 * "event_<id1>_<id2>_title", list icons "event_<id1>", map icons "map_event_<id1>". A missing
 * resource gives "" or 0.
 */
public final class DeviceIconResolver {

    private DeviceIconResolver() {
    }

    /**
     * Without id2 the name of the event kind; with id2 the text for that pair ("" when the pair
     * has none of its own).
     */
    public static String getEventText(Long eventId1, Long eventId2, Context context) {
        if (eventId1 == null) return "";
        String name = eventId2 == null ? String.format(Locale.US, "event_%d_title", eventId1) : String.format(Locale.US, "event_%d_%d_title", eventId1, eventId2);
        int res = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return res > 0 ? context.getString(res) : "";
    }

    public static String getEventTitle(Long eventId1, Long eventId2, Context context) {
        return getEventText(eventId1, eventId2, context);
    }

    public static String getEventName(Long eventId1, Long eventId2, Context context) {
        return getEventText(eventId1, eventId2, context);
    }

    /**
     * Icon of the event in lists and detail headers.
     */
    public static int getEventIcon(LentaEvent event, Context context) {
        return drawable(String.format(Locale.US, "event_%d", event.getEventid1()), context);
    }

    public static int getStatusIconRes(LentaEvent event, Context context) {
        return getEventIcon(event, context);
    }

    public static int getStatusIcon(LentaEvent event, Context context) {
        return getEventIcon(event, context);
    }

    /**
     * Icon of the event's marker on a map (also the widget icon).
     */
    public static int getMapIconRes(LentaEvent event, Context context) {
        return drawable(String.format(Locale.US, "map_event_%d", event.getEventid1()), context);
    }

    public static int getMarkerIcon(LentaEvent event, Context context) {
        return getMapIconRes(event, context);
    }

    public static int getIconRes(LentaEvent event, Context context) {
        return getMapIconRes(event, context);
    }

    public static int getDeviceIconId(LentaEvent event, Context context) {
        return getMapIconRes(event, context);
    }

    private static int drawable(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
