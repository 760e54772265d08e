/*
 * Binds the services screen's layout to ServicesFragment's view fields and starts its data flow.
 * onCreate makes this fragment's notifier current while it registers as its listener. onCreateView
 * inflates fragment_services into rootView unless the superclass supplies a view, and
 * onViewCreated fires the notifier, which calls onViewChanged. That method looks every view up
 * through rootView, stores it in the superclass and calls bindView. onDestroyView clears rootView
 * and every bound field.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServicesFragmentWithViews extends ServicesFragment implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private View rootView;

    public ServicesFragmentWithViews()
    {
        new HashMap<>();
    }

    /**
     * Registers this fragment on the notifier current at the time, which is injector only when
     * called from onCreate.
     */
    private void injectBundle(final Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
    }

    public static ServicesFragmentWithViewsBuilder builder()
    {
        return new ServicesFragmentWithViewsBuilder();
    }

    /**
     * Yields null outside the span between onCreateView and onDestroyView.
     */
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

    @Override
    public void onViewChanged(final HasViews viewFinder)
    {
        super.bluetoothIcon = (ImageView)viewFinder.internalFindViewById(R.id.bluetoothIcon);
        super.bluetoothPanel = (ConstraintLayout)viewFinder.internalFindViewById(R.id.bleLayout);
        super.actionMenu = (FloatingActionMenu)viewFinder.internalFindViewById(R.id.actionMenu);
        super.autoButton = (FloatingActionButton)viewFinder.internalFindViewById(R.id.autoButton);
        super.networkButton = (FloatingActionButton)viewFinder.internalFindViewById(R.id.networkButton);
        super.listView = (ListView)viewFinder.internalFindViewById(R.id.listView);
        super.refreshLayout = (SwipeRefreshLayout)viewFinder.internalFindViewById(R.id.refreshLayout);
        // bindView uses listView and refreshLayout, so it runs only after both are assigned.
        this.bindView();
    }

    public void onCreate(final Bundle bundle)
    {
        // Swapping the notifier around super.onCreate keeps this registration on injector. The
        // previous notifier is restored afterwards.
        final OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
        View inflate;
        // The superclass view is kept when present. Otherwise fragment_services is inflated
        // without attaching it to the parent.
        if ((inflate = super.onCreateView(layoutInflater, viewGroup, bundle)) == null)
        {
            inflate = layoutInflater.inflate(R.layout.fragment_services, viewGroup, false);
        }
        this.rootView = inflate;
        return this.rootView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        this.rootView = null;
        // Nulled after super.onDestroyView so no destroyed views stay referenced. The next
        // onViewChanged assigns them again.
        super.bluetoothIcon = null;
        super.bluetoothPanel = null;
        super.actionMenu = null;
        super.autoButton = null;
        super.networkButton = null;
        super.listView = null;
        super.refreshLayout = null;
    }

    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged((HasViews)this);
    }

    /**
     * Creates a ServicesFragmentWithViews with the builder's arguments, returned as its
     * ServicesFragment base type.
     */
    public static class ServicesFragmentWithViewsBuilder extends FragmentBuilder<ServicesFragmentWithViewsBuilder, ServicesFragment>
    {
        public ServicesFragment build()
        {
            final ServicesFragmentWithViews servicesFragmentWithViews = new ServicesFragmentWithViews();
            servicesFragmentWithViews.setArguments(this.args);
            return (ServicesFragment)servicesFragmentWithViews;
        }
    }
}
