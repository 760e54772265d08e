/*
 * Binds ParamItem rows and edits them in place. A tap opens ValueDialog with the item's current
 * state, and its answer is written back into the same item before the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Engine settings rows: title, then the subtitle with the value and unit, or "—" while a
 * switchable row is off. A tap opens the value dialog.
 */
public class ParamAdapter extends ArrayAdapter<ParamItem> {

    public ParamAdapter(Context context) {
        // Naming text1 lets ArrayAdapter's default binding find a TextView, which getView then
        // overwrites with the title.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ParamItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
        // Scale 1 drops the fraction, e.g. 12.0 shows as 12; other scales keep Double's own text,
        // e.g. 12.5.
        String value = item.getScale() == 1 ? String.valueOf(item.getValue().intValue()) : String.valueOf(item.getValue());
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.format("%s: %s",
                item.getSubtitle(), item.isChecked() || !item.isSwitchable() ? value + " " + item.getUnit() : "\u2014"));
        // A row that is not switchable passes null as the checked state, and the answer's enabled
        // flag is then ignored.
        view.setOnClickListener(v -> ValueDialog.show(getContext(), item.getTitle(),
                item.isSwitchable() ? item.isChecked() : null, item.getValue(), item.getMin(), item.getMax(), item.getScale(),
                (enabled, newValue) -> {
                    if (item.isSwitchable()) {
                        item.setChecked(enabled);
                    }
                    item.setValue(newValue);
                    notifyDataSetChanged();
                }));
        return view;
    }
}
