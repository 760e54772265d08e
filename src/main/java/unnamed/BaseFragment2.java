package unnamed;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import ru.melritra.pandora.BaseFragment;

/**
 * The general tab of the application settings: PIN lock (switch one, with the code in the text
 * field that a tap on the text view shows), fingerprint unlock (switch two) and sounds (switch
 * three). The values are saved to the app settings when the view goes away; the PIN lock stays off
 * without a code.
 */
public class BaseFragment2 extends BaseFragment {

    protected EditText editText;
    protected SwitchCompat switchOne;
    protected SwitchCompat switchTwo;
    protected SwitchCompat switchThree;
    protected TextView textView;
    protected TextInputLayout inputLayout;

    protected void onViewsBound() {
        AppSettings settings = runtimeStorage.getPreferences();
        switchOne.setChecked(settings.isPinEnabled());
        switchTwo.setChecked(settings.isFingerprintEnabled());
        switchThree.setChecked(settings.isSoundsEnabled());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setText(settings.getPinCode());
        inputLayout.setVisibility(View.GONE);
        switchOne.setOnCheckedChangeListener((button, checked) -> {
            if (checked && TextUtils.isEmpty(editText.getText())) {
                inputLayout.setVisibility(View.VISIBLE);
                editText.requestFocus();
            }
        });
    }

    protected void onTextViewClicked() {
        inputLayout.setVisibility(inputLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        if (editText != null) {
            AppSettings settings = runtimeStorage.getPreferences();
            String code = editText.getText().toString();
            settings.setPinCode(code);
            settings.setPinEnabled(switchOne.isChecked() && !code.isEmpty());
            settings.setFingerprintEnabled(switchTwo.isChecked());
            settings.setSoundsEnabled(switchThree.isChecked());
            settings.save();
        }
        super.onDestroyView();
    }
}
