/*
 * Binds EventFeedFragment to its layout through the AndroidAnnotations view-change notifier, and
 * offers a builder that creates this subclass with arguments. onCreate registers the fragment on
 * its own notifier, onCreateView inflates fragment_event_feed, and onViewCreated notifies the
 * notifier. That makes onViewChanged look up every view field and then call setupViews.
 * onDestroyView drops the view references again, and the Otto handlers are declared again here and
 * pass straight to the parent.
 */
package ru.melritra.pandora.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;

import ru.melritra.pandora.R;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BleHistoryEnd;
import ru.melritra.pandora.otto.events.bt.BleHistoryReceived;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventFeedFragmentInjected extends EventFeedFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private View contentView;


    private void bindInjector(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public EventFeedFragmentInjected() {
        HashMap<String,Object> hashMap = new HashMap<>();

    }

    public static EventFeedFragmentBuilder builder() {
        return new EventFeedFragmentBuilder();
    }

    /**
     * build returns an EventFeedFragmentInjected rather than the parent class, with the collected
     * args attached, so the view binding below takes effect.
     */
    public static class EventFeedFragmentBuilder extends FragmentBuilder<EventFeedFragmentBuilder, EventFeedFragment> {

        public EventFeedFragment build() {
            EventFeedFragment fragment = new EventFeedFragmentInjected();
            fragment.setArguments(args);
            return fragment;
        }
    }


    @Override
    @Subscribe
    public void OnBleDisconnected(BleDisconnected event) {
        super.OnBleDisconnected(event);
    }


    @Override
    @Subscribe
    public void OnBleHistoryEnd(BleHistoryEnd event) {
        super.OnBleHistoryEnd(event);
    }


    @Override
    @Subscribe
    public void OnBleHistoryReceived(BleHistoryReceived event) {
        super.OnBleHistoryReceived(event);
    }


    @Override
    @Subscribe
    public void OnBleReady(BleReady event) {
        super.OnBleReady(event);
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView, while contentView is
        // null.
        return (contentView==null)?null: (T) contentView.findViewById(id);
    }


    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Some of these fields are declared in DeviceFragment2. setupViews runs only after all of
        // them are assigned, because it uses listView, refreshLayout, emptyView and viewPager.
        this.bluetoothIcon = (ImageView) viewFinder.internalFindViewById(R.id.boobsTooth);
        this.bluetoothPanel = (ConstraintLayout) viewFinder.internalFindViewById(R.id.bluetooth_panel);
        this.actionMenu = (FloatingActionMenu) viewFinder.internalFindViewById(R.id.menu);
        this.autoButton = (FloatingActionButton) viewFinder.internalFindViewById(R.id.auto);
        this.networkButton = (FloatingActionButton) viewFinder.internalFindViewById(R.id.others);
        this.listView = (StickyListHeadersListView) viewFinder.internalFindViewById(R.id.listView);
        this.refreshLayout = (SwipeRefreshLayout) viewFinder.internalFindViewById(R.id.refreshLayout);
        this.emptyView = (TextView) viewFinder.internalFindViewById(R.id.emptyView);
        this.viewPager = (ViewPager) viewFinder.internalFindViewById(R.id.viewPager);
        this.setupViews();
    }


    @Override
    public void onCreate(Bundle bundle) {
        // The fragment's own notifier is made current while super.onCreate runs, so bindInjector
        // registers this listener on it. The previous notifier is then restored for other
        // components.
        OnViewChangedNotifier original = OnViewChangedNotifier.replaceNotifier(this.injector);
        bindInjector(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(original);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        contentView = super.onCreateView(layoutInflater, container, bundle);
        if(contentView == null) {
            // The layout is inflated here only when the parent supplies no view.
            contentView = layoutInflater.inflate(R.layout.fragment_event_feed, container, false);
        }
        return this.contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the instance is retained, clearing these references keeps a destroyed view
        // hierarchy from being held until the next onCreateView.
        this.contentView = null;
        this.bluetoothIcon = null;
        this.bluetoothPanel = null;
        this.actionMenu = null;
        this.autoButton = null;
        this.networkButton = null;
        this.listView = null;
        this.refreshLayout = null;
        this.emptyView = null;
        this.viewPager = null;
    }


    @Override
    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        super.onNeedTryAgain(event);
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Notifying after super.onViewCreated triggers onViewChanged, so setupViews runs each time
        // a new view is created.
        this.injector.notifyViewChanged(this);
    }
}
