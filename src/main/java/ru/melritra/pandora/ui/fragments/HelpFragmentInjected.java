/*
 * Binds HelpFragment to the fragment_help layout through the AndroidAnnotations view-change
 * notifier. onCreate registers this fragment on its own notifier, and onCreateView inflates the
 * layout when the parent supplies none. onViewCreated then fires the notifier, so onViewChanged
 * finds the list and calls populateItems. The builder creates this subclass with the collected
 * arguments, and onDestroyView drops the view references.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpFragmentInjected extends HelpFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View rootView;


    private void bindInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public HelpFragmentInjected() {
        HashMap<String,Object> hashMap = new HashMap<>();

    }

    public static HelpFragmentBuilder builder() {
        return new HelpFragmentBuilder();
    }

    public static class HelpFragmentBuilder extends FragmentBuilder<HelpFragmentBuilder, HelpFragment> {

        public HelpFragment build() {
            HelpFragment fragment = new HelpFragmentInjected();
            fragment.setArguments(args);
            return fragment;
        }
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView, while rootView is
        // null.
        return (rootView==null)? null : (T) rootView.findViewById(id);
    }


    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.listView = (ListView) viewFinder.internalFindViewById(R.id.list);
        // populateItems runs only after listView is set, because it attaches the adapter to that
        // list.
        this.populateItems();
    }


    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in this fragment's notifier during super.onCreate makes bindInjector register
        // on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier original = OnViewChangedNotifier.replaceNotifier(this.injector);
        bindInjector(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(original);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        rootView = super.onCreateView(layoutInflater, container, bundle);
        if(rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_help, container, false);
        }
        return this.rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.listView = null;
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Firing after super.onViewCreated means the list exists when onViewChanged looks it up.
        this.injector.notifyViewChanged(this);
    }
}
