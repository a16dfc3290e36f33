/*
 * Supplies MagicIndicator's CommonNavigator with one title per SportCategoryListBean and a single
 * line indicator. Titles show getMarketName() with separate selected and normal colours. A tap on
 * a title is passed by index to the optional OnClickTitleListener.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.content.Context;
import android.view.View;

import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.SportCategoryListBean;
import com.sd02.dobhallv.xj.XSingleClickListener;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class WalletNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Kept by reference from the constructor, so the caller's list backs the count and the titles.
     */
    private List<SportCategoryListBean> mList = null;

    public WalletNavigatorAdapter(List<SportCategoryListBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero titles rather than throwing.
        return ListUtil.isEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setSelectedColor(ResUtil.getColor(R.color.color_333333));
        simplePagerTitleView.setNormalColor(ResUtil.getColor(R.color.color_6A7391));
        // The navigator only asks for indices below getCount(), so get(index) stays within the
        // list.
        simplePagerTitleView.setText(mList.get(index).getMarketName());

        simplePagerTitleView.setOnClickListener(new XSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is read at tap time, so it may be set after the titles are built,
                // and taps are ignored while it is null.
                if (listener != null) {
                    listener.click(index);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The indicator is drawn in one colour, color_6699CC.
        indicator.setMode(1);
        indicator.setColors(ResUtil.getColor(R.color.color_6699CC));
        return indicator;
    }

    private OnClickTitleListener listener;

    public void setOnClickTitleListener(OnClickTitleListener listener) {
        this.listener = listener;
    }

    /**
     * The host gets the tapped title's position, matching the order of mList.
     */
    public interface OnClickTitleListener {
        void click(int index);
    }
}
