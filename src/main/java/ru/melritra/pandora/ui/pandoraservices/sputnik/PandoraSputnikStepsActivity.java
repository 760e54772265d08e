/*
 * Steps screen that sets skipTheme and clears pinEnabled before base creation, keeps pinEnabled
 * false after each pause, and opens the tariff comparison on request.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.annotation.SuppressLint;
import android.os.Bundle;

import ru.melritra.pandora.BaseActivity;

@SuppressLint("MissingPermission")
public class PandoraSputnikStepsActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        skipTheme = true;
        pinEnabled = false;

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    /**
     * Started through the compare-tariff builder; the subclass wires this to the start view's
     * click.
     */
    public void openCompareTariff(){
        startActivity(PandoraSputnikCompareTariffActivity_.createBuilder(this).get());
    }
}
