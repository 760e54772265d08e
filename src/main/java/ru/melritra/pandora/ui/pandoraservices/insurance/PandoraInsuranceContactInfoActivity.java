/*
 * Collects the phone, email and comment that finish an insurance request, checks them and posts
 * the whole request as one multipart form. initToolbar fills the fields from the stored profile's
 * contacts and keeps the submit button hidden until the agreement box is ticked, so it needs the
 * views already bound. validateAndSubmit copies the inputs into the shared insurance request held
 * by runtimeStorage and calls submitRequest, which reads every other field and file from that same
 * object and enqueues the upload. The response callback closes the progress dialog and then either
 * reports an error or clears the request and returns to the main screen.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.types.Contact;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.WebActivity_;

import retrofit2.Callback;
import retrofit2.Call;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import unnamed.ResultCallback;
import unnamed.EventBus;
import unnamed.ErrorLogger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import unnamed.RxCompoundButton;
import unnamed.AlertDialogs;
import unnamed.PandoraSettings;

public class PandoraInsuranceContactInfoActivity extends BaseActivity {

    /**
     * These views are never assigned here; a subclass must bind them before initToolbar or
     * validateAndSubmit run, because initToolbar always calls submitButton.setVisibility and would
     * throw on a null field.
     */
    protected EditText phoneEdit;
    protected EditText emailEdit;
    protected EditText commentEdit;
    protected TextView submitButton;
    protected CheckBox agreeBox;

    /**
     * Created in onCreate and shown by validateAndSubmit just before the upload. The response
     * callback, onFailure or the catch in submitRequest closes it, and onDestroy dismisses it once
     * more.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it during its own creation.
        skipTheme = true;
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so the flag is false once base creation has finished;
        // onPause does the same after base pausing.
        pinEnabled = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Идет отправка данных. Это может занять некоторое время. Пожалуйста подождите.");
        // Not cancelable, so Back cannot close it while the upload runs; only the code paths in
        // submitRequest and onDestroy close it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        // Contact type 1 fills the email field and types 2 or 3 fill the phone field. A later
        // match overwrites an earlier one: with two type-2 contacts the second is shown. Empty
        // phone values are skipped, but an empty email value is still written.
        for (Contact c : runtimeStorage.getProfile().getContacts()) {
            switch (c.getType()) {
                case 1:
                    emailEdit.setText(c.getValue());
                    break;
                case 2:
                case 3:
                    if (!TextUtils.isEmpty(c.getValue()))
                        phoneEdit.setText(PhoneNumberUtils.formatNumber(c.getValue(), "RU"));
                    break;
            }
        }

        // Hidden first; the subscription below then shows the button while the box is ticked and
        // hides it again when unticked.
        submitButton.setVisibility(View.GONE);
        phoneEdit.addTextChangedListener(phoneWatcher);
        RxCompoundButton.checkedChanges(agreeBox).subscribe((ResultCallback<Boolean>) checked -> submitButton.setVisibility(checked ? View.VISIBLE : View.GONE));
    }

    // Reformats the phone number while typing; the flag guards against re-entry from our own edit
    TextWatcher phoneWatcher = new TextWatcher() {
        // True only while afterTextChanged rewrites the text; the clear and append calls fire this
        // watcher again, and those nested calls see true and do nothing.
        private boolean formatting;
        // The after value of the last beforeTextChanged, the number of characters replacing the
        // changed span; it is 0 for a pure deletion.
        private int afterCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            afterCount = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!formatting) {
                formatting = true;
                // Deletions are left alone: a backspace gives after = 0, so the text stays as the
                // user edited it. Typing or pasting gives after of at least 1, and the whole text
                // is formatted again.
                if (afterCount != 0) {
                    String inserted = s.toString();
                    String withMask = PhoneNumberUtils.formatNumber(inserted, "RU");
                    // formatNumber can return null when it cannot format the input; the text is
                    // then left exactly as typed.
                    if (withMask != null) {
                        s.clear();
                        s.append(withMask);

                        ErrorLogger.log("Number", withMask);
                    }
                }
                // Reset so the next edit by the user is handled again.
                formatting = false;
            }
        }
    };

    /**
     * The checks stop at the first failure. An empty phone shakes the phone field, an empty email
     * shakes the email field, and an email that fails the pattern shows a dialog. For example,
     * with both fields empty only the phone field shakes. Nothing is written to the request unless
     * all three checks pass.
     */
    protected void validateAndSubmit() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(phoneEdit);
            return;
        }
        if (TextUtils.isEmpty(emailEdit.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(emailEdit);
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
            AlertDialogs.Builder alertDialogBuilder = new AlertDialogs.Builder(this);
            alertDialogBuilder.content(getString(2131821355));
            alertDialogBuilder.positiveText(android.R.string.ok);
            alertDialogBuilder.build().show();
            return;
        }

        // The phone is stored as displayed, including any formatting the watcher added.
        runtimeStorage.getInsuranceRequest().setPhone(phoneEdit.getText().toString());
        runtimeStorage.getInsuranceRequest().setEmail(emailEdit.getText().toString());
        runtimeStorage.getInsuranceRequest().setComment(commentEdit.getText().toString());
        // Shown before submitRequest starts; from here only the callbacks or the catch in
        // submitRequest close it.
        progressDialog.show();
        submitRequest();
    }

    /**
     * Each file part is added only when its file is non-null, always under a fixed part name and
     * fixed file name. The text parts read the same shared request object, so the values saved by
     * validateAndSubmit must already be in place.
     */
    protected void submitRequest() {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            if (runtimeStorage.getInsuranceRequest().getClientCardFile() != null)
                builder.addFormDataPart("file_10", "client_card.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getClientCardFile()));
            if (runtimeStorage.getInsuranceRequest().getKaskoFile() != null)
                builder.addFormDataPart("file_11", "kasko.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getKaskoFile()));
            if (runtimeStorage.getInsuranceRequest().getSts1File() != null)
                builder.addFormDataPart("file_3_0", "sts_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getSts1File()));
            if (runtimeStorage.getInsuranceRequest().getSts2File() != null)
                builder.addFormDataPart("file_3_1", "sts_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getSts2File()));
            if (runtimeStorage.getInsuranceRequest().getPassport1File() != null)
                builder.addFormDataPart("file_1", "passport_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getPassport1File()));
            if (runtimeStorage.getInsuranceRequest().getPassport2File() != null)
                builder.addFormDataPart("file_2", "passport_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getPassport2File()));

            // A driver count above zero is sent as digits (2 gives "2"); zero or a negative count
            // sends "без ограничений" instead.
            builder.addFormDataPart("select_2", runtimeStorage.getInsuranceRequest().getDriverCount() > 0 ? String.valueOf(runtimeStorage.getInsuranceRequest().getDriverCount()) : "без ограничений");
            builder.addFormDataPart("text_14", runtimeStorage.getInsuranceRequest().getInsuredName());
            builder.addFormDataPart("text_15", runtimeStorage.getInsuranceRequest().getVehicleBrand());
            // The policy kind is sent as text: "ОСАГО" when isOsago is true, otherwise "КАСКО".
            builder.addFormDataPart("text_17", runtimeStorage.getInsuranceRequest().isOsago() ? "ОСАГО" : "КАСКО");
            builder.addFormDataPart("text_18", runtimeStorage.getInsuranceRequest().getPolicyNumber());
            builder.addFormDataPart("text_20", runtimeStorage.getInsuranceRequest().getEmail());

            // Owner and vehicle details are sent only for requests that are not OSAGO.
            if (!runtimeStorage.getInsuranceRequest().isOsago()) {
                builder.addFormDataPart("text_1", runtimeStorage.getInsuranceRequest().getOwnerName());
                builder.addFormDataPart("radio_1", runtimeStorage.getInsuranceRequest().getOwnerDocType());
                builder.addFormDataPart("text_2", runtimeStorage.getInsuranceRequest().getOwnerAddress());
                builder.addFormDataPart("text_4", runtimeStorage.getInsuranceRequest().getOwnerBirthDate());
                builder.addFormDataPart("radio_2", runtimeStorage.getInsuranceRequest().getOwnerGender());
                builder.addFormDataPart("text_5", runtimeStorage.getInsuranceRequest().getVehicleVin());
                builder.addFormDataPart("radio_3", runtimeStorage.getInsuranceRequest().getVehicleType());
                builder.addFormDataPart("text_16", runtimeStorage.getInsuranceRequest().getVehicleRegNumber());
                builder.addFormDataPart("radio_5", runtimeStorage.getInsuranceRequest().getVehicleUsage());
                builder.addFormDataPart("radio_4", runtimeStorage.getInsuranceRequest().getVehiclePowerType());
                builder.addFormDataPart("text_19", runtimeStorage.getInsuranceRequest().getVehicleDocNumber());
            }

            // The driver at index i uses radio_(6+i), text_(6+2i), text_(7+2i) and file_(4+i)_0
            // and _1. For example, i = 2 gives radio_8, text_10, text_11, file_6_0 and file_6_1.
            // Only the first four drivers are sent; any further entries are ignored.
            if (runtimeStorage.getInsuranceRequest().getDrivers().size() > 0) {
                builder.addFormDataPart("radio_6", runtimeStorage.getInsuranceRequest().getDrivers().get(0).getDriverGender());
                builder.addFormDataPart("text_6", runtimeStorage.getInsuranceRequest().getDrivers().get(0).getDriverSurname());
                builder.addFormDataPart("text_7", runtimeStorage.getInsuranceRequest().getDrivers().get(0).getDriverName());
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseFront() != null)
                    builder.addFormDataPart("file_4_0", "driver_1_license_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseFront()));
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseBack() != null)
                    builder.addFormDataPart("file_4_1", "driver_1_license_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseBack()));
            }

            if (runtimeStorage.getInsuranceRequest().getDrivers().size() > 1) {
                builder.addFormDataPart("radio_7", runtimeStorage.getInsuranceRequest().getDrivers().get(1).getDriverGender());
                builder.addFormDataPart("text_8", runtimeStorage.getInsuranceRequest().getDrivers().get(1).getDriverSurname());
                builder.addFormDataPart("text_9", runtimeStorage.getInsuranceRequest().getDrivers().get(1).getDriverName());
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseFront() != null)
                    builder.addFormDataPart("file_5_0", "driver_2_license_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseFront()));
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseBack() != null)
                    builder.addFormDataPart("file_5_1", "driver_2_license_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseBack()));
            }

            if (runtimeStorage.getInsuranceRequest().getDrivers().size() > 2) {
                builder.addFormDataPart("radio_8", runtimeStorage.getInsuranceRequest().getDrivers().get(2).getDriverGender());
                builder.addFormDataPart("text_10", runtimeStorage.getInsuranceRequest().getDrivers().get(2).getDriverSurname());
                builder.addFormDataPart("text_11", runtimeStorage.getInsuranceRequest().getDrivers().get(2).getDriverName());
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseFront() != null)
                    builder.addFormDataPart("file_6_0", "driver_3_license_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseFront()));
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseBack() != null)
                    builder.addFormDataPart("file_6_1", "driver_3_license_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseBack()));
            }

            if (runtimeStorage.getInsuranceRequest().getDrivers().size() > 3) {
                builder.addFormDataPart("radio_9", runtimeStorage.getInsuranceRequest().getDrivers().get(3).getDriverGender());
                builder.addFormDataPart("text_12", runtimeStorage.getInsuranceRequest().getDrivers().get(3).getDriverSurname());
                builder.addFormDataPart("text_13", runtimeStorage.getInsuranceRequest().getDrivers().get(3).getDriverName());
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseFront() != null)
                    builder.addFormDataPart("file_7_0", "driver_4_license_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseFront()));
                if (runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseBack() != null)
                    builder.addFormDataPart("file_7_1", "driver_4_license_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseBack()));
            }

            // The PTS images come after the driver blocks; parts go into the body in the order of
            // the addFormDataPart calls.
            if (runtimeStorage.getInsuranceRequest().getPts1File() != null)
                builder.addFormDataPart("file_8", "pts_1.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getPts1File()));
            if (runtimeStorage.getInsuranceRequest().getPts2File() != null)
                builder.addFormDataPart("file_9", "pts_2.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), runtimeStorage.getInsuranceRequest().getPts2File()));

            MultipartBody formBody = builder.build();

            // enqueue returns at once, and Retrofit on Android later delivers onResponse or
            // onFailure on the main thread, where the dialog and alert calls below are made.
            PandoraApplication.getAppComponent().getApi().uploadForm(formBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    // A response outside the 2xx range posts an ErrorEvent; the request and its
                    // files are kept.
                    if (!response.isSuccessful()) {
                        EventBus.getInstance().post(new ErrorEvent(getString(2131820587), "Произошла ошибка во время обработки данных", false, getClass().getCanonicalName()));
                    } else {
                        // Temporary files are deleted, then the cached settings are dropped, only
                        // once the form has been accepted; a failed attempt keeps both for a retry.
                        deleteTempFiles();
                        runtimeStorage.setInsuranceRequest((PandoraSettings) null);
                        AlertDialogs.Builder alertDialogBuilder = new AlertDialogs.Builder(PandoraInsuranceContactInfoActivity.this);
                        alertDialogBuilder.content("Ваш запрос успешно отправлен. Мы свяжемся с Вами в ближайшее время");
                        alertDialogBuilder.positiveText(android.R.string.ok);
                        // On OK the activity's device is removed from the device manager, and the
                        // main screen starts with NEED_EXIT true and menu 3. The clear-task and
                        // new-task flags make it the root of a fresh task, so Back cannot return
                        // to the insurance steps.
                        alertDialogBuilder.onPositive((dialog, action) -> {
                            Intent intent = MainActivity_.newIntentBuilder(PandoraInsuranceContactInfoActivity.this).get();
                            runtimeStorage.getDeviceManager().remove(PandoraInsuranceContactInfoActivity.this.device);
                            intent.putExtra("ru.melritra.pandora.NEED_EXIT_EXTRA", true);
                            intent.putExtra("ru.melritra.pandora.SELECTED_MENU_EXTRA", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        });
                        // Not cancelable, so the user can leave only through OK and its
                        // navigation.
                        alertDialogBuilder.cancelable(false);
                        alertDialogBuilder.build().show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when no HTTP response arrives at all; it reports through a different
                    // message resource and keeps the request.
                    progressDialog.hide();
                    EventBus.getInstance().post(new ErrorEvent(getString(2131820587), getString(2131820827), false, getClass().getCanonicalName()));
                }
            });
        } catch (Exception ex) {
            // Failures while building the form hide the dialog and report an error. Temp files are
            // not deleted on this path either.
            progressDialog.hide();
            EventBus.getInstance().post(new ErrorEvent(getString(2131820587), "Произошла ошибка во время обработки данных", false, getClass().getCanonicalName()));
        }
    }

    /**
     * Reads every path through runtimeStorage.getInsuranceRequest(), so it must run before the
     * request is set to null. It deletes the shared files first, then the licence images of
     * drivers 0 to 3 in order. The catch ends the method silently at the first exception, leaving
     * any later files in the list on disk.
     */
    private void deleteTempFiles() {
        try {
            if (runtimeStorage.getInsuranceRequest().getClientCardFile() != null)
                runtimeStorage.getInsuranceRequest().getClientCardFile().delete();
            if (runtimeStorage.getInsuranceRequest().getSts1File() != null)
                runtimeStorage.getInsuranceRequest().getSts1File().delete();
            if (runtimeStorage.getInsuranceRequest().getSts2File() != null)
                runtimeStorage.getInsuranceRequest().getSts2File().delete();
            if (runtimeStorage.getInsuranceRequest().getPassport1File() != null)
                runtimeStorage.getInsuranceRequest().getPassport1File().delete();
            if (runtimeStorage.getInsuranceRequest().getPassport2File() != null)
                runtimeStorage.getInsuranceRequest().getPassport2File().delete();
            if (runtimeStorage.getInsuranceRequest().getKaskoFile() != null)
                runtimeStorage.getInsuranceRequest().getKaskoFile().delete();
            if (runtimeStorage.getInsuranceRequest().getPts1File() != null)
                runtimeStorage.getInsuranceRequest().getPts1File().delete();
            if (runtimeStorage.getInsuranceRequest().getPts2File() != null)
                runtimeStorage.getInsuranceRequest().getPts2File().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseFront() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseFront().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseBack() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(0).getLicenseBack().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseFront() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseFront().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseBack() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(1).getLicenseBack().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseFront() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseFront().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseBack() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(2).getLicenseBack().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseFront() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseFront().delete();
            if (runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseBack() != null)
                runtimeStorage.getInsuranceRequest().getDrivers().get(3).getLicenseBack().delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the bundled HTML terms page in WebActivity, passing the URI and toolbar title as
     * extras.
     */
    protected void openTerms() {
        startActivity(WebActivity_.intentBuilder(this).get().
                putExtra("ru.melritra.pandora.URI_EXTRA", "file:///android_asset/services/insurance.html")
                .putExtra("ru.melritra.pandora.TITLE_EXTRA", "Пользовательское соглашегие"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the flag false after the base class's pause handling.
        pinEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed here so the dialog is not left attached to a destroyed window, whatever stage
        // the upload has reached.
        progressDialog.dismiss();
    }
}
