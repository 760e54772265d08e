/*
 * Stand-in for com.hookedonplay.decoviewlib.DecoView of DecoView 1.2
 * (com.github.bmarrdev:android-decoview-charting, published on JitPack only, not on Maven Central).
 * A full-circle arc chart starting at the top: each added series is drawn from its minimum to its
 * current position; move events animate the position. Only the members the app uses.
 */
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final List<Float> positions = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context) {
        super(context);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isEmpty() {
        return series.isEmpty();
    }

    public int addSeries(SeriesItem item) {
        series.add(item);
        positions.add(item.getInitialValue());
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(DecoEvent event) {
        for (int i = 0; i < series.size(); i++) {
            if (event.getIndexPosition() >= 0 && event.getIndexPosition() != i) continue;
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(positions.get(i), event.getEndPosition());
            animator.setStartDelay(event.getDelay());
            animator.setDuration(event.getEffectDuration());
            animator.addUpdateListener(a -> {
                positions.set(index, (Float) a.getAnimatedValue());
                invalidate();
            });
            animators.add(animator);
            animator.start();
        }
    }

    /**
     * A zero duration sets the position at once.
     */
    public void moveTo(int index, float position, int duration) {
        if (duration == 0) {
            positions.set(index, position);
            invalidate();
            return;
        }
        addEvent(new DecoEvent.Builder(position).setIndex(index).setDuration(duration).build());
    }

    /**
     * Cancels pending moves and puts every series back to its initial position.
     */
    public void executeReset() {
        cancelAnimations();
        for (int i = 0; i < series.size(); i++) positions.set(i, series.get(i).getInitialValue());
        invalidate();
    }

    public void deleteAll() {
        cancelAnimations();
        series.clear();
        positions.clear();
        invalidate();
    }

    private void cancelAnimations() {
        for (ValueAnimator animator : animators) animator.cancel();
        animators.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < series.size(); i++) {
            SeriesItem item = series.get(i);
            float inset = item.getLineWidth() / 2;
            float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
            float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
            bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
            float range = item.getMaxValue() - item.getMinValue();
            float sweep = range == 0 ? 0 : 360f * (positions.get(i) - item.getMinValue()) / range;
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            canvas.drawArc(bounds, 270f, sweep, false, paint);
        }
    }
}
