/*
 * Sends the last step of a multipart form. Photo files and text values from runtimeStorage's photo
 * storage, plus the comment typed into commentView, go out in one asynchronous API call. A
 * non-cancelable progress dialog is shown while the call runs and hidden in every outcome.
 * Failures are posted as ErrorEvent on the event bus. On success the finish activity is started,
 * and then the photo files and the stored form are discarded. submitForm needs onCreate to have
 * built the dialog and commentView to be bound, which the generated subclass does when it sets its
 * layout.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.otto.events.global.ErrorEvent;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import unnamed.EventBus;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import unnamed.PhotoStorage;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PandoraSputnikNoteActivity extends BaseActivity {

    protected TextView commentView;

    private ProgressDialog progressDialog;


    /**
     * Deletes each photo file that is set. All five deletes share one try, so an exception from
     * any of them skips the rest and is dropped silently.
     */
    private void deleteTempFiles() {
        try {
            if (runtimeStorage.getPhotoStorage().getClientCardPhoto() != null)
                runtimeStorage.getPhotoStorage().getClientCardPhoto().delete();
            if (runtimeStorage.getPhotoStorage().getStsPhoto1() != null)
                runtimeStorage.getPhotoStorage().getStsPhoto1().delete();
            if (runtimeStorage.getPhotoStorage().getStsPhoto2() != null)
                runtimeStorage.getPhotoStorage().getStsPhoto2().delete();
            if (runtimeStorage.getPhotoStorage().getPassportPhoto1() != null)
                runtimeStorage.getPhotoStorage().getPassportPhoto1().delete();
            if (runtimeStorage.getPhotoStorage().getPassportPhoto2() != null)
                runtimeStorage.getPhotoStorage().getPassportPhoto2().delete();
        } catch (Exception e) {

        }
    }

    /**
     * Anything thrown while the body is built or the call is enqueued goes to the outer catch and
     * is reported as a processing error, not as a network error.
     */
    protected void submitForm() {
        try {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);

            // A photo part is added only when its file is set. For example, storage holding only
            // the client card photo yields a single file part, file_1, besides the text fields.
            if (runtimeStorage.getPhotoStorage().getClientCardPhoto() != null)
                bodyBuilder.addFormDataPart("file_1", "client_card.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getPhotoStorage().getClientCardPhoto()));

            if (runtimeStorage.getPhotoStorage().getStsPhoto1() != null)
                bodyBuilder.addFormDataPart("file_2_0", "sts_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getPhotoStorage().getStsPhoto1()));

            if (runtimeStorage.getPhotoStorage().getStsPhoto2() != null)
                bodyBuilder.addFormDataPart("file_2_1", "sts_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getPhotoStorage().getStsPhoto2()));

            if (runtimeStorage.getPhotoStorage().getPassportPhoto1() != null)
                bodyBuilder.addFormDataPart("file_3_0", "passport_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getPhotoStorage().getPassportPhoto1()));

            if (runtimeStorage.getPhotoStorage().getPassportPhoto2() != null)
                bodyBuilder.addFormDataPart("file_3_1", "passport_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getPhotoStorage().getPassportPhoto2()));

            // The text fields are added on every send, whatever photo parts were added. The
            // comment comes from the bound view and the other values from the photo storage.
            bodyBuilder.addFormDataPart("fill_44", runtimeStorage.getPhotoStorage().getPhone());
            bodyBuilder.addFormDataPart("email", runtimeStorage.getPhotoStorage().getEmail());
            bodyBuilder.addFormDataPart("Text28", runtimeStorage.getPhotoStorage().getPassword());
            bodyBuilder.addFormDataPart("Text30", commentView.getText().toString());
            bodyBuilder.addFormDataPart("Text29", runtimeStorage.getPhotoStorage().getTariffName());
            bodyBuilder.addFormDataPart("Text40", "    ");

            // Shown only once all the parts are added, so an exception while adding them reaches
            // the catch before the dialog appears.
            progressDialog.show();
            MultipartBody requestBody = bodyBuilder.build();
            // The callbacks use the dialog and start an activity; Retrofit on Android runs enqueue
            // callbacks on the main thread.
            PandoraApplication.getAppComponent().getApi().sendSputnikForm(requestBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.hide();
                    // A response outside the success range gets the same error strings as a
                    // transport failure and leaves the files and the stored form in place.
                    if (!response.isSuccessful()) {
                        EventBus.getInstance().post(new ErrorEvent(getString(2131820600), getString(2131820827), false, getClass().getCanonicalName()));
                    } else {
                        startActivity(PandoraSputnikFinishActivity_.intentBuilder(PandoraSputnikNoteActivity.this).build());
                        // The photo files are deleted, then the stored form is cleared, only after a
                        // successful response, so a failed attempt keeps both for a retry.
                        deleteTempFiles();
                        runtimeStorage.setPhotoStorage((PhotoStorage) null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable th) {
                    progressDialog.hide();
                    // Transport failures, where no HTTP response arrived, are reported exactly
                    // like an unsuccessful response.
                    EventBus.getInstance().post(new ErrorEvent(getString(2131820600), getString(2131820827), false, getClass().getCanonicalName()));
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueuing throws. It posts a separate title and a fixed
            // processing message instead of the network-error strings.
            progressDialog.hide();
            EventBus.getInstance().post(new ErrorEvent(getString(2131820587), "Произошла ошибка во время обработки данных", false, getClass().getCanonicalName()));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate so they are already in place while the base class runs its
        // creation.
        skipTheme = true;
        pinEnabled = false;

        super.onCreate(bundle);

        // Created after the base class is set up and made non-cancelable so the user cannot
        // dismiss it during a send. submitForm and onDestroy both expect it to exist.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821428));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed on destroy so the dialog window does not outlive the activity.
        progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared again after the base class has handled the pause.
        pinEnabled = false;
    }
}
