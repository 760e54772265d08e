/*
 * Lets the user pick a front and a back photo, each from the gallery or camera, shows their
 * thumbnails, and reveals the next button once both are chosen. Pressing the button shows a
 * progress dialog, compresses both photos into the app's files folder and stores them in the photo
 * storage held by runtimeStorage. It then hides the dialog and opens the passport screen. The
 * chosen paths live only in fields of this instance; the subclass binds the views, wires the
 * clicks and moves compression off the main thread.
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

public class PandoraSputnikSTSActivity extends BaseActivity {

    protected TextView nextButton;

    protected ImageView frontPhotoView;

    protected ImageView backPhotoView;

    private ProgressDialog progressDialog;

    /**
     * Full paths of the chosen photos, null until picked. Compression reads both, and the next
     * button is made visible only once both are set.
     */
    private String frontPhotoPath;
    private String backPhotoPath;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog created in onCreate so it is not left attached to a destroyed
        // window.
        progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceStte) {

        // Both flags are set before super.onCreate runs, so the base creation code already sees
        // them.
        skipTheme = true;
        pinEnabled = false;

        super.onCreate(savedInstanceStte);

        progressDialog = new ProgressDialog(this);
        // Created after super.onCreate. startSaving, openPassport and onDestroy all use it, so it
        // must exist before any of them runs.
        progressDialog.setMessage(getString(2131821156));
    }

    @Override
    public void initToolbar(){
        super.initToolbar();
        // Stays hidden until both pick callbacks have set a path. The subclass calls this only
        // after nextButton is bound.
        nextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset after the base pause handling, so pinEnabled is false whenever this screen has
        // been paused.
        pinEnabled = false;
    }

    /**
     * Scales each photo to at most 1500x1500 and re-encodes it as JPEG at quality 80 into the
     * app's private files folder. Any exception stops the remaining steps, so the back photo may
     * stay unset if the front one fails.
     */
    protected void compressAndSavePhotos(){

        try {

            PhotoStorage photoStorage = runtimeStorage.getPhotoStorage();
            Compressor compressor = new Compressor(this);
            compressor.setQuality(80);
            compressor.setMaxWidth(1500);
            compressor.setMaxHeight(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());

            File compressedImage = compressor.compressToFile(new File(frontPhotoPath));
            photoStorage.setStsPhoto1(compressedImage);

            // The back photo goes through a fresh compressor with the same settings and is stored
            // through setStsPhoto2.
            photoStorage = runtimeStorage.getPhotoStorage();
            compressor = new Compressor(this);
            compressor.setQuality(80);
            compressor.setMaxWidth(1500);
            compressor.setMaxHeight(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());

            compressedImage = compressor.compressToFile(new File(backPhotoPath));
            photoStorage.setStsPhoto2(compressedImage);

        } catch(Exception excp){
            // A photo that could not be stored is reported, and the screen stays so that it can be
            // picked again.
            reportProcessingError(progressDialog);
            return;
        }

        // Reached only on success; a caught exception is reported instead.
        openPassport();
    }

    protected void openPassport(){
        // The dialog is hidden rather than dismissed here; onDestroy dismisses it later.
        progressDialog.hide();
        startActivity(PandoraSputnikPassportActivity_.builder(this).get());
    }

    protected void startSaving(){
        // The dialog is shown before the work starts. In the subclass the compression then runs in
        // the background while the dialog stays up.
        progressDialog.show();
        compressAndSavePhotos();
    }

    protected void pickFrontPhoto(){
        // Single-choice picker with a camera option. The full path is kept for compression, while
        // the thumbnail is only displayed.
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(result -> {

                    // An empty result leaves the earlier path and image unchanged.
                    if(result.size() > 0) {
                        AlbumFile albumFile = result.get(0);
                        frontPhotoPath = albumFile.getPath();
                        frontPhotoView.setImageURI(Uri.fromFile(new File(albumFile.getThumbPath())));
                    }

                    // TextUtils.isEmpty is true for null. With only the front chosen and the back
                    // still null, the button stays INVISIBLE; it turns VISIBLE once both paths are
                    // non-empty.
                    nextButton.setVisibility((TextUtils.isEmpty(frontPhotoPath) || TextUtils.isEmpty(backPhotoPath)) ?
                            View.INVISIBLE : View.VISIBLE);

                })
                .onCancel(result -> {
                })
                .start();
    }

    protected void pickBackPhoto() {
        // Mirrors pickFrontPhoto for the back photo. The cancel callback does nothing, so earlier
        // choices stay.
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(result -> {
                    if(result.size() > 0) {
                        AlbumFile albumFile = result.get(0);
                        backPhotoPath = albumFile.getPath();
                        backPhotoView.setImageURI(Uri.fromFile(new File(albumFile.getThumbPath())));
                    }

                    nextButton.setVisibility((TextUtils.isEmpty(frontPhotoPath) || TextUtils.isEmpty(backPhotoPath)) ?
                            View.INVISIBLE : View.VISIBLE);
                })
                .onCancel(result -> {
                })
                .start();
    }

}
