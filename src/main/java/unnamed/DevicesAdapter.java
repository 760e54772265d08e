/*
 * Shows devices in Android's two-line activated row and keeps a set of selected positions that the
 * delete mode toggles, reads and clears.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.melritra.pandora.model.domains.types.Device;

/**
 * Device rows (name over model) with a selection kept by position for the delete mode.
 */
public class DevicesAdapter extends ArrayAdapter<Device> {

    public interface Listener {
    }

    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private Listener listener;

    public DevicesAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_activated_2, android.R.id.text1);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and puts the item's toString into text1; the
        // next lines overwrite it with the name.
        View view = super.getView(position, convertView, parent);
        Device device = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getModel());
        return view;
    }

    /**
     * An unselected position is deleted rather than stored as false, so size() and keyAt() on the
     * returned array cover only selected rows. This method does not refresh the list;
     * clearSelection does.
     */
    public void toggleSelection(int position) {
        if (selectedItems.get(position)) selectedItems.delete(position);
        else selectedItems.put(position, true);
    }

    public void clearSelection() {
        // The selection is keyed by position, not by device, so it must be cleared whenever the
        // item list changes or it would point at other rows.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }
}
