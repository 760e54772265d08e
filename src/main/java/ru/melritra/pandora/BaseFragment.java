/*
 * Base fragment that gives subclasses a Gson, a loading dialog, the app session and a subscription
 * set, shows long multi-line snackbars, and passes bus ErrorEvents to the overridable handleError
 * hook. Bus registration lasts only from onResume to onPause, so errors posted while paused are
 * not received here. Subscriptions are cleared on each pause, which leaves the set reusable, and
 * unsubscribed for good on destroy.
 */
package ru.melritra.pandora;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import unnamed.ThemeUtils;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import ru.melritra.pandora.otto.events.global.ErrorEvent;

import unnamed.LoadingDialog;
import rx.subscriptions.CompositeSubscription;
import unnamed.EventBus;
import com.nispok.snackbar.enums.SnackbarType;
import unnamed.AppSession;
import com.squareup.otto.Subscribe;

public class BaseFragment extends Fragment {
	
	/**
	 * Read while the fragment is constructed, so the application component must already be built
	 * in PandoraApplication.onCreate.
	 */
	protected Gson gson = PandoraApplication.getAppComponent().gson();
	protected LoadingDialog loadingDialog;
	protected AppSession runtimeStorage;
	protected CompositeSubscription subscriptions;
	
	public BaseFragment() {
		subscriptions = new CompositeSubscription();
	}
	
	/**
	 * Empty hook run for each received ErrorEvent; subclasses override it to react.
	 */
	public void handleError() {
	}
	
	// Стандартный метод показа сообщений
	public void showSnackbar(String message) {
		Snackbar snackbar = Snackbar.with(getActivity());
		snackbar.text(message);
		snackbar.actionLabel(getString(android.R.string.ok));
		snackbar.duration(Snackbar.SnackbarDuration.LENGTH_LONG);
		snackbar.type(SnackbarType.MULTI_LINE);
		// The background color comes from the current theme's snackbarBackgroundColor attribute,
		// so it follows the light or dark theme; the fragment must be attached for getContext and
		// getActivity.
		int color = ContextCompat.getColor(getContext(), ThemeUtils.resolveAttr(R.attr.snackbarBackgroundColor, getContext()));
		snackbar.color(color);
		snackbar.actionListener(Snackbar::dismiss);
		SnackbarManager.show(snackbar, getActivity());
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.loadingDialog = new LoadingDialog(getActivity());
		this.setHasOptionsMenu(true);
		this.runtimeStorage = PandoraApplication.getRuntimeStorage();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}
	
	@Subscribe
	public void onErrorEvent(ErrorEvent event) {
		handleError();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		subscriptions.clear();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	
}
