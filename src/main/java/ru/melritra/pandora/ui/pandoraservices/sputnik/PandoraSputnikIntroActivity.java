/*
 * Intro screen that sends each user choice to another screen or to an external viewer: a steps
 * activity, a fixed video address, a fixed website, or a call request. The call request is tagged
 * with the active id of a paid bundle group looked up in onCreate.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.ui.pandoraservices.RequestCallActivity_;

@SuppressLint("MissingPermission")
public class PandoraSputnikIntroActivity extends BaseActivity {

    private PaidBundleGroup paidBundle;

    public void openSteps() {
        startActivity(PandoraSputnikStepsActivity_.intentFor(this).build());
    }

    public void openVideo() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=58JqxbJ3YA8&feature=youtu.be")));
    }

    public void openWebsite() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.tracker-service.example/")));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate so they are already in place while the base class runs its own
        // creation.
        skipTheme = true;
        pinEnabled = false;

        super.onCreate(bundle);

        // Must come after super.onCreate. requestCall later reads this group's active id, so a
        // call request depends on this lookup having found a group.
        paidBundle = runtimeStorage.getPaidBundleGroups().find("sputnik");
    }

    @Override
    public void onPause() {
        super.onPause();

        pinEnabled = false;
    }

    public void requestCall() {
        startActivity(new Intent(getBaseContext(), RequestCallActivity_.class)
                .putExtra("ru.melritra.pandora.IS_PANDORA_SPUTNIK_QUESTIONS_EXTRA", true)
                .putExtra("ru.melritra.pandora.BUNDLE_ID_EXTRA", paidBundle.getActive_id()));
    }
}
