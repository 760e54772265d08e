/*
 * Lets the user pick a phone contact by typing a name prefix and returns the chosen number as the
 * activity result. onCreate creates the adapter. initToolbar, which runs once the views are bound,
 * attaches the adapter to the list, wires item clicks and starts a debounced search. The search
 * scans the contacts provider on an I/O thread and refills the adapter on the main thread.
 */
package ru.melritra.pandora.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.melritra.pandora.BaseActivity;

import rx.schedulers.Schedulers;

import unnamed.ContactAdapter;
import unnamed.ContactItem;
import rx.Observable;
import unnamed.SearchQueryEvents;
import rx.android.schedulers.AndroidSchedulers;

public class PhoneContactsActivity extends BaseActivity {

    protected SearchView searchView;
    protected ListView listView;
    protected TextView emptyView;

    /**
     * Created in onCreate, which comes before the layout is set, so it exists by the time
     * initToolbar attaches it.
     */
    private ContactAdapter adapter;

    @Override
    public void initToolbar() {
        super.initToolbar();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, position, id) -> {

            // Returns the tapped contact's number under the PHONE_EXTRA key with RESULT_OK, then
            // closes.
            Intent intent = new Intent();
            intent.putExtra("ru.melritra.pandora.PHONE_EXTRA", adapter.getItem(position).getPhone());
            setResult(RESULT_OK, intent);
            finish();

        });

        // Filters phone contacts whose display name starts with the typed query
        SearchQueryEvents.queryTextChanges(searchView).debounce(400, TimeUnit.MILLISECONDS).map(CharSequence::toString).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).flatMap(s -> {
                    // Each debounced query rescans every phone row, and nothing is cached between
                    // queries. Matching is a case-insensitive prefix test, so an empty query
                    // matches all rows, and "an" matches "Anna" and "andrew" but not "Joanna".
                    List<ContactItem> contacts = new ArrayList<>();
                    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                    try {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            // A null display name becomes empty, so such rows match only an empty
                            // query.
                            if (name == null) {
                                name = "";
                            }
                            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (name.toLowerCase().startsWith(s.toLowerCase())) {
                                contacts.add(new ContactItem(name, phoneNumber));
                            }
                        }
                    } finally {
                        // Closes the cursor even if reading a row throws.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }

                    return Observable.just(contacts);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(contacts -> {
            // Shows the empty view when nothing matched; the adapter is cleared before adding so
            // old results never mix with new ones.
            emptyView.setVisibility(contacts.size() > 0 ? View.GONE : View.VISIBLE);
            adapter.clear();
            adapter.addAll(contacts);
            adapter.notifyDataSetChanged();
        }, e -> emptyView.setVisibility(View.VISIBLE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new ContactAdapter(this);
    }
}
