/*
 * Draws a signal-strength wedge: a right triangle rising from the bottom-left corner to the
 * top-right in one colour, overlaid by a smaller triangle of the same shape whose width follows
 * level in another colour. Each colour comes from ColorResolver with its own fixed numeric id.
 * onMeasure caches the size, and setLevel stores the new value and redraws.
 */
package ru.melritra.pandora.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import unnamed.ColorResolver;

@SuppressLint("DrawAllocation")
public class SignalLevelView extends View {

    private float height = 0;
    private float width = 0;
    private float level = 50f;

    public SignalLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawLevelWedge(Canvas canvas) {
        // level is a percentage of the full width: 50 on a 100 px view gives 50 px.
        float levelWidth = level * width / 100;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(ContextCompat.getColor(getContext(), ColorResolver.resolve(2130969635, getContext())));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        Point p1 = new Point();
        Point p2 = new Point();
        Point p3 = new Point();
        p1.set(0, (int) height);
        // The apex lies on the background triangle's sloped edge at y = height -
        // height/width*levelWidth, so a 100x40 view at level 50 puts it at (50, 20); Point
        // truncates the coordinates to whole pixels.
        p2.set((int) levelWidth, (int) (height - height / width * levelWidth));
        p3.set((int) levelWidth, (int) height);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p1.x, p1.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBackground(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(ContextCompat.getColor(getContext(), ColorResolver.resolve(2130969652, getContext())));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        Point p1 = new Point();
        Point p2 = new Point();
        Point p3 = new Point();
        p1.set(0, (int) height);
        p2.set((int) width, 0);
        p3.set((int) width, (int) height);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p1.x, p1.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so that the level wedge paints over it.
        drawBackground(canvas);
        drawLevelWedge(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        setMeasuredDimension((int)width, (int)height);
    }

    public void setLevel(float level) {
        this.level = level;
        invalidate();
    }
}
