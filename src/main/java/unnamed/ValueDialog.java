package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Dialog for one numeric setting row: a picker over min..max in steps of 1/scale and, when the
 * row has an on/off state, a switch above it. OK hands both back.
 */
final class ValueDialog {

    interface Callback {
        void onValue(boolean enabled, double value);
    }

    private ValueDialog() {
    }

    /**
     * enabled is null for rows without an on/off state; the callback then gets true.
     */
    static void show(Context context, String title, Boolean enabled, double value, double min, double max, double scale,
                     Callback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        SwitchCompat enabledSwitch = new SwitchCompat(context);
        enabledSwitch.setText(title);
        enabledSwitch.setChecked(enabled == null || enabled);
        if (enabled != null) {
            layout.addView(enabledSwitch);
        }

        NumberPicker picker = new NumberPicker(context);
        int low = (int) Math.round(min * scale);
        picker.setMinValue(0);
        picker.setMaxValue((int) Math.round(max * scale) - low);
        picker.setFormatter(i -> scale == 1 ? String.valueOf(i + low) : String.valueOf((i + low) / scale));
        picker.setValue((int) Math.round(value * scale) - low);
        picker.setWrapSelectorWheel(false);
        layout.addView(picker);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        callback.onValue(enabledSwitch.isChecked(), (picker.getValue() + low) / scale))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
