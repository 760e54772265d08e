/*
 * Shows the current device's recorded track on a child MapFragment_ and lists its history in
 * listView. refreshTrack sorts the cached WsTrack points by time, draws each RouteSplitter segment
 * and places the start and end markers. refreshLenta fills the HistoryAdapter with an end item,
 * the track's events and rules, and a start item, adding a map marker for each entry that has a
 * location. Both methods read runtimeStorage by device id and run on resume and on bus updates for
 * this device. setupViews must run first, because both use adapter and mapFragment.
 */
package ru.melritra.pandora.ui.fragments;

import android.util.Pair;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackLentaUpdated;
import ru.melritra.pandora.otto.events.pandora.CurrentTrackUpdated;
import ru.melritra.pandora.ws.model.WsTrack;
import ru.melritra.pandora.ws.model.WsTrackPoint;

import unnamed.DeviceIconResolver;
import unnamed.EndItem;
import unnamed.ErrorLogger;
import unnamed.EventItem;
import unnamed.HistoryAdapter;
import unnamed.HistoryItem;
import unnamed.LentaRuleResources;
import unnamed.MovementState;
import unnamed.ClosableScreen;
import unnamed.RouteSplitter;
import unnamed.StartItem;
import com.squareup.otto.Subscribe;
import unnamed.ThemeUtils;
import unnamed.TrackItem;

public class TrackFragment extends DeviceFragment2 {

  private WsTrack track;

  /**
   * This holds the sorted track coordinates filled by refreshTrack. The list click handler and
   * onMapReady read it, so it keeps the last refresh's points until the next refresh.
   */
  private List<LatLng> points = new ArrayList<>();

  protected ListView listView;

  private MapFragment_ mapFragment;
  private HistoryAdapter adapter;

  private void refreshLenta() {
    this.track = runtimeStorage.get().getTracks().get(device.getId());
    List<LentaItem> lenta = runtimeStorage.get().getTrackLentas().get(device.getId());

    // When the track is missing or has no points, the method returns before the adapter is
    // cleared, so the previously shown list stays.
    if (track == null || track.getPoints() == null || track.getPoints().isEmpty()) {
      return;
    }

    adapter.clear();

    // добавляем конечную точку движения
    HistoryItem end = new EndItem();
    // The list is built newest first: the end item is added first, the lenta is walked from last
    // to first, and the start item is added last. An empty track returned above.
    end.setTime(track.getPoints().get(track.getPoints().size() - 1).getDtime());
    end.setType(2);
    end.setAlarm(track.isAlarm());
    adapter.add(end);

    // добавляем события и правила ленты текущего трека
    int index = 3;
    LatLng latLng = null;
    if (lenta != null && lenta.size() > 0) {
      Integer iconId = 0;
      String title = "";
      for (int i = lenta.size() - 1; i >= 0; i--) {
        LentaItem item = lenta.get(i);
        // Type 0 is an event placed at its stored X/Y. Type 1 is a rule whose coordinates, when
        // both are present, are divided by 1E6f; for example, 55750000 becomes 55.75. Any other
        // type adds no list item and no marker.
        if (item.getType() == 0) {
          iconId = DeviceIconResolver.getMapIconRes(item.getObj(), getActivity());
          title = DeviceIconResolver.getEventTitle(item.getObj().getEventid1(), null, getActivity());
          latLng = new LatLng(item.getObj().getX(), item.getObj().getY());

          HistoryItem dtoEvent = new EventItem();
          dtoEvent.setObj(item.getObj());
          dtoEvent.setTime(item.getTime());
          dtoEvent.setType(0);
          adapter.add(dtoEvent);
        } else if (item.getType() == 1) {
          iconId = LentaRuleResources.getMapRuleIconId(item.getObj(), getActivity());
          title = LentaRuleResources.getRuleDisplayName(item.getObj(), getActivity());
          latLng = null;
          if (item.getObj().getValues().getX() != null && item.getObj().getValues().getY() != null) {
            latLng = new LatLng(item.getObj().getValues().getX() / 1E6f, item.getObj().getValues().getY() / 1E6f);
          }

          HistoryItem dtoEvent = new TrackItem();
          dtoEvent.setObj(item.getObj());
          dtoEvent.setTime(item.getTime());
          dtoEvent.setType(1);
          adapter.add(dtoEvent);
        } else {
          iconId = 0;
          title = null;
          latLng = null;
        }
        if (latLng != null) {
          // A positive iconId is turned into a drawable; an iconId of 0 passes null as the icon.
          mapFragment.addDeviceMarker(index++, iconId > 0 ? ContextCompat.getDrawable(this.getContext(), iconId) : null, title, latLng, true, 0f, false);
        }
      }
    }

    // добавляем начальную точку движения
    HistoryItem start = new StartItem();
    start.setTime(track.getPoints().get(0).getDtime());
    start.setType(2);
    start.setAlarm(track.isAlarm());
    adapter.add(start);

    // A single notify after all the adds redraws the list once.
    adapter.notifyDataSetChanged();
  }

  private void refreshTrack() {
    try {
      track = runtimeStorage.get().getTracks().get(device.getId());

      if (track == null || track.getPoints() == null) {
        return;
      }

      // Points with a null value or a null time sort first and compare equal to each other. For
      // example, times [5, null, 3] become [null, 3, 5].
      Collections.sort(track.getPoints(), (point, t1) -> {
        if (point == null || point.getDtime() == null) {
          return (t1 == null || t1.getDtime() == null) ? 0 : -1;
        }

        if (t1 == null || t1.getDtime() == null) {
          return 1;
        }

        return point.getDtime().compareTo(t1.getDtime());
      });

      points.clear();
      for (WsTrackPoint point : track.getPoints()) {
        points.add(new LatLng(point.getX(), point.getY()));
      }

      List<Pair<Integer, List<WsTrackPoint>>> segments = RouteSplitter.split(track.getPoints(), track.isAlarm(), getActivity());

      // Clearing first removes the previous drawing before the segments and markers are added
      // again.
      mapFragment.clear();
      for (Pair<Integer, List<WsTrackPoint>> pair : segments) {
        List<LatLng> item = new ArrayList<>();
        for (WsTrackPoint point : pair.second) {
          item.add(new LatLng(point.getX(), point.getY()));
        }

        // Each RouteSplitter pair becomes one showTrack call, with pair.first and its own list of
        // coordinates.
        mapFragment.showTrack(pair.first, 10, item);
      }

      // An empty point list makes points.get(0) throw here. The catch below logs the exception,
      // leaving only what was drawn before this line.
      mapFragment.addDeviceMarker(0, ContextCompat.getDrawable(this.getContext(), R.drawable.ic_marker_point_light_bordered), getString(R.string.map_start_movement),
                            points.get(0), false, 0f, false);
      // The end marker is rotated by the last status's rot when a last status exists, otherwise by
      // 0.
      float bearing = device.existLastStatus() ? device.getLastStatus().getRot() : 0f;
      mapFragment.addDeviceMarker(1, ContextCompat.getDrawable(this.getContext(), ThemeUtils.resolveAttr(R.attr.ic_current_point, this.getContext())),
                            getString(R.string.map_end_movement),
                            points.get(points.size() - 1), true, bearing, true);

      if (!mapFragment.isReady()) {
        mapFragment.moveCamera(true, 100, 14, points.toArray(new LatLng[points.size()]));
      }
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  public static TrackListFragment newInstance() {
    // Returns the TrackListFragment subclass, which binds listView and calls setupViews.
    return new TrackListFragment();
  }

  public void setupViews() {
    adapter = new HistoryAdapter(getActivity());
    // The evacuating flag is read once, when the adapter is created, and is not updated
    // afterwards.
    adapter.setEvacuating(runtimeStorage.get().getMovementState(device.getId()) == MovementState.EVACUATING);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener((adapterView, view, i, l) -> {
      HistoryItem item = adapter.getItem(i);
      LatLng latLng = null;

      if (item.getType() == 0) {
        latLng = new LatLng(item.getObj().getX(), item.getObj().getY());
      } else if (item.getType() == 1) {
        if (item.getObj().getValues().getX() != null && item.getObj().getValues().getY() != null) {
          latLng = new LatLng(item.getObj().getValues().getX() / 1E6f,
                              item.getObj().getValues().getY() / 1E6f);
        }
      } else if (item.getType() == 2 && points.size() > 0) {
        latLng = i == 0 ? points.get(points.size() - 1) : points.get(0);
      }

      if (latLng != null) {
        mapFragment.moveCamera(true, 200, 14, latLng);
        mapFragment.setTracking(true);
      }
    });

    // mapFragment is looked up in the child FragmentManager only on the first call and is kept
    // after that.
    if (mapFragment == null) {
      mapFragment = (MapFragment_) getChildFragmentManager().findFragmentById(R.id.mapFragment);
    }

    mapFragment.setMapListener(new MapControl.MapListener() {
      @Override
      public void onMapReady() {
        if (points == null) {
          return;
        }

        // Once the map is ready, tracking is turned off and the camera is fitted to every track
        // point.
        mapFragment.setTracking(false);
        mapFragment.moveCamera(true, 100, 14, points.toArray(new LatLng[0]));
      }

      @Override
      public void onMarkerSelected(int markerId) {

      }
    });
  }

  public void navigateBack() {
    // Only a host activity implementing ClosableScreen is closed; with any other host the call
    // does nothing.
    if (getActivity() instanceof ClosableScreen) {
      ((ClosableScreen) getActivity()).closeScreen();
    }
  }

  @Subscribe
  public void onCurrentTrackLentaUpdated(CurrentTrackLentaUpdated event) {
    // Lenta updates for any other device are ignored.
    if (event.getId() != device.getId()) {
      return;
    }

    refreshLenta();
  }

  @Subscribe
  public void onCurrentTrackUpdated(CurrentTrackUpdated event) {
    if (event.getId() != device.getId()) {
      return;
    }

    // refreshTrack runs first because it sorts track.getPoints() in place, and refreshLenta reads
    // the start and end times from the first and last points.
    refreshTrack();
    refreshLenta();
  }

  @Override
  public void onResume() {
    super.onResume();

    // With nothing cached for this device, no refresh runs here; a later CurrentTrackUpdated for
    // the device triggers one.
    if (!runtimeStorage.get().getTracks().containsKey(this.device.getId())) {
      return;
    }

    this.track = runtimeStorage.get().getTracks().get(device.getId());
    refreshTrack();
    refreshLenta();
  }

}
