/*
 * Wraps a VipCenterTabLayout3 that fills this frame together with a small, initially empty
 * horizontal row pinned top-centre, and supplies the tab layout's bind delegate. Callers set the
 * level list and the user's current level, then attach the ViewPager, which builds the tabs and
 * calls onBind with page indices into that list. Its own page listener only records the selected
 * page index.
 */
package com.sd02.dobhallv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.sd02.dobhallv.R;

import java.util.List;

public class VipCenterTabView3 extends FrameLayout {

    private int currentPosition;

    private OnPageChangeListener onPageChangeListener;

    private VipCenterTabLayout3 tabLayout;
    /**
     * Level strings indexed by page; onBind reads data.get(position), so this must be set and
     * cover the adapter count before setViewPager or notifyDataSetChanged.
     */
    private List<String> data;
    private LinearLayout tvCurrentVipParent;
    private String mUserCurrentLevelData;

    public VipCenterTabView3(Context context) {
        this(context, null);
    }

    public VipCenterTabView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCenterTabView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        tabLayout = new VipCenterTabLayout3(context);
        tabLayout.setBindViewDelegate(new VipCenterTabLayout3.VipCenterTabLayoutBindViewDelegate() {

            @Override
            public void onScrollOffset(ViewGroup tabView, float positionOffset, int selectPosition, int showPosition) {
            }

            @Override
            public void onTabSelectedPositionChanged(View tabView, int position) {
            }

            @Override
            public void onBind(View tabView, int position) {
                // position is a page index, already shifted past the four leading placeholders, so
                // it indexes data directly.
                isCurrentOrBeforeLevel(mUserCurrentLevelData, data.get(position));
            }

            @Override
            public int getItemMaxWidth() {
                return (int) getResources().getDimension(R.dimen.dp_112);
            }

            @Override
            public int getItemWidth() {
                // One ninth of dp_176 in pixels with integer division truncating, e.g. 528 px
                // gives 58, matching the nine-step scale pattern of the tab layout.
                return getResources().getDimensionPixelSize(R.dimen.dp_176) / 9;
            }

        });
        addView(tabLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayout.setPadding(0, 0, 0, 0);

        tvCurrentVipParent = new LinearLayout(context);
        tvCurrentVipParent.setOrientation(LinearLayout.HORIZONTAL);
        tvCurrentVipParent.setGravity(Gravity.CENTER);
        // Sized dp_85 by dp_39, top-centre with a dp_20 top margin, and drawn above the tab strip
        // because it is added after it.
        addView(tvCurrentVipParent, createFrame(getResources().getDimensionPixelSize(R.dimen.dp_85), getResources().getDimensionPixelSize(R.dimen.dp_39), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.dp_20), 0, 0));
        LinearLayout.LayoutParams layoutParamsWraps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsWraps.gravity = Gravity.CENTER;
        layoutParamsWraps.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_1_5), 0);

        layoutParamsWraps.gravity = Gravity.CENTER;
        layoutParamsWraps.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_1_5), 0, 0, 0);
        onPageChangeListener = new OnPageChangeListener();
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(width, height, gravity);
        frame.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return frame;
    }

    /**
     * Strips "VIP" from both strings and subtracts the numbers, e.g. "VIP5" and "VIP3" give 2;
     * null or non-numeric input is caught and yields 0, the same result as equal levels.
     */
    private int isCurrentOrBeforeLevel(String mUserCurrentLevelData, String level) {
        int isCurrentOrBeforeLevel = 0;
        try {
            isCurrentOrBeforeLevel = Integer.parseInt(mUserCurrentLevelData.replace("VIP", "")) - Integer.parseInt(level.replace("VIP", ""));
        } catch (Exception e) {

        }
        return isCurrentOrBeforeLevel;
    }

    public VipCenterTabLayout3 getTabLayout() {
        return tabLayout;
    }

    /**
     * @see VipCenterTabLayout3#notifyDataSetChanged()
     * <p>
     * notifyDataSetChanged()
     */
    public void notifyDataSetChanged() {
        if (tabLayout != null) {
            // Rebuilds all tabs and binds them again against the current data.
            tabLayout.notifyDataSetChanged();
        }
    }

    public VipCenterTabView3 setData(List<String> list) {
        data = list;
        return this;
    }

    public VipCenterTabView3 setUserCurrentLevelData(String mUserCurrentLevelData) {
        this.mUserCurrentLevelData = mUserCurrentLevelData;
        return this;
    }

    /**
     * Registers this view's listener, removing it first to avoid duplicates, then hands the pager
     * to the tab layout, which throws on a null pager or adapter and builds the tabs at once; set
     * data and level before calling this.
     */
    public VipCenterTabView3 setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);
        }

        return this;
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Stored as a page index, not a tab container index.
            currentPosition = position;
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }


        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
