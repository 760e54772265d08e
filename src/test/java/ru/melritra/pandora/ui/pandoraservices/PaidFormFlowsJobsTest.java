/*
 * Walks the sputnik sign-up and the insurance request through Robolectric one screen at a time:
 * next() opens whatever activity the previous screen started, click() taps and then runs the main
 * looper's posted work, and pick() feeds a real JPEG through the Album picker's static result
 * callback. upload() waits for the stub server's first recorded upload and flattens it into a
 * key-sorted map, so assertions can compare fixed lists. The failure tests stop the server or
 * delete a picked photo before submitting, and then check that files and session state are left in
 * place. All tests share the AppSession singleton, so several of them first install a fresh
 * insurance request or photo storage.
 */
package ru.melritra.pandora.ui.pandoraservices;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.ui.pandoraservices.insurance.PandoraInsuranceContactInfoActivity_;
import ru.melritra.pandora.ui.pandoraservices.insurance.PandoraInsuranceDriverInfoActivity_;
import ru.melritra.pandora.ui.pandoraservices.insurance.PandoraInsuranceDriversActivity_;
import ru.melritra.pandora.ui.pandoraservices.insurance.PandoraInsuranceSTSActivity_;
import ru.melritra.pandora.ui.pandoraservices.sputnik.PandoraSputnikNoteActivity_;
import ru.melritra.pandora.ui.pandoraservices.sputnik.PandoraSputnikSTSActivity_;
import unnamed.AppSession;
import unnamed.DriverInfo;
import unnamed.PandoraSettings;
import unnamed.PhotoStorage;

/** Jobs G11 and G14: the sputnik sign-up and the insurance request, screen by screen to their upload. */
@RunWith(RobolectricTestRunner.class)
public class PaidFormFlowsJobsTest {
    /**
     * Gives each test its stub server through server.get(); the uploads it records and its stop()
     * are what the assertions and the offline tests rely on.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Waits for the screen the previous one starts and opens it. */
    private static Activity next() throws InterruptedException {
        // Reads the application's queue of started activities, which persists across screens, so
        // each call takes the oldest intent not yet opened.
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent queued; settle polls until a screen has
        // actually asked for one, since some screens start the next one only after background
        // work.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Unlike the peek, this call removes the intent, so the same screen is never opened twice.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The class is resolved from the intent's component name, so one helper opens any
            // screen; setup() takes it through create, start and resume, as a real launch would.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A component whose class cannot be loaded fails the test at this point instead of
            // returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * The tapped view must exist on the screen, or performClick hits a NullPointerException.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the looper lets dialogs, posted tasks and startActivity calls made by the click
        // handler finish before the caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events, so only the final value matters to the screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view that opens the Album picker, then hands the screen a photo as the picker does; returns the photo. */
    static File pick(Activity screen, int id) throws IOException {
        // The tap must launch AlbumActivity; the next line consumes that intent, so a later next()
        // does not open the picker.
        click(screen, id);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails the test if the tap started some other screen.
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        // A new temp file per call, so two photo slots never share a file.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 64x48 JPEG at quality 90, so any code that decodes or compresses the pick
            // gets valid image data.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hand-builds the AlbumFile the picker would normally return for the chosen photo.
        AlbumFile file = new AlbumFile();
        file.setPath(photo.getPath());
        // the picker's own thumbnail is not made here (the preview then stays empty)
        file.setThumbPath(photo.getPath() + ".thumb");
        // Calls the picker's static result callback directly, with an ArrayList copy of the
        // one-element immutable list, as if the user had confirmed the pick.
        AlbumActivity.sResult.onAction(new ArrayList<>(List.of(file)));
        // Returned so that callers can delete it and so simulate a photo that vanishes after it
        // was picked.
        return photo;
    }

    /** A photo slot of the forms shows its placeholder until the user picks a photo for it. */
    private static void pickOverPlaceholder(Activity screen, int id) throws IOException {
        // Asserts the slot shows a drawable before the pick, which is the placeholder the method's
        // comment refers to.
        assertNotNull(((ImageView) screen.findViewById(id)).getDrawable());
        // The ImageView's id doubles as the tap target that opens the picker.
        pick(screen, id);
    }

    /**
     * Running the looper first makes a dialog shown from a posted task visible to getLatestDialog.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // If the latest dialog is not an AppCompat AlertDialog, the cast throws and the test fails
        // here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The upload the stand-in received: its path, the names of its files and its fields. */
    private Map<String, Object> upload() throws InterruptedException {
        // Only the first upload is read; the flows under test each send one.
        settle(() -> !server.get().uploads().isEmpty());
        Map<String, Object> upload = server.get().uploads().get(0);
        // Copying into a TreeMap sorts the fields by key, so the map's order does not depend on
        // how the server stored them.
        Map<String, Object> sent = new TreeMap<>((Map<String, Object>) upload.get("fields"));
        // Stored under the key "path", beside the form fields.
        sent.put("path", upload.get("path"));
        // Only the sorted file part names are kept, e.g. file_2_0 and file_1 become [file_1,
        // file_2_0].
        sent.put("files", new ArrayList<>(new TreeMap<>((Map<String, Object>) upload.get("files")).keySet()));
        return sent;
    }

    /** Fills a driver screen (age, experience, both licence photos) and submits it. */
    private static void fillDriver(Activity driver) throws IOException {
        // Values are typed straight into the fields; whether they are valid is left to the
        // screen's submit handling.
        type(driver, R.id.driver_age_edit, "35");
        type(driver, R.id.driver_experience_edit, "10");
        pickOverPlaceholder(driver, R.id.driver_id_photo_1_image);
        // Both licence photos are picked before submitting, since create_receipt_button is tapped
        // straight after.
        pickOverPlaceholder(driver, R.id.driver_id_photo_2_image);
        click(driver, R.id.create_receipt_button);
    }

    /**
     * Drives the whole sign-up from the Van's services row to the upload.
     */
    @Test
    public void sputnikSignUpSendsTheAgreementWithItsPhotos() throws Exception {
        // the Van has no sputnik yet: its services row opens the sign-up
        Activity intro = PaidServicesJobsTest.start(PaidServicesJobsTest.openServices(202)[1]);
        // Each click below is followed by next(), because every step starts the following screen.
        click(intro, R.id.buttonSteps);
        click(next(), R.id.start);
        RecyclerView tariffs = next().findViewById(R.id.recyclerView);
        // Builds a holder of view type 2 directly from the adapter; it is neither bound nor
        // attached, and its button carries the album library's left id.
        RecyclerView.ViewHolder footer = tariffs.getAdapter().createViewHolder(tariffs, 2);
        footer.itemView.findViewById(com.yanzhenjie.album.R.id.left).performClick();
        click(next(), R.id.buttonConfirm);
        // Accepts the confirmation dialog, which is what starts the client card screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity clientCard = next();
        pickOverPlaceholder(clientCard, R.id.photoView);
        click(clientCard, R.id.hintLabel);
        Activity sts = next();
        pickOverPlaceholder(sts, R.id.frontPhotoView);
        pickOverPlaceholder(sts, R.id.backPhotoView);
        click(sts, R.id.nextButton);
        Activity passport = next();
        pickOverPlaceholder(passport, R.id.imageView1);
        pickOverPlaceholder(passport, R.id.imageView2);
        click(passport, R.id.continueButton);
        Activity contacts = next();
        // prefilled from the profile loaded at login; the user changes the phone
        assertEquals(List.of("+70000000010", "driver@example.org"), List.of(((TextView) contacts.findViewById(R.id.phoneView)).getText().toString(),
                ((TextView) contacts.findViewById(R.id.emailView)).getText().toString()));
        ((EditText) contacts.findViewById(R.id.phoneView)).getText().replace(10, 12, "99");
        // By the time of this tap the phone has been edited: characters 10 and 11 of
        // "+70000000010" ("10") were replaced with "99".
        click(contacts, R.id.hintLabel);
        Activity password = next();
        type(password, R.id.passwordField, "secret-1");
        click(password, R.id.continueButton);
        Activity note = next();
        type(note, R.id.commentView, "evenings");
        // Held before the final tap, so the test can still check the same storage's files after
        // the upload.
        PhotoStorage photos = AppSession.getInstance().getPhotoStorage();
        click(note, R.id.doneButton);

        // The waiting happens inside upload(), so nothing is asserted before the request arrives.
        Map<String, Object> sent = upload();
        // once sent, the compressed copies of the photos are deleted
        settle(() -> !photos.getClientCardPhoto().exists() && !photos.getPassportPhoto2().exists());
        assertEquals("/agreement.php", sent.get("path"));
        // Sorted names: file_1 for the client card, then two files each for the STS and the
        // passport.
        assertEquals(List.of("file_1", "file_2_0", "file_2_1", "file_3_0", "file_3_1"), sent.get("files"));
        // fill_44 holds the edited phone, "+70000000099"; the others carry the email, the password
        // and the note typed earlier.
        assertEquals(List.of("+70000000099", "driver@example.org", "secret-1", "evenings"),
                List.of(sent.get("fill_44"), sent.get("email"), sent.get("Text28"), sent.get("Text30")));
    }

    @Test
    public void insuranceRequestSendsTheFormWithItsPhotos() throws Exception {
        // Row 8 of the Van's services, started and submitted in one step.
        click(PaidServicesJobsTest.start(PaidServicesJobsTest.openServices(202)[8]), R.id.submitButton);
        Activity steps = next();
        click(steps, R.id.location_picker);
        // Both dialog() calls return the same latest dialog: the row is picked first, then the
        // choice is confirmed.
        shadowOf(dialog().getListView()).performItemClick(0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // first_option moves on to the STS photo screen.
        click(steps, R.id.first_option);
        Activity sts = next();
        pickOverPlaceholder(sts, R.id.item_sts_front);
        pickOverPlaceholder(sts, R.id.item_sts_back);
        click(sts, R.id.next_btn);
        Activity passport = next();
        pickOverPlaceholder(passport, R.id.frontImage);
        pickOverPlaceholder(passport, R.id.backImage);
        click(passport, R.id.submitButton);
        Activity car = next();
        type(car, R.id.mileageField, "42000");
        type(car, R.id.costField, "900000");
        pickOverPlaceholder(car, R.id.firstPhotoPreview);
        pickOverPlaceholder(car, R.id.secondPhotoPreview);
        click(car, R.id.submitFormButton);
        // The box tapped on the drivers screen opens a single driver form, filled by fillDriver.
        click(next(), R.id.insurance_driver_info_1_box_a);
        fillDriver(next());
        Activity contacts = next();
        type(contacts, R.id.phone_edit, "+70000000010");
        type(contacts, R.id.email_edit, "driver@example.org");
        ((CheckBox) contacts.findViewById(R.id.agree_box)).setChecked(true);
        click(contacts, R.id.submit_button);

        Map<String, Object> sent = upload();
        assertEquals("/insurance", sent.get("path"));
        // String order puts file_10 and file_11 before file_2.
        assertEquals(List.of("file_1", "file_10", "file_11", "file_2", "file_3_0", "file_3_1", "file_4_0", "file_4_1"), sent.get("files"));
        assertEquals(List.of("1", "driver@example.org"), List.of(sent.get("select_2"), sent.get("text_20")));
        // a KASKO request: the vehicle type has its own field beside the owner's gender
        assertTrue(sent.containsKey("radio_2") && sent.containsKey("radio_3"));
    }

    @Test
    public void driverScreensHoldOneEntryPerDriverAfterARotationAndABackStep() throws Exception {
        // A fresh request, so drivers added by earlier flows in the session do not count.
        AppSession.getInstance().setInsuranceRequest(new PandoraSettings());
        click(Robolectric.buildActivity(PandoraInsuranceDriversActivity_.class).setup().get(), R.id.insurance_driver_info_2_box_a);
        // The later size checks read this same list object.
        List<DriverInfo> drivers = AppSession.getInstance().getInsuranceRequest().getDrivers();
        Intent firstScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PandoraInsuranceDriverInfoActivity_> first =
                Robolectric.buildActivity(PandoraInsuranceDriverInfoActivity_.class, firstScreen).setup();
        // recreate() stands in for a rotation; the assertion after it checks that the rebuilt
        // screen added no second entry.
        first.recreate();
        assertEquals(List.of(1, "Информация о водителе #1"), List.of(drivers.size(), first.get().getTitle().toString()));
        fillDriver(first.get());
        // the user steps back from the second driver's screen and submits the first one again
        next().finish();
        // Submitting the first screen again must not add a duplicate; the list should hold exactly
        // two entries afterwards.
        click(first.get(), R.id.create_receipt_button);
        Activity second = next();
        assertEquals(List.of(2, "Информация о водителе #2"), List.of(drivers.size(), second.getTitle().toString()));
        // The first driver's licence photo from fillDriver is still stored after the back step.
        assertNotNull(drivers.get(0).getLicenseFront());
    }

    /** Submits a form while the network fails (the stand-in is stopped) and waits until the attempt has ended. */
    private void submitOffline(Activity screen, int submit) throws Exception {
        server.get().stop();
        click(screen, submit);
        // Read from the screen's private field by reflection; when the dialog hides, the attempt
        // has ended.
        ProgressDialog sending = ReflectionHelpers.getField(screen, "progressDialog");
        settle(() -> !sending.isShowing());
    }

    @Test
    public void aFailedSputnikUploadKeepsItsPhotosForARetry() throws Exception {
        // A real file, so exists() can show it was not deleted.
        File card = File.createTempFile("card", ".jpg");
        PhotoStorage photos = new PhotoStorage();
        photos.setClientCardPhoto(card);
        photos.setPhone("+70000000010");
        photos.setEmail("driver@example.org");
        photos.setPassword("secret-1");
        photos.setTariffName("Base");
        // The storage is installed on the session so that the note screen submits these values.
        AppSession.getInstance().setPhotoStorage(photos);
        submitOffline(Robolectric.buildActivity(PandoraSputnikNoteActivity_.class).setup().get(), R.id.doneButton);
        assertTrue(card.exists());
        // The session still holds the same storage object, with its data ready for a retry.
        assertSame(photos, AppSession.getInstance().getPhotoStorage());
    }

    @Test
    public void aFailedInsuranceUploadKeepsItsPhotosForARetry() throws Exception {
        // The only photo the request carries; it must survive the failed send.
        File sts = File.createTempFile("sts", ".jpg");
        PandoraSettings request = new PandoraSettings();
        request.setSts1File(sts);
        AppSession.getInstance().setInsuranceRequest(request);
        Activity contacts = Robolectric.buildActivity(PandoraInsuranceContactInfoActivity_.class).setup().get();
        type(contacts, R.id.phone_edit, "+70000000010");
        type(contacts, R.id.email_edit, "driver@example.org");
        ((CheckBox) contacts.findViewById(R.id.agree_box)).setChecked(true);
        // The contact fields and the agreement box are filled first, so the submit goes as far as
        // the network call.
        submitOffline(contacts, R.id.submit_button);
        assertTrue(sts.exists());
    }

    /** Submits a photo screen whose second photo was removed after it was picked: the error shows and no screen opens. */
    private static void submitWithAnUnreadablePhoto(Activity screen, int firstPhoto, int secondPhoto, int submit) throws Exception {
        // Both slots are filled, so the screen sees a complete form.
        pick(screen, firstPhoto);
        // The photo is deleted after the screen received its path; delete() must succeed or the
        // case being tested does not arise.
        assertTrue(pick(screen, secondPhoto).delete());
        click(screen, submit);
        // Polled, because the error is shown once the photo processing has failed.
        settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Произошла ошибка во время обработки данных", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // A null next intent means the form stayed on its screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPhotoThatCannotBeStoredIsReportedAndTheFormStays() throws Exception {
        // Each screen gets its own fresh session object, because the two forms read different
        // stores.
        AppSession.getInstance().setInsuranceRequest(new PandoraSettings());
        submitWithAnUnreadablePhoto(Robolectric.buildActivity(PandoraInsuranceSTSActivity_.class).setup().get(),
                R.id.item_sts_front, R.id.item_sts_back, R.id.next_btn);
        // The sputnik STS screen works from the photo storage rather than from the insurance
        // request.
        AppSession.getInstance().setPhotoStorage(new PhotoStorage());
        submitWithAnUnreadablePhoto(Robolectric.buildActivity(PandoraSputnikSTSActivity_.class).setup().get(),
                R.id.frontPhotoView, R.id.backPhotoView, R.id.nextButton);
    }
}
