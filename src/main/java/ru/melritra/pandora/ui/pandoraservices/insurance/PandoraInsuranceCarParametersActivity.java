/*
 * Collects a car's details for an insurance request through three pick-list dialogs, numeric
 * fields, yes/no radio groups and two photos. Each dialog choice goes straight into the shared
 * insurance request from runtimeStorage and is echoed in its text view. submitForm validates
 * mileage, cost and, when switched on, the franchise amount, then copies every view's value into
 * that same request. Only after that does saveCarPhotos compress the picked photos into the
 * request, and openDriversScreen then moves on to the drivers step. The view fields are assigned
 * by the subclass's view lookup before initToolbar runs, so initToolbar and the later methods
 * expect them to be bound.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.core.R;

import unnamed.AlertDialogs;
import unnamed.EditTextHelper;
import id.zelory.compressor.Compressor;

public class PandoraInsuranceCarParametersActivity extends BaseActivity {

    /**
     * These views are looked up by the subclass once the layout is set. Any view missing from the
     * layout stays null.
     */
    TextView countryView;
    TextView accidentsView;
    TextView equipmentView;
    RadioGroup ownershipGroup;
    EditText mileageField;
    EditText costField;
    RadioGroup franchiseGroup;
    EditText franchiseField;
    LinearLayout franchiseLayout;
    RadioGroup cargoGroup;
    RadioGroup secondOptionGroup;
    RadioGroup thirdOptionGroup;
    protected ImageView firstPhotoView;
    protected ImageView secondPhotoView;

    private ProgressDialog progressDialog;

    /**
     * Full paths of the picked images, set only by the two photo pickers. They stay null until a
     * photo is chosen, and saveCarPhotos reads them.
     */
    private String firstPhotoPath;
    private String secondPhotoPath;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // The franchise amount starts hidden and is shown only while the franchise "on" button is
        // checked. The listener re-evaluates this on every change of the group.
        franchiseLayout.setVisibility(View.GONE);
        franchiseGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            franchiseLayout.setVisibility(i == R.id.franchiseOn ? View.VISIBLE : View.GONE);
        });

        EditTextHelper.attach(mileageField);
        EditTextHelper.attach(costField);
        EditTextHelper.attach(franchiseField);
    }

    public void showCountryDialog() {
        // The displayed label itself is what gets stored in the request, so editing these texts
        // changes the value that is sent.
        final String[] strings = {"Россия", "Россия и страны зарубежья"};

        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setItems(strings);
        // The callback receives the chosen position and both saves that entry into the request and
        // shows it in countryView. This happens at once, before any submitForm.
        builder.setButton(-1, (dialog, button, position, text) -> {
            runtimeStorage.getInsuranceRequest().setCountry(strings[position]);
            countryView.setText(strings[position]);
            return true;
        });
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.create().show();
    }

    public void showAccidentsDialog() {
        // Same flow as the country dialog. The chosen label is stored as the accidents value and
        // shown in accidentsView.
        final String[] strings = {"Никогда", "Один раз", "Несколько раз", "Не помню"};
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setItems(strings);
        builder.setButton(-1, (dialog, button, position, text) -> {
            runtimeStorage.getInsuranceRequest().setAccidents(strings[position]);
            accidentsView.setText(strings[position]);
            return true;
        });
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.create().show();
    }

    /**
     * Opens a single-choice image gallery with a camera option in three columns. The full-size
     * path is kept for later compression, while the preview loads only the thumbnail.
     */
    protected void pickFirstPhoto() {

        Album.image(this) // Image selection.
                .singleChoice() // Single choice.
                .camera(true) // Camera function.
                .columnCount(3) // Column QTY.
                .onResult(result -> {
                    // Guards against an empty result. A cancel or an empty pick leaves the
                    // previous path and preview as they were.
                    if (result.size() > 0) {
                        AlbumFile albumFile = result.get(0);
                        firstPhotoPath = albumFile.getPath();
                        firstPhotoView.setImageURI(Uri.fromFile(new File(albumFile.getThumbPath())));
                    }
                })
                .onCancel(result -> {

                })
                .start();
    }

    public void showEquipmentDialog() {
        // Index 0 means nothing installed and the last entry means some other system. Whichever
        // label is chosen is stored verbatim, as in the other dialogs.
        final String[] strings = {
                "Не установлено",
                "Pandora DX 90BT",
                "PanDECT X-1000BTR",
                "Pandora E545 / S745",
                "PanDECT X-19XX + BTR-101",
                "PanDECT X-3XXX + NAV-035BT",
                "Pandora DXL 39XX + NAV-035BT + RR-102",
                "Pandora DXL 49XX + BTR-101",
                "Pandora DXL 5XXX",
                "Pandora NAV-08 + тариф «Маяк-SMART»",
                "Pandora E545 / S745 + служба Pandora-СПУТНИК",
                "PanDECT X-19XX + BTR-101 + служба Pandora-СПУТНИК",
                "PanDECT X-3XXX + NAV-035BT + служба Pandora-СПУТНИК",
                "Pandora DXL 39XX + NAV-035BT + RR-102 + служба Pandora-СПУТНИК",
                "Pandora DXL 49XX + BTR-101 + служба Pandora-СПУТНИК",
                "Pandora DXL 5XXX + служба Pandora-СПУТНИК",
                "Pandora-СПУТНИК",
                "Другая система"
        };

        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setItems(strings);
        builder.setButton(-1, (dialog, button, position, text) -> {
            runtimeStorage.getInsuranceRequest().setEquipment(strings[position]);
            equipmentView.setText(strings[position]);
            return true;
        });
        builder.setPositiveButton(android.R.string.ok);
        builder.setNegativeButton(android.R.string.cancel);
        builder.create().show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one OK-only message;
     * nothing is copied into the request until all of them pass. Example: mileage 600000 shows the
     * 500 000 km limit message and returns. Mileage 120000 with cost 450000 passes the first check
     * but stops at the cost message.
     */
    public void submitForm() {

        if (TextUtils.isEmpty(mileageField.getText())) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.setMessage("Укажите пробег");
            builder.setPositiveButton(android.R.string.ok);
            builder.create().show();
            return;
        } else {
            // The limit is inclusive: 500000 passes and 500001 is rejected.
            if (Integer.valueOf(mileageField.getText().toString()) > 500000) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                builder.setMessage("Пробег не может превышать 500 000 км");
                builder.setPositiveButton(android.R.string.ok);
                builder.create().show();
                return;
            }
        }

        if (TextUtils.isEmpty(costField.getText())) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.setMessage("Укажите стоимость");
            builder.setPositiveButton(android.R.string.ok);
            builder.create().show();
            return;
        } else {
            // Only values below 500000 are rejected, so 500000 itself passes.
            if (Integer.valueOf(costField.getText().toString()) < 500000) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                builder.setMessage("Стоимость должна быть больше 500 000 руб.");
                builder.setPositiveButton(android.R.string.ok);
                builder.create().show();
                return;
            }
        }

        // Validate franchise fields
        if (franchiseGroup.getCheckedRadioButtonId() == R.id.franchiseOn) {
            // The amount is checked only while franchise is switched on. When it is off, the field
            // is skipped here but is still copied into the request below.
            if (TextUtils.isEmpty(franchiseField.getText())) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                builder.setMessage("Укажите размер франшизы");
                builder.setPositiveButton(android.R.string.ok);
                builder.create().show();
                return;
            }

            if (TextUtils.isEmpty(franchiseField.getText())) {
                AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                builder.setMessage("Укажите размер франшизы");
                builder.setPositiveButton(android.R.string.ok);
                builder.create().show();
                return;
            } else {
                // The minimum is inclusive: 4999 is rejected and 5000 passes.
                if (Integer.valueOf(franchiseField.getText().toString()) < 5000) {
                    AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
                    builder.setMessage("размер франшизы должен быть не менее 5000 руб.");
                    builder.setPositiveButton(android.R.string.ok);
                    builder.create().show();
                    return;
                }
            }
        }

        // The country is read back from countryView's text rather than from the dialog. If no
        // choice was ever made, whatever text the view started with is what gets stored.
        runtimeStorage.getInsuranceRequest().setCountry(countryView.getText().toString());
        // Each group maps to "on" only when its "on" button is checked. With no button checked,
        // getCheckedRadioButtonId returns -1, which gives "off".
        runtimeStorage.getInsuranceRequest().setOwnership(ownershipGroup.getCheckedRadioButtonId() == R.id.ownershipOn ? "on" : "off");
        runtimeStorage.getInsuranceRequest().setCost(costField.getText().toString());
        runtimeStorage.getInsuranceRequest().setFranchise(franchiseGroup.getCheckedRadioButtonId() == 2131296742 ? "on" : "off");
        // The franchise amount is copied whether or not franchise is switched on, so it may be
        // empty.
        runtimeStorage.getInsuranceRequest().setFranchiseValue(franchiseField.getText().toString());
        runtimeStorage.getInsuranceRequest().setMileage(mileageField.getText().toString());
        runtimeStorage.getInsuranceRequest().setSecondOption(secondOptionGroup.getCheckedRadioButtonId() == R.id.secondOptionOn ? "on" : "off");
        runtimeStorage.getInsuranceRequest().setCargo(cargoGroup.getCheckedRadioButtonId() == R.id.cargoOn ? "on" : "off");
        runtimeStorage.getInsuranceRequest().setThirdOption(thirdOptionGroup.getCheckedRadioButtonId() == R.id.thirdOptionOn ? "on" : "off");

        runtimeStorage.getInsuranceRequest().setEquipment(equipmentView.getText().toString());

        // Runs last, so photos are processed only for a form that passed every check.
        saveCarPhotos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        // pinEnabled is cleared after the base onCreate, and cleared again in onPause.
        super.onCreate(savedInstanceState);
        pinEnabled = false;

        // The progress dialog cannot be dismissed by the user; openDriversScreen hides it before
        // leaving.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.ui_information_sending));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    protected void openDriversScreen() {
        // The subclass posts this method back through MainThreadPoster, because saveCarPhotos may
        // finish on a background task.
        progressDialog.hide();
        startActivity(PandoraInsuranceDriversActivity_.builder(this).build());
    }

    /**
     * Each photo is scaled to fit 1500x1500, saved as JPEG at quality 80 in the app's private
     * files folder, and its result stored. Both steps share one try, so a failure on the first skips the
     * second. A photo never picked has a null path. In every case the drivers screen still opens
     * afterwards.
     */
    protected void saveCarPhotos() {

        try {
            // Both outputs go to getFilesDir(), the app's private storage. The first photo becomes
            // the ClientCardFile entry and the second the KaskoFile entry.
            runtimeStorage.getInsuranceRequest().setClientCardFile(new Compressor(this)
                    .setQuality(80)
                    .setMaxWidth(1500)
                    .setMaxHeight(1500)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(getFilesDir().getAbsolutePath())
                    .compressToFile(new File(firstPhotoPath)));

            // Second downscale
            runtimeStorage.getInsuranceRequest().setKaskoFile(new Compressor(this)
                    .setQuality(80)
                    .setMaxWidth(1500)
                    .setMaxHeight(1500)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(getFilesDir().getAbsolutePath())
                    .compressToFile(new File(secondPhotoPath)));
        } catch (Exception ex) {
            ;
        }

        openDriversScreen();
    }


    /**
     * Mirrors pickFirstPhoto for the second preview. Its path feeds the KaskoFile entry in
     * saveCarPhotos.
     */
    protected void pickSecondPhoto() {
        Album.image(this) // Image selection.
                .singleChoice() // Single choice.
                .camera(true) // Camera function.
                .columnCount(3) // Column QTY.
                .onResult(result -> {
                    if (result.size() > 0) {
                        AlbumFile albumFile = result.get(0);
                        secondPhotoPath = albumFile.getPath();
                        secondPhotoView.setImageURI(Uri.fromFile(new File(albumFile.getThumbPath())));
                    }
                })
                .onCancel(result -> {

                })
                .start();
    }
}
