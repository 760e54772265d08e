/*
 * Collects a phone number and email for the purchase flow. initToolbar prefills both from the
 * user's contacts. submitContacts checks them, saves them into the PhotoStorage held by
 * runtimeStorage and opens the password screen.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.model.domains.types.Contact;

public class PandoraSputnikContactInfoActivity extends BaseActivity {


	protected TextView phoneView;

	protected TextView emailView;

	@Override
	public void initToolbar() {
		super.initToolbar();
		// Type 1 fills email, types 2 and 3 fill phone, and other types are skipped. A later
		// matching contact overwrites an earlier one, so a type 2 followed by a type 3 leaves the
		// type 3 value.
		for (Contact contact : runtimeStorage.getUserInfo().getContacts()) {
			switch (contact.getType()) {
				case 1:
					emailView.setText(contact.getValue());
					break;
				case 2:
				case 3:
					phoneView.setText(contact.getValue());
					break;
				default:
					//nothing to do
			}
		}
	}

	protected void submitContacts() {
		// Phone is checked first, so with both fields empty only the phone field shakes.
		if (TextUtils.isEmpty(phoneView.getText().toString())) {
			YoYo.with(Techniques.Shake).playOn(phoneView);
		} else if (TextUtils.isEmpty(emailView.getText().toString())) {
			YoYo.with(Techniques.Shake).playOn(emailView);
		} else {
			runtimeStorage.getPhotoStorage().setPhone(phoneView.getText().toString());
			runtimeStorage.getPhotoStorage().setEmail(emailView.getText().toString());
			startActivity(PandoraSputnikPasswordActivity_.builder(this).build());
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		skipTheme = true;
		pinEnabled = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		pinEnabled = false;
	}
}
