/*
 * Shows contact items as rows with a name and a phone text. Recycled row views are reused, and
 * their two text views are cached in a holder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.melritra.pandora.R;

public class ContactAdapter extends ArrayAdapter<ContactItem> {
    /**
     * Caches the row's two text views so they are found once per inflated row, not on every bind.
     */
    static class ViewHolder {
        public TextView name;
        public TextView phone;
    }

    public ContactAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views looked up once. A recycled row gets its holder back
        // from the tag, which depends on every row being created by this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_contact, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.nick);
            holder.phone = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both lines call getItem with the same position, so each row shows one item's name and
        // phone.
        holder.name.setText(getItem(position).getName());
        holder.phone.setText(getItem(position).getPhone());
        return convertView;
    }
}
