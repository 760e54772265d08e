package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Heater settings rows: name, then the value with its label. The first value is the setting, the
 * second its maximum and the third its minimum; a tap opens the value dialog.
 */
public class EventInfoAdapter extends ArrayAdapter<EventInfo> {

    public EventInfoAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        EventInfo item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getFirstValue() != null
                ? String.format("%d %s", item.getFirstValue(), item.getLabel()) : "\u2014");
        int min = item.getThirdValue() != null ? item.getThirdValue() : 0;
        int value = item.getFirstValue() != null ? item.getFirstValue() : min;
        view.setOnClickListener(v -> ValueDialog.show(getContext(), item.getName(), null, value, Math.min(min, value),
                Math.max(item.getSecondValue() != null ? item.getSecondValue() : value, value), 1, (enabled, newValue) -> {
                    item.setFirstValue((int) newValue);
                    notifyDataSetChanged();
                }));
        return view;
    }
}
