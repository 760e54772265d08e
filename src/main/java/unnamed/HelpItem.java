package unnamed;

import android.content.Intent;

/**
 * A help page row; the same shape as a menu row.
 */
public class HelpItem extends MenuEntry {
    public HelpItem(int icon, int title, String subtitle, Intent intent) {
        super(icon, title, subtitle, intent);
    }
}
