package ru.melritra.pandora.ui.pandoraservices.insurance;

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
import ru.melritra.pandora.R;

import id.zelory.compressor.Compressor;
import unnamed.PandoraSettings;

/**
 * Screen for picking the front and back photos of the STS. The next button appears only once both
 * paths are set. Uploading then hands off to the passport or PTS screen.
 */
public class PandoraInsuranceSTSActivity extends BaseActivity {

    protected TextView nextButton;

    protected ImageView frontImage;

    protected ImageView backImage;

    protected TextView statusText;

    private String frontPath;
    private String backPath;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it while it creates the screen.
        skipTheme = true;
        super.onCreate(savedInstanceState);
        // Cleared again in onPause, so it stays false while this screen is shown and after it is
        // left.
        pinEnabled = false;
        // The dialog cannot be cancelled, so the user cannot dismiss it while images compress.
        // proceed() hides it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait_text));
        progressDialog.setCancelable(false);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        nextButton.setVisibility(View.INVISIBLE);

        // Shown only when the settings say passport, which is also the case in which proceed()
        // opens the passport screen.
        statusText.setVisibility(runtimeStorage.getInsuranceRequest().isPassport() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    // картинка СТС, лицевая часть
    void pickFrontImage() {
        // открываем экран с выбором/захватом изображения
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(result -> {
                    // результат пришёл да ещё и с картинкой
                    if (result.size() > 0) {
                        // берём первую (одну единственную) картинку
                        final AlbumFile image = result.get(0);
                        // берём путь к файлу на устройстве
                        frontPath = image.getPath();
                        // The preview uses the thumbnail, while frontPath keeps the full file for
                        // compression.
                        frontImage.setImageURI(Uri.fromFile(new File(image.getThumbPath())));
                    }
                    // если адреса файлов не потеряны, то отображаем кнопку для дальнейших действий
                    this.nextButton.setVisibility(TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath) ?
                            View.INVISIBLE : View.VISIBLE);
                })
                .onCancel(result -> {
                    // do nothing
                }).start();
    }

    // картинка СТС, оборотная часть
    void pickBackImage() {
        // открываем экран с выбором/захватом изображения
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(result -> {
                    // результат пришёл да ещё и с картинкой
                    if (result.size() > 0) {
                        // берём первую (одну единственную) картинку
                        final AlbumFile image = result.get(0);
                        // Reached only for a non-empty result. Otherwise the earlier path stays
                        // and the visibility check below still runs.
                        backPath = image.getPath();
                        backImage.setImageURI(Uri.fromFile(new File(image.getThumbPath())));
                    }
                    // если адреса файлов не потеряны, то отображаем кнопку для дальнейших действий
                    this.nextButton.setVisibility(TextUtils.isEmpty(frontPath) || TextUtils.isEmpty(backPath) ?
                            View.INVISIBLE : View.VISIBLE);
                })
                .onCancel(result -> {
                    // отмена, ничего не надо делать
                }).start();
    }

    /**
     * The dialog is shown on the calling thread first. In the generated subclass the upload runs
     * in the background and proceed() goes back to the main thread.
     */
    protected void showProgressAndUpload() {
        // поехали в фоновый поток дёргать изображения
        progressDialog.show();
        uploadImages();
    }

    protected void uploadImages() {
        try {
            // Both sides are stored in the runtime settings object that the next screens read.
            PandoraSettings settings = runtimeStorage.getInsuranceRequest();
            // лицевая часть СТС
            Compressor compressor = new Compressor(this);
            // Each side gets its own compressor with the same settings: JPEG, quality 80, at most
            // 1500 px per side, written to the app's private files folder.
            compressor.setQuality(80);
            compressor.setMaxHeight(1500);
            compressor.setMaxWidth(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());
            // If this throws, the rest of the block is skipped, the back side included, and the
            // error is reported instead of proceeding.
            File compressedImage = compressor.compressToFile(new File(frontPath));
            settings.setSts1File(compressedImage);

            // оборотная часть СТС
            settings = runtimeStorage.getInsuranceRequest();
            compressor = new Compressor(this);
            compressor.setQuality(80);
            compressor.setMaxHeight(1500);
            compressor.setMaxWidth(1500);
            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());
            compressedImage = compressor.compressToFile(new File(backPath));
            settings.setSts2File(compressedImage);
        } catch (final Exception e) {
            // A photo that could not be stored is reported, and the screen stays so that it can be
            // picked again.
            reportProcessingError(progressDialog);
            return;
        }

        // поехали дальше
        proceed();
    }

    /**
     * Picks the next screen from the passport setting. This activity is not finished, so it stays
     * on the back stack.
     */
    protected void proceed() {
        progressDialog.hide();
        startActivity(
                runtimeStorage.getInsuranceRequest().isPassport() ?
                        PandoraInsurancePassportActivity_.builder(this).get() :
                        PandoraInsurancePTSActivity_.builder(this).get());
        // не убиваемся, пусть стоит пока назад не нажмут или навигация не произойдёт
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        progressDialog.dismiss();
    }
}
