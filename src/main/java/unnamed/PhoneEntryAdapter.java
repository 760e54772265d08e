/*
 * Reuses ArrayAdapter's recycled one-line rows and replaces only the text they show.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.melritra.pandora.R;

/**
 * Notification phones, one row each: the number, or the phone-number hint while the slot is empty.
 */
public class PhoneEntryAdapter extends ArrayAdapter<PhoneEntry> {

    public PhoneEntryAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, which is what makes this cast hold.
        TextView view = (TextView) super.getView(position, convertView, parent);
        String number = getItem(position).getNumber();
        // TextUtils.isEmpty treats null and "" alike, so both show the hint.
        view.setText(TextUtils.isEmpty(number) ? getContext().getString(R.string.phone_number) : number);
        return view;
    }
}
