/*
 * Gathers document photos and uploads them together with the user's contact details as a single
 * multipart form. pickPhoto opens the image picker; a chosen image is previewed from its
 * thumbnail, then addPhoto compresses it into the cache folder and appends it to documents while
 * the progress dialog covers the screen. resetPhotoSlot readies the preview for the next document,
 * and confirmSend asks before sendDocuments builds the form and enqueues the request. A successful
 * reply clears the stored insurance request and the screen closes when the user taps OK; each
 * sending failure hides the dialog and posts an ErrorEvent.
 */
package ru.melritra.pandora.ui.pandoraservices.senddocs;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.types.Contact;
import ru.melritra.pandora.otto.events.global.ErrorEvent;

import unnamed.AlertDialogs;
import retrofit2.Callback;
import retrofit2.Call;
import unnamed.EventBus;
import id.zelory.compressor.Compressor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class PandoraSendDocsActivity extends BaseActivity {

    /**
     * Bound by the subclass from the layout; photoView shows the current document, while hintView
     * and footerView stay hidden until a pick and serve as the next-slot and send taps.
     */
    protected ImageView photoView;
    TextView hintView;
    TextView footerView;
    /**
     * Created in onCreate, shown during compression and upload, dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * Compressed files in pick order; the upload numbers its parts from 1 in this order.
     */
    private List<File> documents;

    public PandoraSendDocsActivity() {
        documents = new ArrayList<>();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(String.format("Документ #%d", documents.size() + 1));
        hintView.setVisibility(View.INVISIBLE);
        footerView.setVisibility(View.INVISIBLE);
    }

    protected void addPhoto(String path) {
        // the picked picture is compressed into the app's private cache folder before it is queued for upload
        try {
            // Output is JPEG, bounded to 1500×1500. If compression fails, an error is reported
            // and no document is added.
            documents.add(new Compressor(this)
                    .setMaxWidth(1500)
                    .setMaxHeight(1500)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                    .compressToFile(new File(path)));
        } catch (Exception ignored) {
            EventBus.get().post(new ErrorEvent("Отправка документов",
                    "Произошла ошибка во время обработки данных",
                    false, getClass().getCanonicalName()));
        }
        // Reached after success or a caught exception, so the dialog shown by pickPhoto is hidden
        // either way.
        hideProgress();
    }

    protected void hideProgress() {
        progressDialog.hide();
    }

    /**
     * Only the positive button has a listener, and it alone starts sendDocuments.
     */
    protected void confirmSend() {
        final AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setMessage("Отправить документы?");
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.setPositiveListener((w, s) -> sendDocuments());
        builder.build().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup.
        skipTheme = true;
        super.onCreate(savedInstanceState);
        pinEnabled = false;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821428));
        // Not cancelable, so the user cannot dismiss it while compression or upload is running.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * With ten or more documents only the hint is hidden and title and preview stay; otherwise the
     * title advances (three files give #4) and the preview goes back to a fixed drawable.
     */
    protected void resetPhotoSlot() {
        hintView.setVisibility(View.INVISIBLE);

        if (documents.size() >= 10) {
            return;
        }

        setTitle(String.format("Документ #%d", documents.size() + 1));
        hintView.setVisibility(View.INVISIBLE);
        photoView.setImageResource(2131231560);
    }

    protected void pickPhoto() {
        // Single image with camera allowed; hint and footer become visible even if the result list
        // is empty, and a cancel does nothing.
        Album.image(this).singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(list -> {
                    if (list.size() > 0) {
                        AlbumFile file = (AlbumFile) list.get(0);
                        // The preview uses the thumbnail, while addPhoto gets the full file path.
                        photoView.setImageURI(Uri.fromFile(new File(file.getThumbPath())));
                        // The dialog holds the screen, so nothing is sent while the photo is
                        // compressed; addPhoto hides it.
                        progressDialog.show();
                        addPhoto(file.getPath());
                    }
                    hintView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                })
                .onCancel(s -> {
                }).start();
    }

    /**
     * Builds the form and enqueues it, so the method returns before the server answers; the
     * callbacks report the result. Example: two documents become parts file_1 (doc1.png) and
     * file_2 (doc2.png).
     */
    protected void sendDocuments() {
        // Posted to the UI thread because this method may run off it.
        runOnUiThread(() -> progressDialog.show());

        try {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            if (!TextUtils.isEmpty(runtimeStorage.getSession().getUserName())) {
                builder.addFormDataPart("text_user", runtimeStorage.getSession().getUserName());
            }

            builder.addFormDataPart("text_system_id", String.valueOf(device.getId()));
            builder.addFormDataPart("text_system_phone", device.getPhone());
            // e-mail contacts are sent, phone contacts only when marked as main
            for (Contact tC : runtimeStorage.getSession().getContacts()) {
                // Contacts of other types add nothing; several matching contacts add repeated
                // parts under the same field name.
                switch (tC.getType()) {
                    case 1:
                        builder.addFormDataPart("text_customer_email", tC.getValue());
                        break;
                    case 2:
                    case 3:
                        if (tC.getIs_main() == 1) {
                            builder.addFormDataPart("text_customer_phone", tC.getValue());
                        }
                        break;
                }
            }
            int i = 1;
            for (File file : documents) {
                // An empty documents list still sends the form, just without file parts.
                builder.addFormDataPart("file_" + i, "doc" + i + ".png", RequestBody.create(MediaType.parse("multipart/form-data"), file));
                i++;
            }

            MultipartBody requestBody = builder.build();

            PandoraApplication.getAppComponent().getApi().request(requestBody)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            runOnUiThread(() -> progressDialog.hide());
                            if (response.isSuccessful()) {

                                // Only a 2xx response reaches this branch and clears the stored
                                // insurance request.
                                runtimeStorage.setInsuranceRequest(null);

                                final AlertDialogs.Builder builder = new AlertDialogs.Builder(PandoraSendDocsActivity.this);
                                builder.setMessage("Документы успешно отправлены");
                                builder.setPositiveButton(android.R.string.ok);
                                builder.setPositiveListener((w, s) -> finish());
                                // Non-cancelable, so the screen finishes only through OK.
                                builder.setCancelable(false);
                                builder.build().show();
                            } else {
                                EventBus.get().post(new ErrorEvent("Отправка документов",
                                        "Произошла ошибка во время обработки данных",
                                        false, getClass().getCanonicalName()));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network or conversion failures land here; the message text comes
                            // from a string resource.
                            runOnUiThread(() -> progressDialog.hide());
                            EventBus.get().post(new ErrorEvent("Отправка документов",
                                    getString(2131820827),
                                    false, getClass().getCanonicalName()));
                        }
                    });
        } catch (Exception ex) {
            runOnUiThread(() -> progressDialog.hide());
            EventBus.get().post(new ErrorEvent("Отправка документов",
                    "Произошла ошибка во время обработки данных",
                    false, getClass().getCanonicalName()));
        }
    }


}
