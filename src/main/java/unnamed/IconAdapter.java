package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Commands for the centre button of the control pad; one of them is selected at a time.
 */
public class IconAdapter extends ArrayAdapter<Integer> {

    public interface OnCommandSelectedListener {
        void onCommandSelected(int command);
    }

    private int selected;
    private OnCommandSelectedListener listener;

    public IconAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice);
    }

    public void setOnCommandSelectedListener(OnCommandSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the command as selected and tells the listener, also when it was selected already.
     */
    public void select(int command) {
        selected = command;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCommandSelected(command);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        int command = getItem(position);
        view.setText(CommandTextFormatter.getText(command, null, getContext()));
        view.setChecked(command == selected);
        return view;
    }
}
