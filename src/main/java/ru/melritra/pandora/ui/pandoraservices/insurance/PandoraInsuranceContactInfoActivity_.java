/*
 * Subclass that wires the insurance contact screen: it reads launch extras into inherited fields,
 * binds views by id once content is set, attaches click handlers and then calls initToolbar. It
 * moves submitRequest into a BackgroundTasks task and repeats the base bus handlers with
 * @Subscribe so the concrete class itself carries those annotations. Views reach onViewChanged
 * through the notifier that onCreate installs before injection and that each setContentView
 * override triggers.
 */
package ru.melritra.pandora.ui.pandoraservices.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.BackgroundTasks;
import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class PandoraInsuranceContactInfoActivity_ extends PandoraInsuranceContactInfoActivity implements OnViewChangedListener, HasViews {

	/**
	 * Holds the listeners registered during injection; each setContentView override notifies it so
	 * onViewChanged runs against the new content.
	 */
	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public PandoraInsuranceContactInfoActivity_() {
		new HashMap<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this instance's notifier around injection and base creation, then restores the
		// previous one so registrations made elsewhere are not collected here.
		OnViewChangedNotifier lastRegisteredSpinachInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
		injectDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(lastRegisteredSpinachInjector);
		// Called after super.onCreate, so progressDialog already exists when onViewChanged calls
		// initToolbar.
		setContentView(2131492922);
	}

	public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
	public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

	private void injectDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		readExtras();
	}

	/**
	 * Only keys present in the extras overwrite fields; missing keys keep the current values.
	 * deviceId is read as a Serializable and cast to Long.
	 */
	private void readExtras() {
		Intent intent_ = getIntent();
		Bundle extras_ = intent_.getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(SELECTED_MENU_EXTRA)) {
				selectedMenu = extras_.getInt(SELECTED_MENU_EXTRA);
			}
			if (extras_.containsKey(NEED_EXIT_EXTRA)) {
				needExit = extras_.getBoolean(NEED_EXIT_EXTRA);
			}
			if (extras_.containsKey(DEVICE_ID_EXTRA)) {
				deviceId = (Long) extras_.getSerializable(DEVICE_ID_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Reads the extras again so a newly set intent replaces the earlier values.
		readExtras();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast; a view of the wrong type fails with ClassCastException at the caller's
		// assignment.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
		phoneEdit = (EditText) finder.internalFindViewById(R.id.phone_edit);
		emailEdit = (EditText) finder.internalFindViewById(R.id.email_edit);
		commentEdit = (EditText) finder.internalFindViewById(R.id.comment_edit);
		submitButton = (TextView) finder.internalFindViewById(R.id.submit_button);
		agreeBox = (CheckBox) finder.internalFindViewById(R.id.agree_box);

		{
			// The terms link is optional; without it no terms handler is attached.
			View view = finder.internalFindViewById(R.id.terms_link);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view_) {
						PandoraInsuranceContactInfoActivity_.this.openTerms();
					}
				});
			}
		}
		{
			TextView submitButton_ = this.submitButton;
			if (submitButton_ != null) {
				submitButton_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PandoraInsuranceContactInfoActivity_.this.validateAndSubmit();
					}
				});
			}
		}
		// Called last because initToolbar reads phoneEdit, emailEdit, submitButton and agreeBox
		// bound above.
		initToolbar();
	}

	@Override
	protected void submitRequest() {
		// Runs the base submitRequest inside a task handed to BackgroundTasks.execute instead of
		// on the calling thread.
		BackgroundTasks.Task task_ = new BackgroundTasks.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PandoraInsuranceContactInfoActivity_.super.submitRequest();
				} catch (Throwable e) {
					// Anything thrown escapes to the default uncaught exception handler rather
					// than vanishing inside the task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		};
		BackgroundTasks.execute(task_);
	}

	@Override
	@Subscribe
	public void onSettingsSaved(SettingsSaved event) {
		// Each bus handler only delegates to the base implementation; it exists here so that
		// @Subscribe appears on this class.
		super.onSettingsSaved(event);
	}

	@Override
	@Subscribe
	public void onSettingsNotSaved(SettingsNotSaved event) {
		super.onSettingsNotSaved(event);
	}

	@Override
	@Subscribe
	public void onErrorTokenEvent(ErrorToken event) {
		super.onErrorTokenEvent(event);
	}

	@Override
	@Subscribe
	public void onDeviceServiceCreated(DeviceServiceCreated event) {
		super.onDeviceServiceCreated(event);
	}

	@Override
	@Subscribe
	public void onDeviceServiceDestroyed(DeviceServiceDestroyed event) {
		super.onDeviceServiceDestroyed(event);
	}

	@Override
	@Subscribe
	public void onNeedTryAgain(NeedTryAgain event) {
		super.onNeedTryAgain(event);
	}

	@Override
	@Subscribe
	public void onErrorEvent(ErrorEvent event) {
		super.onErrorEvent(event);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifies only after the content is set, so the lookups in onViewChanged can find the new
		// views.
		this.viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.viewInjector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.viewInjector.notifyViewChanged(this);
	}

	public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";

	public static IntentBuilder newIntentBuilder(Context context) {
		return new IntentBuilder(context);
	}

	/**
	 * Builds intents aimed at this subclass; the Fragment constructor uses the fragment's host
	 * activity as the context.
	 */
	public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

		public IntentBuilder(Context context) {
			super(context, PandoraInsuranceContactInfoActivity_.class);
		}

		public IntentBuilder(Fragment supportFragment) {
			super(supportFragment.getActivity(), PandoraInsuranceContactInfoActivity_.class);
		}

	}

}
