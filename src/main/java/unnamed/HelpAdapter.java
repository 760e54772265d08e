package unnamed;

import android.content.Context;

/**
 * Help pages are shown like menu rows.
 */
public class HelpAdapter extends MenuListAdapter {
    public HelpAdapter(Context context) {
        super(context);
    }
}
