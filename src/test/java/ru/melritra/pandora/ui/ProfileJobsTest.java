/*
 * Drives the profile editor, the SOS phone list, the web page screen and the main screen's header
 * avatar against a stub server that the rule sets up for each test. Most profile tests log in
 * through the form, edit rows of the contact list, save through the options menu, then reload the
 * profile from the server with loadProfile to check what the server actually stored. Rows are
 * edited by typing into the EditText inside a row view, and dialogs are read after idling the main
 * looper so that any already requested are showing.
 */
package ru.melritra.pandora.ui;

import static ru.melritra.pandora.TestSession.settle;
import static ru.melritra.pandora.TestSession.login;
import static ru.melritra.pandora.TestSession.loginOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.Request;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.model.domains.types.Contact;
import ru.melritra.pandora.retrofit.ServerAddress;
import unnamed.AppSession;
import unnamed.ContactItem;
import unnamed.ProfileInteractor;

/** Jobs L1, L3, L4, M9: the profile editor, the SOS phone list, the in-app web page and the header avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Loads users/profile into the session; true when the server answered. */
    private static boolean loadProfile() throws InterruptedException {
        // Slot 0 records that either callback ran and slot 1 only that success ran: success leaves
        // [true, true], failure [true, false].
        boolean[] done = new boolean[2];
        new ProfileInteractor(null).execute(null, result -> done[0] = done[1] = true, error -> done[0] = true);
        // Settles on slot 0, so the method returns after either outcome and then reports slot 1.
        settle(() -> done[0]);
        return done[1];
    }

    /** Types into the value field of a list row as the user does. */
    private static void typeInRow(View row, String text) {
        // Assumes the row's first child is a ViewGroup whose second child is the value EditText;
        // any other row layout makes these casts fail.
        EditText value = (EditText) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1);
        value.setText(text);
    }

    private static Dialog latestDialog() {
        // Runs pending main-thread work first, so a dialog the last action asked for is already
        // the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileEditorShowsSavesGivesPinAndLogsOut() throws Exception {
        // the profile that the form login loaded shows when the screen opens
        loginOnScreen("driver", "driver-pass");
        ProfileActivity_ activity = Robolectric.buildActivity(ProfileActivity_.class).setup().get();
        assertEquals("Petrov Ivan", activity.nameEdit.getText().toString());
        assertEquals("+70000000010", activity.phoneEdit.getText().toString());
        // One row to start with, so the row added next sits at position 1.
        assertEquals(1, activity.mainList.getAdapter().getCount());

        activity.findViewById(R.id.addMainButton).performClick();
        typeInRow(activity.mainList.getChildAt(1), "spare@example.org");
        // Both calls are made so the form sees nameEdit as focused when saving; the next test
        // saves with no focus at all.
        activity.nameEdit.requestFocus();
        shadowOf(activity).setCurrentFocus(activity.nameEdit);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        // The save's dialog going away marks the request as done before the server is asked again.
        settle(() -> !latestDialog().isShowing());
        // Reloading from the server checks what was stored, not just what the form holds.
        assertTrue(loadProfile());
        boolean held = false;
        // |= keeps held true once any contact matches, so the order of the contacts does not
        // matter.
        for (Contact contact : AppSession.getInstance().getProfile().getContacts()) {
            held |= "spare@example.org".equals(contact.getValue());
        }
        assertTrue(held);

        activity.findViewById(R.id.newPinButton).performClick();
        // The code arrives in an AlertDialog; waiting for that type skips any other dialog still
        // on top.
        settle(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        TextView code = latestDialog().findViewById(android.R.id.message);
        // Exactly six digits, e.g. "048213"; five or seven digits, or any letter, fail the match.
        assertTrue(code.getText().toString().matches("\\d{6}"));
        latestDialog().dismiss();

        // Kept so it can be put back after the deletion below.
        String oldToken = AppSession.getInstance().getAccount().getAccessToken();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.deleteProfile));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking leaves the intent queued, so the get on the next line still returns it.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // With the old token put back, a failed load cannot come from a token the app cleared, so
        // the server itself refuses the account.
        AppSession.getInstance().getAccount().setAccessToken(oldToken);
        assertTrue(!loadProfile());
    }

    @Test
    public void saveWithNoFieldFocusedSendsTheContactsAndKeepsTheEmail() throws Exception {
        loginOnScreen("driver", "driver-pass");
        String email = AppSession.getInstance().getProfile().getEmail();
        assertNotNull(email);
        ProfileActivity_ activity = Robolectric.buildActivity(ProfileActivity_.class).setup().get();
        activity.findViewById(R.id.addMainButton).performClick();
        typeInRow(activity.mainList.getChildAt(1), "spare@example.org");
        // Null focus covers the save path where no field has focus, which the first test avoids.
        shadowOf(activity).setCurrentFocus(null);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        // the form never shows the email, so saving keeps the account's own
        assertEquals(email, AppSession.getInstance().getProfile().getEmail());
        // The null check matters here because the settle may run before any dialog has been
        // created.
        settle(() -> latestDialog() != null && !latestDialog().isShowing());
        assertTrue(loadProfile());
        assertTrue(AppSession.getInstance().getProfile().getContacts().stream().anyMatch(c -> "spare@example.org".equals(c.getValue())));
    }

    @Test
    public void savingTwiceKeepsOneCopyOfANewContact() throws Exception {
        loginOnScreen("driver", "driver-pass");
        ProfileActivity_ activity = Robolectric.buildActivity(ProfileActivity_.class).setup().get();
        activity.findViewById(R.id.addMainButton).performClick();
        typeInRow(activity.mainList.getChildAt(1), "spare@example.org");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        // after the save the rows come back from the server with their ids
        settle(() -> activity.mainList.getAdapter().getCount() == 2
                && !((ContactItem) activity.mainList.getAdapter().getItem(1)).getIds().isEmpty());
        // The second save runs only once row 1 carries its server ids, so it sends an existing
        // contact, and exactly one copy must then be stored.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        settle(() -> !latestDialog().isShowing());
        assertTrue(loadProfile());
        assertEquals(1, AppSession.getInstance().getProfile().getContacts().stream().filter(c -> "spare@example.org".equals(c.getValue())).count());
    }

    @Test
    public void invalidEmailIsRefusedAndASavedEditShowsOnReopening() throws Exception {
        loginOnScreen("driver", "driver-pass");
        ProfileActivity_ activity = Robolectric.buildActivity(ProfileActivity_.class).setup().get();
        activity.findViewById(R.id.addMainButton).performClick();
        typeInRow(activity.mainList.getChildAt(1), "not-an-email");
        shadowOf(activity).setCurrentFocus(activity.nameEdit);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        TextView message = latestDialog().findViewById(android.R.id.message);
        // The malformed address in row 1 is refused with the main-contact error message.
        assertEquals(activity.getString(R.string.error_main_contact), message.getText().toString());
        latestDialog().dismiss();

        // The same row is corrected in place, so the next save carries the original contact plus
        // this one.
        typeInRow(activity.mainList.getChildAt(1), "second@example.org");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        settle(() -> !latestDialog().isShowing());
        assertTrue(loadProfile());
        ProfileActivity_ reopened = Robolectric.buildActivity(ProfileActivity_.class).setup().get();
        assertEquals(2, reopened.mainList.getAdapter().getCount());
    }

    @Test
    public void sosListAddsPicksAndSavesPhones() throws Exception {
        // No login is made for the SOS list; the phones are checked in the session's SOS settings,
        // not on the server.
        SosPhonesActivity_ activity = Robolectric.buildActivity(SosPhonesActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        // Two clicks give two empty rows, at positions 0 and 1.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        // getView with no view to reuse builds a fresh row, so the typed number only counts if
        // typing writes through to the adapter's item.
        typeInRow(list.getAdapter().getView(0, null, list), "+70000000020");
        ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(2).performClick();
        // Clicking the third child of row 1 starts the phone contacts picker for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhoneContactsActivity_.class.getName(), pick.getComponent().getClassName());
        // Feeds back the result that PhoneContactsJobsTest checks the picker returns, under the
        // same extra key, as if +70000000030 had been picked.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("ru.melritra.pandora.PHONE_EXTRA", "+70000000030"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.submitProfile));
        // The saved list follows row order: the typed number from row 0, then the picked one from
        // row 1.
        assertEquals(List.of("+70000000020", "+70000000030"), AppSession.getInstance().getSosSettings().getPhones());
    }

    @Test
    public void webPageLoadsTheGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity_.class)
                .putExtra(WebActivity_.URI_EXTRA, "file:///android_asset/help.html")
                .putExtra(WebActivity_.TITLE_EXTRA, "Manual");
        // The address and title arrive as extras on the starting intent, as any caller would pass
        // them.
        WebActivity_ activity = Robolectric.buildActivity(WebActivity_.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Manual", activity.getTitle().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void mainHeaderLoadsTheDeviceAvatarThroughGlide() throws Exception {
        login("driver", "driver-pass");
        TestSession.loadDevices();
        MainActivity_ activity = TestSession.openOnDevice(MainActivity_.class, 201L).get();
        // The image is reached through the navigation view's first header and found inside it by a
        // plain numeric id.
        ImageView avatar = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(2131296419);
        // Glide keeps a view's request in that view's tag under its own key, which lets the test
        // read the request's model.
        Request request = (Request) avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // the address goes through the server setting, and the stand-in's image replaces the placeholder
        assertEquals(System.getProperty(ServerAddress.PROPERTY) + "/images/avatars/dx-90.jpg", ReflectionHelpers.getField(request, "model"));
        // The settle ends only when a bitmap is showing that was not created from resource
        // 2131231198.
        settle(() -> avatar.getDrawable() instanceof BitmapDrawable && shadowOf(avatar.getDrawable()).getCreatedFromResId() != 2131231198);
    }
}
