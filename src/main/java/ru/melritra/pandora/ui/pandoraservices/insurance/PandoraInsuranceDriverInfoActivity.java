package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;

import unnamed.EditTextHelper;
import id.zelory.compressor.Compressor;
import unnamed.AlertDialogs;
import unnamed.DriverInfo;

/**
 * One screen per driver. Each launch appends a new DriverInfo in onCreate and edits only the entry
 * at driverIndex; a screen recreated from its saved state keeps its index. It then opens another
 * copy of itself until driverCount screens have run, then opens contact info.
 */
public class PandoraInsuranceDriverInfoActivity extends BaseActivity {

    EditText ageEdit;

    EditText experienceEdit;

    protected ImageView firstPhoto;

    protected ImageView secondPhoto;

    RadioGroup optionGroup;

    int driverIndex;

    private static final String DRIVER_INDEX_STATE = "driverIndex";

    TextView submitButton;

    private String firstPhotoPath;
    private String secondPhotoPath;

    private ProgressDialog progressDialog;

    @Override
    public void initToolbar() {
        super.initToolbar();
        EditTextHelper.attach(ageEdit);
        EditTextHelper.attach(experienceEdit);
    }

    /**
     * Example: driverCount 2. Index 0 gives 1 >= 2, false, so another driver screen opens. Index 1
     * gives 2 >= 2, so contact info opens. Both targets use their builders so view binding runs on
     * the next screen.
     */
    protected void openNextScreen() {
        // Closes the dialog that validateAndSave showed before saving.
        progressDialog.hide();
        Intent intent;
        if (driverIndex + 1 >= runtimeStorage.getInsuranceRequest().getDriverCount()) {
            intent = PandoraInsuranceContactInfoActivity_.newIntentBuilder(this).build();
        } else {
            // Entries of driver screens the user went back from are dropped, so the next screen
            // appends the driver that follows this one.
            runtimeStorage.getInsuranceRequest().getDrivers().subList(driverIndex + 1,
                    runtimeStorage.getInsuranceRequest().getDrivers().size()).clear();
            intent = PandoraInsuranceDriverInfoActivity_.builder(this).build();
        }
        startActivity(intent);
    }

    /**
     * Проверка корректности данных и переход на следующий экран.
     */
    protected void validateAndSave() {

        // The empty checks must come before any Integer.valueOf call, because an empty string
        // makes it throw. On failure the field shakes and nothing is saved.
        if (TextUtils.isEmpty(ageEdit.getText())) {
            YoYo.with(Techniques.Shake).playOn(ageEdit);
            return;
        }

        if (TextUtils.isEmpty(experienceEdit.getText())) {
            YoYo.with(Techniques.Shake).playOn(experienceEdit);
            return;
        }

        // Accepted age is 18 to 90 inclusive.
        if (Integer.valueOf(ageEdit.getText().toString()) < 18) {
            final AlertDialogs.Builder dialog = new AlertDialogs.Builder(this);
            dialog.setMessage("Возраст не должен быть меньше 18 лет");
            dialog.setPositiveText(android.R.string.ok);
            dialog.build().show();

            return;
        }

        if (Integer.valueOf(ageEdit.getText().toString()) > 90) {
            final AlertDialogs.Builder dialog = new AlertDialogs.Builder(this);
            dialog.setMessage("Возраст не должен быть больше 90 лет");
            dialog.setPositiveText(android.R.string.ok);
            dialog.build().show();

            return;
        }



        // Experience may be at most age minus 18. For example, age 25 allows up to 7 years and
        // rejects 8.
        if ((Integer.valueOf(ageEdit.getText().toString()) - 18) < Integer.valueOf(experienceEdit.getText().toString())) {
            final AlertDialogs.Builder dialog = new AlertDialogs.Builder(this);
            dialog.setMessage("Не верно указан стаж вождения");
            dialog.setPositiveText(android.R.string.ok);
            dialog.build().show();

            return;
        }

        // Сохранение данных в хранилище
        ((DriverInfo) runtimeStorage.getInsuranceRequest().getDrivers().get(driverIndex)).setOption(optionGroup.getCheckedRadioButtonId() == R.id.driver_info_option_often ? "on" : "off");
        ((DriverInfo) runtimeStorage.getInsuranceRequest().getDrivers().get(driverIndex)).setAge(ageEdit.getText().toString());
        ((DriverInfo) runtimeStorage.getInsuranceRequest().getDrivers().get(driverIndex)).setExperience(experienceEdit.getText().toString());

        // The driver at driverIndex already holds option, age and experience at this point. The
        // option is "on" only when driver_info_option_often is checked, and "off" otherwise,
        // including when nothing is checked. The dialog cannot be cancelled and stays up until
        // openNextScreen hides it.
        progressDialog.show();

        // In the generated subclass this runs as a background task.
        saveCompressedPhotos();
    }


    /**
     * Single pick, with the camera allowed. The full-size path is kept for compression, while only
     * the thumbnail is shown. An empty result keeps the previous path.
     */
    protected void pickFirstPhoto() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(
                        result -> {
                            if (result.size() > 0) {
                                final AlbumFile photo = result.get(0);
                                firstPhotoPath = photo.getPath();
                                firstPhoto.setImageURI(Uri.fromFile(new File(photo.getThumbPath())));
                            }

                            // Submit is shown only when both photo paths are set, so
                            // validateAndSave is only reachable with two photos.
                            submitButton.setVisibility(TextUtils.isEmpty(firstPhotoPath)
                                    || TextUtils.isEmpty(secondPhotoPath) ? View.INVISIBLE : View.VISIBLE);
                        })
                .onCancel(result -> {
                })
                .start();
    }

    /**
     * Same as pickFirstPhoto, for the second photo slot.
     */
    protected void pickSecondPhoto() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(3)
                .onResult(
                        result -> {
                            if (result.size() > 0) {
                                final AlbumFile photo = result.get(0);
                                secondPhotoPath = photo.getPath();
                                secondPhoto.setImageURI(Uri.fromFile(new File(photo.getThumbPath())));
                            }

                            submitButton.setVisibility(TextUtils.isEmpty(firstPhotoPath)
                                    || TextUtils.isEmpty(secondPhotoPath) ? View.INVISIBLE : View.VISIBLE);
                        })
                .onCancel(result -> {
                })
                .start();
    }


    /**
     * Сохраняет уменьшенные копии фотографий и открывает следующий экран.
     */
    protected void saveCompressedPhotos() {
        // An exception is reported and the screen stays; openNextScreen runs only when both photos
        // are stored.
        try {

            //First Image
            DriverInfo driverInfo = (DriverInfo) runtimeStorage.getInsuranceRequest().getDrivers().get(driverIndex);

            // Each photo is scaled to fit within 1500x1500, saved as JPEG, and written to the
            // app's private files folder.
            final Compressor compressor1 = new Compressor(this);
            compressor1.setMaxWidth(1500);
            compressor1.setMaxHeight(1500);
            compressor1.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor1.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());

            // Compresses the full-size picked file, not the thumbnail shown in the preview.
            final File destinationFile1 = compressor1.compressToFile(new File(firstPhotoPath));
            driverInfo.setLicenseFront(destinationFile1);

            //Second Image
            DriverInfo driverInfo2 = (DriverInfo) runtimeStorage.getInsuranceRequest().getDrivers().get(driverIndex);

            final Compressor compressor2 = new Compressor(this);
            compressor2.setMaxWidth(1500);
            compressor2.setMaxHeight(1500);
            compressor2.setCompressFormat(Bitmap.CompressFormat.JPEG);
            compressor2.setDestinationDirectoryPath(getFilesDir().getAbsolutePath());

            final File destinationFile2 = compressor2.compressToFile(new File(secondPhotoPath));
            driverInfo2.setLicenseBack(destinationFile2);

        } catch (final Exception e) {
            // A photo that could not be stored is reported, and the screen stays so that it can be
            // picked again.
            reportProcessingError(progressDialog);
            return;
        }

        // This is called on the background thread. The subclass override posts the call to the
        // main thread.
        openNextScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        super.onCreate(savedInstanceState);

        // Выключаем проверку Pin кода
        pinEnabled = false;

        // Создание нового экземпляра данных водителя
        if (savedInstanceState == null) {
            runtimeStorage.getInsuranceRequest().getDrivers().add(new DriverInfo());
        }

        // Every new screen appends one entry, so the index counts the screens created since the
        // drivers screen reset the list. A recreated screen (after a rotation) keeps its own.
        driverIndex = savedInstanceState == null ? runtimeStorage.getInsuranceRequest().getDrivers().size() - 1
                : savedInstanceState.getInt(DRIVER_INDEX_STATE);

        // The title is one-based: index 0 is shown as "#1".
        setTitle(String.format("Информация о водителе #%d", driverIndex + 1));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.text_message_operation_loader));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DRIVER_INDEX_STATE, driverIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The PIN check stays off after pausing as well.
        pinEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        progressDialog.dismiss();
    }
}
