/*
 * Shows a device's event history as a scrolling list that loads page by page. Pages come from the
 * server through the LentaLoader interactor, or over Bluetooth when the device is reached that
 * way. setupViews wires the list and then calls restart to begin a fresh load. loadNextPage asks
 * for a page, and showEvents fills the adapter, reached from the interactor callback or from the
 * Bluetooth history events. The flags loading, reloadPending and historyEnded are shared by these
 * paths and decide when another page may be requested and when old rows are dropped, while a pager
 * of event tabs slides out and back in as the list scrolls down and up.
 */
package ru.melritra.pandora.ui.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.events.LentaParam;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.Device;
import ru.melritra.pandora.otto.events.bt.BleDisconnected;
import ru.melritra.pandora.otto.events.bt.BleHistoryEnd;
import ru.melritra.pandora.otto.events.bt.BleHistoryReceived;
import ru.melritra.pandora.otto.events.bt.BleReady;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.ui.history.DeviceEventDetailActivity_;
import ru.melritra.pandora.ui.history.DeviceServiceEventDetailActivity_;
import ru.melritra.pandora.ui.history.NavEventDetailActivity_;
import ru.melritra.pandora.ui.history.StatusBTEventDetailActivity_;
import ru.melritra.pandora.ui.history.TrackEventDetailActivity_;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.EndItem;
import unnamed.EventItem;
import unnamed.EventPagerAdapter;
import unnamed.HistoryItem;
import unnamed.LentaLoader;
import unnamed.SingleByteBuilder;
import unnamed.StartItem;
import unnamed.StringUtils;
import com.squareup.otto.Subscribe;
import unnamed.TimelineAdapter;
import unnamed.TrackItem;

public class EventFeedFragment extends DeviceFragment2 {

    private TimelineAdapter adapter;

    protected StickyListHeadersListView listView;

    protected SwipeRefreshLayout refreshLayout;

    protected TextView emptyView;

    protected ViewPager viewPager;

    LentaLoader interactor;
    private boolean tabsHidden;
    /**
     * Minimum number of list rows needed before reaching the end asks for another page: 4 over
     * Bluetooth and 20 otherwise. It is set in setupViews and again by the Bluetooth ready and
     * disconnect events.
     */
    private int scrollThreshold;
    private EventPagerAdapter pagerAdapter;
    /**
     * Set when the Bluetooth history signals its end; while it is true, scrolling to the bottom
     * requests nothing more. restart clears it.
     */
    private boolean historyEnded;
    /**
     * True from loadNextPage until showEvents or handleError runs, so one scroll to the end does
     * not start several overlapping requests.
     */
    private boolean loading;
    private View loadingView;
    private FrameLayout loadingContainer;
    /**
     * Bluetooth history items collected until a batch is ready for showEvents, which empties this
     * list.
     */
    private List<LentaItem> receivedItems = new ArrayList<>();
    /**
     * Set by restart. The first non-null batch handed to showEvents then clears the adapter before
     * adding, so old rows stay on screen until new ones arrive.
     */
    private boolean reloadPending;

    public void setupViews() {
        // Filters are loaded before anything else so that the menu and the first request use the
        // saved selection.
        runtimeStorage.getSettings().loadFilters();

        // Without a device nothing is bound and adapter stays null, which onDestroy checks for.
        if (device == null) return;

        scrollThreshold = device.isViaBluetooth() ? 4 : 20;

        setupPager();

        adapter = new TimelineAdapter(getActivity());

        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::restart);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int previousFirstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int lastVisibleItem = firstVisibleItem + visibleItemCount;

                // A page is requested only when the last row (first visible index plus visible
                // count) is the final one and at least scrollThreshold rows exist. For example,
                // over Bluetooth with 3 rows, 0 + 3 = 3 equals the total but is below 4, so
                // nothing is loaded.
                if (!loading && lastVisibleItem == totalItemCount && lastVisibleItem >= scrollThreshold && !historyEnded) {
                    loadNextPage();
                }

                // Comparing the first visible row with the previous call gives the scroll
                // direction: moving down hides the tabs, moving up shows them, and no change
                // leaves them as they are.
                if (previousFirstItem < firstVisibleItem) {
                    hideTabs();
                }

                if (previousFirstItem > firstVisibleItem) {
                    showTabs();
                }

                previousFirstItem = firstVisibleItem;
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {

            HistoryItem item = adapter.getItem(position);

            if (item == null) return;

            Intent intent = null;

            if (item instanceof EventItem) {

                // Plain events open a detail screen chosen by whether the device is an alarm, and
                // events whose first id is 220 open StatusBTEventDetailActivity_ instead. In every
                // case the item is passed as JSON.
                Intent deviceIntent = device.isAlarm() ?
                        DeviceEventDetailActivity_.intent(getActivity()).build() :
                        NavEventDetailActivity_.intent(getActivity()).build();

                if (item.getData().getEventid1() == 220) {
                    deviceIntent = StatusBTEventDetailActivity_.intentBuilder(getActivity()).build();
                }

                deviceIntent.putExtra("ru.melritra.pandora.EVENT_EXTRA", gson.toJson(item));
                startActivity(deviceIntent);

            } else if (item instanceof TrackItem) {

                // A track item lacking either coordinate opens nothing.
                if (item.getData().getValues().getX() == null
                        || item.getData().getValues().getY() == null) {
                    return;
                }

                intent = DeviceServiceEventDetailActivity_.intent(getActivity()).build();
                intent.putExtra("ru.melritra.pandora.EVENT_EXTRA", gson.toJson(item));

            } else if (item instanceof StartItem || item instanceof EndItem) {

                // Start and end items open the track screen with two JSON extras: the adapter
                // items returned for this item's id, and the item's own data.
                List<HistoryItem> events = adapter.getItemsByDate(item.getData().getId());
                intent = TrackEventDetailActivity_.intentBuilder(getActivity()).build();
                intent.putExtra("ru.melritra.pandora.EVENTS_EXTRA", gson.toJson(events));
                intent.putExtra("ru.melritra.pandora.TRACK_EXTRA", gson.toJson(item.getData()));
            }

            if (intent != null) startActivity(intent);
        });

        // The footer is an empty container; loadNextPage puts the loading row into it, and
        // showEvents or handleError empties it.
        listView.addFooterView(loadingContainer);

        restart();
    }

    private void restart() {
        reloadPending = true;
        // The adapter's last item sets the time bound of the server request in loadNextPage, so it
        // is reset before the first page of a fresh load.
        adapter.resetLastItem();

        // The tab pager is rebuilt only for alarm devices not limited to Bluetooth control, the
        // same condition that setupPager and showTabs use.
        if (!device.isOnlyBluetoothControl() && device.isAlarm()) {
            pagerAdapter = new EventPagerAdapter(getChildFragmentManager(), device.getId());
            viewPager.setAdapter(pagerAdapter);
        }

        historyEnded = false;
        loadNextPage();
    }

    private void hideTabs() {

        // tabsHidden keeps repeated scroll callbacks from replaying the slide-out animation.
        if (tabsHidden) return;

        tabsHidden = true;

        YoYo.with(Techniques.SlideOutDown)
                .duration(500)
                .playOn(viewPager);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void loadNextPage() {
        loading = true;
        // The pager is shown or hidden on each request by the same alarm and Bluetooth-control
        // condition.
        viewPager.setVisibility(!device.isOnlyBluetoothControl() && device.isAlarm() ? View.VISIBLE : View.GONE);
        loadingContainer.removeAllViews();
        loadingContainer.addView(loadingView);

        // Saved filters are joined with commas, so tracks and alarms give "tracks,alarms", and an
        // empty list gives null. Only the server request uses this value.
        String filter = runtimeStorage.getSettings().getFilters().isEmpty() ? null : StringUtils.join(runtimeStorage.getSettings().getFilters(), ",");

        if (device.isViaBluetooth()) {
            // Over Bluetooth a request byte is sent only when a Bluetooth link object exists and
            // the current device is not in loader mode. Replies arrive through
            // OnBleHistoryReceived.
            if (runtimeStorage.getBluetooth() != null && !runtimeStorage.getDeviceStore().getCurrentDevice().isLoaderMode()) {
                // -2 requests the first page after a reload, -3 the next page
                runtimeStorage.getBluetooth().send(new SingleByteBuilder(reloadPending ? (byte) -2 : (byte) -3));
            }

        } else {
            // The request carries the device id, 0, the filter, and the last loaded item's time
            // minus one (1000 becomes 999), or null when there is no last item. The result comes
            // back to showEvents.
            interactor.load(new LentaParam(device.getId(), 0L, adapter.getLastItem() == null ? null : adapter.getLastItem().getTime() - 1, filter), this::showEvents);
        }
    }

    private void setupPager() {
        if (!device.isOnlyBluetoothControl() && device.isAlarm()) {
            pagerAdapter = new EventPagerAdapter(getChildFragmentManager(), device.getId());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void showTabs() {
        if (device.isOnlyBluetoothControl() || !device.isAlarm()) return;

        if (!tabsHidden) return;

        tabsHidden = false;

        viewPager.setAlpha(0.95f);

        YoYo.with(Techniques.SlideInUp)
                .duration(500)
                .playOn(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as the loading row
        // and its container survive activity recreation.
        setRetainInstance(true);

        // The loading row is inflated once with no parent and is moved in and out of
        // loadingContainer for each request.
        loadingView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_loading, null);

        loadingContainer = new FrameLayout(getActivity());
        // Injection fills interactor, among other fields, which loadNextPage and onDestroy use.
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Bluetooth devices get no filter menu, matching loadNextPage, which ignores filters on
        // that path.
        if (device == null || device.isViaBluetooth()) return;

        inflater.inflate(R.menu.events, menu);

        List<String> filters = runtimeStorage.getSettings().getFilters();

        // Each menu item's check mark mirrors whether its filter key is in the saved list.
        menu.findItem(R.id.route).setChecked(filters.contains("tracks"));
        menu.findItem(R.id.events).setChecked(filters.contains("nonalarms"));
        menu.findItem(R.id.new_events).setChecked(filters.contains("service_events"));
        menu.findItem(R.id.alarms).setChecked(filters.contains("alarms"));
        menu.findItem(R.id.driving).setChecked(filters.contains("driving"));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        // The list is emptied on any menu selection, before the filter changes.
        adapter.clear();
        adapter.notifyDataSetChanged();

        String filter = null;

        switch (item.getItemId()) {
            case R.id.route:
                filter = "tracks";
                break;
            case R.id.events:
                filter = "nonalarms";
                break;
            case R.id.new_events:
                filter = "service_events";
                break;
            case R.id.alarms:
                filter = "alarms";
                break;
            case R.id.driving:
                filter = "driving";
                break;
        }

        if (filter != null) {
            // Toggling removes the key first and adds it back only when the item is now checked,
            // so this path never adds a second copy.
            item.setChecked(!item.isChecked());
            runtimeStorage.getSettings().getFilters().remove(filter);

            if (item.isChecked()) {
                runtimeStorage.getSettings().getFilters().add(filter);
            }
        }

        // Filters are saved and the feed restarted for every selected item, including ones that
        // match no filter.
        runtimeStorage.getSettings().saveFilters();
        restart();
        return false;
    }

    @Subscribe
    public void OnBleReady(BleReady event) {
        // Events for other devices are ignored. On connect the threshold drops to 4, the pager is
        // set up again and the feed reloads.
        if (event.getDeviceBleContext().getDev_id() != device.getId()) return;

        scrollThreshold = 4;

        setupPager();
        restart();
        super.refreshBluetoothIcon();
    }

    @Subscribe
    public void OnBleDisconnected(BleDisconnected event) {
        if (event.getDeviceBleContext().getDev_id() != device.getId()) return;

        // On disconnect the threshold returns to the server value of 20 before the pager is set up
        // again and the feed reloads.
        scrollThreshold = 20;

        setupPager();
        restart();
        super.refreshBluetoothIcon();
    }

    @Subscribe
    public void OnBleHistoryReceived(BleHistoryReceived event) {
        // A record whose two event ids are both 0 marks the end of the history. The remaining
        // collected items are shown, and no more pages are requested.
        if (event.getItem().getObj().getEventid1() == 0
                && event.getItem().getObj().getEventid2() == 0) {

            historyEnded = true;
            // A copy is passed because showEvents clears receivedItems at its end.
            showEvents(new ArrayList<>(receivedItems));

        } else {

            receivedItems.add(event.getItem());

            // Items are shown in batches of four, and until then each received item triggers
            // another -3 request. For example, items one to three each ask for the next, and the
            // fourth flushes all four to the list.
            if (receivedItems.size() >= 4) {
                showEvents(new ArrayList<>(receivedItems));
            } else {

                if (!runtimeStorage.getDeviceStore().getCurrentDevice().isLoaderMode())
                    runtimeStorage.getBluetooth().send(new SingleByteBuilder((byte) -3));
                }
            }
    }

    @Subscribe
    public void OnBleHistoryEnd(BleHistoryEnd event) {
        historyEnded = true;
        // Only the flag and a redraw change here; collected items are not flushed.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onNeedTryAgain(NeedTryAgain event) {
        // A page is retried only for failures reported by LentaLoader.
        if (event.getInteractorClassName().equals(LentaLoader.class.getName())) {
            loadNextPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adapter is null when setupViews returned early for a missing device.
        if (adapter != null) adapter.clearGeocoderCache();

        interactor.unsubscribe();
    }

    public void showEvents(List<LentaItem> items) {

        // Loading is cleared even for a null result, so scrolling can ask again.
        loading = false;

        if (items != null) {

            // Only the first non-null batch after restart replaces the old rows; later batches are
            // added through updateItems.
            if (reloadPending) {
                reloadPending = false;
                adapter.clearItems();
            }

            adapter.updateItems(items);
            adapter.notifyDataSetChanged();
        }

        // The empty view depends on the adapter's total, not on this batch, so a null or empty
        // batch after earlier rows keeps it hidden.
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        refreshLayout.setRefreshing(false);
        loadingContainer.removeAllViews();
        receivedItems.clear();
    }

    @Override
    public void handleError() {
        refreshLayout.setRefreshing(false);
        loadingContainer.removeAllViews();
        loading = false;
        // Clearing reloadPending keeps the rows from before the failed restart, because the next
        // batch no longer clears them.
        reloadPending = false;
        hideTabs();
    }
}
