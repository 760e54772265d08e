package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Supplies the views of fragment_map to an OnViewChangedNotifier. internalFindViewById only
 * resolves ids while rootView is set.
 */
public final class MapFragment_ extends MapHostFragment implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public MapFragment_()
    {
        new HashMap<>();
    }

    private void injectBundle(final Bundle bundle)
    {
        // Registers with whichever injector is current. onCreate swaps this instance's own
        // injector in first, so the registration lands there.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
    }

    @Override
    public void onViewChanged(final HasViews viewFinder)
    {
        final View viewById = viewFinder.internalFindViewById(R.id.ivIconClose);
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
    public <T extends View> T internalFindViewById(final int id)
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
        // replaceNotifier returns the injector that was current before. It is put back after
        // super.onCreate, so this fragment's injector is current only while it is being created.
        final OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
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
        // rootView is already set by onCreateView here, so internalFindViewById can resolve ids
        // when the injector is notified.
        this.injector.notifyViewChanged((HasViews)this);
    }

}
