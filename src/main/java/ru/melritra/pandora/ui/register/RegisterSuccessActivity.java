/*
 * Plain screen shown after a successful sign-up; it switches to the alternate theme before base
 * creation and finishes itself when closed.
 */
package ru.melritra.pandora.ui.register;

import android.os.Bundle;

import ru.melritra.pandora.BaseActivity;

public class RegisterSuccessActivity extends BaseActivity {

    @Override
    public void initToolbar() {
        super.initToolbar();
    }


    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useAltTheme = true;
        super.onCreate(savedInstanceState);
    }

}
