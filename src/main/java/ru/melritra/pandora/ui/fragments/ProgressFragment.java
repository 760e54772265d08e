/*
 * Fragment that shows the fragment_progress layout, binds its labels, progress bar and content
 * container, then calls the inherited loadPeriod. onCreate temporarily makes this instance's
 * notifier current so the fragment registers as its listener, and onViewCreated fires it once
 * rootView exists. onDestroyView clears the root and every bound field so a recreated view is
 * bound afresh.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.melritra.pandora.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressFragment extends StatsFragment
        implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Holds this fragment as listener; filled during onCreate and fired from onViewCreated.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public ProgressFragment() {
        new HashMap<>();
    }

    private void injectSelf(Bundle bundle) {
        // Registers with the currently installed notifier, which during onCreate is binder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView, so lookups then give null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Field names differ from the ids: periodLabel comes from title, alarmText from detail,
        // speedText from hint.
        periodLabel = finder.internalFindViewById(R.id.title);
        alarmText = finder.internalFindViewById(R.id.detail);
        timeText = finder.internalFindViewById(R.id.first_label);
        distanceText = finder.internalFindViewById(R.id.second_label);
        speedText = finder.internalFindViewById(R.id.hint);
        progressBar = finder.internalFindViewById(R.id.progressBar);
        contentLayout = finder.internalFindViewById(R.id.content_layout);

        // loadPeriod runs only after all seven views are bound.
        loadPeriod();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's injector current while injecting, then restore the previous one
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(binder);
        injectSelf(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations do not reach binder.
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated only if the superclass supplied no view; not attached, since the fragment
            // manager does that.
            rootView = inflater.inflate(R.layout.fragment_progress, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these lets the old views be collected; the next view creation rebinds them.
        rootView = null;
        periodLabel = null;
        alarmText = null;
        timeText = null;
        distanceText = null;
        speedText = null;
        progressBar = null;
        contentLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this as finder, using the rootView set in onCreateView.
        binder.notifyViewChanged(this);
    }

}
