/*
 * Supplies MagicIndicator's CommonNavigator with one text tab per market category and a line
 * indicator under the selected tab. The tab count and titles come from the list given to the
 * constructor. Taps are forwarded by index to an optional OnClickTitleListener. The listener field
 * is read when the tap happens, so it can be set before or after the tabs are built.
 */
package com.sd02.dobhallv.xj.pm.adapter;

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

public class SportDetailNavigatorAdapter extends CommonNavigatorAdapter {

    private List<SportCategoryListBean> mList;
    private OnClickTitleListener listener;

    public SportDetailNavigatorAdapter(List<SportCategoryListBean> list){
        mList = list;
    }

    /**
     * A null or empty list yields a count of zero, so the navigator requests no titles and mList
     * is never indexed.
     */
    @Override
    public int getCount() {
        return ListUtil.isEmpty(mList) ? 0 : mList.size();
    }

    /**
     * The click handler captures index, so a tap reports the tab's position in mList as it was
     * when the tab was built; the selected color is the same one the indicator line uses.
     */
    @Override
    public IPagerTitleView getTitleView(Context context, int index) {

        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

        simplePagerTitleView.setSelectedColor(ResUtil.getColor(R.color.color_179CFF));
        simplePagerTitleView.setNormalColor(ResUtil.getColor(R.color.color_AFB3C8));
        simplePagerTitleView.setText(mList.get(index).getMarketName());
        simplePagerTitleView.setOnClickListener(new XSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null){
                    listener.click(index);
                }
            }
        });

        return simplePagerTitleView;
    }

    /**
     * Wrap-content mode sizes the line to the title text's width rather than to the whole tab.
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);

        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(ResUtil.getColor(R.color.color_179CFF));

        return indicator;
    }

    public interface OnClickTitleListener{
        void click(int position);
    }

    public void setOnClickTitleListener(OnClickTitleListener onClickTitleListener){
        this.listener = onClickTitleListener;
    }
}
