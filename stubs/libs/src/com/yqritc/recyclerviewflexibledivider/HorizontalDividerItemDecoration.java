/* Stand-in for com.yqritc:recyclerview-flexibledivider (not served by the registry here): only the members this app calls. */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of dividerSize(position) below each item (not below the last one unless
 * showLastDivider()) and paints it in dividerColor(position), inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private static final int DEFAULT_SIZE = 2;
    private static final int DEFAULT_COLOR = Color.LTGRAY;

    private final SizeProvider sizeProvider;
    private final ColorProvider colorProvider;
    private final MarginProvider marginProvider;
    private final boolean showLastDivider;
    private final Paint paint = new Paint();
    private final Rect rect = new Rect();

    protected HorizontalDividerItemDecoration(Builder builder) {
        sizeProvider = builder.sizeProvider;
        colorProvider = builder.colorProvider;
        marginProvider = builder.marginProvider;
        showLastDivider = builder.showLastDivider;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || skip(position, parent, state)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, Math.max(0, size(position, parent)));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || skip(position, parent, state)) {
                continue;
            }
            int size = size(position, parent);
            if (size <= 0) {
                continue;
            }
            int bottomMargin = 0;
            if (child.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                bottomMargin = ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            }
            int top = child.getBottom() + bottomMargin + Math.round(child.getTranslationY());
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (marginProvider != null) {
                left += marginProvider.dividerLeftMargin(position, parent);
                right -= marginProvider.dividerRightMargin(position, parent);
            }
            if (right <= left) {
                continue;
            }
            paint.setColor(colorProvider != null ? colorProvider.dividerColor(position, parent) : DEFAULT_COLOR);
            rect.set(left, top, right, top + size);
            c.drawRect(rect, paint);
        }
    }

    private int size(int position, RecyclerView parent) {
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : DEFAULT_SIZE;
    }

    /** True for the last item when showLastDivider() was not set. */
    private boolean skip(int position, RecyclerView parent, RecyclerView.State state) {
        if (showLastDivider) {
            return false;
        }
        int count;
        if (state != null) {
            count = state.getItemCount();
        } else {
            count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        }
        return position == count - 1;
    }

    public static class Builder {
        private SizeProvider sizeProvider;
        private ColorProvider colorProvider;
        private MarginProvider marginProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
        }

        public Builder sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        public Builder colorProvider(ColorProvider provider) {
            colorProvider = provider;
            return this;
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
