/*
 * Concrete form of DevicesActivity that reads intent extras into fields, binds the layout views,
 * passes add-device results on and repeats the event handlers with @Subscribe. onCreate installs
 * its own view notifier, registers itself and reads extras, runs the parent onCreate, restores the
 * previous notifier and only then sets the layout. Setting the layout notifies this listener, and
 * onViewChanged binds the views and calls initToolbar. setIntent re-reads the extras, so a new
 * intent can change needExit, selectedMenu or deviceId.
 */
package ru.melritra.pandora.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.global.ErrorEvent;
import ru.melritra.pandora.otto.events.global.ErrorToken;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceCreated;
import ru.melritra.pandora.otto.events.pandora.DeviceServiceDestroyed;
import ru.melritra.pandora.otto.events.pandora.LastStatusUpdated;
import ru.melritra.pandora.otto.events.pandora.SettingsNotSaved;
import ru.melritra.pandora.otto.events.pandora.SettingsSaved;

import unnamed.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import com.squareup.otto.Subscribe;

public final class DevicesActivity_ extends DevicesActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Keys read by injectExtras; DEVICE_ID_EXTRA is the same key openDevice puts on the
	 * MainActivity intent.
	 */
	public static final String SELECTED_MENU_EXTRA = "ru.melritra.pandora.SELECTED_MENU_EXTRA";

	public static final String NEED_EXIT_EXTRA = "ru.melritra.pandora.NEED_EXIT_EXTRA";
	public static final String DEVICE_ID_EXTRA = "ru.melritra.pandora.DEVICE_ID_EXTRA";
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	public DevicesActivity_() {
		new HashMap<>();
	}

	public static IntentBuilder intent(Context context) {
		return new IntentBuilder(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration in init goes to whichever notifier is current, so this notifier is swapped
		// in first and the previous one is put back afterwards.
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
		// The layout is set last. This fires onViewChanged, which binds views and calls initToolbar.
		setContentView(R.layout.activity_devices);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras();
	}

	/**
	 * Only keys that are present change fields; a missing NEED_EXIT_EXTRA, for example, leaves
	 * needExit as it was.
	 */
	private void injectExtras() {
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(SELECTED_MENU_EXTRA)) {
				selectedMenu = extras.getInt(SELECTED_MENU_EXTRA);
			}
			if (extras.containsKey(NEED_EXIT_EXTRA)) {
				needExit = extras.getBoolean(NEED_EXIT_EXTRA);
			}

			if (extras.containsKey(DEVICE_ID_EXTRA)) {
				deviceId = (Long) extras.getSerializable(DEVICE_ID_EXTRA);
			}
		}
	}

	/**
	 * super handles the result first; only request code 30, used when the add-device screen is
	 * started, is passed on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 30) {
			handleAddDeviceResult(resultCode, data);
		}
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
	public void onErrorEvent(ErrorEvent event) {
		super.onErrorEvent(event);
	}

	@Override
	@Subscribe
	public void onErrorTokenEvent(ErrorToken event) {
		super.onErrorTokenEvent(event);
	}

	@Override
	@Subscribe
	public void onLastStatusUpdated(LastStatusUpdated event) {
		super.onLastStatusUpdated(event);
	}

	@Override
	@Subscribe
	public void onNeedTryAgain(NeedTryAgain token) {
		super.onNeedTryAgain(token);
	}

	@Override
	@Subscribe
	public void onSettingsNotSaved(SettingsNotSaved event) {
		super.onSettingsNotSaved(event);
	}

	@Override
	@Subscribe
	public void onSettingsSaved(SettingsSaved event) {
		super.onSettingsSaved(event);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	/**
	 * Runs on every setContentView call, so each layout change rebinds the views and runs
	 * initToolbar again, which creates a new adapter.
	 */
	@Override
	public void onViewChanged(HasViews finder) {
		toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
		progressBar = (ProgressBar) finder.internalFindViewById(R.id.pbProgress);
		swipeRefresh = (SwipeRefreshLayout) finder.internalFindViewById(R.id.swipe_container);
		emptyView = (TextView) finder.internalFindViewById(R.id.listEmptyText);
		listView = (ListView) finder.internalFindViewById(R.id.listView);

		initToolbar();
	}

	/**
	 * Targets DevicesActivity_; the Fragment constructor uses the fragment's host activity as the
	 * context.
	 */
	public static class IntentBuilder
			extends ActivityIntentBuilder<DevicesActivity_.IntentBuilder> {
		public IntentBuilder(Context context) {
			super(context, DevicesActivity_.class);
		}

		public IntentBuilder(Fragment fragment) {
			super(fragment.getActivity(), DevicesActivity_.class);
		}
	}
}
