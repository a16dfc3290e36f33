/*
 * Draws a column of index tags and maps touches to them. A touch picks the tag under the finger,
 * highlights it and scrolls the attached LinearLayoutManager to the first source row carrying that
 * tag. The tags are A-Z and # unless real-index mode builds them from the data through
 * IndexBarDataHelperImpl. setNeedRealIndex and setSourceDatasAlreadySorted are read inside
 * setmSourceDatas, so they must be called before it.
 */
package com.sd02.dobhallv.xj.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sd02.dobhallv.xj.pm.data.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The A-Z side bar: touching a letter scrolls the list to its first row; the letter of the top
 * row is highlighted.
 */
public class IndexBar extends View {
    /**
     * Default tags: 26 letters plus #, so 27 slots.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private boolean isNeedRealIndex;
    private final List<String> mIndexDatas = new ArrayList<>();
    /**
     * Row i of this list is assumed to be adapter position i when scrolling.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private boolean isSourceDatasAlreadySorted;
    private String mCurrentIndex;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGapHeight;
    private int mTextColor = Color.parseColor("#FF888888");
    private int mSelectedTextColor = Color.parseColor("#FF179CFF");

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** Show only the letters the data has, instead of A-Z#. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        if (needRealIndex) {
            // The tags stay empty until setmSourceDatas fills them from the data.
            mIndexDatas.clear();
        }
        return this;
    }

    public void setSourceDatasAlreadySorted(boolean sorted) {
        isSourceDatasAlreadySorted = sorted;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null && !sourceDatas.isEmpty()) {
            // Unsorted data is sorted by the helper; presorted data is only converted and tagged,
            // keeping its order.
            if (!isSourceDatasAlreadySorted) {
                mDataHelper.sortSourceDatas(sourceDatas);
            } else {
                mDataHelper.convert(sourceDatas);
                mDataHelper.fillInexTag(sourceDatas);
            }
        }
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
        }
        // The tag list may have changed, so layout and drawing are redone.
        requestLayout();
        return this;
    }

    /** Highlights the letter of the row at the top of the list. */
    public void refreshCurrentIndex(String tag) {
        // A null tag or the same tag causes no redraw.
        if (tag != null && !tag.equals(mCurrentIndex)) {
            mCurrentIndex = tag;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGap(h);
    }

    private void computeGap(int h) {
        if (!mIndexDatas.isEmpty()) {
            // Integer division: a height of 540 px with no padding over 27 tags gives 20 px slots,
            // and the remainder is left blank.
            mGapHeight = (h - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw because the tags can change without a size change.
        computeGap(getHeight());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            mPaint.setColor(index.equals(mCurrentIndex) ? mSelectedTextColor : mTextColor);
            // Centers the text vertically in its slot; ascent is negative, so subtracting the
            // average of ascent and descent moves the baseline down.
            float baseline = getPaddingTop() + mGapHeight * i + mGapHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(index, getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mGapHeight <= 0 || mIndexDatas.isEmpty()) {
                    return true;
                }
                // With 20 px slots, y = 45 gives slot 2, which is "C" in the default list.
                int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                // Touches above or below the bar clamp to the first or last tag.
                pressI = Math.max(0, Math.min(pressI, mIndexDatas.size() - 1));
                String tag = mIndexDatas.get(pressI);
                refreshCurrentIndex(tag);
                if (mLayoutManager != null) {
                    int position = getPosByTag(tag);
                    if (position != -1) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
                // Every event is consumed, so MOVE events keep arriving during a drag.
                return true;
            default:
                return true;
        }
    }

    /**
     * Linear search for the first row with the tag; -1 when there is no data or no such row, in
     * which case no scroll happens.
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
