package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.melritra.pandora.R;

/**
 * The stored Bluetooth devices: name and address, and an icon that forgets the device. After a
 * device is forgotten the listener rebuilds the list from storage.
 */
public class BluetoothDevicesAdapter extends DeviceListAdapter {
    private Runnable onChangedListener;

    public BluetoothDevicesAdapter(Context context) {
        super(context);
    }

    public void setOnChangedListener(Runnable onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView forget = view.findViewById(R.id.signal_strength);
        String address = getItem(position).getAddress();
        forget.setImageResource(android.R.drawable.ic_menu_delete);
        forget.setVisibility(View.VISIBLE);
        forget.setOnClickListener(v -> {
            AppSession.getInstance().getBluetoothStorage().removeDeviceName(address);
            if (onChangedListener != null) {
                onChangedListener.run();
            }
        });
        return view;
    }
}
