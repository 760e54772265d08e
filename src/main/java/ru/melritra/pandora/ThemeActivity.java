/*
 * Base activity that applies the user's saved language to the base context and picks a dark or
 * light theme, with or without an action bar, before the activity is created.
 */
package ru.melritra.pandora;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ThemeMode;
import unnamed.ErrorLogger;
import unnamed.LocaleHelper;

public class ThemeActivity extends AppCompatActivity {
	
	protected boolean useAltTheme;
	protected boolean skipTheme = false;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Both null checks let the activity start with the system locale when the session or its
		// user settings are not available.
		if ((PandoraApplication.getRuntimeStorage() != null)
			&& (PandoraApplication.getRuntimeStorage().getUserSettings() != null)) {
			String lang = PandoraApplication.getRuntimeStorage().getUserSettings().getLanguage();
			if (!TextUtils.isEmpty(lang)) {
				newBase = LocaleHelper.applyLanguage(newBase, lang);
			}
		}
		super.attachBaseContext(newBase);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!skipTheme) {
			try {
				// Example: DARK with useAltTheme gives AppThemeDarkNoActionBar, and any other mode
				// without it gives AppThemeLight. Subclasses must set the flags before calling
				// super.onCreate, and an exception leaves the manifest theme in place.
				setTheme(PandoraApplication.getRuntimeStorage().getUserSettings().getTheme() == ThemeMode.DARK ? useAltTheme ?
					R.style.AppThemeDarkNoActionBar : R.style.AppThemeDark :
					useAltTheme ? R.style.AppThemeLightNoActionBar : R.style.AppThemeLight);
			} catch (Exception ex) {
				ErrorLogger.logWarning(ex, null);
			}
		}
		
		super.onCreate(savedInstanceState);
		
	}
}
