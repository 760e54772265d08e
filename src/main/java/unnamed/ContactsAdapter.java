package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.melritra.pandora.R;

/**
 * Editable contact rows of the profile and SOS screens: the label, the value, a switch for the
 * enabled flag (switchable rows only), a phone book button (phone rows, types 2 and 3) and a remove
 * button. Edits go straight into the row's ContactItem; removing a row and picking a phone are left
 * to the listener.
 */
public class ContactsAdapter extends ArrayAdapter<ContactItem> {

    public interface Listener {
        void onItemRemoved(int position);

        void onPhoneRequested(int index);
    }

    private final Listener listener;
    private final Activity activity;

    public ContactsAdapter(Context context, Listener listener, Activity activity) {
        super(context, 0);
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Every row needs a value that fits its type: an email address for type 1, a phone number for
     * types 2 and 3.
     */
    public boolean isValid() {
        for (int i = 0; i < getCount(); i++) {
            ContactItem item = getItem(i);
            if (TextUtils.isEmpty(item.getName())) return false;
            if (item.getType() == 1 && !Patterns.EMAIL_ADDRESS.matcher(item.getName()).matches()) return false;
            if (isPhone(item) && !Patterns.PHONE.matcher(item.getName()).matches()) return false;
        }
        return true;
    }

    private static boolean isPhone(ContactItem item) {
        return item.getType() == 2 || item.getType() == 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null ? (Row) convertView.getTag() : new Row(getContext());
        row.bind(position, getItem(position));
        return row.view;
    }

    /**
     * The views of one row; they edit the item the row shows at the moment.
     */
    private class Row implements TextWatcher {
        final LinearLayout view;
        final TextView label;
        final EditText value;
        final CheckBox enabled;
        final ImageButton pick;
        int position;
        ContactItem item;

        Row(Context context) {
            view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            label = new TextView(context);
            value = new EditText(context);
            value.addTextChangedListener(this);
            texts.addView(label);
            texts.addView(value);
            view.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            enabled = new CheckBox(context);
            enabled.setOnCheckedChangeListener((button, checked) -> item.setEnabled(checked));
            view.addView(enabled);

            pick = new ImageButton(context);
            pick.setImageResource(R.drawable.th_ic_person_plus);
            pick.setOnClickListener(v -> {
                KeyboardHelper.hideKeyboard(v, activity);
                listener.onPhoneRequested(position);
            });
            view.addView(pick);

            ImageButton remove = new ImageButton(context);
            remove.setImageResource(android.R.drawable.ic_menu_delete);
            remove.setOnClickListener(v -> {
                KeyboardHelper.hideKeyboard(v, activity);
                listener.onItemRemoved(position);
            });
            view.addView(remove);
            view.setTag(this);
        }

        void bind(int position, ContactItem item) {
            // The item is set first: filling the views below writes their values back into it.
            this.position = position;
            this.item = item;
            String name = item.getName();
            label.setText(item.getLabel());
            label.setVisibility(item.getLabel() != null ? View.VISIBLE : View.GONE);
            value.setHint(item.getHint());
            value.setInputType(isPhone(item) ? InputType.TYPE_CLASS_PHONE
                    : item.getType() == 1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    : InputType.TYPE_CLASS_TEXT);
            value.setText(name);
            enabled.setChecked(item.isEnabled());
            enabled.setVisibility(item.isSwitchable() ? View.VISIBLE : View.GONE);
            pick.setVisibility(isPhone(item) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            item.setValue(s.toString());
        }
    }
}
