/*
 * Binds tournament rows for a sport filter list: each row shows the tournament's name text and a
 * checkbox ticked from the bean's selected flag.
 */
package com.sd02.dobhallv.xj.pm.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.pm.data.SportScreenBean;

import java.util.List;

public class ObSportFilterAdapter extends BaseQuickAdapter<SportScreenBean.SportVOsBean.TournamentListBean, BaseViewHolder> {

    public ObSportFilterAdapter(int layoutResId, List<SportScreenBean.SportVOsBean.TournamentListBean> data) {
        super(layoutResId, data);
    }

    public ObSportFilterAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The checkbox state is read from the bean on every bind and no listener is set here, so a
     * toggle must be written back to the bean and the row rebound, or recycled rows show stale
     * ticks.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SportScreenBean.SportVOsBean.TournamentListBean tournamentListBean) {
        TextView tvObSportGameName=baseViewHolder.getView(R.id.tv_fb_sport_game_name);
        tvObSportGameName.setText(tournamentListBean.getNameText());

        CheckBox checkFbSport=baseViewHolder.getView(R.id.check_fb_sport);
        checkFbSport.setChecked(tournamentListBean.isSelected());
    }


}
