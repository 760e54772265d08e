/*
 * Draws a pie series as a filled wedge and then paints edge details over it. For each slice, a
 * circular clip path is built once and cached on the slice, and the wedge is redrawn in the
 * slice's color outside that circle. drawSeries hands off to the superclass first and stops if the
 * superclass reports the series as handled.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.Log;

import java.util.ArrayList;

public class PieEdgeRenderer extends SeriesRenderer {

    public PieEdgeRenderer(SeriesData seriesData, int width, int height) {
        super(seriesData, width, height);
    }

    /**
     * * PROTECTED  **
     */
    protected void drawBackground(Canvas canvas) {
        // useCenter is true, so the arc closes to the centre as a wedge, using the inherited
        // bounds, angles and paint.
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
    }

    protected void clipAndDraw(Canvas canvas,
                               Path clipPath,
                               int transparentColor,
                               Region.Op regionOperation) {
        // Every path out of this method restores the canvas, including the early return when
        // clipping fails, so save and restore stay balanced.
        canvas.save();
        try {
            canvas.clipPath(clipPath, regionOperation);
        } catch (UnsupportedOperationException e) {
            Log.w(tag,
                    "clipPath unavailable on API 11 - 17 without disabling hardware acceleration. (EdgeDetail functionality requires clipPath). " +
                            "Call DecoView.enableCompatibilityMode() to enable");

            canvas.restore();

            return;
        }

        // The series color and shader are saved and put back so later draws with the shared paint
        // are unchanged; the shader is cleared so the flat slice color shows.
        int color = paint.getColor();
        Shader shader = paint.getShader();

        paint.setColor(transparentColor);
        paint.setShader(null);

        drawBackground(canvas);

        paint.setColor(color);
        paint.setShader(shader);

        canvas.restore();
    }

    /**
     * * DRAWING  **
     */
    @Override
    public boolean drawSeries(Canvas canvas, RectF clipRect) {
        // A true result from the superclass means it has already handled this series, so nothing
        // more is drawn here.
        if (super.drawSeries(canvas, clipRect)) {
            return true;
        }

        // Draw arc
        drawBackground(canvas);

        // Draw edge details
        drawEdgeDetails(canvas);

        return true;
    }

    /**
     * * PRIVATE  **
     */
    private void drawEdgeDetails(Canvas canvas) {
        // Having no edge details means only the wedge is drawn.
        ArrayList<PieSlice> slices = getSeriesItem().getEdgeDetails();
        if (slices == null) {
            return;
        }

        for (PieSlice slice : slices) {
            final boolean useEdgeInner = slice.getEdgeType() == PieSlice.EdgeType.EDGE_INNER;

            if (useEdgeInner) {
                Log.w(tag, "EDGE_INNER Not Yet Implemented for pie chart");
                continue;
            }

            if (slice.getClipPath() == null) {
                // The inset is (ratio - 0.5) times the stroke width; ratio 0.75 with stroke 20
                // insets the oval by 5, while a ratio below 0.5 gives a negative inset that
                // enlarges it.
                float edgeWidth = (slice.getRatio() - 0.5f) * paint.getStrokeWidth();

                Path detailPath = new Path();
                RectF rectF = new RectF(bounds);
                rectF.inset(edgeWidth, edgeWidth);
                detailPath.addOval(rectF, Path.Direction.CW);

                // Cached on the slice, so later frames reuse this oval even if bounds change.
                slice.setClipPath(detailPath);
            }

            // Inner edges are skipped above, so the operation here is always DIFFERENCE, and the
            // slice color covers the wedge outside the oval.
            clipAndDraw(canvas, slice.getClipPath(), slice.getColor(), (useEdgeInner) ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
        }
    }
}
