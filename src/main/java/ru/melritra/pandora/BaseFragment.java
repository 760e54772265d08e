package ru.melritra.pandora;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nightonke.lockview.a;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import ru.melritra.pandora.otto.events.global.ErrorEvent;

import unnamed.LoadingDialog;
import unnamed.SubscriptionGroup;
import unnamed.EventBus;
import unnamed.LineType;
import unnamed.AppSession;
import unnamed.Subscribe;

/**
 * Registers on the EventBus only between onResume and onPause. Subscriptions are cleared on pause
 * and unsubscribed on destroy.
 */
public class BaseFragment extends Fragment {
	
	/**
	 * Read at construction, so the app component must already exist.
	 */
	protected Gson gson = PandoraApplication.getAppComponent().gson();
	protected LoadingDialog loadingDialog;
	protected AppSession runtimeStorage;
	protected SubscriptionGroup subscriptions;
	
	public BaseFragment() {
		subscriptions = new SubscriptionGroup();
	}
	
	/**
	 * Hook called for every ErrorEvent received while resumed; it does nothing by default.
	 */
	public void handleError() {
	}
	
	// Стандартный метод показа сообщений
	public void showSnackbar(String message) {
		Snackbar snackbar = Snackbar.with(getActivity());
		snackbar.b(message);
		snackbar.a(getString(android.R.string.ok));
		snackbar.a(Snackbar.SnackbarDuration.LENGTH_LONG);
		snackbar.a(LineType.MULTI_LINE);
		int color = ContextCompat.getColor(getContext(), a.a(R.attr.snackbarBackgroundColor, getContext()));
		snackbar.a(color);
		snackbar.a(Snackbar::a);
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
