/*
 * Binds HistoryItem rows into the timeline row layout, reusing recycled views. Each call first
 * resets the time, description, colour, icon and icon type to defaults. It then sets the title,
 * icon type and any description or icon according to the row's class. The evacuating flag is read
 * on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ru.melritra.pandora.R;
import ru.melritra.pandora.ui.views.HistoryIcon;

/**
 * Rows of the live track: its current end, the events and rule events on the way, and its start,
 * newest first. While the device is being evacuated the rows take the alarm colour.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryItem> {
    private boolean evacuating;

    public HistoryAdapter(@NonNull Context context) {
        super(context, 0);
    }

    /**
     * The value is only stored. Rows already on screen change on their next getView, for example
     * after notifyDataSetChanged.
     */
    public void setEvacuating(boolean evacuating) {
        this.evacuating = evacuating;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is, which is why every field is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_timeline_event, parent, false);
        }
        HistoryItem item = getItem(position);
        TextView timeView = convertView.findViewById(R.id.time);
        TextView titleView = convertView.findViewById(R.id.title);
        TextView descriptionView = convertView.findViewById(R.id.description);
        HistoryIcon iconView = convertView.findViewById(R.id.icon);
        // The detail view is hidden on every row, and nothing here shows it.
        convertView.findViewById(R.id.detail).setVisibility(View.GONE);

        // getTime is in seconds, so it is multiplied by 1000 to get milliseconds; a null time
        // shows "--".
        timeView.setText(item.getTime() != null ? DateUtils.format(item.getTime() * 1000, "HH:mm", true) : "--");
        descriptionView.setText("");
        // The alarm colour is used when the row is an alarm or the device is being evacuated;
        // otherwise the colour comes from the theme attribute.
        iconView.setColor(ContextCompat.getColor(getContext(), item.isAlarm() || evacuating ? 2131099875 : ThemeUtils.resolveAttr(2130969642, getContext())));
        // Cleared so a recycled row doesn't keep an earlier icon. The branches below set one only
        // when the resolver returns a positive id.
        iconView.setIcon(null);
        iconView.setType(HistoryIcon.HistoryIconType.TRACK_EVENT);

        if (item instanceof EndItem) {
            // The end row has a different title while the device is being evacuated.
            titleView.setText(evacuating ? 2131820882 : R.string.map_end_movement);
            iconView.setType(HistoryIcon.HistoryIconType.STOP_TRACK);
        } else if (item instanceof StartItem) {
            titleView.setText(R.string.map_start_movement);
            iconView.setType(HistoryIcon.HistoryIconType.START_TRACK);
        } else if (item instanceof EventItem) {
            titleView.setText(DeviceIconResolver.getEventText(item.getObj().getEventid1(), null, getContext()));
            int icon = DeviceIconResolver.getEventIcon(item.getObj(), getContext());
            if (icon > 0) iconView.setIcon(icon);
        } else if (item instanceof TrackItem) {
            titleView.setText(LentaRuleResources.getRuleDisplayName(item.getObj(), getContext()));
            descriptionView.setText(LentaRuleResources.getRuleValueText(item.getObj(), getContext()));
            int icon = LentaRuleResources.getRuleIconId(item.getObj(), getContext());
            if (icon > 0) iconView.setIcon(icon);
        }
        // Forces a redraw after the colour, icon and type have changed.
        iconView.invalidate();
        return convertView;
    }
}
