/*
 * Tests for the main screen's event feed on the Sedan, device 201: the rows it lists, its
 * event-type filter, the details its rows open and its statistics pages. openFeed signs in, opens
 * the events tab and settles until the adapter holds rows, and every test starts from it. The
 * adapter, count, tap and page helpers read the feed's private adapter and child fragments, so
 * tests can check both the model behind each row and the screens it starts. The detail activities
 * are built from the intent the feed started, and their private text views are read by field name
 * through text.
 */
package ru.melritra.pandora.ui.fragments;

import static ru.melritra.pandora.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.melritra.pandora.R;
import ru.melritra.pandora.StubServerRule;
import ru.melritra.pandora.TestSession;
import ru.melritra.pandora.ui.MainActivity_;
import ru.melritra.pandora.ui.history.DeviceEventDetailActivity_;
import ru.melritra.pandora.ui.history.TrackEventDetailActivity_;
import ru.melritra.pandora.ui.views.HistoryIcon;
import unnamed.EndItem;
import unnamed.EventItem;
import unnamed.StartItem;
import unnamed.TimelineAdapter;
import unnamed.TrackItem;

/** Jobs D1-D3 and D7: the event feed, its statistics pages and the details it opens. */
@RunWith(RobolectricTestRunner.class)
public class EventFeedJobsTest {
    /**
     * The counts, the trip and the statistics the tests expect are the ones this rule's server is
     * expected to hold for the driver account.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Signs in as driver, loads the devices and opens the main screen's events tab on the Sedan. */
    private static EventFeedFragment openFeed() throws InterruptedException {
        TestSession.login("driver", "driver-pass");
        TestSession.loadDevices();
        MainActivity_ activity = TestSession.openOnDevice(MainActivity_.class, 201L).get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer item is chosen by an id number, and idling the looper lets the fragment
        // change take effect before the content frame is read.
        menu.performIdentifierAction(2131296776, 0);
        shadowOf(Looper.getMainLooper()).idle();
        EventFeedFragment feed = (EventFeedFragment) activity.getSupportFragmentManager().findFragmentById(2131296564);
        // The adapter is set and filled asynchronously, so both null and empty are waited out.
        settle(() -> adapter(feed) != null && adapter(feed).getCount() > 0);
        return feed;
    }

    private static TimelineAdapter adapter(EventFeedFragment feed) {
        // Private field read by reflection; it is null until the feed has built its adapter.
        return ReflectionHelpers.getField(feed, "adapter");
    }

    private static int count(TimelineAdapter adapter, Class<?> kind) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // isInstance also counts subclasses of kind, so a subclass row would raise the count.
            if (kind.isInstance(adapter.getItem(i))) n++;
        }
        return n;
    }

    /**
     * The feed should show three event rows and one trip start, draw the rule and event rows, and
     * drop events when the events filter is unchecked.
     */
    @Test
    public void feedListsServerItemsAndReloadsOnFilterChange() throws Exception {
        EventFeedFragment feed = openFeed();
        TimelineAdapter adapter = adapter(feed);
        assertEquals(3, count(adapter, EventItem.class));
        assertEquals(1, count(adapter, StartItem.class));
        // the geozone rule's row: the rule's title, its direction and its icon
        int rule = 0;
        while (!(adapter.getItem(rule) instanceof TrackItem)) rule++;
        // A null convertView makes the adapter build a fresh row, so the views checked belong to
        // this row alone.
        View row = adapter.getView(rule, null, feed.listView.getWrappedList());
        assertFalse(((TextView) row.findViewById(R.id.title)).getText().toString().isEmpty());
        assertFalse(((TextView) row.findViewById(R.id.description)).getText().toString().isEmpty());
        assertTrue(((HistoryIcon) row.findViewById(R.id.icon)).getIcon() > 0);
        // an event's row shows its event's own icon, not the default
        int event = 0;
        while (!(adapter.getItem(event) instanceof EventItem)) event++;
        row = adapter.getView(event, null, feed.listView.getWrappedList());
        // An event row's icon must be the resource named "event_" plus the event's eventid1; for
        // example, an eventid1 of 5 must give "event_5".
        assertEquals("event_" + adapter.getItem(event).getData().getEventid1(),
                row.getResources().getResourceEntryName(((HistoryIcon) row.findViewById(R.id.icon)).getIcon()));

        // without "nonalarms" the ordinary events leave the list, the trip stays
        Menu menu = ((Toolbar) feed.getActivity().findViewById(R.id.toolbar)).getMenu();
        // Events are checked at first; pressing the item unchecks them and makes the feed reload.
        assertTrue(menu.findItem(R.id.events).isChecked());
        menu.performIdentifierAction(R.id.events, 0);
        // The adapter here is the one read before the filter change, so this settle only passes if
        // the feed refills that same instance.
        settle(() -> adapter.getCount() > 0 && count(adapter, EventItem.class) == 0);
        assertEquals(1, count(adapter, StartItem.class));
        assertEquals(1, count(adapter, EndItem.class));
    }

    private static String text(Object screen, String view) {
        // Reads a private TextView field by name, in the same way as the event detail tests do.
        return ((TextView) ReflectionHelpers.getField(screen, view)).getText().toString();
    }

    /** Taps the first row of the given kind and returns the screen the feed starts. */
    private static Intent tap(EventFeedFragment feed, Class<?> kind) {
        TimelineAdapter adapter = adapter(feed);
        int position = 0;
        while (!kind.isInstance(adapter.getItem(position))) position++;
        // The first row of the kind is clicked; with no such row, the scan above runs past the
        // adapter's last position.
        shadowOf(feed.listView.getWrappedList()).performItemClick(position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The first event row should open the event detail titled with the device's name.
     */
    @Test
    public void alarmEventOpensItsDetail() throws Exception {
        Intent intent = tap(openFeed(), EventItem.class);
        assertEquals(DeviceEventDetailActivity_.class.getName(), intent.getComponent().getClassName());
        DeviceEventDetailActivity_ detail = Robolectric.buildActivity(DeviceEventDetailActivity_.class, intent).setup().get();
        // Idling lets the detail fill its texts before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sedan", detail.getTitle().toString());
        assertFalse(text(detail, "eventNameText").isEmpty());
        assertFalse(text(detail, "dateText").isEmpty());
    }

    /**
     * The first trip start row should open the trip detail with its duration and top speed.
     */
    @Test
    public void finishedTripOpensItsDetail() throws Exception {
        Intent intent = tap(openFeed(), StartItem.class);
        assertEquals(TrackEventDetailActivity_.class.getName(), intent.getComponent().getClassName());
        TrackEventDetailActivity_ detail = Robolectric.buildActivity(TrackEventDetailActivity_.class, intent).setup().get();
        settle(() -> !text(detail, "speedView").isEmpty());
        // the stand-in trip: 540 s at a top speed of 39
        assertEquals("00:09", text(detail, "durationView"));
        // The trailing space means a unit follows the number 39.
        assertTrue(text(detail, "speedView").startsWith("39 "));
    }

    /** The statistics page for the given period shown in the feed's pager. */
    private static StatsFragment page(EventFeedFragment feed, int number) {
        // Pages are looked up among the feed's child fragments by their "arg_page_number"
        // argument, and null is returned while the page has not been created.
        for (androidx.fragment.app.Fragment fragment : feed.getChildFragmentManager().getFragments()) {
            if (fragment instanceof StatsFragment && fragment.getArguments().getInt("arg_page_number") == number) return (StatsFragment) fragment;
        }
        return null;
    }

    /**
     * The day page, number 0, and the week page, number 1, should each load today's trip; day is
     * labelled "Day >" and week "< Week >".
     */
    @Test
    public void statisticsPagesLoadPerPeriod() throws Exception {
        EventFeedFragment feed = openFeed();
        settle(() -> page(feed, 0) != null && !text(page(feed, 0), "speedText").isEmpty());
        StatsFragment day = page(feed, 0);
        assertEquals(feed.getString(R.string.day) + " >", text(day, "periodLabel"));
        // the stand-in's trip of today: no alarms, top speed 39
        assertEquals("0", text(day, "alarmText"));
        assertTrue(text(day, "speedText").startsWith("39 "));

        // Moving the pager to page 1 gets the week page loaded, so it is waited on before being
        // read.
        feed.viewPager.setCurrentItem(1);
        settle(() -> page(feed, 1) != null && !text(page(feed, 1), "speedText").isEmpty());
        assertEquals("< " + feed.getString(R.string.week) + " >", text(page(feed, 1), "periodLabel"));
        assertTrue(text(page(feed, 1), "speedText").startsWith("39 "));
    }
}
