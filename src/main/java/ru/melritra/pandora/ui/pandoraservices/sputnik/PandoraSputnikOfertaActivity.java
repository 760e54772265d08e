/*
 * Shows a bundled HTML offer page in a WebView and offers two ways on. The user can accept through
 * a confirmation dialog that opens the client card screen, or go back to the intro screen. The
 * page is loaded in initToolbar, so webView must already be bound when that method runs.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import ru.melritra.pandora.BaseActivity;

import unnamed.AlertDialogs;

public class PandoraSputnikOfertaActivity extends BaseActivity {

    protected WebView webView;

    @Override
    public void initToolbar(){
        super.initToolbar();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Chooses one of two local asset pages from the photo storage's isNav08 flag.
        webView.loadUrl(runtimeStorage.getPhotoStorage().isNav08() ? "file:///android_asset/services/nav08-oferta.html" : "file:///android_asset/services/sputnik-oferta.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base onCreate already sees these values.
        skipTheme = true;
        pinEnabled = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        pinEnabled = false;
    }

    protected void showConfirmDialog(){
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.title(2131821315);
        builder.content(2131821314);
        builder.cancelable(true);
        builder.positiveText(2131820805);
        builder.negativeText(2131820715);
        // Only the positive button has a handler, and it starts the client card screen while this
        // screen stays underneath.
        builder.onPositive((dialogInterface, i) -> startActivity(PandoraSputnikClientCardActivity_.createBuilder(PandoraSputnikOfertaActivity.this).get()));
        builder.show();
    }

    protected void openIntro(){
        Intent i = PandoraSputnikIntroActivity_.intentBuilder(this).get();
        // CLEAR_TOP removes screens above an existing intro in the task, and finish() also drops
        // this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

}
