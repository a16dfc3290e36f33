/* Stand-in for MagicIndicator's CommonNavigator (not served by the registry here): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of the adapter's title views with the adapter's indicator drawn
 * over them. The selected title gets onSelected, the others onDeselected, and the row scrolls to
 * keep the selected title centred.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scrollView;
    private final FrameLayout container;
    private final LinearLayout titleContainer;
    private final List<View> titleViews = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selectedIndex;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container = new FrameLayout(context);
        scrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (indicator instanceof View) ((View) indicator).invalidate();
                scrollToSelected(false);
            }
        });
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        titleViews.clear();
        if (indicator instanceof View) container.removeView((View) indicator);
        indicator = null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) continue;
            View v = (View) title;
            titleContainer.addView(v, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            titleViews.add(v);
        }
        if (adapter != null && count > 0) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                container.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        if (indicator != null) indicator.onTitleViewsProvided(new ArrayList<>(titleViews));
        if (selectedIndex >= count) selectedIndex = Math.max(0, count - 1);
        applySelection();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the indicator follows the scroll in this stub; the row of titles moves only on
        // selection and when the pager comes to rest. The library's CommonNavigator differs: its
        // follow-touch mode is on by default and also scrolls the row with the pager's offset.
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        applySelection();
        scrollToSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE) scrollToSelected(true);
    }

    private void applySelection() {
        int total = titleViews.size();
        for (int i = 0; i < total; i++) {
            IPagerTitleView t = (IPagerTitleView) titleViews.get(i);
            if (i == selectedIndex) {
                t.onSelected(i, total);
            } else {
                t.onDeselected(i, total);
            }
        }
        if (indicator != null && total > 0) indicator.onPageSelected(selectedIndex);
    }

    private void scrollToSelected(boolean smooth) {
        if (selectedIndex < 0 || selectedIndex >= titleViews.size()) return;
        View v = titleViews.get(selectedIndex);
        int x = v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2;
        if (x < 0) x = 0;
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
