/*
 * Binds the second level of a category: one ViewBean per item, with an optional title and a
 * vertical list of odds rows drawn by FBSportPlayOddsAdapter. A full bind picks the odds layout by
 * size and builds a new odds adapter. A payload bind passes each op down to the existing odds
 * adapter by index, so only changed odds redraw.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.NoScrollRecyclerView;
import com.sd02.dobhallv.xj.pm.data.MgBean;

import java.util.List;

public class FBSportPlayChildAdapter extends BaseQuickAdapter<MgBean.ViewBean, BaseViewHolder> {
    private int menuType;
    public FBSportPlayChildAdapter(int layoutResId,int menuType) {
        super(layoutResId);
        this.menuType=menuType;
    }

    /**
     * The first payload must be a ViewBean. Its op at index childI is sent to position childI of
     * the odds adapter, with no id check, so the two lists must share order.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MgBean.ViewBean item, @NonNull List<?> payloads) {
        if (ListUtil.isNotEmpty(payloads)) {
            Object payload = payloads.get(0);
            if (payload instanceof MgBean.ViewBean) {
                MgBean.ViewBean child = (MgBean.ViewBean) payload;
                //三级数据
                List<MgBean.MksBean.OpBean> ops = child.getOps();
                NoScrollRecyclerView recOddItem = baseViewHolder.getView(R.id.recOddItem);
                RecyclerView.Adapter adapter=recOddItem.getAdapter();
                if (adapter != null) {
                    for (int childI = 0; childI < ops.size(); childI++) {
                        //这里只传数据更新item
                        adapter.notifyItemChanged(childI, ops.get(childI));
                    }
                }

            }

        }

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MgBean.ViewBean sportCategoryChildBean) {
        // This view id comes from the com.sd02.kyqpv_1 R class, while every other id here uses
        // this package's R.
        TextView tvTitle = baseViewHolder.getView(com.sd02.kyqpv_1.R.id.tvTitle);
        NoScrollRecyclerView recOddItem = baseViewHolder.getView(R.id.recOddItem);
        // A null title hides the label. An empty string still shows it.
        if (sportCategoryChildBean.getTitle() != null) {
            tvTitle.setText(sportCategoryChildBean.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        //赔率
        recOddItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off, so scroll gestures go to the outer list.
        recOddItem.setNestedScrollingEnabled(false);
        FBSportPlayOddsAdapter sportPlayOddsAdapter;
        // Exactly 3 picks the three-odds layout. Any other size, including 2 or 4, uses the
        // default layout.
        if (sportCategoryChildBean.getSize() == 3) {
            //三个赔率的布局
            sportPlayOddsAdapter = new FBSportPlayOddsAdapter(R.layout.item_sport_play_show_child_three,menuType);
        } else {

            sportPlayOddsAdapter = new FBSportPlayOddsAdapter(R.layout.item_sport_play_show_child,menuType);

        }
        // The view's title is written into every op object before binding. This changes the shared
        // ops themselves, so the title stays on them after this call.
        for(int i = 0;i<sportCategoryChildBean.getOps().size();i++){
            sportCategoryChildBean.getOps().get(i).setTitle( sportCategoryChildBean.getTitle());
        }

        sportPlayOddsAdapter.setList(sportCategoryChildBean.getOps());
        recOddItem.setAdapter(sportPlayOddsAdapter);
    }

}
