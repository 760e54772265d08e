/*
 * Shows the sputnik paid bundle's status, name and days left, and places a phone call from the
 * call button once CALL_PHONE is granted.
 */
package ru.melritra.pandora.ui.pandoraservices;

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

@SuppressLint("MissingPermission")
public class PandoraSputnikActivity extends BaseActivity {

    TextView statusView;
    TextView daysView;
    TextView nameView;
    TextView callView;

    private PaidBundleGroup paidBundle;

    @Override
    public void initToolbar() {
        super.initToolbar();
        statusView.setText(paidBundle.getStatus());
        nameView.setText(paidBundle.getName());
        // For 12 days left this gives "12 " followed by the short days text.
        daysView.setText(String.format("%d %s", paidBundle.getDays_left(), getText(R.string.days_short)));
        // Clicks pass through the permission check first, and a denial ends the click without
        // calling.
        RxView.clicks(callView).compose(dialogHelper.ensurePermissions(new String[]{Manifest.permission.CALL_PHONE})).subscribe(granted -> {
            if (!granted)
                return;
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", getString(R.string.company_phone_1)))));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is loaded after super.onCreate, so initToolbar must not run before this line.
        // A missing "sputnik" entry leaves paidBundle null, and initToolbar then throws.
        paidBundle = runtimeStorage.getPaidBundles().get("sputnik");
    }

}
