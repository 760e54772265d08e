/*
 * Fills each platform two-line row from a MenuEntry. The base adapter supplies the recycled view,
 * then the title, icon and subtitle are set over what it wrote.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Menu rows in the platform two-line layout: the icon left of the title, the subtitle below it
 * when set.
 */
public class MenuListAdapter extends ArrayAdapter<MenuEntry> {

    public MenuListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        MenuEntry entry = getItem(position);
        TextView title = view.findViewById(android.R.id.text1);
        TextView subtitle = view.findViewById(android.R.id.text2);
        title.setText(entry.getTitle());
        // A recycled row keeps its drawable unless it is replaced, so 0 is passed to clear it when
        // the entry has no icon.
        title.setCompoundDrawablesWithIntrinsicBounds(entry.getIcon() > 0 ? entry.getIcon() : 0, 0, 0, 0);
        // The gap between the icon and the text matches the title's left padding.
        title.setCompoundDrawablePadding(title.getPaddingLeft());
        subtitle.setText(entry.getSubtitle());
        // A null or empty subtitle hides the second line, so the title isn't followed by a blank
        // line.
        subtitle.setVisibility(TextUtils.isEmpty(entry.getSubtitle()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
