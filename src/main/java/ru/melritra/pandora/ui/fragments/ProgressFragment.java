package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.melritra.pandora.R;

import java.util.HashMap;

import unnamed.Injectable;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Layout views are looked up through rootView and bound once the view exists.
 */
public final class ProgressFragment extends StatsFragment
        implements ViewFinder, Injectable {
    private View rootView;
    private final ViewInjector binder = new ViewInjector();

    public ProgressFragment() {
        new HashMap<>();
    }

    private void injectSelf(Bundle bundle) {
        ViewInjector.inject(this);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since rootView is null then.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        periodLabel = finder.findViewById(R.id.title);
        alarmText = finder.findViewById(R.id.detail);
        timeText = finder.findViewById(R.id.first_label);
        distanceText = finder.findViewById(R.id.second_label);
        speedText = finder.findViewById(R.id.hint);
        progressBar = finder.findViewById(R.id.progressBar);
        contentLayout = finder.findViewById(R.id.content_layout);

        // Called only after every view field is assigned, so loadPeriod can use them.
        loadPeriod();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's injector current while injecting, then restore the previous one
        ViewInjector injector = ViewInjector.swap(binder);
        // Injection runs before super.onCreate, so injected state is in place when the superclass
        // runs.
        injectSelf(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewInjector.swap(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            rootView = inflater.inflate(R.layout.fragment_progress, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets the destroyed view hierarchy be collected while the
        // fragment lives on.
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
        binder.bind(this);
    }

}
