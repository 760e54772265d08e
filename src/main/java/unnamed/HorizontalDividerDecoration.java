/*
 * Reserves a gap under each RecyclerView item except the last and paints a rectangle in it.
 * getItemOffsets adds size pixels of bottom offset, and onDraw fills that strip between the left
 * and right bounds. Both use isLast, so the gap and the line always match. Builder converts
 * dimension resources to pixels; any setting left unset stays 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView divider: a line of the given color and height under every item but the last,
 * inset by the left and right margins.
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    HorizontalDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset grows: with size 2, each row except the last gets 2 px below it.
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The horizontal bounds take the list's padding plus the margins.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            // The line starts below the child's bottom margin and moves with its translationY, so
            // it follows item animations.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Without an adapter every view counts as last, so there is no gap and no line.
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * getDimensionPixelSize converts the dimension to whole pixels.
         */
        public Builder sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder marginResId(int leftId, int rightId) {
            marginLeft = context.getResources().getDimensionPixelSize(leftId);
            marginRight = context.getResources().getDimensionPixelSize(rightId);
            return this;
        }

        public HorizontalDividerDecoration build() {
            return new HorizontalDividerDecoration(this);
        }
    }
}
