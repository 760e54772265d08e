/*
 * Shows a policy page in a WebView, choosing one of two addresses by the device language. It also
 * offers a dialog whose positive button stores policy acceptance in preferences, saves them and
 * closes the screen. closeWithoutAccepting closes without saving anything. The webView field is
 * read in initToolbar, so it must be assigned before the base class calls that method.
 */
package ru.melritra.pandora.ui;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

import ru.melritra.pandora.BaseActivity;

import unnamed.AlertDialogs;

public class PandoraPolicyActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so the base class sees them during its setup.
        skipTheme = true;
        pinEnabled = false;
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initToolbar() {
        super.initToolbar();
        // Overview mode with a wide viewport fits the page to the screen width. Pinch zoom stays
        // enabled while the on-screen zoom buttons are hidden.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);				//Включаем возможность масштабирования страницы
        webView.getSettings().setDisplayZoomControls(false);

        String url;
        String locale = Locale.getDefault().getLanguage();
        // getLanguage returns the language code, for example "ru". Every other language, including
        // an empty one, gets the second page.
        if (locale.equals("ru")) {
            url = "https://portal.vendor.example/privacy_policy";
        } else {
            url = "https://vendor.example/privacy_policy_mobile_en";
        }
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared again after the base pause runs, so the flag is false whenever this screen is
        // paused, as it was at creation.
        pinEnabled = false;
    }

    protected void showAcceptDialog() {
        AlertDialogs.Builder builder = new AlertDialogs.Builder(PandoraPolicyActivity.this);
        builder.title(2131821352);
        builder.content(2131820803);
        builder.cancelable(true);
        builder.positiveText(2131820805);
        builder.negativeText(2131820715);
        builder.onPositive((dialog, which) -> {
            // The acceptance flag is saved before finish, so it persists even though the activity
            // closes straight away.
            runtimeStorage.getPreferences().setPolicyAccepted(true);
            runtimeStorage.getPreferences().save();
            finish();
        });
        builder.show();
    }

    protected void closeWithoutAccepting() {
        finish();
    }

}
