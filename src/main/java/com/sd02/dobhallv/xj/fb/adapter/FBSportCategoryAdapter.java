/*
 * Binds MgBean category rows. Each row shows its name, a nested grid built by
 * FBSportPlayChildAdapter from the row's view beans, an expand or collapse state, and a set-top
 * icon. Partial updates arrive as an MgBean payload. When its mty matches the row, the payload is
 * passed down item by item to the nested adapter, which passes it on to FBSportPlayOddsAdapter, so
 * odds refresh without rebuilding the row. The view holder wires the arrow toggle and the set-top
 * tap, which is reported as a position to an OnMatchSetTopListener.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.NoScrollRecyclerView;
import com.sd02.dobhallv.xj.OnMatchSetTopListener;
import com.sd02.dobhallv.xj.XSingleClickListener;
import com.sd02.dobhallv.xj.pm.data.MgBean;

import java.util.List;

public class FBSportCategoryAdapter extends BaseQuickAdapter<MgBean, FBSportCategoryAdapter.SportCategoryViewHolder> {
    /**
     * Passed to every nested child adapter. The list constructor never sets it, so it stays 0
     * there.
     */
    private int menuType;
    public FBSportCategoryAdapter(int layoutResId,int menuType) {
        super(layoutResId);
        this.menuType=menuType;
    }


    public FBSportCategoryAdapter(int itemResId, List<MgBean> sportCategoryBeans) {
        super(itemResId,sportCategoryBeans);
    }

    private OnMatchSetTopListener setTopListener;

    public void setSetTopListener(OnMatchSetTopListener setTopListener) {
        this.setTopListener = setTopListener;
    }

    /**
     * Payload bind: only the first payload is examined. A payload of another type, or one whose
     * mty differs from this row, changes nothing.
     */
    @Override
    protected void convert(SportCategoryViewHolder sportCategoryViewHolde, MgBean item, @NonNull List<?> payloads) {
        if (ListUtil.isNotEmpty(payloads)) {
            Object payload = payloads.get(0);
            if (payload instanceof MgBean) {
                MgBean sportCategoryBean = (MgBean) payload;
                if (sportCategoryBean.getMty() == item.getMty()) {
                    NoScrollRecyclerView recPlayChild = sportCategoryViewHolde.getView(R.id.recPlayChild);
                    //二级数据
                    List<MgBean.ViewBean> viewBeans = sportCategoryBean.getViewBeans();

                    RecyclerView.Adapter adapter = recPlayChild.getAdapter();
                    if (adapter != null) {
                        // Index i of the payload's view beans is sent to position i of the nested
                        // adapter, so both lists must be in the same order.
                        for (int i = 0; i < viewBeans.size(); i++) {

                            adapter.notifyItemChanged(i, viewBeans.get(i));
                        }
                    }

                }

            }
        }
    }

    @Override
    protected void convert(SportCategoryViewHolder sportCategoryViewHolde, MgBean sportCategoryBean) {
        sportCategoryViewHolde.setText(R.id.tvAllWin, sportCategoryBean.getNm());
        NoScrollRecyclerView recPlayChild = sportCategoryViewHolde.getView(R.id.recPlayChild);
        NoScrollRecyclerView recOtherOl = sportCategoryViewHolde.getView(R.id.recOtherOl);
        recOtherOl.setVisibility(View.GONE);
        //二级数据
        List<MgBean.ViewBean> viewBeans = sportCategoryBean.getViewBeans();
        // The span count equals the number of view beans, so they sit side by side in one row. For
        // example, 3 beans give 3 columns.
        recPlayChild.setLayoutManager(new GridLayoutManager(getContext(), viewBeans.size()));
        // A new child adapter is made on each full bind, so a full rebind replaces the nested
        // adapter and its rows.
        FBSportPlayChildAdapter sportPlayChildAdapter= new FBSportPlayChildAdapter(R.layout.item_sport_play_title,menuType);
        sportPlayChildAdapter.setList(viewBeans);
        recPlayChild.setAdapter(sportPlayChildAdapter);
        //展开或折叠
        ConstraintLayout layoutContent = sportCategoryViewHolde.getView(R.id.layout_item_content);
        ImageView imgExpand = sportCategoryViewHolde.getView(R.id.img_content_arrow);
        refreshExpand(layoutContent, imgExpand, sportCategoryBean);
        //置顶
        ImageView imgSetTop = sportCategoryViewHolde.getView(R.id.img_set_top);
        // Any non-zero set-top time counts as pinned and shows the selected icon.
        if (sportCategoryBean.getSetTopTime() != 0) {
            imgSetTop.setImageResource(R.mipmap.icon_set_top_selected);
        } else {
            imgSetTop.setImageResource(R.mipmap.icon_set_top);
        }

    }

    /**
     * Shows the content and the up arrow when expanded, and hides the content with the down arrow
     * otherwise.
     */
    private void refreshExpand(ConstraintLayout layoutContent, ImageView imgExpand, MgBean sportCategoryBean) {
        if (sportCategoryBean.getExpand()) {
            //展开
            layoutContent.setVisibility(View.VISIBLE);
            imgExpand.setImageResource(R.mipmap.icon_expand_arrow_up);

        } else {
            //折叠
            layoutContent.setVisibility(View.GONE);
            imgExpand.setImageResource(R.mipmap.icon_expand_arrow_down);
        }
    }


    /**
     * Inner, non-static class, so its listeners can reach the outer adapter's data, notify methods
     * and setTopListener. Listeners are attached once per holder and read getAdapterPosition at
     * click time, so they follow the holder as it is recycled.
     */
    public class SportCategoryViewHolder extends BaseViewHolder {
        public SportCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView expand = itemView.findViewById(R.id.img_content_arrow);
            expand.setOnClickListener(new XSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    MgBean sportCategoryBean = getData().get(getAdapterPosition());
                    // The flag is toggled on the data item, then a payload-free notify runs the
                    // full convert, where refreshExpand applies the new state.
                    sportCategoryBean.setExpand(!sportCategoryBean.getExpand());
                    notifyItemChanged(getAdapterPosition());
                }
            });
            ImageView imgSetTop = itemView.findViewById(R.id.img_set_top);
            imgSetTop.setOnClickListener(new XSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (setTopListener != null) {
                        // Only the position is reported. Reordering and setting setTopTime happen
                        // in the listener, if anywhere.
                        setTopListener.onTop(getAdapterPosition());
                    }
                }
            });

        }
    }

}
