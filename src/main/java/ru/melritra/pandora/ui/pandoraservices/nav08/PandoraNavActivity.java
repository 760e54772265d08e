/*
 * Shows the state of the navigation service from the "nav" bundle group and offers two ways to
 * reach support. initToolbar runs once the views are bound; it fills in the status and shows the
 * days and SMS counters only when the state is "work". showContactOptions is triggered from the
 * call button and either dials the support number once CALL_PHONE is granted or opens the callback
 * request screen.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;
import ru.melritra.pandora.ui.pandoraservices.RequestCallActivity_;

import rx.schedulers.Schedulers;

import unnamed.AlertDialogs;

/**
 * Активность управления услугой навигации. Отображает основную
 * информацию об услуге и позволяет позвонить в поддержку или
 * заказать обратный звонок.
 *
 */
public class PandoraNavActivity extends BaseActivity {

    TextView daysLeftView;

    TextView smsLeftView;

    TextView daysLabel;

    TextView smsLabel;

    TextView statusView;

    /**
     * Row 0 dials and row 1 requests a callback; any other index does nothing.
     */
    public void showContactOptions() {
        CharSequence[] items = new CharSequence[]{
                getString(R.string.nav_call_now),
                getString(R.string.nav_callback)};

        AlertDialogs.Builder dialog = new AlertDialogs.Builder(PandoraNavActivity.this);
        dialog.setItems(items);
        dialog.setItemsCallback((dialogItem, itemView, which, text) -> {
            if (which == 0) {
                // If the permission is refused, the subscriber returns without dialing.
                dialogHelper.requestPermissions(new String[]{Manifest.permission.CALL_PHONE})
                    .subscribeOn(Schedulers.computation())
                    .subscribe((hasAccess) -> {
                        if (!hasAccess) {
                            return;
                        }

                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", getString(R.string.nav_support_phone)))));
                });
            } else if (which == 1) {
                // The callback screen receives a prefilled comment and the id of the active bundle
                // from bundleGroup.
                startActivity(new Intent(getBaseContext(), RequestCallActivity_.class)
                        .putExtra("ru.melritra.pandora.COMMENT_EXTRA", getString(R.string.nav_support_default_comment))
                        .putExtra("ru.melritra.pandora.BUNDLE_ID_EXTRA", bundleGroup.getActive_id()));
            }
        });
        dialog.setNegativeButton(android.R.string.cancel);

        dialog.build().show();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        statusView.setText(bundleGroup.getStatus());
        // Any state other than "work" hides both counters and their labels.
        daysLeftView.setVisibility(bundleGroup.getState().equals("work") ? View.VISIBLE : View.GONE);
        daysLabel.setVisibility(bundleGroup.getState().equals("work") ? View.VISIBLE : View.GONE);

        smsLeftView.setVisibility(bundleGroup.getState().equals("work") ? View.VISIBLE : View.GONE);
        smsLabel.setVisibility(bundleGroup.getState().equals("work") ? View.VISIBLE : View.GONE);

        // The counters are filled only when the group is active. A null count shows the n/a text,
        // and 12 days left shows "12" followed by the day word.
        if (bundleGroup.getActive()) {
            statusView.setText(bundleGroup.getStatus());
            daysLeftView.setText(bundleGroup.getDays_left() != null ? String.format("%d %s", bundleGroup.getDays_left(), getText(R.string.day2only)) : getString(R.string.n_a));
            smsLeftView.setText(bundleGroup.getSms_left() != null ? String.valueOf(bundleGroup.getSms_left()) : getString(R.string.n_a));
        }
    }

    /**
     * Set in onCreate and read by initToolbar and the callback request, so it must hold a value
     * before the layout is bound.
     */
    private PaidBundleGroup bundleGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PandoraApplication.getAppComponent().inject(this);

        // Read after injection from the group stored under the "nav" key.
        bundleGroup = runtimeStorage.getBundles().get("nav");
    }
}
