/*
 * Hosts the placeholder layout inside the DeviceFragmentBase lifecycle. onCreate makes this
 * fragment's own notifier current around super.onCreate, and onCreateView keeps the superclass
 * view or inflates fragment_placeholder into rootView. onViewCreated then fires the notifier with
 * this fragment as the view finder. internalFindViewById looks ids up in rootView, so it finds
 * views only between onCreateView and onDestroyView.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Shows fragment_placeholder and binds no views. Unlike its siblings it is not an
 * OnViewChangedListener, and injectBundle registers nothing.
 */
public final class PlaceholderFragment extends DeviceFragmentBase implements HasViews
{
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public PlaceholderFragment()
    {
        new HashMap<>();
    }

    private void injectBundle(final Bundle bundle)
    {
    }

    public static PlaceholderFragmentBuilder builder()
    {
        return new PlaceholderFragmentBuilder();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id)
    {
        T t;
        if (this.rootView == null)
        {
            t = null;
        }
        else
        {
            t = (T)this.rootView.findViewById(id);
        }
        return t;
    }

    public void onCreate(final Bundle bundle)
    {
        // The previous notifier is saved and restored after super.onCreate, so the swap does not
        // outlive creation.
        final OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
        View inflate;
        // The superclass view wins when there is one. Otherwise the layout is inflated without
        // attaching it to the parent, which the fragment manager does itself.
        if ((inflate = super.onCreateView(layoutInflater, viewGroup, bundle)) == null)
        {
            inflate = layoutInflater.inflate(R.layout.fragment_placeholder, viewGroup, false);
        }
        this.rootView = inflate;
        return this.rootView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so internalFindViewById returns null once the view hierarchy is gone.
        this.rootView = null;
    }

    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged(this);
    }

    /**
     * Creates a PlaceholderFragment with the builder's arguments and returns it as
     * DeviceFragmentBase.
     */
    public static class PlaceholderFragmentBuilder extends FragmentBuilder<PlaceholderFragmentBuilder, DeviceFragmentBase>
    {
        public DeviceFragmentBase build()
        {
            final PlaceholderFragment placeholderFragment = new PlaceholderFragment();
            placeholderFragment.setArguments(this.args);
            return (DeviceFragmentBase)placeholderFragment;
        }
    }
}
