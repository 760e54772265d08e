/*
 * Shows each AppItem as a checkable row labelled with the app's name from the package manager. A
 * tap flips the item's own flag, and callers read that flag back.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Installed apps with their names and a check mark; a tap on a row checks or unchecks the app.
 */
public class AppListAdapter extends ArrayAdapter<AppItem> {

    public AppListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_multiple_choice);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The multiple-choice layout's root is a CheckedTextView, so this cast holds. The text
        // that ArrayAdapter set from toString is replaced below.
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        AppItem item = getItem(position);
        PackageManager pm = getContext().getPackageManager();
        view.setText(item.getApplicationInfo().loadLabel(pm));
        view.setChecked(item.isChecked());
        // The check mark is read from the item on every bind, and the listener is replaced each
        // time, so a recycled row never keeps another app's state.
        view.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            view.setChecked(item.isChecked());
        });
        return view;
    }
}
