/*
 * Collects two passport photos, one per image view, through the Album picker and keeps their
 * paths. The continue button is shown only once both photos are picked. Continuing shows a
 * progress dialog, compresses each photo into the app's files directory, stores the results in the
 * shared photo storage and moves to the contact info screen. compressAndUpload and goToContactInfo
 * are overridable steps, so a subclass can decide which thread each one runs on.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;

import ru.melritra.pandora.BaseActivity;

import id.zelory.compressor.Compressor;
import unnamed.PhotoStorage;

public class PandoraSputnikPassportActivity extends BaseActivity {

    protected TextView continueButton;

    protected ImageView imageView1;

    protected ImageView imageView2;

    private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Hidden at first because neither photo path is set yet; the picker callbacks show it once
        // both are.
        continueButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        pinEnabled = false;
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        // Created once here and reused by every upload attempt; onDestroy dismisses it.
        progressDialog.setMessage(getString(2131821156));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    protected void pickFirstPhoto() {
        Album.image(this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(3)

                .onResult(result -> {
                    // An empty result keeps the previous path and thumbnail, but the button state
                    // below is still recomputed.
                    if (result.size() > 0) {
                        AlbumFile albumFile = result.get(0);
                        firstPhotoPath = albumFile.getPath();
                        imageView1.setImageURI(Uri.fromFile(new File(albumFile.getThumbPath())));
                    }
                    // Visible only when both paths are non-empty. For example, after only the
                    // first photo is picked, secondPhotoPath is still null and the button stays
                    // INVISIBLE.
                    continueButton.setVisibility(TextUtils.isEmpty(firstPhotoPath) || TextUtils.isEmpty(secondPhotoPath) ? View.INVISIBLE : View.VISIBLE);
                })
                .onCancel(result -> {

                })
                .start(); // Start Album.
    }

    protected void pickSecondPhoto() {
        Album.image(this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(3)

                .onResult(result -> {
                    if (result.size() > 0) {
                        AlbumFile albumFile = result.get(0);
                        secondPhotoPath = albumFile.getPath();
                        imageView2.setImageURI(Uri.fromFile(new File(albumFile.getThumbPath())));
                    }

                    continueButton.setVisibility(TextUtils.isEmpty(firstPhotoPath) || TextUtils.isEmpty(secondPhotoPath) ? View.INVISIBLE : View.VISIBLE);
                })
                .onCancel(result -> {

                })
                .start(); // Start Album.
    }

    protected void showProgressAndUpload() {
        // The dialog is shown before compressAndUpload, which a subclass may run away from the
        // calling thread.
        progressDialog.show();
        compressAndUpload();
    }

    protected void compressAndUpload() {

        try {
            PhotoStorage storage1 = runtimeStorage
                    .getPhotoStorage();
            Compressor compressor = new Compressor(this);
            // Each photo is written as a JPEG at quality 80, capped at 1500 by 1500 pixels, into
            // getFilesDir.
            compressor.setQuality(80);
            compressor.setMaxHeight(1500);
            compressor.setMaxWidth(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());

            // The second photo is compressed only after the first has been stored. A failure on
            // the second photo therefore leaves photo 1 already set in storage.
            storage1.setPassportPhoto1(compressor.compressToFile(new File(firstPhotoPath)));

            PhotoStorage storage2 = runtimeStorage
                    .getPhotoStorage();
            Compressor compressor2 = new Compressor(this);
            compressor2.setQuality(80);
            compressor2.setMaxHeight(1500);
            compressor2.setMaxWidth(1500);
            compressor2.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor2.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());

            storage2.setPassportPhoto2(compressor2.compressToFile(new File(secondPhotoPath)));
        }catch (Exception e){
            // A photo that could not be stored is reported, and the screen stays so that it can be
            // picked again.
            reportProcessingError(progressDialog);
            return;
        }

        // Reached only when both photos were stored.
        goToContactInfo();

    }

    protected void goToContactInfo(){
        // hide keeps the dialog object for a later attempt, unlike the dismiss in onDestroy.
        progressDialog.hide();
        startActivity(PandoraSputnikContactInfoActivity_.createBuilder(this).get());
    }

    /**
     * Both paths stay null until their picker returns a file, and both must be set for the
     * continue button and compressAndUpload.
     */
    private String firstPhotoPath;
    private String secondPhotoPath;
}
