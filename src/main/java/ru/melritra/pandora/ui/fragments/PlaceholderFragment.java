package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import ru.melritra.pandora.R;

import unnamed.FragmentArgsBuilder;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Shows fragment_placeholder and binds no views. Unlike its siblings it is not Injectable, and
 * injectBundle registers nothing.
 */
public final class PlaceholderFragment extends DeviceFragmentBase implements ViewFinder
{
    private final ViewInjector injector = new ViewInjector();
    private View rootView;

    public PlaceholderFragment()
    {
        new HashMap<>();
    }

    private void injectBundle(final Bundle bundle)
    {
    }

    /**
     * Create instances through the builder so the arguments reach setArguments before the fragment
     * is attached.
     */
    public static PlaceholderFragmentBuilder builder()
    {
        return new PlaceholderFragmentBuilder();
    }

    @Override
    public <T extends View> T findView(final int id)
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
        // The previous injector is current again once super.onCreate returns.
        final ViewInjector swap = ViewInjector.swap(this.injector);
        this.injectBundle(bundle);
        super.onCreate(bundle);
        ViewInjector.swap(swap);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
        View inflate;
        // The superclass view wins; fragment_placeholder is inflated only when it returns null.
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
        // Cleared so findView returns null once the view hierarchy is gone.
        this.rootView = null;
    }

    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewsBound(this);
    }

    public static class PlaceholderFragmentBuilder extends FragmentArgsBuilder<PlaceholderFragmentBuilder, DeviceFragmentBase>
    {
        public DeviceFragmentBase build()
        {
            final PlaceholderFragment placeholderFragment = new PlaceholderFragment();
            // build always makes a new fragment, and the builder's arguments are set before it is
            // returned.
            placeholderFragment.setArguments(this.arguments);
            return (DeviceFragmentBase)placeholderFragment;
        }
    }
}
