/*
 * Fragment that shows the fragment_out_temp layout, binds its status icons and value view, then
 * calls the inherited refresh. onCreate makes this instance's notifier current, registers the
 * fragment as its listener and reads the show flag from the arguments. onCreateView sets rootView,
 * onViewCreated fires the notifier so onViewChanged looks up views through rootView, and
 * onDestroyView clears every reference again. Instances are meant to come from the Builder so
 * arguments are attached before onCreate.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.melritra.pandora.R;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OutTempFragment extends StatusFragment
        implements HasViews, OnViewChangedListener {
    /**
     * Argument key for a boolean; when present it overrides the inherited showOutTemp field.
     */
    public static final String IS_SHOW_OUT_TEMP_ARG = "ru.melritra.pandora.IS_SHOW_OUT_TEMP_ARG";
    private View rootView;
    /**
     * Per-instance notifier that collects this fragment's listener during onCreate and fires it
     * from onViewCreated.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public OutTempFragment() {
        new HashMap<>();
    }

    private void injectSelf(Bundle bundle) {
        // The static call registers with whichever notifier is current, so it only reaches binder
        // while onCreate has swapped binder in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    public static OutTempFragment.Builder newBuilder() {
        return new OutTempFragment.Builder();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // A fragment created without arguments keeps showOutTemp at its inherited value, and so
        // does one whose bundle lacks the key.
        if (bundle == null) return;
        if (bundle.containsKey(IS_SHOW_OUT_TEMP_ARG))
            showOutTemp = bundle.getBoolean(IS_SHOW_OUT_TEMP_ARG);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, so a lookup outside the view's
        // lifetime gives null fields rather than throwing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each field gets the view with that id inside rootView, or null if the layout has no such
        // id.
        smsIcon = finder.internalFindViewById(R.id.sms_icon);
        callIcon = finder.internalFindViewById(R.id.call_icon);
        autostartIcon = finder.internalFindViewById(R.id.autostart_icon);
        gpsIcon = finder.internalFindViewById(R.id.gps_icon);
        gsmIcon = finder.internalFindViewById(R.id.gsm_icon);
        gsmLevelIcon = finder.internalFindViewById(R.id.gsm_level_icon);
        tempIcon = finder.internalFindViewById(R.id.temp_icon);
        outTempValue = finder.internalFindViewById(R.id.out_temp_value);

        // Runs only after all eight fields are assigned, so refresh sees the freshly bound views.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's injector current while injecting, then restore the previous one
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(binder);
        injectSelf(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so registrations made after this
        // fragment's creation do not land on binder.
        OnViewChangedNotifier.replaceNotifier(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; fragment_out_temp is inflated only when it
        // returns null, unattached because the fragment manager adds it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_out_temp, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the old hierarchy while the fragment lives on; the next onCreateView and
        // onViewCreated bind fresh views.
        rootView = null;
        smsIcon = null;
        callIcon = null;
        autostartIcon = null;
        gpsIcon = null;
        gsmIcon = null;
        gsmLevelIcon = null;
        tempIcon = null;
        outTempValue = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set by now, so onViewChanged can resolve ids through this fragment.
        binder.notifyViewChanged(this);
    }


    /**
     * Collects arguments in args; build puts them on a new OutTempFragment and returns it as a
     * StatusFragment.
     */
    public static class Builder extends FragmentBuilder<OutTempFragment.Builder, StatusFragment> {
        public StatusFragment build() {
            OutTempFragment fragment = new OutTempFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
