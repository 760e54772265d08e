/*
 * Shows command settings as checkable rows, and a tap on a row flips that setting's enabled state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Control-pad commands with a check mark each; a tap on a row checks or unchecks its command.
 */
public class AlarmSettingAdapter extends ArrayAdapter<AlarmSetting> {

    public AlarmSettingAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_multiple_choice);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform multiple-choice row layout has a CheckedTextView as its root, which lets
        // this cast hold.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        AlarmSetting item = getItem(position);
        view.setText(CommandTextFormatter.getText(item.getTime(), null, getContext()));
        view.setChecked(item.isEnabled());
        // The listener is set on every bind, so a recycled row drops the listener of its earlier
        // item. A tap changes the item and redraws only this row's check mark.
        view.setOnClickListener(v -> {
            item.setEnabled(!item.isEnabled());
            view.setChecked(item.isEnabled());
        });
        return view;
    }
}
