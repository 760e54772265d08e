package unnamed;

import android.content.Context;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a track into line segments for the map, each with its colour. Where two neighbouring
 * points lie more than GAP_METRES apart (no fixes in between), the run of points ends there and
 * the jump is drawn as its own two-point segment in the gap colour.
 */
public final class RouteSplitter {
    private static final double GAP_METRES = 1000;

    /**
     * A track point, position in degrees (x latitude, y longitude).
     */
    public interface Point {
        Double getX();

        Double getY();
    }

    private RouteSplitter() {
    }

    /**
     * The points must be in time order. Lines of an alarm track take the alarm colour.
     */
    public static <P extends Point> List<Pair<Integer, List<P>>> split(List<P> points, boolean alarm, Context context) {
        int lineColor = ContextCompat.getColor(context, alarm ? 2131099875 : ThemeUtils.resolveAttr(2130969635, context));
        int gapColor = ContextCompat.getColor(context, ThemeUtils.resolveAttr(2130969652, context));

        List<Pair<Integer, List<P>>> segments = new ArrayList<>();
        List<P> run = new ArrayList<>();
        P previous = null;
        for (P point : points) {
            if (previous != null && DistanceCalculator.distance(toLatLng(previous), toLatLng(point)) > GAP_METRES) {
                segments.add(new Pair<>(lineColor, run));
                List<P> gap = new ArrayList<>();
                gap.add(previous);
                gap.add(point);
                segments.add(new Pair<>(gapColor, gap));
                run = new ArrayList<>();
            }
            run.add(point);
            previous = point;
        }
        if (!run.isEmpty()) segments.add(new Pair<>(lineColor, run));
        return segments;
    }

    private static LatLng toLatLng(Point point) {
        return new LatLng(point.getX(), point.getY());
    }
}
