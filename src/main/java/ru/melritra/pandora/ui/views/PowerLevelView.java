/*
 * Draws a horizontal battery gauge: a stroked body, a filled terminal nub on the right and a fill
 * bar whose length follows level. Both paints use the colour that ColorResolver returns for one
 * fixed numeric id. onMeasure caches the size, and setLevel stores the new value and redraws.
 */
package ru.melritra.pandora.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import unnamed.ColorResolver;

@SuppressLint("DrawAllocation")
public class PowerLevelView extends View {

    private float height = 0;
    private float width = 0;
    private float level = 50f;

    public PowerLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawBatteryOutline(Canvas canvas) {
        // The body takes 90% of the width and the last tenth is the terminal, half the height tall
        // and vertically centred; a 100x40 view gives a body from 0 to 90 and a terminal from 90
        // to 100, between y 10 and 30.
        float widthWithoutTerminal = width - width/10;
        canvas.drawRect(0,0,widthWithoutTerminal, height, getStrokePaint());
        canvas.drawRect(widthWithoutTerminal,height/2-height/4, width, height/2+height/4, getFillPaint());
    }

    private void drawLevelFill(Canvas canvas) {
        // level is a percentage of the body width, so level 50 on a 100 px view fills 0 to 45;
        // values outside 0 to 100 are not clamped.
        float fillRight = level*(width-width/10)/100;
        canvas.drawRect(0,0,fillRight, height, getFillPaint());
    }

    private Paint getFillPaint() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(ContextCompat.getColor(getContext(), ColorResolver.resolve(2130969635, getContext())));
        return linePaint;
    }

    private Paint getStrokePaint() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(getContext(), ColorResolver.resolve(2130969635, getContext())));
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        return linePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn first and the fill bar over it.
        drawBatteryOutline(canvas);
        drawLevelFill(canvas);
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
