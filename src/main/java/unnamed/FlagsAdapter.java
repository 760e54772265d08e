/*
 * Builds each notification-event row in code: a title with an icon that takes the remaining width,
 * then two check boxes bound straight to the entry's start and end flags. convertView is never
 * reused, so every call makes a new row.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Events of a notification phone: the event's icon and title, then one box for its start and one
 * for its end. Ticking a box writes straight into the entry.
 */
public class FlagsAdapter extends ArrayAdapter<ScheduleEntry> {

    public FlagsAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleEntry entry = getItem(position);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Eight density-independent pixels in pixels, e.g. 8 × 2.0 = 16 on a density-2 screen;
        // used for both padding and icon gap.
        int padding = Math.round(8 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText(entry.getTitle());
        // getStartTime() is passed as the left drawable's resource id; null becomes 0, which sets
        // no drawable.
        title.setCompoundDrawablesWithIntrinsicBounds(entry.getStartTime() != null ? entry.getStartTime() : 0, 0, 0, 0);
        title.setCompoundDrawablePadding(padding);
        // Width 0 with weight 1 gives the title all space the two boxes leave, so they line up at
        // the right edge.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        CheckBox start = new CheckBox(getContext());
        start.setChecked(entry.isStartEnabled());
        // The listener is attached after setChecked, so showing the stored state does not write it
        // back; a new row each time means no listener from another entry lingers.
        start.setOnCheckedChangeListener((button, checked) -> entry.setStartEnabled(checked));
        row.addView(start);

        CheckBox end = new CheckBox(getContext());
        end.setChecked(entry.isEndEnabled());
        end.setOnCheckedChangeListener((button, checked) -> entry.setEndEnabled(checked));
        row.addView(end);
        return row;
    }
}
