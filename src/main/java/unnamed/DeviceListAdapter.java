/*
 * Binds Bluetooth device contexts to list rows. Each row shows the device name as its title and
 * the device address as its subtitle, and hides the signal strength icon.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mapkit.R;

import ru.melritra.pandora.model.domains.types.DeviceBluetoothContext;

public class DeviceListAdapter extends ArrayAdapter<DeviceBluetoothContext> {
    public DeviceListAdapter(Context context) {
        // Passing 0 as the layout resource works because getView below inflates its own row
        // layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a fresh row.
        View deviceView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_device_selection, null);
        TextView title = (TextView) deviceView.findViewById(R.id.title);
        TextView subtitle = (TextView) deviceView.findViewById(R.id.subtitle);
        ImageView strength = (ImageView) deviceView.findViewById(R.id.signal_strength);
        strength.setVisibility(View.GONE);
        title.setText(getItem(position).getName());
        subtitle.setText(getItem(position).getAddress());
        return deviceView;
    }
}
