/*
 * Lets the user top up an account balance through a web payment page. initToolbar loads a bundled
 * info page, sends its links to other apps, and sets up the payment WebView so that success and
 * fail redirects replace it with a result layout. submitPayment checks the amount, asks for
 * confirmation, then passes the amount to the presenter, whose callback supplies the URL to open.
 * onCreate creates a non-cancelable progress dialog and injects dependencies before the subclass
 * binds views and calls initToolbar. The views are fields assigned by
 * AddBalanceActivity_.onViewChanged, so they are null until that runs.
 */
package ru.melritra.pandora.ui.pandoraservices;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;

import unnamed.AddBalancePresenter;
import unnamed.AlertDialogs;
import unnamed.KeyboardHelper;

public class AddBalanceActivity extends BaseActivity {

    protected WebView paymentWebView;
    protected WebView infoWebView;
    protected EditText amountInput;
    protected LinearLayout resultLayout;

    AddBalancePresenter presenter;

    /**
     * Shown while a payment request is pending. It is hidden by the pay callback or by
     * onErrorShown, and dismissed in onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initToolbar() {
        super.initToolbar();

        // The locale suffix is inserted just before ".html", so each language gets its own bundled
        // copy of the info page.
        String s = runtimeStorage.getSettings().getLocaleSuffix();
        infoWebView.loadUrl(String.format("file:///android_asset/services/add-balance-info%s.html", s));
        infoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link clicked in the info page goes to another app through ACTION_VIEW.
                // Returning true keeps the info page itself from navigating away.
                Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                AddBalanceActivity.this.startActivity(i);
                return true;
            }
        });

        // Only the payment view gets JavaScript and automatic window opening; the info view keeps
        // the default WebView settings.
        paymentWebView.getSettings().setJavaScriptEnabled(true);
        paymentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        paymentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();

                // The payment page redirects to a success or fail page; show the result instead of loading it
                if (url.contains("pro.p-on.ru/sber/success")) {
                    showSnackbar(getString(2131821337));
                } else if (url.contains("pro.p-on.ru/sber/fail")) {
                    showSnackbar(getString(2131821335));
                } else {
                    // Any other URL is loaded explicitly in the same view. The method returns true
                    // so the WebView does not also handle that navigation itself.
                    view.loadUrl(url);
                    return true;
                }
                // Reached only for the success or fail URL. It undoes what the pay callback did by
                // hiding the web page and showing the result layout.
                resultLayout.setVisibility(View.VISIBLE);
                paymentWebView.setVisibility(View.GONE);

                return true;
            }
        });
    }

    @Override
    public void onErrorShown() {
        super.onErrorShown();
        // Without this, an error during the request would leave the non-cancelable progress dialog
        // covering the screen.
        progressDialog.hide();
    }

    public void submitPayment() {
        // An empty amount shakes the input field, and no dialog or request follows.
        if (TextUtils.isEmpty(amountInput.getText().toString())) {
            YoYo.with(Techniques.Shake).playOn(amountInput);
            return;
        }
        KeyboardHelper.hideKeyboard(amountInput, this);
        AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
        builder.setTitle(getString(2131820612));
        builder.setPositiveText(2131820805);
        builder.setNegativeButton(2131820715);

        builder.setPositiveButton((dialog, which) -> {

            progressDialog.show();
            // The text is parsed as an Integer, so the field must hold digits only. The callback
            // receives the payment URL.
            presenter.pay(Integer.valueOf(amountInput.getText().toString()), url -> {
                // On Lollipop and later the page opens inside this screen. On older versions it is
                // handed to an external viewer, and the result layout stays visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    resultLayout.setVisibility(View.GONE);
                    paymentWebView.setVisibility(View.VISIBLE);
                    paymentWebView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                progressDialog.hide();
            });
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass sets the layout, so the dialog and the injected presenter exist
        // before initToolbar or a submit click can use them.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821379));
        progressDialog.setCancelable(false);
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the dialog dismissed after the base class has done its own
        // teardown.
        presenter.detach();
        progressDialog.dismiss();
    }
}
