/*
 * Edits the list of SOS phone numbers kept in the stored SOS settings. initToolbar fills the
 * adapter from the stored phones. Adding and removing rows marks the screen as changed, and
 * savePhones validates the rows and then replaces the stored list with each row's name in order.
 * hasChanges makes the back button offer to save before leaving. Phone picking works as on the
 * profile screen, through request code 60 and onPhonePicked.
 */
package ru.melritra.pandora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;

import unnamed.AlertDialogs;
import unnamed.ContactItem;
import unnamed.ContactsAdapter;

public class SosPhonesActivity
        extends BaseActivity {

    private ContactsAdapter phoneAdapter;

    protected ListView phoneList;

    protected TextView emptyView;

    private Integer pendingPhoneIndex;

    /**
     * Set by adding or removing a row, and cleared only by a successful save. It decides whether
     * back shows the save prompt.
     */
    private boolean hasChanges = false;

    private void savePhones() {
        // An invalid adapter leaves both the stored list and hasChanges unchanged.
        if (!phoneAdapter.isValid()) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.setMessage(getString(R.string.error_phone_contact));
            builder.setPositiveText(android.R.string.ok);
            builder.create().show();
        } else {

            // The stored list is cleared and refilled, so the rows' order becomes the stored
            // order. Saving an empty adapter stores an empty list.
            runtimeStorage.getSosSettings().getPhones().clear();
            for (int i = 0; i < phoneAdapter.getCount(); i++) {
                runtimeStorage.getSosSettings().getPhones().add(phoneAdapter.getItem(i).getName());
            }
            runtimeStorage.getSosSettings().save();
            showSnackbar(getString(R.string.message_success_sended));

            hasChanges = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneAdapter = new ContactsAdapter(this, new ContactsAdapter.Listener() {
            @Override
            public void onItemRemoved(int position) {
                ContactItem item = phoneAdapter.getItem(position);
                phoneAdapter.remove(item);
                // The empty view is shown once the last row has been removed.
                emptyView.setVisibility(phoneAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                hasChanges = true;
            }

            @Override
            public void onPhoneRequested(int index) {
                startActivityForResult(PhoneContactsActivity_.intent(SosPhonesActivity.this).build(), 60);
                pendingPhoneIndex = index;
            }
        }, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sos_contacts, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        for (String phone : runtimeStorage.getSosSettings().getPhones()) {
            // Each stored phone becomes a type 3 row that uses the phone as its name, which is the
            // same field that savePhones writes back.
            phoneAdapter.add(new ContactItem(phone, getString(R.string.phone_number), null, true, false, 3, false));
        }

        phoneList.setAdapter(phoneAdapter);
        emptyView.setVisibility(phoneAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (hasChanges) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.setMessage(R.string.message_alert_announce);
            builder.setPositiveText(R.string.title_alert_announce);
            builder.setNegativeText(R.string.alert_dialog_exit);
            // Save keeps the screen open, and exit finishes without saving. A failed validation
            // also leaves the screen open, with hasChanges still set.
            builder.setPositiveListener((dialog, which) -> savePhones());
            builder.setNegativeListener((dialog, which) -> finish());
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == com.yanzhenjie.album.R.id.add) {
            hasChanges = true;
            // The new row starts with no name until the user enters one or picks a phone.
            phoneAdapter.add(new ContactItem(null, getString(R.string.phone_number), null, true, false, 3, false));
            emptyView.setVisibility(View.GONE);
            return true;
        }
        if (id == R.id.submitProfile) {
            savePhones();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPhonePicked(int resultCode, Intent data) {
        // Sets the picked phone only when a row is pending and the picker returned RESULT_OK.
        // hasChanges is not changed here.
        if (pendingPhoneIndex != null && resultCode == RESULT_OK) {
            phoneAdapter.getItem(pendingPhoneIndex).setValue(data.getStringExtra("ru.melritra.pandora.PHONE_EXTRA"));
            phoneAdapter.notifyDataSetChanged();
        }
    }
}
