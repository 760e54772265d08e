/*
 * Shows the page at url in a WebView, driven through initToolbar once the view fields are bound.
 * It sets the title when title is non-empty, configures wide-viewport and zoom settings, loads
 * url, and keeps link navigation inside the same view.
 */
package ru.melritra.pandora.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.melritra.pandora.BaseActivity;

public class WebActivity extends BaseActivity {

    protected String url;

    protected String title;

    protected WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initToolbar() {
        super.initToolbar();
        if(!TextUtils.isEmpty(title)) setTitle(title);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Keep navigation inside this WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });

    }

}
