/*
 * Lets the user edit the phone-number strings of the shared nav8Settings object and toggle six
 * values in its integer enable field. Once the base class reports settings loaded, updateViews
 * fills the texts and switches, and then the switch listeners are attached. Each listener reads
 * the current enable value, sets or clears one value with BitUtils, and stores the result. Each
 * phone is edited through one dialog routine, which finds the Nav8Settings field by name through
 * reflection, fills the dialog with the current value, writes the typed text back on OK and then
 * redraws the screen.
 */
package ru.melritra.pandora.ui.nav08;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.reflect.Field;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.Nav8Settings;

import unnamed.ErrorLogger;
import unnamed.AlertDialogs;
import unnamed.BitUtils;

public class Nav08PhonesSettingsActivity extends BaseSettingsActivity {
    TextView devicePhoneText;
    TextView phone1Text;
    /**
     * Each numbered phone has two switches, and each switch controls the enable value its name
     * carries: phone 1 uses 8 and 8192, phone 2 uses 16 and 16384, and phone 3 uses 32 and 32768.
     */
    SwitchCompat enableBit8Switch;
    SwitchCompat enableBit8192Switch;
    TextView phone2Text;
    SwitchCompat enableBit16Switch;
    SwitchCompat enableBit16384Switch;
    TextView phone3Text;
    SwitchCompat enableBit32Switch;
    SwitchCompat enableBit32768Switch;
    TextView balancePhoneText;

    @Override
    protected void onSettingsLoaded() {
        super.onSettingsLoaded();

        // The screen is filled before any listener is attached, so the setChecked calls in
        // updateViews do not write back into nav8Settings on this first pass.
        updateViews();

        // Each listener reads enable again when it fires, so a change made by another switch is
        // kept. For example, if enable holds 8 and the 8192 switch is turned on, the stored value
        // holds both.
        enableBit8Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 8) : BitUtils.clearBit(enable, 8));
        });

        enableBit8192Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 8192) : BitUtils.clearBit(enable, 8192));
        });

        enableBit16Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 16) : BitUtils.clearBit(enable, 16));
        });

        enableBit16384Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 16384) : BitUtils.clearBit(enable, 16384));
        });

        enableBit32Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 32) : BitUtils.clearBit(enable, 32));
        });

        enableBit32768Switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final int enable = nav8Settings.getEnable();
            nav8Settings.setEnable(isChecked ? BitUtils.setBit(enable, 32768) : BitUtils.clearBit(enable, 32768));
        });
    }

    /**
     * The key passed to showEditDialog must match a declared field name in Nav8Settings exactly,
     * because it is looked up by reflection.
     */
    void editDevicePhone() {
        //noinspection ConstantConditions
        showEditDialog(getString(R.string.device_phone), "phone_device");
    }

    void editPhone1() {
        //noinspection ConstantConditions
        showEditDialog(getString(R.string.phone_1), "phone_1");
    }

    void editPhone2() {
        //noinspection ConstantConditions
        showEditDialog(getString(R.string.phone_2), "phone_2");
    }

    void editPhone3() {
        //noinspection ConstantConditions
        showEditDialog(getString(R.string.phone_3), "phone_3");
    }

    void editBalancePhone() {
        //noinspection ConstantConditions
        showEditDialog(getString(R.string.balance_phone), "balance_phone");
    }

    /**
     * Shows dialog for editing specified setting field
     * The field is declared in the {@link Nav8Settings} class and
     * the stringName parameter should contains the same field name
     *
     * @param title      title of dialog
     * @param stringName The name of field in {@link Nav8Settings} class
     */
    private void showEditDialog(String title, String stringName) {
        try {
            // A name with no matching field throws NoSuchFieldException, which the outer catch
            // logs, and no dialog appears.
            final Field field = Nav8Settings.class.getDeclaredField(stringName);
            // The field is read and written directly below, not through its getter or setter, and
            // setAccessible allows this even when the field is not public.
            field.setAccessible(true);

            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.title(title);
            builder.customView(R.layout.dialog_edit_text, false);
            builder.positiveText(android.R.string.ok);
            builder.negativeText(R.string.cancel);
            // The OK handler keeps the Field captured above and writes the raw EditText text,
            // including an empty string. It does not trim or check the input.
            builder.onPositive((dialog, which) -> {
                final EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.editText);
                try {
                    field.set(nav8Settings, editText.getText().toString());
                } catch (Exception e) {
                    // A failed write is only logged. The updateViews call below still runs, so the
                    // screen shows whatever value the field holds.
                    ErrorLogger.log(e.toString());
                }
                updateViews();
            });

            final AlertDialogs dialog = builder.build();
            // The content view is looked up only after build(), because the custom layout is
            // inflated by then. The current value is placed in the box before the dialog is shown.
            final EditText editText = (EditText) dialog.getContentView().findViewById(R.id.editText);
            // The cast to String assumes the field is a String, and any ClassCastException is
            // logged by the outer catch.
            editText.setText((String) field.get(nav8Settings));

            dialog.show();

        } catch (Exception e) {
            ErrorLogger.log(e.toString());
        }
    }

    /**
     * Every phone text shows the string resource R.string.empty when its value is null or empty.
     * On calls after the first, the switch listeners are already attached, but setChecked with the
     * state a switch already has does not fire its listener.
     */
    private void updateViews() {
        devicePhoneText.setText(
                !TextUtils.isEmpty(nav8Settings.getPhone_device()) ?
                        nav8Settings.getPhone_device() : getString(R.string.empty));
        phone1Text.setText(
                !TextUtils.isEmpty(nav8Settings.getPhone_1()) ?
                        nav8Settings.getPhone_1() : getString(R.string.empty));
        enableBit8Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(),8));
        enableBit8192Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(),8192));

        phone2Text.setText(
                !TextUtils.isEmpty(nav8Settings.getPhone_2()) ?
                        nav8Settings.getPhone_2() : getString(R.string.empty));
        enableBit16Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(),16));
        enableBit16384Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(),16384));

        phone3Text.setText(
                !TextUtils.isEmpty(nav8Settings.getPhone_3()) ?
                        nav8Settings.getPhone_3() : getString(R.string.empty));
        enableBit32Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(),32));
        enableBit32768Switch.setChecked(BitUtils.hasBit(nav8Settings.getEnable(),32768));

        balancePhoneText.setText(
                !TextUtils.isEmpty(nav8Settings.getBalance_phone()) ?
                        nav8Settings.getBalance_phone() : getString(R.string.empty));
    }
}
