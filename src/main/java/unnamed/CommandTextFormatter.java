package unnamed;

import android.content.Context;

/**
 * Texts of a command's result: without a code the command's title, with one the text for that
 * code; an empty string where there is none.
 */
public final class CommandTextFormatter {

    private CommandTextFormatter() {
    }

    public static String getText(Integer command, Integer code, Context context) {
        return code == null
                ? StringResources.getFormatted("command_%d_button_title", new Object[]{command}, context)
                : StringResources.getFormatted("command_%d_code_%d", new Object[]{command, code}, context);
    }
}
