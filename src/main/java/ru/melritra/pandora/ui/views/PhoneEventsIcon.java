/*
 * Draws an event icon centred in the view, with optional small dots touching the top and bottom
 * edges. onMeasure caches the measured size, and onDraw sizes both the icon and the dots from the
 * height alone: the icon is half the height and each dot 15% of it. The setters do not call
 * invalidate.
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

@SuppressLint("DrawAllocation")
public class PhoneEventsIcon extends View {

    private Integer icon;
    private boolean topPoint;
    private boolean bottomPoint;

    private float height = 0;
    private float width = 0;

    public PhoneEventsIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, a 48 px tall view gets a 24x24 icon drawn 12 px left and up from the
        // centre.
        float iconSize = height * 0.5f;
        try {
            Bitmap b = BitmapFactory.decodeResource(getResources(), icon);
            b = Bitmap.createScaledBitmap(b, (int) iconSize, (int) iconSize, true);

            Paint iconPaint = new Paint();
            canvas.drawBitmap(b, width/2 - iconSize/2, height/2 - iconSize/2, iconPaint);

        } catch (Exception e) {
            // a missing or undecodable icon is skipped
        }

        // Each dot is centred one radius from its edge so that it just touches that edge; a 48 px
        // height gives a radius of 3.6 at y 3.6 and y 44.4.
        float pointSize = height * 0.15f;
        float circleRadius = pointSize/2;


        Paint circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The dot colour comes from a fixed numeric colour resource id.
        circlePaint.setColor(ContextCompat.getColor(getContext(), 2131099875));
        circlePaint.setStyle(Paint.Style.FILL);

        if (topPoint)
            canvas.drawCircle(width/2, circleRadius, circleRadius, circlePaint);
        if (bottomPoint)
            canvas.drawCircle(width/2, height-circleRadius, circleRadius, circlePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        setMeasuredDimension((int)width, (int)height);
    }

    public void setBottomPoint(boolean bottomPoint) {
        this.bottomPoint = bottomPoint;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setTopPoint(boolean topPoint) {
        this.topPoint = topPoint;
    }
}
