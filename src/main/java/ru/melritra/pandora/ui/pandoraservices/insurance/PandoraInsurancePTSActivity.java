/*
 * Collects the front and back photos of a document for the insurance request, then compresses them
 * and moves on to the passport screen. Each pick method opens the Album picker with the camera
 * enabled, stores the chosen file path and shows its thumbnail. The submit button becomes visible
 * only once both paths are set. submit shows a blocking progress dialog and calls
 * compressAndUpload, which writes both compressed files into the shared insurance request from
 * runtimeStorage and then calls openPassportScreen, or reports the error and stays.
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

public class PandoraInsurancePTSActivity extends BaseActivity
{
    /**
     * Bound by the subclass when the layout is set. initToolbar hides it until both photos are
     * chosen.
     */
    protected TextView submitButton;
    protected ImageView frontImage;
    protected ImageView backImage;

    /**
     * Full paths of the picked originals. Each is null until its photo is chosen, and
     * compressAndUpload reads both.
     */
    private String frontPath;
    private String backPath;
    private ProgressDialog progressDialog;

    @Override
    public void initToolbar()
    {
        super.initToolbar();
        // Starts hidden, so that submit cannot run before both paths exist.
        submitButton.setVisibility(View.INVISIBLE);
    }

    protected void openPassportScreen()
    {
        // The dialog is hidden here rather than dismissed; onDestroy dismisses it.
        progressDialog.hide();
        startActivity(PandoraInsurancePassportActivity_.builder(this).get());
    }

    protected void submit()
    {
        // The dialog is shown before the work starts and cannot be cancelled, which keeps the user
        // from picking again while compression runs.
        progressDialog.show();

        compressAndUpload();
    }

    protected void pickFrontPhoto()
    {
        Album.image(this)
             .singleChoice()
             .camera(true)
             .columnCount(3)
             .onResult(result -> {

                 // An empty result changes no path, but visibility is still recomputed. For
                 // example, with the front set and the back still null, the button stays
                 // INVISIBLE.
                 if (result.size() > 0)
                 {
                     AlbumFile file = result.get(0);
                     frontPath = file.getPath();
                     // The preview comes from the picker's thumbnail file, while the full-size
                     // path is the one that gets compressed.
                     frontImage.setImageURI(Uri.fromFile(new File(file.getThumbPath())));
                 }

                 submitButton.setVisibility(TextUtils.isEmpty(frontPath) ||
                                            TextUtils.isEmpty(backPath) ? View.INVISIBLE : View.VISIBLE);

             })
             .onCancel(result ->
             {
                 // The user canceled the operation.
             })
             .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so that the parent sees it during its own setup.
        skipTheme = true;
        super.onCreate(savedInstanceState);

        // Cleared after the parent's onCreate, and again on every pause, so pinEnabled stays false
        // on this screen whatever the parent sets.
        pinEnabled = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.error_progress));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        pinEnabled = false;
    }

    protected void pickBackPhoto()
    {
        Album.image(this)
             .singleChoice()
             .camera(true)
             .columnCount(3)
             .onResult(result -> {

                 if (result.size() > 0)
                 {
                     AlbumFile file = result.get(0);
                     backPath = file.getPath();
                     backImage.setImageURI(Uri.fromFile(new File(file.getThumbPath())));
                 }

                 submitButton.setVisibility(TextUtils.isEmpty(frontPath) ||
                                            TextUtils.isEmpty(backPath) ? View.INVISIBLE : View.VISIBLE);

             })
             .onCancel(result ->
             {
                 // The user canceled the operation.
             })
             .start();
    }

    // Invoked on a background thread by PandoraInsurancePTSActivity_
    protected void compressAndUpload()
    {
        // Each image is scaled to fit within 1500x1500 and written as JPEG under the app's files
        // directory in Pictures. Any exception skips the remaining steps and is reported, and the
        // screen stays.
        try
        {
            // compress and save front image
            PandoraSettings pandoraSettings = runtimeStorage.getInsuranceRequest();

            // Each image gets its own Compressor with the same settings. The returned File, not
            // the picked path, is stored on the request as the first PTS file.
            Compressor compressor = new Compressor(this);
            compressor.setMaxWidth(1500);
            compressor.setMaxHeight(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(new File(getFilesDir(),
                Environment.DIRECTORY_PICTURES).getAbsolutePath());
            pandoraSettings.setPts1File(compressor.compressToFile(new File(frontPath)));

            // compress and save back image
            pandoraSettings = runtimeStorage.getInsuranceRequest();

            compressor = new Compressor(this);
            compressor.setMaxWidth(1500);
            compressor.setMaxHeight(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(new File(getFilesDir(),
                Environment.DIRECTORY_PICTURES).getAbsolutePath());
            pandoraSettings.setPts2File(compressor.compressToFile(new File(backPath)));

        } catch (Exception e)
        {
            // A photo that could not be stored is reported, and the screen stays so that it can be
            // picked again.
            reportProcessingError(progressDialog);
            return;
        }

        openPassportScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed after the parent's teardown so that the dialog window does not outlive the
        // activity.
        progressDialog.dismiss();
    }
}
