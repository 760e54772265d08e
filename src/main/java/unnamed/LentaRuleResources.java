package unnamed;

import android.content.Context;

import java.util.Locale;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.LentaEvent;

public class LentaRuleResources {
    /**
     * Получить иконку по id события
     *
     * @param event   событие
     * @param context контекст приложения
     * @return id ресурса иконки
     */
    public static int getRuleIconId(LentaEvent event, Context context) {
        // getIdentifier returns 0 when no drawable has this name, so callers get 0 for a type
        // without an icon. Type 5 then replaces it with a per-direction name, e.g. direction 1
        // gives "rule_5_1".
        int icon_event = context.getResources().getIdentifier(String.format(Locale.US, "rule_%d", event.getType()), "drawable", context.getPackageName());
        if (event.getType() == 5) {
            icon_event = context.getResources().getIdentifier(String.format(Locale.US, "rule_%d_%d", event.getType(), event.getValues().getDirection()), "drawable", context.getPackageName());
        }
        return icon_event;
    }

    /**
     * Получить заголовок события для человека
     *
     * @param eventType Тип события
     * @param direction Направление (для геозоны)
     * @param context   контекст приложения
     * @return Заголовок события
     */
    public static String getRuleTitle(Integer eventType, Integer direction, Context context) {
        // Without a direction, type 4 gives "rule_4_title". With direction 1, type 5 gives
        // "rule_5_1_title".
        String id_ruleRes = direction == null ? String.format(Locale.US, "rule_%d_title", eventType) : String.format(Locale.US, "rule_%d_%d_title", eventType, direction);
        int ruleRes = context.getResources().getIdentifier(id_ruleRes, "string", context.getPackageName());
        // A missing string resource resolves to id 0, which gives an empty title.
        if (ruleRes > 0)
            return context.getString(ruleRes);
        else
            return "";
    }

    /**
     * Получить иконку события для маркера на карте
     *
     * @param event   событие
     * @param context контекст приложения
     * @return id ресурса иконки
     */
    public static int getMapRuleIconId(LentaEvent event, Context context) {
        // Same naming as getRuleIconId with a "map_" prefix, so both icon sets need matching
        // names.
        int icon_event = context.getResources().getIdentifier(String.format(Locale.US, "map_rule_%d", event.getType()), "drawable", context.getPackageName());
        if (event.getType() == 5) {
            icon_event = context.getResources().getIdentifier(String.format(Locale.US, "map_rule_%d_%d", event.getType(), event.getValues().getDirection()), "drawable", context.getPackageName());
        }
        return icon_event;
    }

    /**
     * Получить значение события для человека
     *
     * @param event   Событие
     * @param context Контекст приложения
     * @return Значение события
     */
    public static String getRuleValueText(LentaEvent event, Context context) {
        String value = "";
        // Types other than 4, 5 and 6 have no value text and return "".
        switch (event.getType()) {
            case 4:
                // Formats with the default locale, so 12.34 shows as "12.3" or "12,3".
                value = String.format("%.1f %s", event.getValues().getValue(), event.getValues().getCur());
                break;
            case 5:
                value = getRuleTitle(event.getType(), event.getValues().getDirection(), context);
                break;
            case 6:
                value = String.format("%.0f %s", event.getValues().getSpeed(), context.getString(R.string.speed_notification));
                break;
        }
        return value;
    }

    /**
     * Получить заголовок события
     *
     * @param event   Событие
     * @param context Контекст
     * @return Заголовок события
     */
    public static String getRuleDisplayName(LentaEvent event, Context context) {
        String ruleDisplayName;
        // The geozone name is used only when the zone is in storage. Otherwise the generic type
        // title is used.
        if (event.getType() == 5 && PandoraApplication.getRuntimeStorage().getDataStorage().getGeoZones().containsKey(event.getGeozone_id())) {
            ruleDisplayName =
                    PandoraApplication.getRuntimeStorage().getDataStorage().getGeoZones().get(event.getGeozone_id()).getName();
        } else
            ruleDisplayName = getRuleTitle(event.getType(), null, context);
        return ruleDisplayName;
    }
}
