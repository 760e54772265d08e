/*
 * Asks for a password. An empty entry is refused with a shake animation; otherwise the password is
 * saved in the shared photo storage and the note screen opens.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ru.melritra.pandora.BaseActivity;

public class PandoraSputnikPasswordActivity extends BaseActivity {

    protected TextView passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        pinEnabled = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    protected void submitPassword() {
        // Only an empty string is refused: a single space passes and is stored as typed.
        if (TextUtils.isEmpty(passwordField.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(passwordField);
            return;
        }
        runtimeStorage.getPhotoStorage().setPassword(passwordField.getText().toString());
        startActivity(PandoraSputnikNoteActivity_.intentBuilder(this).get());
    }
}
