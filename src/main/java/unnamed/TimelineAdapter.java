/*
 * Backs a timeline list with sticky day headers. updateItems turns batches of feed entries into
 * event rows, TrackItem rows and track start and end markers, tags rows inside a track's time span
 * with that track, and keeps the rows sorted newest first. Rows live in a synchronized list that
 * replaces the ArrayAdapter's storage for counting, fetching, adding and clearing. getView fills a
 * recycled row by its type and asks the geocoder asynchronously for addresses of track start and
 * end points.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.PandoraConstants;
import ru.melritra.pandora.R;
import ru.melritra.pandora.model.domains.json.LentaItem;
import ru.melritra.pandora.model.domains.types.EventBody;
import ru.melritra.pandora.ui.views.HistoryIcon;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TimelineAdapter extends ArrayAdapter<HistoryItem> implements StickyListHeadersAdapter {

    /**
     * The last entry of the most recent non-empty batch, kept even when that entry was skipped as
     * a duplicate, and cleared only by resetLastItem.
     */
    private LentaItem lastItem;
    /**
     * Wrapped with Collections.synchronizedList, so single calls such as add, get and size are
     * synchronized on the list.
     */
    private List<HistoryItem> items;
    /**
     * Set for the rows of an alarm track; every row then takes the alarm colour.
     */
    private boolean alarm;

    private Geocoder geocoder = PandoraApplication.getAppComponent().getGeocoder();

    public TimelineAdapter(@NonNull Context context) {
        super(context, 0);

        items = Collections.synchronizedList(new ArrayList<>());
    }

    private void loadAddress(int position, double longitude,
                             double latitude, ViewHolder holder) {
        // The callback can arrive after the row view was recycled for another position, so
        // comparing holder.position with the captured position drops addresses for rows the view
        // no longer shows.
        geocoder.requestAddress(longitude, latitude, address -> {

            //CHECK for adapter holder reference
            if (holder.position == position)
                if (holder.descriptionView != null)
                    holder.descriptionView.setText(address);

        });
    }

    private boolean containsId(Long eventId, List<HistoryItem> sourceItems) {

        // A null id never matches, so entries without an id are never treated as duplicates.
        if (eventId == null) return false;

        for (HistoryItem hi : sourceItems)
            if (eventId.equals(hi.getObj().getId())) return true;

        return false;

    }

    @Override
    public long getHeaderId(int position) {
        // Times are in seconds and are multiplied by 1000 before formatting. Rows whose times
        // format to the same day string get the same id and share one header, for example two rows
        // ten minutes apart on one day.
        return DateUtils.format(items.get(position).getTime() * 1000, "dd MMMM yyyy", true).hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new header is inflated on every call.
        convertView = LayoutInflater.from(getContext()).inflate(2131493059, null);
        ((TextView) convertView.findViewById(R.id.text))
                .setText(DateUtils.format(items.get(position).getTime() * 1000, "dd MMMM yyyy", true));

        return convertView;
    }

    /**
     * Returns the rows whose track id equals startDt, in list order. startDt must not be null
     * because equals is called on it.
     */
    public List<HistoryItem> getItemsByDate(Long startDt) {
        List<HistoryItem> date_items = new ArrayList<>();

        for (HistoryItem it : items) {
            if (startDt.equals(it.getTrackId()))
                date_items.add(it);
        }

        return date_items;
    }

    public synchronized void clearItems() {
        items.clear();
    }

    /**
     * Rows live in items, so add and clear work on it rather than on the ArrayAdapter's storage.
     */
    @Override
    public void add(HistoryItem item) {
        items.add(item);
    }

    @Override
    public void clear() {
        clearItems();
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public void updateItems(List<LentaItem> itemList) {

        // An empty batch leaves the rows and lastItem unchanged.
        if(itemList.size()==0) return;

        // Запоминаем последний item списка
        lastItem = itemList.get(itemList.size() - 1);

        List<LentaItem> trackItems = new ArrayList<>();
        List<LentaItem> directItems = new ArrayList<>();

        //Sort of items to filter tracks and events
        for (LentaItem it : itemList) {
            // Entries are checked only against rows already in the list, and rows from this batch
            // are added after the scan, so this check does not compare entries within one batch.
            if (containsId(it.getObj().getId(), items))
                continue;

            // Type 2 entries are handled after all others, so their time spans can tag the event
            // and TrackItem rows already added.
            if (it.getType() == 2)
                trackItems.add(it);
            else
                directItems.add(it);
        }

        // First: add events and markers
        // Вторым проходом по ленте помечаем эти события треками
        for (LentaItem it : directItems) {
            HistoryItem eventItem = null, trackItem = null;

            // Type 0 becomes an EventItem and type 1 a TrackItem, and any other type here adds no
            // row.
            if (it.getType() == 0) {
                eventItem = new EventItem();
                eventItem.setObj(it.getObj());
                eventItem.setTime(it.getTime());
                eventItem.setType(0);
            } else if (it.getType() == 1) {
                trackItem = new TrackItem();
                trackItem.setObj(it.getObj());
                trackItem.setTime(it.getTime());
                trackItem.setType(1);
            }

            if (eventItem != null) items.add(eventItem);
            if (trackItem != null) items.add(trackItem);
        }

        //Second: add track start and end points, and check events if they refer to tracks
        for (LentaItem tit : trackItems) {
            // The start and end rows take their times from the entry's start and end rather than
            // from its own time.
            HistoryItem trackStart = new StartItem();
            trackStart.setObj(tit.getObj());
            trackStart.setTime(tit.getObj().getStart());
            trackStart.setType(2);
            trackStart.setAlarm(tit.getObj().isAlarm());
            items.add(trackStart);

            HistoryItem trackEnd = new EndItem();
            trackEnd.setTime(tit.getObj().getEnd());
            trackEnd.setObj(tit.getObj());
            trackEnd.setType(2);
            trackEnd.setAlarm(tit.getObj().isAlarm());

            // An end time of 0 or less adds no end row. With an end of exactly 0, the check below
            // treats the span as open, tagging every row at or after the start.
            if (trackEnd.getTime() > 0)
                items.add(trackEnd);

            //Check and update events in that time segment if they belong to track
            for (HistoryItem check : items) {
                // The scan covers all rows, including those from earlier batches, so older rows
                // inside the span are tagged with this track's id and alarm flag too.
                if (check.getTime() >= trackStart.getTime()
                        && (check.getTime() <= trackEnd.getTime() || trackEnd.getTime() == 0)) {
                    if (check instanceof EventItem || check instanceof TrackItem) {
                        check.setTrackId(tit.getObj().getId());
                        check.setAlarm(trackStart.isAlarm());

                        // Boundary times are moved inward so tagged rows sort strictly between the
                        // start and end markers. For example, with start 1000 and end 2000, an
                        // event at 1000 becomes 1001 and one at 2000 becomes 1999.
                        if (check.getTime().equals(trackStart.getTime()))
                            check.setTime(trackStart.getTime() + 1);

                        if (check.getTime().equals(trackEnd.getTime()))
                            check.setTime(trackEnd.getTime() - 1);
                    }
                }
            }
        }

        // Sorts newest first, with null rows or null times last. For example, times 5, null, 9 end
        // up as 9, 5, null.
        Collections.sort(items, (lhs, rhs) -> {
            if (lhs == null || lhs.getTime() == null)
                return (rhs == null || rhs.getTime() == null) ? 0 : 1;

            if (rhs == null || rhs.getTime() == null)
                return -1;

            return rhs.getTime().compareTo(lhs.getTime());
        });
    }

    public void resetLastItem() {
        lastItem = null;
    }

    public LentaItem getLastItem() {
        return lastItem;
    }

    public void clearGeocoderCache() {
        geocoder.clearCache();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public synchronized HistoryItem getItem(int position) {
        // A position at or beyond the current size returns null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // A recycled view reuses the holder from its tag, and every field is reset below so
        // nothing from the previous row carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(2131493060, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Records which position this holder now shows, which loadAddress callbacks check.
        holder.position = position;

        HistoryItem item = getItem(position);

        // Times are in seconds and shown as hours and minutes, and a null time shows a
        // placeholder.
        if (item.getTime() != null) {
            holder.timeView.setText(
                    DateUtils.format(item.getTime() * 1000, "HH:mm", true)
            );
        } else {
            holder.timeView.setText("--");
        }

        holder.titleView.setTextColor(ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969651, getContext())));
        holder.timeView.setTextColor(ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969651, getContext())));

        holder.titleView.setText("");
        holder.descriptionView.setText("");

        holder.descriptionView.setTag(position);
        holder.detailView.setVisibility(View.GONE);
        // Alarm colouring applies when either the row or the whole adapter is flagged as alarm.
        holder.detailView.setBackgroundColor((item.isAlarm() || alarm) ? ContextCompat.getColor(getContext(), 2131099875) : ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969642, getContext())));

        holder.iconView.setType(HistoryIcon.HistoryIconType.NONE);
        holder.iconView.setColor((item.isAlarm() || alarm) ? ContextCompat.getColor(getContext(), 2131099875) : ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969642, getContext())));
        holder.iconView.setIcon(null);

        if (item instanceof EndItem) {
            holder.titleView.setText(item.getObj().getClosed() == 1 ? 2131821484 : 2131820814);
            holder.iconView.setType(HistoryIcon.HistoryIconType.STOP_TRACK);

            holder.detailView.setVisibility(View.VISIBLE);

            // A length that rounds above 0 is shown rounded with one unit string. Otherwise it is
            // multiplied by 1000 and shown with the other unit string, so 3.6 shows 4 and 0.4
            // shows 400.
            final long len = Math.round(item.getObj().getLen()) > 0
                    ? Math.round(item.getObj().getLen())
                    : Math.round(item.getObj().getLen() * 1000);
            String lenText = String.format("%d %s",
                    len,
                    getContext().getString(Math.round(item.getObj().getLen()) > 0
                            ? 2131821148
                            : 2131821162));

            holder.detailView.setText(String.format("%s • %d %s",
                    lenText,
                    Math.round(item.getObj().getSpeed()),
                    getContext().getString(2131821149)));

            // Both coordinates must be present. Each is divided by 1,000,000 before the lookup, so
            // 37620000 becomes 37.62.
            if (item.getObj().getEnd_x() != null && item.getObj().getEnd_y() != null) {
                loadAddress(position, item.getObj().getEnd_x() / 1000000.0,
                        item.getObj().getEnd_y() / 1000000.0, holder);
            }

        } else if (item instanceof StartItem) {
            holder.titleView.setText(2131821476);
            holder.iconView.setType(HistoryIcon.HistoryIconType.START_TRACK);

            if (item.getObj().getStart_x() != null && item.getObj().getStart_y() != null) {
                loadAddress(position, item.getObj().getStart_x() / 1000000.0,
                        item.getObj().getStart_y() / 1000000.0, holder);
            }
        } else if (item instanceof EventItem) {

            // The title uses only the first event id, except for id 38, which uses both ids. An
            // empty result falls back to a default string.
            String title = DeviceIconResolver.getEventText(item.getObj().getEventid1(), null, getContext());

            if (item.getObj().getEventid1() == 38)
                title = DeviceIconResolver.getEventText(item.getObj().getEventid1(), item.getObj().getEventid2(), getContext());

            if (TextUtils.isEmpty(title)) {
                title = getContext().getString(2131821544);
            }

            holder.titleView.setText(title);

            StringBuilder description = new StringBuilder();
            // The description starts with the text for both ids. The branches below either append
            // details parsed from the JSON body or, for id 38, clear it because the title already
            // holds that same text.
            description.append(DeviceIconResolver.getEventText(item.getObj().getEventid1(), item.getObj().getEventid2(), getContext()));

            if (item.getObj().getEventid1() == 11 && item.getObj().getEventid2() == 3 && item.getObj().getBody() != null) {
                EventBody body = new Gson().fromJson(item.getObj().getBody(), EventBody.class);
                description.append(" ").append(body.getPhone());
            } else if (item.getObj().getEventid1() == 220 && item.getObj().getBody() != null) {
                EventBody body = new Gson().fromJson(item.getObj().getBody(), EventBody.class);
                description.append(getContext().getString(2131821172))
                        .append(" #").append(body.getMetka())
                        .append(String.format(" (%.1fV)", body.getMetkaVolt()))
                        .append("  •  ")
                        .append(getContext().getString(2131821146))
                        .append(" #").append(body.getBrelok())
                        .append(String.format(" (%.1fV)", body.getBrelokVolt()));
            } else if (item.getObj().getEventid1() == 250 && item.getObj().getBody() != null) {
                EventBody body = new Gson().fromJson(item.getObj().getBody(), EventBody.class);
                // Bit 1 of the status chooses the label: set gives LBS and clear gives GPS. The
                // radius is appended only when the bit is set.
                description.append(BitUtils.isBitSet(body.getStatus().intValue(), 1) ? "LBS" : "GPS");
                if (item.getObj().getCabin_temp() != null) {
                    description.append("  •  ").append(item.getObj().getCabin_temp()).append("°C");
                }
                if (item.getObj().getVoltage() != null) {
                    description.append("  •  ").append(String.format("%.1fV", item.getObj().getVoltage()));
                }
                if (body.getRadius() != null && BitUtils.isBitSet(body.getStatus(), 1)) {
                    description.append("  •  ").append(body.getRadius()).append(" ");
                }
            } else if (item.getObj().getEventid1() == 38) {
                description.setLength(0);
            }

            holder.descriptionView.setText(description.toString());
            // Title and time turn red when the object's alarm state is set or the id pair is an
            // alarm event, overriding the default colour set earlier.
            holder.titleView.setTextColor(item.getObj().getAlarmStatusState().isB_alarm() || PandoraConstants.isAlarmEvent(item.getObj().getEventid1(), item.getObj().getEventid2()) ? ContextCompat.getColor(getContext(), android.R.color.holo_red_light) : ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969651, getContext())));
            holder.timeView.setTextColor(item.getObj().getAlarmStatusState().isB_alarm() || PandoraConstants.isAlarmEvent(item.getObj().getEventid1(), item.getObj().getEventid2()) ? ContextCompat.getColor(getContext(), android.R.color.holo_red_light) : ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969651, getContext())));

            // Rows tagged with a track in updateItems get the track-event icon type.
            if (item.getTrackId() != null)
                holder.iconView.setType(HistoryIcon.HistoryIconType.TRACK_EVENT);

            int icon = DeviceIconResolver.getEventIcon(item.getObj(), getContext());
            // A non-positive icon from the resolver falls back to a theme-resolved default.
            holder.iconView.setIcon(icon > 0 ? icon : ThemeUtils.resolveResourceId(2130968963, getContext()));
        } else if (item instanceof TrackItem) {
            String title = LentaRuleResources.getRuleDisplayName(item.getObj(), getContext());
            holder.titleView.setText(title);

            /* описание правила */
            String description = LentaRuleResources.getRuleValueText(item.getObj(), getContext());
            holder.descriptionView.setText(description);

            if (item.getTrackId() != null)
                holder.iconView.setType(HistoryIcon.HistoryIconType.TRACK_EVENT);

            holder.iconView.setIcon(LentaRuleResources.getRuleIconId(item.getObj(), getContext()));
        }

        // Redraws the icon view after its type, colour and icon have changed.
        holder.iconView.invalidate();
        return convertView;
    }

    /**
     * Caches a row's child views and the position last bound to it, so recycled rows skip repeated
     * lookups and late geocoder callbacks can be matched.
     */
    private static class ViewHolder {

        TextView detailView;
        TextView timeView;
        TextView titleView;
        TextView descriptionView;
        HistoryIcon iconView;
        int position;

        ViewHolder(View view) {
            timeView = view.findViewById(R.id.time);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
            iconView = view.findViewById(R.id.icon);
            detailView = view.findViewById(R.id.detail);
        }

    }
}
