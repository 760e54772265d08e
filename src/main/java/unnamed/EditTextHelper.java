package unnamed;

import android.text.InputType;
import android.widget.EditText;

/**
 * Sets up the whole-number fields of the forms, whose text is read with Integer.valueOf.
 */
public final class EditTextHelper {

    private EditTextHelper() {
    }

    public static void attach(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
