/*
 * Shows and edits the user's profile: name, phone, city, email, address and three lists of
 * contacts, with saving, reloading, deleting the profile and requesting a PIN. The profile held in
 * runtimeStorage is the shared state. loadProfile copies it into the edit fields and splits its
 * contacts by type into the main, phone and device adapters. validateInput checks the fields and
 * writes them, and every adapter row, back into that same profile before saveInteractor sends it.
 * After a save succeeds, onSaved reloads the profile so the lists are rebuilt from the server's
 * data. Views arrive from the subclass's binding, which calls initToolbar, so initToolbar must run
 * before any dialog or list method is used.
 */
package ru.melritra.pandora.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.AuthCodeResult;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.ProfileResult;
import ru.melritra.pandora.model.domains.types.Contact;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.ui.views.NotScrollableListView;

import unnamed.AlertDialogs;
import unnamed.ContactItem;
import unnamed.ContactsAdapter;
import unnamed.DeleteInteractor;
import unnamed.PinInteractor;
import unnamed.ProfileInteractor;
import unnamed.ResultCallback;
import unnamed.SaveInteractor;
import com.squareup.otto.Subscribe;

public class ProfileActivity extends BaseActivity {

    /**
     * The view fields are filled by ProfileActivity_.onViewChanged from the layout, so they stay
     * null until the content view has been set.
     */
    protected EditText nameEdit;
    protected EditText phoneEdit;
    protected EditText emailEdit;
    protected EditText addressEdit;
    protected EditText cityEdit;
    protected NotScrollableListView mainList;
    protected NotScrollableListView phoneList;
    protected NotScrollableListView deviceList;

    /**
     * The interactors are injected in onCreate by the app component, and each one is unsubscribed
     * in onDestroy.
     */
    DeleteInteractor deleteInteractor;
    ProfileInteractor profileInteractor;
    SaveInteractor saveInteractor;
    PinInteractor pinInteractor;

    /**
     * Created in initToolbar, so onPause, onErrorShown and loadProfile can only dismiss it after
     * the views have been bound.
     */
    private ProgressDialog progressDialogg;

    /**
     * loadProfile fills these three adapters: contacts of type 1 go to main, types 2 and 3 go to
     * phone, and types 4 to 7 go to device.
     */
    private ContactsAdapter mainAdapter;
    private ContactsAdapter phoneAdapter;
    private ContactsAdapter deviceAdapter;

    /**
     * Holds the phone-list row that waits for the phone picker's result. It is null until the
     * first request and is never cleared afterwards.
     */
    private Integer pendingPhoneIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are built before any view exists. initToolbar attaches them to their lists
        // later.
        mainAdapter = new ContactsAdapter(this, new ContactsAdapter.Listener() {
            @Override
            public void onItemRemoved(int position) {
                // The item is read before it is removed because, after removal, the position would
                // point at the next row or past the end.
                ContactItem item = mainAdapter.getItem(position);
                deleteContactLinks(item);

                mainAdapter.remove(item);
            }

            @Override
            public void onPhoneRequested(int index) {
            }
        }, this);

        phoneAdapter = new ContactsAdapter(this, new ContactsAdapter.Listener() {
            @Override
            public void onItemRemoved(int position) {
                ContactItem item = phoneAdapter.getItem(position);
                deleteContactLinks(item);

                phoneAdapter.remove(item);
            }

            @Override
            public void onPhoneRequested(int index) {
                // Request code 60 is the one that ProfileActivity_.onActivityResult routes to
                // onPhonePicked.
                startActivityForResult(PhoneContactsActivity_.intent(ProfileActivity.this).build(), 60);
                pendingPhoneIndex = index;
            }
        }, this);

        deviceAdapter = new ContactsAdapter(this, new ContactsAdapter.Listener() {
            @Override
            public void onItemRemoved(int position) {
                ContactItem item = deviceAdapter.getItem(position);
                deleteContactLinks(item);

                deviceAdapter.remove(item);
            }

            @Override
            public void onPhoneRequested(int index) {
            }
        }, this);

        // Fills the interactor fields and, from the way runtimeStorage is used, presumably the
        // inherited storage as well. The adapters above do not touch either of them until later
        // callbacks.
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteInteractor.unsubscribe();
        profileInteractor.unsubscribe();
        saveInteractor.unsubscribe();
        pinInteractor.unsubscribe();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The dialog cannot be cancelled by the user, so it closes only through the dismiss calls
        // in loadProfile, onSaved, onPause and onErrorShown.
        progressDialogg = new ProgressDialog(this);
        progressDialogg.setCancelable(false);

        mainList.setAdapter(mainAdapter);
        phoneList.setAdapter(phoneAdapter);
        deviceList.setAdapter(deviceAdapter);

        // Fills the screen from the profile already held in storage, without a network load.
        loadProfile();
    }

    @Override
    public void onErrorShown() {
        // Closes the progress dialog when an error dialog replaces it, so the two never stay on
        // screen together.
        progressDialogg.dismiss();
    }

    public void addMainContact() {
        // The new row has no ids, so saveAdapterContacts adds it to the profile as a new type 1
        // contact instead of updating an existing one.
        mainAdapter.add(new ContactItem(null, getString(R.string.email), getString(R.string.email_hint), true, false, 1, true));
    }

    public void addPhoneContact() {
        // A type 3 row with no ids, which is added as a new contact on save. Its value can be
        // filled from the phone picker through onPhoneRequested.
        phoneAdapter.add(new ContactItem(null, getString(R.string.phone_number), null, true, false, 3, true));
    }

    public void requestPin() {
        // The returned code is shown as the message of an OK-only dialog titled "PIN".
        pinInteractor.load(null, new ResultCallback<AuthCodeResult>() {
            @Override
            public void call(AuthCodeResult result) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(ProfileActivity.this);
                builder.setTitle("PIN");
                builder.setMessage(result.getCode());
                builder.setPositiveText(android.R.string.ok);
                builder.create().show();
            }
        });
    }

    /**
     * Writes each row of one adapter into the stored profile. Rows that have ids update the
     * matching stored contacts, and rows without ids are appended as new contacts.
     */
    private void saveAdapterContacts(ContactsAdapter adapter) {
        ArrayList<ContactItem> contactItems = new ArrayList<>();
        // The rows are copied into a list first, and only that list is walked below.
        for (int i = 0; i < adapter.getCount(); i++) {
            contactItems.add(adapter.getItem(i));
        }

        for (ContactItem item : contactItems) {
            // A row built by loadProfile carries the ids of every contact it stands for. For
            // example, a phone row with ids [5, 9] updates both contact 5 and contact 9.
            if (item.getIds().size() > 0) {
                for (Contact contact : runtimeStorage.getProfile().getContacts()) {
                    if (item.getIds().contains(contact.getId())) {
                        contact.setName(item.getName());
                        // Only contacts of type 1, 2 or 3 take the row's name as their value as
                        // well. Device contacts of type 4 or above keep their own value.
                        if (contact.getType() < 4) {
                            contact.setValue(item.getName());
                        }
                        // Maps the row's flag to 1 or 0, which matches the Integer 1 that
                        // loadProfile compares against when it reads enabled.
                        contact.setEnabled(item.isEnabled() ? 1 : 0);
                        runtimeStorage.getProfile().updateContact(contact);
                    }
                }
            } else {
                runtimeStorage.getProfile().addContact(item.getContact());
                // a main contact is stored a second time with type 2
                if (item.isMain()) {
                    item.setType(2);
                    runtimeStorage.getProfile().addContact(item.getContact());
                }
            }
        }
    }

    /**
     * Removes from the profile every stored contact whose id is listed in the row. A new row with
     * no ids removes nothing.
     */
    private synchronized void deleteContactLinks(ContactItem contactItem) {
        for (Contact contact : runtimeStorage.getProfile().getContacts()) {
            if (contactItem.getIds().contains(contact.getId())) {
                runtimeStorage.getProfile().deleteContact(contact);
            }
        }
    }

    /**
     * Checks the input and, only if every check passes, copies the fields and all adapter rows
     * into the stored profile. A false result leaves the profile untouched and shows either a
     * shake animation or an error dialog.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(nameEdit);
            return false;
        }

        // The checks run in order and stop at the first failure: name, then phone, then the main
        // list, then the phone list.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(phoneEdit);
            return false;
        }

        if (!mainAdapter.isValid()) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.setMessage(getString(R.string.error_main_contact));
            builder.setPositiveText(android.R.string.ok);
            builder.create().show();
            return false;
        }

        if (!phoneAdapter.isValid()) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.setMessage(getString(R.string.error_phone_contact));
            builder.setPositiveText(android.R.string.ok);
            builder.create().show();
            return false;
        }

        runtimeStorage.getProfile().setName(nameEdit.getText().toString());
        runtimeStorage.getProfile().setPhone(phoneEdit.getText().toString());
        runtimeStorage.getProfile().setCity(cityEdit.getText().toString());
        // Empty email and address leave the stored values as they are, while an empty city is
        // stored as an empty string.
        if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
            runtimeStorage.getProfile().setEmail(emailEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
            runtimeStorage.getProfile().setAddress(addressEdit.getText().toString());
        }

        // Each adapter is written in turn: main, then phone, then device.
        saveAdapterContacts(mainAdapter);
        saveAdapterContacts(phoneAdapter);
        saveAdapterContacts(deviceAdapter);

        return true;
    }

    private void submitProfile() {
        // Hides the keyboard before validation, so the shake animation or error dialog is not
        // covered by it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // The save is sent only when validateInput has already written the new values into the
        // stored profile, and the server call sends that profile.
        if (validateInput()) {
            progressDialogg.setMessage(getString(R.string.progress_save));
            progressDialogg.show();
            saveInteractor.load(null, new ResultCallback<BaseResult>() {
                @Override
                public void call(BaseResult result) {
                    onSaved();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();

            if (id == R.id.submitProfile) {
                submitProfile();
                return true;
            }

            // A refresh loads the profile from the server through profileInteractor, then rebuilds
            // the screen from storage in loadProfile, which also dismisses the dialog.
            if (id == R.id.menu_refresh) {
                progressDialogg.setMessage(getString(R.string.progress_load));
                progressDialogg.show();
                profileInteractor.load(null, new ResultCallback<ProfileResult>() {
                    @Override
                    public void call(ProfileResult result) {
                        loadProfile();
                    }
                });
                return true;
            }

            // Deleting asks for confirmation first. Only the positive button starts
            // deleteInteractor, whose success leads to onDeleted.
            if (id == R.id.deleteProfile) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                builder.setMessage(getString(R.string.exit_message));
                builder.setPositiveText(R.string.alert_dialog_exit);
                builder.setNegativeText(android.R.string.cancel);
                builder.setPositiveListener((dialog, which) -> {
                    progressDialogg.setMessage(getString(R.string.progress_save));
                    progressDialogg.show();
                    deleteInteractor.load(null, new ResultCallback<BaseResult>() {
                        @Override
                        public void call(BaseResult result) {
                            onDeleted();
                        }
                    });
                });
                builder.create().show();
                return true;
            }

        } catch (Exception ignore) {
        }
        // Any other item, and any exception thrown above, reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog when the activity pauses, so it is not left showing when
        // the activity returns.
        progressDialogg.dismiss();
    }

    public void onPhonePicked(int resultCode, Intent data) {
        // Does nothing unless a row is pending and the picker returned RESULT_OK. The picked phone
        // is read from the PHONE_EXTRA extra and set as that row's value.
        if (pendingPhoneIndex != null && resultCode == RESULT_OK) {
            phoneAdapter.getItem(pendingPhoneIndex).setValue(data.getStringExtra("ru.melritra.pandora.PHONE_EXTRA"));
            phoneAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain event) {
        // Retries the interactor named in the event. Unknown names are ignored. The profile retry
        // only changes the message and does not call show.
        if (event.getInteractorClassName().equals(ProfileInteractor.class.getName())) {
            progressDialogg.setMessage(getString(R.string.progress_load));
            profileInteractor.load(null, new ResultCallback<ProfileResult>() {
                @Override
                public void call(ProfileResult result) {
                    loadProfile();
                }
            });
        } else if (event.getInteractorClassName().equals(SaveInteractor.class.getName())) {
            // The save and delete retries show the dialog and finish through the same callbacks as
            // the first attempt.
            progressDialogg.setMessage(getString(R.string.progress_save));
            progressDialogg.show();
            saveInteractor.load(null, new ResultCallback<BaseResult>() {
                @Override
                public void call(BaseResult result) {
                    onSaved();
                }
            });
        } else if (event.getInteractorClassName().equals(DeleteInteractor.class.getName())) {
            progressDialogg.setMessage(getString(R.string.progress_save));
            progressDialogg.show();
            deleteInteractor.load(null, new ResultCallback<BaseResult>() {
                @Override
                public void call(BaseResult result) {
                    onDeleted();
                }
            });
        }
    }

    public void onDeleted() {
        // A deleted profile sends the user to the login screen.
        navigateToLogin(false);
    }

    public void onSaved() {
        progressDialogg.dismiss();
        showSnackbar(getString(R.string.message_success_sended));
        // The lists are rebuilt from the reloaded profile, so that new rows carry the ids that the
        // server gave them and saving again updates them instead of adding them once more.
        profileInteractor.load(null, new ResultCallback<ProfileResult>() {
            @Override
            public void call(ProfileResult result) {
                loadProfile();
            }
        });
    }

    /**
     * Rebuilds the screen from the stored profile. Only name, phone and city are written into the
     * edits, so the email and address fields keep whatever text they already hold.
     */
    public void loadProfile() {
        progressDialogg.dismiss();

        nameEdit.setText(runtimeStorage.getProfile().getName());
        phoneEdit.setText(runtimeStorage.getProfile().getPhone());
        cityEdit.setText(runtimeStorage.getProfile().getCity());

        // All three lists are cleared before rebuilding, so calling this again does not duplicate
        // rows.
        mainAdapter.clear();
        phoneAdapter.clear();
        deviceAdapter.clear();

        for (Contact contact : runtimeStorage.getProfile().getContacts()) {
            ArrayAdapter<ContactItem> targetAdapter;
            ContactItem contactItem;
            // Chooses the target list from the contact's type. The enabled and main flags are true
            // only when the stored Integer equals 1, so null or any other value counts as false.
            switch (contact.getType()) {
                case 1:
                    contactItem = new ContactItem(contact.getName(), getString(R.string.email), getString(R.string.email_hint),
                            Integer.valueOf(1).equals(contact.getEnabled()), Integer.valueOf(1).equals(contact.getIs_main()),
                            contact.getType(), true);
                    contactItem.getIds().add(contact.getId());
                    targetAdapter = mainAdapter;
                    break;
                case 2:
                case 3:
                    // phone contacts with the same name are grouped into one item
                    boolean found = false;
                    for (int i = 0; i < phoneAdapter.getCount(); i++) {
                        ContactItem tempContactItem = phoneAdapter.getItem(i);
                        // Phone contacts are grouped by name. For example, a main contact saved by
                        // saveAdapterContacts also exists as a type 2 copy with the same name, so
                        // on reload its type 1 contact appears in the main list, while its type 2
                        // copy joins any type 3 contact with that name in one phone row holding
                        // both ids.
                        if (contact.getName().equals(tempContactItem.getName())) {
                            tempContactItem.getIds().add(contact.getId());
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        continue;
                    }
                    contactItem = new ContactItem(contact.getName(), getString(R.string.phone_number), null, Integer.valueOf(1).equals(contact.getEnabled()),
                            Integer.valueOf(1).equals(contact.getIs_main()), contact.getType(), true);
                    contactItem.getIds().add(contact.getId());
                    targetAdapter = phoneAdapter;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    contactItem = new ContactItem(contact.getName(), null, null, Integer.valueOf(1).equals(contact.getEnabled()),
                            Integer.valueOf(1).equals(contact.getIs_main()), contact.getType(), true);
                    contactItem.getIds().add(contact.getId());
                    targetAdapter = deviceAdapter;
                    break;
                // Contacts of any other type are skipped and shown in no list.
                default:
                    continue;
            }

            targetAdapter.add(contactItem);
        }
    }
}
