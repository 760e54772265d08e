/*
 * Runs the contact picker against a content provider registered under the contacts authority,
 * which always returns three fixed rows whatever the query asks. The test lets the list load,
 * types a search, picks a row and reads the number from the result the picker finishes with.
 */
package ru.melritra.pandora.ui;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job L2: picking a phone number from the phone's contacts, with search. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsJobsTest {

    /** The phone's contacts (the host's part): three people, one number each. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection, arguments and sort order, so every query gets
         * the same three rows in the order Anna, Boris, Andrei; any narrowing has to happen in the
         * picker itself.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[] {"Anna", "+70000000041"});
            cursor.addRow(new Object[] {"Boris", "+70000000042"});
            cursor.addRow(new Object[] {"Andrei", "+70000000043"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void searchNarrowsTheContactsAndAPickReturnsThePhone() throws Exception {
        // The provider has to be registered before the activity is built, so the first query made
        // during setup already reaches it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        PhoneContactsActivity_ activity = Robolectric.buildActivity(PhoneContactsActivity_.class).setup().get();
        settle(() -> activity.listView.getAdapter().getCount() == 3);

        activity.searchView.setQuery("an", false);
        // Two of three rows left after "an" means the match ignores case: Anna and Andrei match,
        // Boris does not.
        settle(() -> activity.listView.getAdapter().getCount() == 2);
        // Position 1 in the narrowed list is Andrei, so his number +70000000043 is the one
        // expected below.
        shadowOf(activity.listView).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // ProfileJobsTest hands this same extra key back to the SOS list when it feeds in a picked
        // number.
        assertEquals("+70000000043", shadowOf(activity).getResultIntent().getStringExtra("ru.melritra.pandora.PHONE_EXTRA"));
    }
}
