/*
 * Binds SystemInfoItems to the platform two-line row. getView lets ArrayAdapter reuse or inflate
 * the row, then replaces both lines with the item's own text. getHeaderId returns the item's type,
 * and getHeaderView labels the header with the model of the item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of Bluetooth peripherals: model and serial, then signal (and voltage where reported).
 * Rows of one peripheral type share a header that shows the type's model.
 */
public class TelemetryAdapter extends ArrayAdapter<SystemInfoItem> implements StickyListHeadersAdapter {

    public TelemetryAdapter(Context context) {
        // text1 is the view ArrayAdapter fills with the item's toString(); getView then overwrites
        // it.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        SystemInfoItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getModel() + " " + item.getSerial());
        // For rssi -70 and voltage 12600 the second line reads "-70 dBm, 12.6V"; without a voltage
        // it is just "-70 dBm".
        String details = item.getRssi() + " dBm";
        if (item.getVoltage() != null) {
            details += String.format(", %.1fV", item.getVoltage() / 1000F);
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(details);
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A reused header view is taken as the TextView this method inflated earlier.
        TextView header = convertView != null ? (TextView) convertView : (TextView) LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        header.setText(getItem(position).getModel());
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).getType();
    }
}
