/*
 * Shows each SensorItem as a two-line row and on a tap opens ValueDialog with its state; the
 * dialog's answer is written back into the item and the list is redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Sensor rows: icon and title, then the summary with the level, or "—" while the sensor is off. A
 * tap opens the value dialog for levels 1 to 10.
 */
public class SensorAdapter extends ArrayAdapter<SensorItem> {

    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 10;

    public SensorAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills text1 with the item's toString, which the title set below replaces.
        View view = super.getView(position, convertView, parent);
        SensorItem item = getItem(position);
        TextView title = view.findViewById(android.R.id.text1);
        title.setText(item.getTitle());
        title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        title.setCompoundDrawablePadding(title.getPaddingLeft());
        // A null enabled, for a sensor that cannot be switched off, counts as on; enabled false
        // with level 5 shows "Summary: —".
        boolean on = item.getEnabled() == null || item.getEnabled();
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.format("%s: %s", item.getSummary(),
                on && item.getValue() != null ? String.valueOf(item.getValue()) : "\u2014"));
        int value = item.getValue() != null ? item.getValue() : MIN_LEVEL;
        // The range is at least 1 to 10 but widens to include a level outside it: level 12 gives 1
        // to 12, and level 0 gives 0 to 10.
        view.setOnClickListener(v -> ValueDialog.show(getContext(), item.getTitle(), item.getEnabled(), value,
                Math.min(MIN_LEVEL, value), Math.max(MAX_LEVEL, value), 1, (enabled, newValue) -> {
                    // The on/off state is written back only for sensors that have one.
                    if (item.getEnabled() != null) {
                        item.setEnabled(enabled);
                    }
                    item.setValue((int) newValue);
                    notifyDataSetChanged();
                }));
        return view;
    }
}
