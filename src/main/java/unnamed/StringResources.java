package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import ru.melritra.pandora.R;

/**
 * Looks up strings whose resource name is built at run time, e.g. "cur_%s_label" with "rub".
 */
public final class StringResources {

    private StringResources() {
    }

    /**
     * The string named by the pattern and arguments, or an empty string if there is no such resource.
     */
    public static String getFormatted(String namePattern, Object[] args, Context context) {
        int id = context.getResources().getIdentifier(String.format(Locale.US, namePattern, args), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    /**
     * The server's error text, or the general error message when the server gave none.
     */
    public static String getErrorText(String errorText, Context context) {
        return !TextUtils.isEmpty(errorText) ? errorText : context.getString(R.string.error);
    }
}
