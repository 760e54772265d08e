/*
 * Collects front and back passport photos for the insurance request, compresses them, and then
 * continues to either the drivers screen or the car parameters screen. The pick methods use the
 * Album picker with the camera enabled, keep the full path, show the thumbnail and reveal the
 * submit button once both paths are set. submit shows a non-cancelable progress dialog and calls
 * compressAndUpload, which stores both compressed files on the shared request from runtimeStorage
 * before openNextScreen chooses the destination. Any failure is reported and the screen stays.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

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

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;

import id.zelory.compressor.Compressor;
import unnamed.PandoraSettings;

public class PandoraInsurancePassportActivity extends BaseActivity {
    /**
     * Bound by the subclass. initToolbar hides the button until both photos exist.
     */
    protected TextView submitButton;
    protected ImageView frontImage;
    protected ImageView backImage;
    private String frontPath;
    private String backPath;
    private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();
        submitButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Dismisses the dialog, then branches on the same request the photos were stored on. If car
     * parameters are already present, it skips to the drivers screen; otherwise the car parameters
     * screen comes next.
     */
    protected void openNextScreen() {
        progressDialog.dismiss();

        PandoraSettings settings = runtimeStorage.getInsuranceRequest();

        if (settings.hasCarParameters()) {
            startActivity(PandoraInsuranceDriversActivity_.builder(this).get());
        } else {
            startActivity(PandoraInsuranceCarParametersActivity_.builder(this).get());
        }
    }

    protected void submit() {
        // The blocking dialog comes first, so no second pick or submit can start while compression
        // runs.
        progressDialog.show();

        compressAndUpload();
    }

    protected void pickFrontPhoto() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(result -> {

                    // Path, preview and button visibility change only for a non-empty result. For
                    // example, with backPath still null, the button stays INVISIBLE after a front
                    // pick.
                    if (result.size() > 0) {
                        AlbumFile file = result.get(0);
                        frontPath = file.getPath();
                        frontImage.setImageURI(Uri.fromFile(new File(file.getThumbPath())));

                        submitButton.setVisibility(TextUtils.isEmpty(frontPath) ||
                                TextUtils.isEmpty(backPath) ? View.INVISIBLE : View.VISIBLE);
                    }

                })
                .onCancel(result -> {
                    // The user canceled the operation.
                })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the parent reads it during its own setup.
        skipTheme = true;
        super.onCreate(savedInstanceState);

        // Cleared after the parent's onCreate, and again in onPause, so pinEnabled stays false on
        // this screen.
        pinEnabled = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.error_progress));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        pinEnabled = false;
    }

    protected void pickBackPhoto() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(result -> {

                    if (result.size() > 0) {
                        AlbumFile file = result.get(0);
                        backPath = file.getPath();
                        backImage.setImageURI(Uri.fromFile(new File(file.getThumbPath())));

                        submitButton.setVisibility(TextUtils.isEmpty(frontPath) ||
                                TextUtils.isEmpty(backPath) ? View.INVISIBLE : View.VISIBLE);
                    }

                })
                .onCancel(result -> {
                    // The user canceled the operation.
                })
                .start();
    }

    // Invoked on a background thread by PandoraInsurancePassportActivity_
    protected void compressAndUpload() {
        // Each image is saved as a JPEG at quality 70, scaled to fit within 1500x1500, in the
        // files directory under Pictures. Any exception skips the remaining steps and is reported,
        // and the screen stays.
        try {
            // compress and save front image
            PandoraSettings pandoraSettings = runtimeStorage.getInsuranceRequest();

            Compressor compressor = new Compressor(this);
            // Quality 70 applies to the JPEG output. Each image gets its own Compressor with the
            // same settings, and the returned file, not the picked path, is what goes on the
            // request.
            compressor.setQuality(70);
            compressor.setMaxWidth(1500);
            compressor.setMaxHeight(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(new File(getFilesDir(),
                    Environment.DIRECTORY_PICTURES).getAbsolutePath());
            pandoraSettings.setPassport1File(compressor.compressToFile(new File(frontPath)));

            // compress and save back image
            pandoraSettings = runtimeStorage.getInsuranceRequest();

            compressor = new Compressor(this);
            compressor.setQuality(70);
            compressor.setMaxWidth(1500);
            compressor.setMaxHeight(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(new File(getFilesDir(),
                    Environment.DIRECTORY_PICTURES).getAbsolutePath());
            pandoraSettings.setPassport2File(compressor.compressToFile(new File(backPath)));

        } catch (Exception e) {
            // A photo that could not be stored is reported, and the screen stays so that it can be
            // picked again.
            reportProcessingError(progressDialog);
            return;
        }

        // Reached only when both files were stored. The subclass posts this call to the main
        // thread.
        openNextScreen();
    }
}
