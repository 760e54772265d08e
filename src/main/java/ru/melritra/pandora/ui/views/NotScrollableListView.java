/*
 * Lays out every adapter item as a child of a vertical LinearLayout, so the list has no scrolling
 * of its own and shows all rows at once, optionally separated by divider images. setAttributes
 * reads the divider drawable and height from XML. The adapter is only hooked up in
 * onAttachedToWindow, which registers a DataSetObserver and builds the rows; each later data
 * change rebuilds all children. Calling setAdapter while already attached neither registers an
 * observer nor builds rows by itself.
 */
package ru.melritra.pandora.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class NotScrollableListView extends LinearLayout {

    /**
     * Item views kept by position across rebuilds and passed to getView as the convert view;
     * entries are only appended, so the list never shrinks when the item count drops.
     */
    private List<View> childViews = new ArrayList<>();
    private ListAdapter adapter;

    private AdapterDataObserver observer;

    private Drawable divider;
    private int dividerHeight;

    public NotScrollableListView(Context context) {
        super(context);
    }

    public NotScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    public NotScrollableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
    }

    /**
     * Removes every child and re-adds them from the adapter, so it requires a non-null adapter.
     */
    private void rebuildViews() {
        removeAllViews();
        int count = adapter.getCount();
        int previousViewCount = childViews.size();

        // One LayoutParams object shared by all divider views: full width and dividerHeight pixels
        // tall, or null when dividers are off.
        final ViewGroup.LayoutParams dividerParams;

        if (divider != null && dividerHeight > 0) {
            dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        } else {
            dividerParams = null;
        }

        for (int i = 0; i < count; i++) {
            View existingView = null;
            // Positions seen in an earlier rebuild reuse the stored view; new positions append
            // getView's result, while a stored entry stays as it was even if getView returns a
            // different view.
            if (i < previousViewCount)
                existingView = childViews.get(i);
            View v = adapter.getView(i, existingView, this);
            if (i >= previousViewCount)
                childViews.add(v);
            addView(v);

            // Dividers go only between items, so 3 items produce 3 item views and 2 dividers; both
            // a drawable and a positive height are needed.
            if (divider != null && dividerHeight > 0 && i < count - 1) {
                ImageView dividerView = new ImageView(getContext());
                dividerView.setImageDrawable(divider);
                dividerView.setLayoutParams(dividerParams);

                addView(dividerView);
            }
        }
    }

    /**
     * Reads android:divider and android:dividerHeight in pixels, defaulting to 0, and forces
     * vertical orientation; the TypedArray is recycled even if reading throws.
     */
    private void setAttributes(AttributeSet attributeSet) {
        int[] attrs = new int[] {
                android.R.attr.divider,
                android.R.attr.dividerHeight
        };

        TypedArray a = getContext().obtainStyledAttributes(attributeSet, attrs);
        try {
            divider = a.getDrawable(0);
            dividerHeight = a.getDimensionPixelSize(1, 0);
        } finally {
            a.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            // A fresh observer is created for each attach; onDetachedFromWindow unregisters it and
            // clears the field.
            observer = new AdapterDataObserver();
            adapter.registerDataSetObserver(observer);
            rebuildViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            try {
                // Exceptions from unregistering, such as for an observer that was never
                // registered, are swallowed, and the field is cleared either way.
                adapter.unregisterDataSetObserver(observer);
            } catch (Exception e) {
            } finally {
                observer = null;
            }
        }
    }

    public void setAdapter(ListAdapter adapter) {
        // Only the old adapter is unregistered here; the new one gets its observer on the next
        // attach.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
    }

    /**
     * Both callbacks rebuild the whole set of rows.
     */
    private class AdapterDataObserver extends DataSetObserver {

        @Override public void onChanged() {
            super.onChanged();
            rebuildViews();
        }

        @Override public void onInvalidated() {
            super.onInvalidated();
            rebuildViews();
        }
    }
}
