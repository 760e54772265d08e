/*
 * Shows a fixed web page once the toolbar is set up and reports the user's choice to the launching
 * activity. Cancel returns RESULT_CANCELED and confirm returns RESULT_OK, each with an empty
 * intent, and both finish the screen.
 */
package ru.melritra.pandora.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import ru.melritra.pandora.BaseActivity;

public class TransferToProPonActivity extends BaseActivity {

    protected WebView webView;

    @Override
    public void initToolbar() {
        super.initToolbar();

        webView.loadUrl("https://portal.example/manuals/transfer");
    }

    public void cancelTransfer() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    public void confirmTransfer() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
