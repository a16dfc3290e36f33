/*
 * Renders one play-category block per item: an optional title and a nested list of odds cells
 * driven by SportPlayOddsAdapter. A full bind builds the inner list from the item's beans. A
 * payload bind instead pushes each fresh odds bean down to the existing inner adapter, so only the
 * cells redraw and the inner list is not rebuilt.
 */
package com.sd02.dobhallv.xj.pm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.NoScrollRecyclerView;
import com.sd02.dobhallv.xj.SportCategoryChildBean;
import com.sd02.dobhallv.xj.pm.data.SportOlBean;

import java.util.List;

public class SportPlayChildAdapter extends BaseQuickAdapter<SportCategoryChildBean, BaseViewHolder> {

    public SportPlayChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Partial refresh: a SportCategoryChildBean payload is split into its beans, and bean i is
     * sent as the payload for inner row i, where SportPlayOddsAdapter ignores it unless the oid
     * matches; any other payload type leaves the block untouched.
     */
    @Override
    protected void convert(BaseViewHolder holder, SportCategoryChildBean item, List<?> payloads) {
        if (ListUtil.isNotEmpty(payloads)){
            Object payload = payloads.get(0);
            if (payload instanceof SportCategoryChildBean){
                SportCategoryChildBean categoryChildBean = (SportCategoryChildBean) payload;
                List<SportOlBean> olBeans = categoryChildBean.getOlBeans();
                NoScrollRecyclerView recOddItem = holder.getView(R.id.recOddItem);
                RecyclerView.Adapter adapter = recOddItem.getAdapter();
                if (adapter != null){
                    for (int i = 0; i < olBeans.size(); i++) {
                        adapter.notifyItemChanged(i,olBeans.get(i));
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SportCategoryChildBean item) {
        TextView tvTitle = helper.getView(com.sd02.kyqpv_1.R.id.tvTitle);
        NoScrollRecyclerView rvOdds = helper.getView(R.id.recOddItem);

        if (item.getTitle() != null){
            tvTitle.setText(item.getTitle().getOsn());
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        // A new layout manager and inner adapter are created on every full bind, replacing
        // whatever a recycled holder held before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        rvOdds.setLayoutManager(layoutManager);
        rvOdds.setNestedScrollingEnabled(false);

        SportPlayOddsAdapter oddsExpandAdapter;

        // Items whose size is 3 use the three-per-row child layout; any other size uses the
        // default child layout.
        if (item.getSize() == 3){

            oddsExpandAdapter = new SportPlayOddsAdapter(R.layout.item_sport_play_show_child_three);

        }else{

            oddsExpandAdapter = new SportPlayOddsAdapter(R.layout.item_sport_play_show_child);

        }

        oddsExpandAdapter.setList(item.getOlBeans());
        rvOdds.setAdapter(oddsExpandAdapter);


    }
}
