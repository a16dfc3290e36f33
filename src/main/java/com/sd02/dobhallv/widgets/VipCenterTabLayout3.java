/*
 * Draws a horizontally scrolling strip of tab views that follows a ViewPager, with four
 * placeholder tabs before and after the real ones. setViewPager registers an inner page listener
 * and calls notifyDataSetChanged, which rebuilds the strip from the adapter count and asks the
 * bind delegate for item widths and per-tab content. While the pager scrolls, the listener records
 * the current tab and offset, rescales tabs around the last selected one so they shrink with
 * distance, and scrolls the strip so the moving indicator rectangle stays centred. The bind
 * delegate must be set before setViewPager, and the current tab survives a configuration change
 * through the saved instance state.
 */
package com.sd02.dobhallv.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.sd02.dobhallv.R;

public class VipCenterTabLayout3 extends HorizontalScrollView {

    private ViewPager mViewPager1;
    /**
     * Number of real pages from the adapter; the container holds this plus 2 × VOID_POINT_COUNT
     * children, and 0 means nothing was built.
     */
    private int mTabCount;
    /**
     * Index into the tab container (page index plus VOID_POINT_COUNT), not a page index.
     */
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the way from mCurrentTab toward the next tab, copied from the
     * pager's positionOffset.
     */
    private float mCurrentPositionOffset;
    /**
     * Placeholder tabs added on each side, so the first real page sits at container index 4 and
     * can be centred.
     */
    private static final int VOID_POINT_COUNT = 4;
    private Paint mRectPaint;
    /**
     * Horizontal bounds of the interpolated indicator; only left and right are set, and its width
     * is used to centre the scroll.
     */
    private Rect mTabRect = new Rect();
    private Context mContext;
    /**
     * Last scroll x applied, used to skip scrollTo calls that would not move the strip.
     */
    private int mLastScrollX;
    private OnPageChangeListener onPageChangeListener;
    private LinearLayout mTabsContainer;
    private VipCenterTabLayoutBindViewDelegate bindViewDelegate;

    public VipCenterTabLayout3(Context context) {
        this(context, null, 0);
    }

    public VipCenterTabLayout3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCenterTabLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is where the indicator rect
        // is recalculated.
        setWillNotDraw(false);

        mContext = context;

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setGravity(Gravity.CENTER);
        addView(mTabsContainer);

        init(context);
    }

    private void init(Context context) {
        onPageChangeListener = new OnPageChangeListener();
    }

    /**
     * Adds a tab at a container index with wrap-content width and the dp_104 height, and binds
     * content only for real pages; with 3 pages, indices 4, 5 and 6 bind as pages 0, 1 and 2 and
     * the rest stay placeholders.
     */
    private void addTab(final int position, View tabView) {
        setFirstlScale(position, tabView);
        mTabsContainer.addView(tabView, position, createLinear(-2, (int) getResources().getDimension(R.dimen.dp_104)));

        final int realPosition = getRealPosition(position, false);
        if (realPosition >= 0 && realPosition < mTabCount) {
            if (bindViewDelegate != null) {
                bindViewDelegate.onBind(tabView, realPosition);
            }
        }
    }

    private void setFirstlScale(int position, View tabView) {
        float scal;
        // Initial scale repeats every nine indices, peaking at 1 for index % 9 == 4 and falling by
        // 0.1 per step to 0.5 at both ends; e.g. index 6 gives 0.7, and index 13 gives 13 % 9 = 4,
        // so 1.
        switch (position % 9) {
            case 0:
                scal = 0.5f;
                break;
            case 1:
                scal = 0.6f;
                break;
            case 2:
                scal = 0.7f;
                break;
            case 3:
                scal = 0.8f;
                break;
            case 8:
                scal = 0.5f;
                break;
            case 7:
                scal = 0.6f;
                break;
            case 6:
                scal = 0.7f;
                break;
            case 5:
                scal = 0.8f;
                break;
            case 4:
                scal = 1f;
                break;
            default:
                scal = 1.1f;
                break;
        }
        tabView.setScaleX(scal);
        tabView.setScaleY(scal);
    }

    /**
     * Converts between pager positions and tab positions, which are shifted by the placeholder tabs.
     */
    private int getRealPosition(int position, boolean isAdding) {
        // true maps a page index to a container index (page 2 to 6); false maps back (6 to 2),
        // giving negatives for the leading placeholders.
        if (isAdding) {
            return position + VOID_POINT_COUNT;
        } else {
            return position - VOID_POINT_COUNT;
        }
    }

    /**
     * Does nothing when there are no pages or when position is past the last real tab.
     */
    private void updateTabSelection(int position) {
        if (mTabCount <= 0) {
            return;
        }
        // position is a container index here, so it is converted to a page index before the bound
        // check.
        if (getRealPosition(position, false) >= mTabCount) {
            return;
        }
        if (bindViewDelegate != null) {
            View tabView = mTabsContainer.getChildAt(position);
            bindViewDelegate.onTabSelectedPositionChanged(tabView, position);
        }
    }

    /**
     * calculation new indicator rect  计算新的指示器位置
     */
    private void calcIndicatorRect() {
        // Starts from the current tab's bounds and, when mCurrentTab is below mTabCount - 1, moves
        // each edge toward the next tab's edge by the offset; e.g. left 200, next left 300, offset
        // 0.25 gives 225.
        View currentTabView = mTabsContainer.getChildAt(mCurrentTab);
        float left = currentTabView.getLeft();
        float right = currentTabView.getRight();

        if (mCurrentTab < (mTabCount - 1)) {
            View nextTabView = mTabsContainer.getChildAt(mCurrentTab + 1);
            float nextTabLeft = nextTabView.getLeft();
            float nextTabRight = nextTabView.getRight();

            left = left + (mCurrentPositionOffset * (nextTabLeft - left));
            right = right + (mCurrentPositionOffset * (nextTabRight - right));
        }

        mTabRect.left = (int) left;
        mTabRect.right = (int) right;


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false for every touch, so the strip's position comes from scrollToCurrentTab2
        // driven by pager callbacks.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mTabCount <= 0) {
            return;
        }

        // Recomputes mTabRect each time the page listener invalidates the view.
        calcIndicatorRect();

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mCurrentTab = bundle.getInt("mCurrentTab");
            // onSaveInstanceState wrapped the parent state under instanceState, so it is unwrapped
            // before being passed to super.
            state = bundle.getParcelable("instanceState");
            // Restores selection and scroll only when tabs are already built and the saved index
            // is not 0.
            if (mCurrentTab != 0 && mTabsContainer.getChildCount() > 0) {
                updateTabSelection(mCurrentTab);
                scrollToCurrentTab2(true, false);
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", mCurrentTab);
        return bundle;
    }

    private void scrollToCurrentTab2(Boolean isNext, Boolean goBack) {

        // Resets every tab's alpha first, so a tab hidden by an earlier call with isNext null
        // becomes visible again.
        for (int j = 0; j < mTabsContainer.getChildCount(); j++) {
            mTabsContainer.getChildAt(j).setAlpha(1f);
        }
        if (mTabCount <= 0) {
            return;
        }

        if (isNext != null) {

            // 0 cannot be a selected container index because real tabs start at 4, so it marks no
            // selection yet and falls back to the first real tab.
            if (onPageChangeListener.lastTabPosition == 0) {
                onPageChangeListener.lastTabPosition = getRealPosition(0, true);
            }

            int lastSelectPosition = onPageChangeListener.lastTabPosition;

            // Tabs shrink with their distance from the selected one
            for (int i = Math.max(lastSelectPosition - VOID_POINT_COUNT, 0); i <= Math.min(lastSelectPosition + VOID_POINT_COUNT, mTabsContainer.getChildCount() - 1); i++) {
                // Only indices within VOID_POINT_COUNT of the selection, clamped to the container,
                // are touched; farther tabs keep their earlier scale. E.g. selection 4 rescales
                // 0..8 to 0.5, 0.6, 0.7, 0.8, 1, 0.8, 0.7, 0.6, 0.5.
                ViewGroup mSelectedTabView = (ViewGroup) mTabsContainer.getChildAt(i);
                if (mSelectedTabView != null) {
                    if (mSelectedTabView.getVisibility() != VISIBLE) {
                        mSelectedTabView.setVisibility(VISIBLE);
                    }
                    float scal;
                    if (i == lastSelectPosition) {
                        scal = 1;
                    } else if (i == lastSelectPosition + 1 || i == lastSelectPosition - 1) {
                        scal = 0.8f;
                    } else if (i == lastSelectPosition + 2 || i == lastSelectPosition - 2) {
                        scal = 0.7f;
                    } else if (i == lastSelectPosition + 3 || i == lastSelectPosition - 3) {
                        scal = 0.6f;
                    } else {
                        scal = 0.5f;
                    }
                    mSelectedTabView.setScaleX(scal);
                    mSelectedTabView.setScaleY(scal);
                }
            }
        }

        View currentTabView = mTabsContainer.getChildAt(mCurrentTab);

        // Pixel part of the move between tabs, e.g. offset 0.5 on a 100 px wide tab gives 50.
        int offset = (int) (mCurrentPositionOffset * mTabsContainer.getChildAt(mCurrentTab).getWidth());
        int newScrollX = 0;
        if (null != currentTabView) {
            if (isNext == null)
                currentTabView.setAlpha(0f);
            newScrollX = currentTabView.getLeft() + offset;

        }
        // Centres the indicator by subtracting half the visible width less left padding and adding
        // half the rect width; e.g. view 1000 wide, no padding, tab left 800, width 100, offset
        // 50: 850 − 500 + 50 = 400, so the rect's middle at 900 lands at screen x 500.
        if (mCurrentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            calcIndicatorRect();
            newScrollX += ((mTabRect.right - mTabRect.left) / 2);
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Turns pager callbacks into container positions: onPageSelected sets the scale anchor, and
     * onPageScrolled drives the rescale, scroll and redraw.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int lastPosition;
        private boolean isScrolling;
        private boolean isDragging;
        private int state;
        /**
         * Container index of the last selected page, used as the scale anchor; 0 until the first
         * onPageSelected.
         */
        private int lastTabPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // isNext stays null when the offset is 0 or position is above lastPosition, is false
            // when scrolling left of the last selected page and true when position equals it;
            // goBack compares the previous offset with the new one.
            Boolean isNext = null;
            Boolean goBack = null;
            if (positionOffset != 0) {
                if (position < lastPosition) {
                    isNext = false;
                    goBack = mCurrentPositionOffset < positionOffset;
                } else if (lastPosition == position) {
                    isNext = true;
                    goBack = mCurrentPositionOffset > positionOffset;
                }
            }
            mCurrentTab = getRealPosition(position, true);
            mCurrentPositionOffset = positionOffset;
            // At offset 0 only the stored tab, offset and redraw change; no rescale or scroll
            // runs.
            if (positionOffset != 0) {
                scrollToCurrentTab2(isNext, goBack);
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.state = state;
            isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
            // isDragging is true for every non-idle state, settling included, because isScrolling
            // is ORed in.
            isDragging = state == ViewPager.SCROLL_STATE_DRAGGING || isScrolling;
        }

        @Override
        public void onPageSelected(int position) {
            // Stores the container index so the next scroll rescales around the newly selected
            // tab.
            lastTabPosition = getRealPosition(position, true);
            lastPosition = position;
            updateTabSelection(getRealPosition(position, true));
        }
    }

    public int getTabCount() {
        return mTabCount;
    }

    /**
     * 更新数据
     */
    public void notifyDataSetChanged() {
        // Needs mViewPager1 from setViewPager and a delegate, since getItemWidth is called for
        // every tab; clearing first means a missing or empty adapter leaves an empty strip with
        // mTabCount 0.
        mTabsContainer.removeAllViews();
        mTabCount = 0;
        if (null == mViewPager1.getAdapter()) {
            return;
        }

        if (mViewPager1.getAdapter().getCount() == 0) {
            return;
        }

        mTabCount = mViewPager1.getAdapter().getCount();
        // Builds mTabCount + 8 tabs, e.g. 3 pages give 11, with indices 0 to 3 and 7 to 10 as
        // placeholders.
        for (byte i = 0; i < mTabCount + VOID_POINT_COUNT + VOID_POINT_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            View view = View.inflate(mContext, R.layout.user_item_vip_center_tablayout2, null);
            View container = view.findViewById(R.id.container);
            container.setLayoutParams(createFrame(bindViewDelegate.getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER, (int) getResources().getDimension(R.dimen.dp_0), (int) getResources().getDimension(R.dimen.dp_0), (int) getResources().getDimension(R.dimen.dp_0), (int) getResources().getDimension(R.dimen.dp_0)));
            frameLayout.addView(view, new FrameLayout.LayoutParams(bindViewDelegate.getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            addTab(i, frameLayout);
        }
    }

    public void setBindViewDelegate(VipCenterTabLayoutBindViewDelegate bindViewDelegate) {
        this.bindViewDelegate = bindViewDelegate;
    }

    /**
     * Throws if the pager or its adapter is null, or if no delegate was set; remove-then-add keeps
     * the listener from being registered twice on repeated calls.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.mViewPager1 = viewPager;
        mViewPager1.removeOnPageChangeListener(onPageChangeListener);
        mViewPager1.addOnPageChangeListener(onPageChangeListener);

        if (bindViewDelegate == null) {
            throw new IllegalStateException("bindViewDelegate can not be NULL !");
        }

        notifyDataSetChanged();
    }

    public static LinearLayout.LayoutParams createLinear(int layoutWidth, int layoutHeigh) {
        return new LinearLayout.LayoutParams(layoutWidth, layoutHeigh);
    }

    public static FrameLayout.LayoutParams createFrame(int layoutWidth, int layoutHeigh, int gravity, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(layoutWidth, layoutHeigh, gravity);
        frame.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return frame;
    }

    /**
     * Supplies item widths and receives callbacks; onBind gets a page index, while
     * onTabSelectedPositionChanged gets a container index that counts the placeholders.
     */
    public interface VipCenterTabLayoutBindViewDelegate {

        /**
         * 根据偏移设置item需要的内容
         */
        void onScrollOffset(ViewGroup tabView, float offset, int selectPosition, int showPosition);

        /**
         * tab item 索引位置变化
         */
        void onTabSelectedPositionChanged(View tabView, int selectPosition);

        /**
         * 设置绑定控件/控件值
         */
        void onBind(View tabView, int position);

        /**
         * Item Max Width
         */
        int getItemMaxWidth();

        /**
         * Item
         */
        int getItemWidth();
    }
}
