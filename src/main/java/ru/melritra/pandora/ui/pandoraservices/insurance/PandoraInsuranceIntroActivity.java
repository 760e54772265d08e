/*
 * Intro screen: openSteps starts the steps screen through its builderFor intent builder, and
 * pinEnabled is set false after creation and again after each pause.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.os.Bundle;

import ru.melritra.pandora.BaseActivity;

public class PandoraInsuranceIntroActivity extends BaseActivity {

    public void openSteps() {
        startActivity(PandoraInsuranceStepsActivity_.builderFor(this).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipTheme = true;
        super.onCreate(savedInstanceState);

        // Выключаем проверку Pin кода
        pinEnabled = false;

    }
    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

}
