package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The home region is Russia: by the SIM country, or by the locale when there is no SIM.
 */
public final class RegionUtils {

    private RegionUtils() {
    }

    public static boolean isHomeRegion(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager != null ? manager.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) country = Locale.getDefault().getCountry();
        return "ru".equalsIgnoreCase(country);
    }
}
