package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.melritra.pandora.R;

import java.util.HashMap;

import unnamed.FragmentBuilder;
import unnamed.Injectable;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

public final class OutTempFragment extends StatusFragment
        implements ViewFinder, Injectable {
    /**
     * Bundle key for showOutTemp, read back by readArguments during onCreate.
     */
    public static final String IS_SHOW_OUT_TEMP_ARG = "ru.melritra.pandora.IS_SHOW_OUT_TEMP_ARG";
    private View rootView;
    private final ViewInjector binder = new ViewInjector();

    public OutTempFragment() {
        new HashMap<>();
    }

    private void injectSelf(Bundle bundle) {
        ViewInjector.inject(this);
        readArguments();
    }

    public static OutTempFragment.Builder newBuilder() {
        return new OutTempFragment.Builder();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // With no arguments, or without the key, showOutTemp keeps its current value.
        if (bundle == null) return;
        if (bundle.containsKey(IS_SHOW_OUT_TEMP_ARG))
            showOutTemp = bundle.getBoolean(IS_SHOW_OUT_TEMP_ARG);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since rootView is null then.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        iconView = finder.findViewById(R.id.icon);
        contentLayout = finder.findViewById(R.id.content_layout);
        menu = finder.findViewById(R.id.top_menu);
        fabAdd = finder.findViewById(R.id.fab_add);
        fabRefresh = finder.findViewById(R.id.fab_refresh);
        topIconView = finder.findViewById(R.id.top_icon);
        bottomIconView = finder.findViewById(R.id.bottom_icon);
        signalIconView = finder.findViewById(R.id.signal_icon);
        outTempValue = finder.findViewById(R.id.out_temp_value);
        lockIconView = finder.findViewById(R.id.lock_icon);
        ignitionIconView = finder.findViewById(R.id.ignition_icon);
        batteryIconView = finder.findViewById(R.id.battery_icon);
        doorIconView = finder.findViewById(R.id.door_icon);
        ImageView cabinIconView = finder.findViewById(R.id.cabin_icon);

        // refresh runs only after all the view fields above are assigned.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's injector current while injecting, then restore the previous one
        ViewInjector injector = ViewInjector.swap(binder);
        // Injection and argument reading happen before super.onCreate, so showOutTemp is already
        // set when the superclass runs.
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
            rootView = inflater.inflate(R.layout.fragment_out_temp, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping view references lets the destroyed view hierarchy be collected while the
        // fragment lives on.
        rootView = null;
        iconView = null;
        contentLayout = null;
        menu = null;
        fabAdd = null;
        fabRefresh = null;
        topIconView = null;
        bottomIconView = null;
        signalIconView = null;
        outTempValue = null;
        lockIconView = null;
        ignitionIconView = null;
        batteryIconView = null;
        doorIconView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binder.bind(this);
    }


    public static class Builder extends FragmentBuilder<OutTempFragment.Builder, StatusFragment> {
        public StatusFragment build() {
            OutTempFragment fragment = new OutTempFragment();
            // Arguments are attached before the fragment is added; readArguments reads them back
            // in onCreate.
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
