package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import ru.melritra.pandora.R;

import unnamed.Injectable;
import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Supplies the views of fragment_map to a ViewInjector. findView only resolves ids while rootView
 * is set.
 */
public final class MapFragment_ extends MapHostFragment implements ViewFinder, Injectable
{
    private final ViewInjector injector = new ViewInjector();
    private View rootView;

    public MapFragment_()
    {
        new HashMap<>();
    }

    private void injectBundle(final Bundle bundle)
    {
        // Registers with whichever injector is current. onCreate swaps this instance's own
        // injector in first, so the registration lands there.
        ViewInjector.register((Injectable)this);
    }

    @Override
    public void bindViews(final ViewFinder viewFinder)
    {
        final View viewById = viewFinder.findView(R.id.ivIconClose);
        // The close icon may be absent from the layout. Then no listener is set, but initMap still
        // runs.
        if (viewById != null)
        {
            viewById.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    MapFragment_.this.releaseListener();
                }
            });
        }
        this.initMap();
    }

    @Override
    public <T extends View> T findView(final int id)
    {
        T t;
        // Returns null between onDestroyView and the next onCreateView, so a destroyed hierarchy
        // is never searched.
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
        // swap returns the injector that was current before. It is put back after super.onCreate,
        // so this fragment's injector is current only while it is being created.
        final ViewInjector swap = ViewInjector.swap(this.injector);
        this.injectBundle(bundle);
        super.onCreate(bundle);
        ViewInjector.swap(swap);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
        View inflate;
        // A view supplied by the superclass takes precedence; fragment_map is inflated only when
        // it returns null.
        if ((inflate = super.onCreateView(layoutInflater, viewGroup, bundle)) == null)
        {
            inflate = layoutInflater.inflate(R.layout.fragment_map, viewGroup, false);
        }
        this.rootView = inflate;
        return this.rootView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.rootView = null;
    }

    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // rootView is already set by onCreateView here, so findView can resolve ids when the
        // injector is notified.
        this.injector.notifyViewsBound((ViewFinder)this);
    }

}
