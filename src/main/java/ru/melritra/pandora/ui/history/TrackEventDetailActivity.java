/*
 * Shows one recorded track: start and end times, addresses, speed, length and duration, a timeline
 * list, and the route on a map. Once views are bound, initToolbar parses the track event and its
 * related events from JSON, fills the summary, resolves both addresses and asks trackInteractor
 * for the track points. When the points arrive, onTrackLoaded sorts them, draws route segments and
 * the start and end markers, then calls buildTimeline. buildTimeline adds one marker per located
 * event and rebuilds the list. The points list is shared by the map listener, the list click
 * handler and the markers.
 */
package ru.melritra.pandora.ui.history;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.R;
import ru.melritra.pandora.interactor.impl.params.common.TrackParam;
import ru.melritra.pandora.model.domains.types.LentaEvent;
import ru.melritra.pandora.model.domains.types.Track;
import ru.melritra.pandora.model.domains.types.TrackPoint;
import ru.melritra.pandora.otto.events.global.NeedTryAgain;
import ru.melritra.pandora.ui.fragments.MapControl;
import ru.melritra.pandora.ui.fragments.MapFragment_;

import unnamed.DateUtils;
import unnamed.DeviceIconResolver;
import unnamed.DistanceCalculator;
import unnamed.EndItem;
import unnamed.EventItem;
import unnamed.Geocoder;
import unnamed.HistoryItem;
import unnamed.LentaRuleResources;
import unnamed.StartItem;
import com.squareup.otto.Subscribe;
import unnamed.ThemeUtils;
import unnamed.TimelineAdapter;
import unnamed.TrackInteractor;
import unnamed.TrackItem;
import unnamed.RouteSplitter;

public class TrackEventDetailActivity extends BaseActivity {
    /**
     * Injected in onCreate by the application component, together with geocoder; both are released
     * in onDestroy.
     */
    TrackInteractor trackInteractor;
    TextView startTimeView;
    TextView startAddressView;
    TextView endTimeView;
    TextView endAddressView;
    TextView durationView;
    TextView speedView;
    TextView lengthView;


    ListView eventList;

    Geocoder geocoder;

    /**
     * Filled from intent extras before initToolbar runs; they are parsed there into items and
     * event.
     */
    String eventsJson;
    String trackJson;

    private MapFragment_ mapFragment;
    private ProgressDialog progressDialog;
    private List<HistoryItem> items;
    /**
     * Filled by onTrackLoaded with the track points in time order. Its first and last entries
     * serve as the start and end markers and as the click targets of the two boundary rows.
     */
    private List<LatLng> points = new ArrayList<>();

    private LentaEvent event;

    private TimelineAdapter adapter;

    /**
     * Rebuilds the list from items, newest first: the track's end row is always at position 0, and
     * the click handler relies on that.
     */
    private void buildTimeline() {

        adapter.clear();

        // Type 2 marks the two boundary rows; the click handler tells them apart only by list
        // position.
        HistoryItem startItem = new EndItem();

        startItem.setEvent(event);
        startItem.setTime(event.getEnd());
        startItem.setType(2);
        startItem.setAlarm(event.isAlarm());

        adapter.add(startItem);
        // marker ids 1 and 2 are used by the track's start and end markers
        int markerIndex = 3;

        // Items whose type is neither 0 nor 1 get no row and no marker. Each located item takes
        // the next marker id, so three located events receive ids 3, 4 and 5.
        for (HistoryItem item : items) {
            LatLng loc = null;
            int iconId = 0;
            String iconText = null;
            // item type 0: device event, 1: rule event
            if (item.getType() == 0) {
                iconId = DeviceIconResolver.getIconRes(item.getEvent(), this);
                iconText = DeviceIconResolver.getEventText(item.getEvent().getEventid1(), null, this);
                // Device event coordinates are used as they come, already in degrees.
                loc = new LatLng(item.getEvent().getX(), item.getEvent().getY());
                HistoryItem historyItem = new EventItem();
                historyItem.setEvent(item.getEvent());
                historyItem.setAlarm(item.isAlarm());
                historyItem.setType(0);
                adapter.add(historyItem);
            } else if (item.getType() == 1) {
                iconId = LentaRuleResources.getMapRuleIconId(item.getEvent(), this);
                iconText = LentaRuleResources.getRuleDisplayName(item.getEvent(), this);
                // Rule event coordinates are integers scaled by one million, so 55750000 becomes
                // 55.75. An item missing either coordinate still gets a row but no marker.
                if (item.getEvent().getValues().getX() != null && item.getEvent().getValues().getY() != null) {
                    loc = new LatLng(((float) item.getEvent().getValues().getX()) / 1000000.0f, ((float) item.getEvent().getValues().getY()) / 1000000.0f);
                } else {
                    loc = null;
                }
                HistoryItem historyItem = new TrackItem();
                historyItem.setEvent(item.getEvent());
                historyItem.setAlarm(item.isAlarm());
                historyItem.setType(1);
                adapter.add(historyItem);
            }

            if (loc != null) {
                // An icon id of 0 means no icon resource, so the marker is added without a
                // drawable.
                mapFragment.addIconMarker(
                        markerIndex++,
                        iconId > 0 ? ContextCompat.getDrawable(this, iconId) : null, iconText, loc, true, 0f, false
                );
            }
        }

        // The start row goes last, so the list reads from the track's end back to its start.
        HistoryItem endItem = new StartItem();
        endItem.setEvent(event);
        endItem.setTime(event.getStart());
        endItem.setType(2);
        endItem.setAlarm(event.isAlarm());

        adapter.add(endItem);


        adapter.notifyDataSetChanged();
    }

    @Override
    public void initToolbar() {
        // Reached from the subclass's onViewChanged, after views and intent extras are in place
        // and onCreate has injected the interactor and geocoder.
        super.initToolbar();


        if (!ensureDeviceSelected()) return;


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131821379));

        // A TypeToken keeps the generic element type, so Gson builds HistoryItem objects instead
        // of plain maps.
        Type type = new TypeToken<List<HistoryItem>>() {}.getType();
        items = gson.fromJson(eventsJson, type);
        event = gson.fromJson(trackJson, LentaEvent.class);


        adapter = new TimelineAdapter(this);
        adapter.setAlarm(event.isAlarm());

        eventList.setAdapter(adapter);
        // Device and rule events use the same coordinate rules as buildTimeline. For boundary
        // rows, position 0 (the end row) maps to the last track point and any other boundary row
        // maps to the first. Before the track loads, points is empty and a boundary click does
        // nothing.
        eventList.setOnItemClickListener((parent, view, position, id) -> {
            LatLng loc = null;

            HistoryItem item = adapter.getItem(position);
            if (item.getType() == 0) {
                loc = new LatLng(item.getEvent().getX(), item.getEvent().getY());
            } else if (item.getType() == 1) {
                if (item.getEvent().getValues().getX() != null && item.getEvent().getValues().getY() != null)
                    loc = new LatLng(((float) item.getEvent().getValues().getX()) / 1000000.0f, ((float) item.getEvent().getValues().getY()) / 1000000.0f);
            } else if (item.getType() == 2 && points.size() > 0) {
                loc = position == 0 ? points.get(points.size() - 1) : points.get(0);
            }

            if (loc != null)
                mapFragment.fitBounds(true, 70, 14, loc);
        });

        setTitle(device.getName());

        // Looked up only once; later calls reuse the cached fragment.
        if (mapFragment == null)
            mapFragment = (MapFragment_) getSupportFragmentManager().findFragmentById(R.id.map_fragment);

        // Event times are in seconds and are multiplied by 1000 for formatting. The end label
        // depends on whether closed equals 1.
        startTimeView.setText(String.format("%s: %s", getString(2131821476), DateUtils.format(event.getStart() * 1000, "dd MMMM yyyy  HH:mm", true)));
        endTimeView.setText(String.format("%s: %s", getString(event.getClosed() == 1 ? 2131821484 : 2131820814), DateUtils.format(event.getEnd() * 1000, "dd MMMM yyyy  HH:mm", true)));

        mapFragment.setListener(new MapControl.MapListener() {
            @Override
            public void onMapReady() {
                // If the map becomes ready before the track loads, points is still empty and the
                // map is fitted to an empty array.
                if (points == null)
                    return;

                mapFragment.setTrafficVisible(false);
                mapFragment.fitBounds(true, 100, 14, points.toArray(new LatLng[points.size()]));
            }

            @Override
            public void onMarkerSelected(int markerId) {

            }
        });


        showSummary();

        // Start and end coordinates are stored scaled by one million and are divided as doubles
        // here. Each address fills its view when the geocoder calls back.
        geocoder.resolve((double) event.getStart_x() / 1000000, (double) event.getStart_y() / 1000000, s -> startAddressView.setText(s));
        geocoder.resolve((double) event.getEnd_x() / 1000000, (double) event.getEnd_y() / 1000000, s -> endAddressView.setText(s));

        // Работаем с треком
        progressDialog.show();
        // The dialog stays up until onTrackLoaded runs, or until the third callback, which only
        // dismisses it.
        trackInteractor.load(new TrackParam(device.getId(), event.getId())
                , this::onTrackLoaded
                , result -> progressDialog.dismiss()
        );
    }

    private void showSummary() {
        // Speed is rounded to a whole number before display.
        speedView.setText(String.format("%d %s", Math.round(event.getSpeed()), getString(2131821149)));
        // A length that rounds to zero is shown as length × 1000 with the other unit string. For
        // example, 12.4 shows as 12, while 0.35 rounds to 0 and shows as 350.
        lengthView.setText(String.format("%d %s"
                , Math.round(event.getLen()) > 0 ? Math.round(event.getLen()) : Math.round(event.getLen() * 1000)
                , getString(Math.round(event.getLen()) > 0 ? 2131821148 : 2131821162))
        );
        // The difference in seconds is converted to milliseconds and formatted as HH:mm.
        long diff = event.getEnd() - event.getStart();
        durationView.setText(DateUtils.format(diff * 1000, "HH:mm", false));
    }

    public void onTrackLoaded(Track data) {
        progressDialog.dismiss();

        // An empty track ends here, with the dialog already dismissed; no markers or timeline are
        // built.
        if (data.getItems().size() == 0)
            return;

        // Timestamped points are ordered by ascending ts, so points.get(0) is the start and the
        // last entry is the end. A point with a null ts sorts before a timestamped one.
        Collections.sort(data.getItems(), (o1, o2) -> {
            if (o1 == null || (o1.getTs() == null && (o2 == null || o2.getTs() == null))) return 1;
            if (o1.getTs() != null) {
                if (o2 != null && o2.getTs() != null) return o1.getTs().compareTo(o2.getTs());
                return 1;
            }
            return -1;
        });

        // Gathers the points of every segment; the map is fitted to this set rather than to
        // points.
        List<LatLng> allPoints = new ArrayList<>();

        for (TrackPoint p : data.getItems()) {
            points.add(new LatLng(p.getX(), p.getY()));
        }

        // Each pair holds the value passed as addPolygon's first argument and that segment's
        // points. The alarm flag of the track is passed to the split.
        List<Pair<Integer, List<TrackPoint>>> segments = RouteSplitter.split(data.getItems(), data.isAlarm(), this);

        for (Pair<Integer, List<TrackPoint>> segment : segments) {
            List<LatLng> segmentPoints = new ArrayList<>();
            for (TrackPoint p : segment.second) {
                segmentPoints.add(new LatLng(p.getX(), p.getY()));
                allPoints.add(new LatLng(p.getX(), p.getY()));
            }
            mapFragment.addPolygon(segment.first, 10, segmentPoints);
        }

        // Marker id 1 marks the first point and id 2 the last. points is not empty here because
        // the size check above passed and every item was appended.
        mapFragment.addIconMarker(1, ContextCompat.getDrawable(this, 2131231741), getString(2131821476), points.get(0), false, 0f, false);
        double lastDistance = 0;
        // This is the heading from the second-last to the last point. It turns the end marker only
        // while the event is not closed.
        if (points.size() > 1)
            lastDistance = DistanceCalculator.bearing(points.get(points.size() - 2), points.get(points.size() - 1));
        // With closed equal to 1 the end marker uses the closed icon and label and no rotation.
        // Otherwise it is rotated by the bearing and its two flags are true.
        mapFragment.addIconMarker(2, ContextCompat.getDrawable(this, ThemeUtils.resolveAttr(event.getClosed() == 1 ? 2130969457 : 2130968972, this)), getString(event.getClosed() == 1 ? 2131821484 : 2131820814), points.get(points.size() - 1), event.getClosed() == 0, event.getClosed() == 0 ? (float) lastDistance : 0f, event.getClosed() == 0);

        mapFragment.fitBounds(true, 100, 14, allPoints.toArray(new LatLng[allPoints.size()]));

        // Runs after markers 1 and 2 exist, so event markers start from id 3.
        buildTimeline();
    }

    @Override
    public void onErrorShown() {
        super.onErrorShown();
        // Also closes the progress dialog left open by a failed load.
        progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection follows super.onCreate. In the subclass this still comes before
        // setContentView, so the fields are ready when initToolbar runs.
        PandoraApplication.getAppComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops work started by the track load and by the two address lookups.
        trackInteractor.release();
        geocoder.cancel();
    }

    @Subscribe
    @Override
    public void onNeedTryAgain(NeedTryAgain needTryAgainEvent) {
        // Only retries caused by TrackInteractor are handled. The reload passes just the success
        // callback, so onTrackLoaded is what dismisses the dialog.
        if (needTryAgainEvent.getInteractorClassName().equals(TrackInteractor.class.getName())) {
            progressDialog.show();
            trackInteractor.load(new TrackParam(device.getId(), event.getId())
                    , this::onTrackLoaded
            );
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // progressDialog is created only inside initToolbar, after the device check, so it may
        // still be null here.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
