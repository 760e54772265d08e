/*
 * Final screen of the flow. It has no up arrow and a back key that does nothing, so returnToMain
 * is the way out: it opens the main screen with menu extra 3 and the clear-top flag, drops the
 * flow's PhotoStorage and finishes.
 */
package ru.melritra.pandora.ui.pandoraservices.sputnik;

import android.content.Intent;
import android.os.Bundle;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.ui.MainActivity_;

public class PandoraSputnikFinishActivity extends BaseActivity {

	@Override
	public void initToolbar() {
		super.initToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	public void returnToMain() {
		Intent intent =
				MainActivity_.newIntentBuilder(PandoraSputnikFinishActivity.this).build();
		intent.putExtra("ru.melritra.pandora.SELECTED_MENU_EXTRA", 3);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		runtimeStorage.setPhotoStorage(null);
		finish();
	}

	@Override
	public void onBackPressed() {
		//nothing todo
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
