/*
 * Draws a timeline marker for a history row: a vertical line in the set colour, a circle or dot
 * chosen by the type, and an optional bitmap resource centred on top. onMeasure stores the
 * measured size in width and height, and onDraw scales every shape from those two fields, so the
 * drawing depends on a measure pass having run first. Colour, icon, type and the circle flag are
 * plain setters that do not call invalidate, so callers set them before the view draws or trigger
 * a redraw themselves.
 */
package ru.melritra.pandora.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class HistoryIcon extends View {

    /**
     * Selects which shape onDraw paints; NONE draws no line or circle, only the icon if one is
     * set.
     */
    public enum HistoryIconType {
        NONE,
        START_TRACK,
        STOP_TRACK,
        TRACK_EVENT,
        TRACK_EVENT_ROUND_FILL
    }

    private int color;
    /**
     * Drawable resource id, decoded again on each draw; null means no icon.
     */
    private Integer icon;
    private float height = 0;
    private float width = 0;
    private HistoryIconType type = HistoryIconType.NONE;
    /**
     * Only read for TRACK_EVENT; the other types ignore it.
     */
    private boolean drawCircleAroundIcon = true;

    public HistoryIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public Integer getIcon() {
        return icon;
    }

    public HistoryIconType getType() {
        return type;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(width * 0.08f);
        linePaint.setColor(color);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Ring radius is 45% of the width, e.g. a 40 px wide view gives 18 px, which leaves room
        // inside the bounds for the stroke.
        float circleRadius = width * 0.9f / 2;

        switch (type) {
            // STOP_TRACK falls through into START_TRACK's block, which picks the line ends by
            // checking the type.
            case STOP_TRACK:

            case START_TRACK: {
                // START_TRACK draws from the top edge to the centre and STOP_TRACK from the centre
                // to the bottom, so the line runs only toward the neighbouring entry; a solid dot
                // with a radius of a quarter of the width then covers the centre.
                canvas.drawLine(width/2, type == HistoryIconType.START_TRACK ? 0 : height/2,
                        width/2, type == HistoryIconType.START_TRACK ? height/2 : height, linePaint);
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(color);
                canvas.drawCircle(width/2, height/2, width*0.5f/2, circlePaint);
                break;
            }
            case TRACK_EVENT_ROUND_FILL: {

                // The two line halves stop at the ring's edge, so on a 40x60 px view they run from
                // 0 to 12 and from 48 to 60, leaving the ring interior free of the line.
                canvas.drawLine(width/2, 0, width/2, height/2-circleRadius, linePaint);
                canvas.drawLine(width/2, height/2+circleRadius, width/2, height, linePaint);

                circlePaint.setStyle(Paint.Style.FILL);
                // The interior is filled with the platform light background colour before the ring
                // is stroked, so the fill cannot paint over the ring.
                circlePaint.setColor(ContextCompat.getColor(getContext(), android.R.color.background_light));
                canvas.drawCircle(width/2, height/2, circleRadius, circlePaint);

                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(width*0.08f);
                circlePaint.setColor(color);
                canvas.drawCircle(width / 2, height / 2, circleRadius, circlePaint);
                break;
            }
            case TRACK_EVENT: {

                canvas.drawLine(width/2, 0, width/2, height/2-circleRadius, linePaint);
                canvas.drawLine(width/2, height/2+circleRadius, width/2, height, linePaint);

                // With the flag off only the two line segments are drawn and the gap in the middle
                // stays empty around the icon.
                if (drawCircleAroundIcon) {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    circlePaint.setColor(color);
                    circlePaint.setStrokeWidth(width * 0.08f);
                    canvas.drawCircle(width / 2, height / 2, circleRadius, circlePaint);
                }
                break;
            }
        }
        if (icon != null) {
            try {
                // The icon is square at 70% of the width and centred; a 40 px width gives 28x28,
                // placed 14 px left and up from the centre.
                float iconSize = width*0.7f;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icon);
                // decodeResource returns null when the resource cannot be decoded as a bitmap, and
                // in that case nothing is drawn.
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) iconSize, (int) iconSize, true);
                    Paint paint = new Paint();
                    canvas.drawBitmap(bitmap, width / 2 - iconSize / 2, height / 2 - iconSize / 2, paint);
                }

            } catch (Exception e) {
                // the icon is optional; drawing failures are ignored
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the measured size for onDraw; setMeasuredDimension only re-reports what the
        // superclass measured.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        setMeasuredDimension((int)width, (int)height);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawCircleAroundIcon(boolean drawCircleAroundIcon) {
        this.drawCircleAroundIcon = drawCircleAroundIcon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setType(HistoryIconType type) {
        this.type = type;
    }
}
