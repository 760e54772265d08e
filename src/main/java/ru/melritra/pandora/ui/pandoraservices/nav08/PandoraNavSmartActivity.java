/*
 * Shows the status, name and days left of the "nav-smart" bundle and dials the support number from
 * the call button. initToolbar fills the views from bundleGroup and subscribes to button clicks,
 * passing each click through a CALL_PHONE permission check before dialing.
 */
package ru.melritra.pandora.ui.pandoraservices.nav08;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.types.PaidBundleGroup;

import com.jakewharton.rxbinding.view.RxView;

/**
 * Активность управления услугой nav-smart. В данной активности
 * отображается срок действия услуги и кнопка звонка.
 *
 */
public class PandoraNavSmartActivity extends BaseActivity {

    TextView daysLeftView;

    TextView nameView;

    TextView statusView;

    TextView callButton;

    /**
     * The lint permission warning is suppressed because the call is placed only after dialogHelper
     * reports access.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void initToolbar() {
        super.initToolbar();

        statusView.setText(bundleGroup.getStatus());
        nameView.setText(bundleGroup.getName());
        daysLeftView.setText(String.format("%d %s", bundleGroup.getDays_left(), getText(R.string.day2only)));

        // Each click goes through ensurePermissions, and a denied permission ends that click
        // without a call.
        RxView.clicks(callButton).compose(dialogHelper.ensurePermissions(new String[]{Manifest.permission.CALL_PHONE}))
                .subscribe((hasAccess) -> {
                    if (!hasAccess) {
                        return;
                    }

                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", getString(R.string.nav_support_phone)))));
                });
    }

    private PaidBundleGroup bundleGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read after the base onCreate from the "nav-smart" key, and initToolbar expects it to be
        // present.
        bundleGroup = runtimeStorage.getBundles().get("nav-smart");
    }
}
