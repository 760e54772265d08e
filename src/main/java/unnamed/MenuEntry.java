package unnamed;

import android.content.Intent;

/**
 * One menu row: icon drawable (0 or less for none), title string, optional subtitle and the intent
 * started on tap.
 */
public class MenuEntry {
    private final int icon;
    private final int title;
    private final String subtitle;
    private final Intent intent;

    public MenuEntry(int icon, int title, String subtitle, Intent intent) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.intent = intent;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Intent getIntent() {
        return intent;
    }
}
