/*
 * Wires the extra settings screen's views into the SettingsFragment fields and then builds its
 * menu. onCreate makes this fragment's own OnViewChangedNotifier current while it registers itself
 * as a listener, onCreateView keeps the inflated layout in rootView, and onViewCreated fires the
 * notifier, which calls onViewChanged with this fragment as the view finder. onViewChanged looks
 * each view up in rootView, stores it in a superclass field and calls setupList. onDestroyView
 * drops rootView and the bound views again.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;

import ru.melritra.pandora.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtraSettingsFragment extends SettingsFragment implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier. onCreate makes it current so the registration in injectBundle lands
     * on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier injector;
    private View rootView;

    public ExtraSettingsFragment()
    {
        this.injector = new OnViewChangedNotifier();
        new HashMap<>();
    }

    /**
     * The bundle is not read. The call only registers this fragment on whichever notifier is
     * current, which onCreate arranges to be injector.
     */
    private void injectBundle(final Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
    }

    public static ExtraSettingsFragmentBuilder builder()
    {
        return new ExtraSettingsFragmentBuilder();
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since every lookup goes through
     * rootView.
     */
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

    public void onViewChanged(final HasViews viewFinder)
    {
        super.bluetoothIcon = (ImageView)viewFinder.internalFindViewById(R.id.bluetoothIcon);
        super.bluetoothPanel = (ConstraintLayout)viewFinder.internalFindViewById(R.id.bleLayout);
        super.actionMenu = (FloatingActionMenu)viewFinder.internalFindViewById(R.id.actionMenu);
        super.autoButton = (FloatingActionButton)viewFinder.internalFindViewById(R.id.autoButton);
        super.networkButton = (FloatingActionButton)viewFinder.internalFindViewById(R.id.networkButton);
        super.listView = (ListView)viewFinder.internalFindViewById(2131297122);
        // Runs last, after listView is assigned, because setupList hands the adapter to listView.
        this.setupList();
    }

    public void onCreate(final Bundle bundle)
    {
        final OnViewChangedNotifier swap = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.injectBundle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(swap);
    }

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle)
    {
        View inflate;
        // A view from the superclass is used as it is. The extra settings layout is inflated,
        // unattached to the parent, only when super returns null.
        if ((inflate = super.onCreateView(layoutInflater, viewGroup, bundle)) == null)
        {
            inflate = layoutInflater.inflate( R.layout.fragment_settings_extra, viewGroup, false);
        }
        this.rootView = inflate;
        return this.rootView;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Views are dropped after super.onDestroyView and reassigned by the next onViewChanged.
        this.rootView = null;
        super.bluetoothIcon = null;
        super.bluetoothPanel = null;
        super.actionMenu = null;
        super.autoButton = null;
        super.networkButton = null;
        super.listView = null;
    }

    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged((HasViews)this);
    }

    /**
     * build gives a new ExtraSettingsFragment the collected arguments but returns it typed as
     * SettingsFragment.
     */
    public static class ExtraSettingsFragmentBuilder extends FragmentBuilder<ExtraSettingsFragmentBuilder, SettingsFragment>
    {
        public SettingsFragment build()
        {
            final ExtraSettingsFragment extraSettingsFragment = new ExtraSettingsFragment();
            extraSettingsFragment.setArguments(this.args);
            return (SettingsFragment)extraSettingsFragment;
        }
    }
}
