/*
 * Draws group titles for a RecyclerView whose rows carry suspension tags, reading the rows from
 * mDatas by layout position. getItemOffsets reserves mTitleHeight above each row that starts a
 * group, onDraw paints the title into that gap, and onDrawOver pins the first visible row's title
 * at the top, pushing it upward as the next group arrives. All three depend on hasTitle or mDatas
 * positions, so mDatas has to list the rows in the order the adapter shows them. Colours, font
 * size and boldness live in fields and mPaint and take effect on the next draw.
 */
package com.sd02.dobhallv.xj.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws a title row above each group of a list whose items share a suspension tag, and keeps the
 * current group's title stuck at the top.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Indexed by layout position; when null, no title space is reserved and nothing is drawn.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = Color.parseColor("#FFDFDFDF");
    private int mColorTitleFont = Color.parseColor("#FF999999");
    private int mTitleFontSize;
    private boolean mTitleFontBold;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        // At density 3 and the default font scale these give a 90 px title, 48 px text and a 48 px
        // left inset.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleFontSize);
    }

    public void setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
    }

    public void setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
    }

    public void setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
    }

    public int getTitleFontSize() {
        return mTitleFontSize;
    }

    public void setTitleFontSize(int titleFontSize) {
        // Takes pixels, since the value goes straight to Paint.setTextSize.
        mTitleFontSize = titleFontSize;
        mPaint.setTextSize(titleFontSize);
    }

    public boolean isTitleFontBold() {
        return mTitleFontBold;
    }

    public void setTitleFontBold(boolean titleFontBold) {
        mTitleFontBold = titleFontBold;
        mPaint.setFakeBoldText(titleFontBold);
    }

    private boolean hasTitle(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        // A row starts a group when it is the first row or its tag differs from the previous
        // row's; tags A, A, B give titles at positions 0 and 2.
        return position == 0 || !item.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (hasTitle(position)) {
                // The title fills the gap getItemOffsets reserved, ending just above the row and
                // its top margin.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDatas == null || mDatas.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        // Only the first attached child decides the pinned title, whether or not that row starts a
        // group.
        View child = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
        if (position < 0 || position >= mDatas.size() || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // push the stuck title up when the next group's title reaches it
        if (position + 1 < mDatas.size() && !tag.equals(mDatas.get(position + 1).getSuspensionTag())
                && child.getBottom() < top + mTitleHeight) {
            // With a 90 px title, no top padding and this row's bottom at 60 px, the title spans
            // -30 to 60, so it slides off as the next group's title comes up.
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the gap between title height and text height above the bottom: a
        // 90 px title and 40 px text put it 25 px above bottom.
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight / 2f - mBounds.height() / 2f), mPaint);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Only group-starting rows get a top offset, which gives onDraw room to paint without
        // covering the row.
        outRect.set(0, hasTitle(position) ? mTitleHeight : 0, 0, 0);
    }
}
