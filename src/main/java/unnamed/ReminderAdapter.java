/*
 * Adapter for a list of ConfigItem rows, each with a title, an enabled switch, a visible switch
 * and optional minimum and maximum times. The times are stored as minutes since midnight and shown
 * as HH:MM. Switch changes and time-picker results are written straight back into the item at that
 * position.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jakewharton.rxbinding.view.RxView;
import com.yandex.mapkit.R;

public class ReminderAdapter extends ArrayAdapter<ConfigItem> {

    /**
     * * PUBLIC  **
     */
    public ReminderAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView, so each row gets fresh
        // listeners; with a null parent, the root's layout params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_option, null);

        TextView titleLabel = view.findViewById(R.id.title);
        TextView minValueLabel = view.findViewById(R.id.min_value);
        TextView maxValueLabel = view.findViewById(R.id.max_value);
        SwitchCompat enabledSwitch = view.findViewById(R.id.enabled_switch);
        SwitchCompat visibleSwitch = view.findViewById(R.id.visible_switch);
        LinearLayout minValueLayout = view.findViewById(R.id.min_value_layout);
        LinearLayout maxValueLayout = view.findViewById(R.id.max_value_layout);

        // Values
        titleLabel.setText(getItem(position).getLabel());
        enabledSwitch.setChecked(getItem(position).isEnabled());
        // The listener is attached after setChecked, so setting the initial state does not write
        // back to the item.
        enabledSwitch.setOnCheckedChangeListener((compoundButton, checked) -> getItem(position).setEnabled(checked));

        visibleSwitch.setChecked(getItem(position).isVisible());
        visibleSwitch.setOnCheckedChangeListener((compoundButton, checked) -> getItem(position).setVisible(checked));

        if (getItem(position).getMinValue() != null) {
            // The stored minutes split into hours and minutes: 615 gives 615/60 = 10 and 615%60 =
            // 15, shown as "10:15".
            minValueLabel.setText(String.format("%02d:%02d", getItem(position).getMinValue() / 60, getItem(position).getMinValue() % 60));
            minValueLayout.setVisibility(View.VISIBLE);
        } else {
            // A null value hides its row, so the click handlers below only fire when the value is
            // present and safe to unbox.
            minValueLayout.setVisibility(View.GONE);
        }

        if (getItem(position).getMaxValue() != null) {
            maxValueLabel.setText(String.format("%02d:%02d", getItem(position).getMaxValue() / 60, getItem(position).getMaxValue() % 60));
            maxValueLayout.setVisibility(View.VISIBLE);
        } else {
            maxValueLayout.setVisibility(View.GONE);
        }

        // Actions
        RxView.clicks(minValueLayout).subscribe(v -> {
            if (enabledSwitch.isChecked()) {
                new TimePickerDialog(getContext(), (view1, hourOfDay, minute) -> {
                    // The 24-hour picker's result is stored as 60 * hour + minute, so 7:30 becomes
                    // 450.
                    getItem(position).setMinValue(60 * hourOfDay + minute);
                    minValueLabel.setText(String.format("%02d:%02d", getItem(position).getMinValue() / 60, getItem(position).getMinValue() % 60));
                }, getItem(position).getMinValue() / 60, getItem(position).getMinValue() % 60, true).show();
            }

        });

        RxView.clicks(maxValueLayout).subscribe(v -> {
            if (visibleSwitch.isChecked()) {
                new TimePickerDialog(getContext(), (view12, hourOfDay, minute) -> {
                    getItem(position).setMaxValue(60 * hourOfDay + minute);
                    maxValueLabel.setText(String.format("%02d:%02d", getItem(position).getMaxValue() / 60, getItem(position).getMaxValue() % 60));
                }, getItem(position).getMaxValue() / 60, getItem(position).getMaxValue() % 60, true).show();
            }
        });

        return view;
    }
}
