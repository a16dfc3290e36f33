/*
 * Binds each market row of a sports match list: a header with the market name, a grid of odds
 * cells, an optional vertical list of extra odds, and expand and set-top icons. The full bind
 * parses the item's title JSON into TitleBeans. It groups the odds of every hl entry under the
 * title with the same otd, or into two halves when there are no titles. It stamps match and market
 * fields onto each odds object and builds fresh child adapters. The payload bind repeats that
 * grouping from the bean passed as payload and only notifies the existing child adapters, while
 * holder clicks toggle the item's expand flag or report the position to the set-top listener.
 */
package com.sd02.dobhallv.xj;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.pm.adapter.SportPlayChildAdapter;
import com.sd02.dobhallv.xj.pm.adapter.SportPlayOddsAdapter;
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean;
import com.sd02.dobhallv.xj.pm.data.SportOlBean;

import java.util.ArrayList;
import java.util.List;

public class SportCategoryAdapter extends BaseQuickAdapter<SportCategoryBean, SportCategoryAdapter.SportCategoryViewHolder> {

    /**
     * Receives the adapter position when a row's set-top icon is tapped; it stays null until
     * setSetTopListener is called, and taps are ignored until then.
     */
    private OnMatchSetTopListener setTopListener;

    public void setSetTopListener(OnMatchSetTopListener setTopListener) {
        this.setTopListener = setTopListener;
    }

    /**
     * Partial rebind for payload updates: it runs only when the first payload is a
     * SportCategoryBean, rebuilds the child groups from that payload rather than from item, and
     * pushes each group to the child adapters already attached, without replacing them.
     */
    @Override
    protected void convert(@NonNull SportCategoryViewHolder holder, SportCategoryBean item, @NonNull List<?> payloads) {
        // With no payloads, nothing is updated here.
        if (!ListUtil.isNotEmpty(payloads))
            return;
        Object o = payloads.get(0);
        if (!(o instanceof SportCategoryBean))
            return;
        SportCategoryBean sportCategoryBean = (SportCategoryBean) o;
        if (!sportCategoryBean.getHpid().equals(sportCategoryBean.getHpid()))
            return;

        // Both lists must already hold adapters from a full bind; if getAdapter returns null, the
        // groups are built but nothing is shown.
        NoScrollRecyclerView mRecyclerView = holder.getView(R.id.recPlayChild);
        NoScrollRecyclerView mRectangleRecyclerView = holder.getView(R.id.recOtherOl);

        // Title entries may be objects or arrays of objects, and arrays are flattened, so
        // [{...},[{...},{...}]] yields three TitleBeans; any other JSON kind is skipped.
        List<JsonElement> titleListElements = sportCategoryBean.getTitle();
        List<SportCategoryBean.TitleBean> titleBeans = new ArrayList<>();
        for (int i = 0; i < titleListElements.size(); i++) {
            if (titleListElements.get(i).isJsonArray()) {
                JsonArray jsonElements = titleListElements.get(i).getAsJsonArray();
                for (int j = 0; j < jsonElements.size(); j++) {
                    SportCategoryBean.TitleBean title = new Gson().fromJson(jsonElements.get(j).toString(), SportCategoryBean.TitleBean.class);
                    titleBeans.add(title);
                }
            } else if (titleListElements.get(i).isJsonObject()) {
                SportCategoryBean.TitleBean title = new Gson().fromJson(titleListElements.get(i).toString(), SportCategoryBean.TitleBean.class);
                titleBeans.add(title);
            }
        }

        List<SportOlBean> rectangleData = new ArrayList<>();
        List<SportCategoryChildBean> childBeans = new ArrayList<>();

        if (ListUtil.isNotEmpty(titleBeans)) {

            for (int i = 0; i < titleBeans.size(); i++) {
                SportCategoryBean.TitleBean top = titleBeans.get(i);
                SportCategoryChildBean childBean = new SportCategoryChildBean();
                // The title is attached only for a nonzero hpt, and it is withheld when hpn
                // contains both marker strings.
                if (sportCategoryBean.getHpt() != 0 && (!sportCategoryBean.getHpn().contains("双重机会") ||
                        !sportCategoryBean.getHpn().contains("半/全场"))) {
                    childBean.setTitle(top);
                }
                childBean.setmType(0);
                childBean.setMid(sportCategoryBean.getMid());

                List<SportCategoryBean.HlBean> hlBeanList = sportCategoryBean.getHl();
                List<SportOlBean> sportOlBeanList = new ArrayList<>();
                if (ListUtil.isNotEmpty(hlBeanList)) {
                    for (int j = 0; j < hlBeanList.size(); j++) {
                        SportCategoryBean.HlBean hlBean = hlBeanList.get(j);
                        List<SportOlBean> oddsList = hlBean.getOl();
                        if (!ListUtil.isNotEmpty(oddsList))
                            continue;
                        for (int k = 0; k < oddsList.size(); k++) {
                            SportOlBean sportOlBean = oddsList.get(k);
                            // Odds with otd -1 go to the separate vertical list. This loop repeats
                            // for each title, so the same odds object is met once per title, and
                            // the contains check keeps it to a single entry.
                            if (sportOlBean.getOtd() == -1 && !rectangleData.contains(sportOlBean)) {
                                rectangleData.add(setOlBeanParams(sportCategoryBean, hlBean, sportOlBean));
                            } else if (top.getOtd() == sportOlBean.getOtd().intValue()) {
                                sportOlBeanList.add(setOlBeanParams(sportCategoryBean, hlBean, sportOlBean));
                            }
                        }
                    }
                }
                childBean.setOlBeans(sportOlBeanList);
                // A title with no matching odds gives no cell, so there can be fewer cells than
                // titles.
                if (sportOlBeanList.size() > 0) {
                    childBeans.add(childBean);
                }
            }
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null) {
                // Positions follow childBeans order, and each child adapter gets its new group as
                // a payload at the index it held after the full bind.
                for (int i = 0; i < childBeans.size(); i++) {
                    adapter.notifyItemChanged(i, childBeans.get(i));
                }
            }
        } else {
            // Without titles, the odds of all hl entries are pooled in order into one list, which
            // is then halved into two cells.
            List<SportCategoryBean.HlBean> hlBeanList = sportCategoryBean.getHl();
            List<SportOlBean> sportOlBeanList = new ArrayList<>();
            if (ListUtil.isNotEmpty(hlBeanList)) {
                for (int j = 0; j < hlBeanList.size(); j++) {
                    SportCategoryBean.HlBean hlBean = hlBeanList.get(j);
                    List<SportOlBean> oddsList = hlBean.getOl();
                    SportCategoryChildBean childBean = new SportCategoryChildBean();
                    if (!ListUtil.isNotEmpty(oddsList))
                        continue;
                    for (int k = 0; k < oddsList.size(); k++) {
                        SportOlBean sportOlBean = oddsList.get(k);
                        sportOlBeanList.add(setOlBeanParams(sportCategoryBean, hlBean, sportOlBean));
                    }
                }
            }
            // split the odds into two columns; with an odd count the first column takes the extra one
            for (int m = 1; m < 3; m++) {
                SportCategoryChildBean childBean = new SportCategoryChildBean();
                List<SportOlBean> oddsBeanList = new ArrayList<>();
                // Worked split: 4 odds give indices 0-1 and 2-3. 5 odds give 0-2 (end 5*1/2+1 = 3)
                // and 3-4 (start 1*2+1 = 3, end 10/2 = 5). 0 odds still give two empty cells.
                if (sportOlBeanList.size() % 2 == 0) {
                    for (int i = (m - 1) * (sportOlBeanList.size() / 2); i < sportOlBeanList.size() * m / 2; i++) {
                        oddsBeanList.add(sportOlBeanList.get(i));
                    }
                } else {
                    if (m == 1) {
                        for (int i = (m - 1) * (sportOlBeanList.size() / 2); i < sportOlBeanList.size() * m / 2 + 1; i++) {
                            oddsBeanList.add(sportOlBeanList.get(i));
                        }
                    } else {
                        for (int i = (m - 1) * (sportOlBeanList.size() / 2) + 1; i < sportOlBeanList.size() * m / 2; i++) {
                            oddsBeanList.add(sportOlBeanList.get(i));
                        }
                    }
                }
                childBean.setOlBeans(oddsBeanList);
                childBeans.add(childBean);
            }

            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < childBeans.size(); i++) {
                    adapter.notifyItemChanged(i, childBeans.get(i));
                }
            }
        }

        // The extra list is only notified here and is never made visible, so it shows only if a
        // full bind already made it visible.
        if (ListUtil.isNotEmpty(rectangleData)) {
            RecyclerView.Adapter adapter = mRectangleRecyclerView.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < rectangleData.size(); i++) {
                    adapter.notifyItemChanged(i, rectangleData.get(i));
                }
            }
        } else {
            mRectangleRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Full bind: it builds the same groups as the payload path, creates new SportPlayChildAdapter
     * and SportPlayOddsAdapter instances on every call, and then applies the expand state and the
     * set-top icon.
     */
    @Override
    protected void convert(@NonNull SportCategoryViewHolder holder, SportCategoryBean bean) {

        holder.setText(R.id.tvAllWin, bean.getHpn());


        NoScrollRecyclerView mRecyclerView = holder.getView(R.id.recPlayChild);
        NoScrollRecyclerView mRectangleRecyclerView = holder.getView(R.id.recOtherOl);

        List<JsonElement> titleListElements = bean.getTitle();
        List<SportCategoryBean.TitleBean> titleBeans = new ArrayList<>();
        for (int i = 0; i < titleListElements.size(); i++) {
            if (titleListElements.get(i).isJsonArray()) {
                JsonArray jsonElements = titleListElements.get(i).getAsJsonArray();
                for (int j = 0; j < jsonElements.size(); j++) {
                    SportCategoryBean.TitleBean title = new Gson().fromJson(jsonElements.get(j).toString(), SportCategoryBean.TitleBean.class);
                    titleBeans.add(title);
                }
            } else if (titleListElements.get(i).isJsonObject()) {
                SportCategoryBean.TitleBean title = new Gson().fromJson(titleListElements.get(i).toString(), SportCategoryBean.TitleBean.class);
                titleBeans.add(title);
            }
        }

        List<SportOlBean> rectangleData = new ArrayList<>();
        List<SportCategoryChildBean> childBeans = new ArrayList<>();

        if (ListUtil.isNotEmpty(titleBeans)) {

            for (int i = 0; i < titleBeans.size(); i++) {
                SportCategoryBean.TitleBean top = titleBeans.get(i);
                SportCategoryChildBean childBean = new SportCategoryChildBean();
                if (bean.getHpt() != 0 && (!bean.getHpn().contains("双重机会") ||
                        !bean.getHpn().contains("半/全场"))) {
                    childBean.setTitle(top);
                }
                childBean.setmType(0);
                childBean.setMid(bean.getMid());

                List<SportCategoryBean.HlBean> hlBeanList = bean.getHl();
                List<SportOlBean> sportOlBeanList = new ArrayList<>();
                if (ListUtil.isNotEmpty(hlBeanList)) {
                    for (int j = 0; j < hlBeanList.size(); j++) {
                        SportCategoryBean.HlBean hlBean = hlBeanList.get(j);
                        List<SportOlBean> oddsList = hlBean.getOl();
                        if (!ListUtil.isNotEmpty(oddsList))
                            continue;
                        for (int k = 0; k < oddsList.size(); k++) {
                            SportOlBean sportOlBean = oddsList.get(k);
                            if (sportOlBean.getOtd() == -1 && !rectangleData.contains(sportOlBean)) {
                                rectangleData.add(setOlBeanParams(bean, hlBean, sportOlBean));
                            } else if (top.getOtd() == sportOlBean.getOtd().intValue()) {
                                sportOlBeanList.add(setOlBeanParams(bean, hlBean, sportOlBean));
                            }
                        }
                    }
                }
                // Every cell carries the total title count, including titles whose cell was
                // dropped for lack of odds.
                childBean.setSize(titleBeans.size());
                childBean.setOlBeans(sportOlBeanList);
                if (sportOlBeanList.size() > 0) {
                    childBeans.add(childBean);
                }
            }

            // Three columns are used only when hpt is 0 and hpn contains the first marker string;
            // every other case uses two columns.
            mRecyclerView.setLayoutManager(ListUtil.isNotEmpty(titleBeans) ?
                    bean.getHpt() == 0 && bean.getHpn().contains("双重机会") ?
                            new GridLayoutManager(getContext(), 3) :
                            bean.getHpt() == 0 && bean.getHpn().contains("半/全场") ?
                                    new GridLayoutManager(getContext(), 2) :
                                    new GridLayoutManager(getContext(), 2) :
                    new GridLayoutManager(getContext(), 2));
            SportPlayChildAdapter playChildAdapter = new SportPlayChildAdapter(R.layout.item_sport_play_title);
            playChildAdapter.setList(childBeans);
            mRecyclerView.setAdapter(playChildAdapter);
        } else {
            List<SportCategoryBean.HlBean> hlBeanList = bean.getHl();
            List<SportOlBean> sportOlBeanList = new ArrayList<>();
            if (ListUtil.isNotEmpty(hlBeanList)) {
                for (int j = 0; j < hlBeanList.size(); j++) {
                    SportCategoryBean.HlBean hlBean = hlBeanList.get(j);
                    List<SportOlBean> oddsList = hlBean.getOl();
                    SportCategoryChildBean childBean = new SportCategoryChildBean();
                    if (!ListUtil.isNotEmpty(oddsList))
                        continue;
                    for (int k = 0; k < oddsList.size(); k++) {
                        SportOlBean sportOlBean = oddsList.get(k);
                        sportOlBeanList.add(setOlBeanParams(bean, hlBean, sportOlBean));
                    }
                }
            }

            // split the odds into two columns; with an odd count the first column takes the extra one
            for (int m = 1; m < 3; m++) {
                SportCategoryChildBean childBean = new SportCategoryChildBean();
                List<SportOlBean> oddsBeanList = new ArrayList<>();
                if (sportOlBeanList.size() % 2 == 0) {
                    for (int i = (m - 1) * (sportOlBeanList.size() / 2); i < sportOlBeanList.size() * m / 2; i++) {
                        oddsBeanList.add(sportOlBeanList.get(i));
                    }
                } else {
                    if (m == 1) {
                        for (int i = (m - 1) * (sportOlBeanList.size() / 2); i < sportOlBeanList.size() * m / 2 + 1; i++) {
                            oddsBeanList.add(sportOlBeanList.get(i));
                        }
                    } else {
                        for (int i = (m - 1) * (sportOlBeanList.size() / 2) + 1; i < sportOlBeanList.size() * m / 2; i++) {
                            oddsBeanList.add(sportOlBeanList.get(i));
                        }
                    }
                }

                childBean.setOlBeans(oddsBeanList);
                childBeans.add(childBean);
            }

            // Both outcomes use two columns.
            mRecyclerView.setLayoutManager(bean.getHpn().contains("准确进球数") ?
                    new GridLayoutManager(getContext(), 2) :
                    new GridLayoutManager(getContext(), 2));
            SportPlayChildAdapter playChildAdapter = new SportPlayChildAdapter(R.layout.item_sport_play_title);
            playChildAdapter.setList(childBeans);
            mRecyclerView.setAdapter(playChildAdapter);
        }
        // The no-title branch adds nothing to rectangleData, so that path always hides the extra
        // list.
        if (ListUtil.isNotEmpty(rectangleData)) {
            mRectangleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            SportPlayOddsAdapter playOddsAdapter = new SportPlayOddsAdapter(R.layout.item_sport_play_show_child);
            playOddsAdapter.setList(rectangleData);
            mRectangleRecyclerView.setAdapter(playOddsAdapter);
            mRectangleRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRectangleRecyclerView.setVisibility(View.GONE);
        }
        // This must run on every bind because holders are reused; the expand flag decides both the
        // content visibility and the arrow icon.
        refreshExpand(holder.getView(R.id.layout_item_content), holder.getView(R.id.img_content_arrow), bean);
        ImageView setTopView = holder.getView(R.id.img_set_top);
        // A nonzero setTopTime marks the item as set on top.
        if (bean.getSetTopTime() != 0) {
            setTopView.setImageResource(R.mipmap.icon_set_top_selected);
        } else {
            setTopView.setImageResource(R.mipmap.icon_set_top);
        }
    }



    /**
     * Shows or hides the row content and swaps the arrow icon up or down from the bean's expand
     * flag.
     */
    private void refreshExpand(ConstraintLayout layoutItemContent, ImageView imgArrow, SportCategoryBean bean) {
        if (bean.getExpand()) {
            layoutItemContent.setVisibility(View.VISIBLE);
            imgArrow.setImageResource(R.mipmap.icon_expand_arrow_up);
        } else {
            layoutItemContent.setVisibility(View.GONE);
            imgArrow.setImageResource(R.mipmap.icon_expand_arrow_down);
        }
    }

    /**
     * Mutates the odds object in place and returns that same object so it can be added straight to
     * a list. It copies match id, market id, type and name from the item, and hn/hid from its hl
     * entry, so the objects in the item's own hl lists carry these fields afterwards.
     */
    private SportOlBean setOlBeanParams(SportCategoryBean bean, SportCategoryBean.HlBean hlBean, SportOlBean sportOlBean) {
        sportOlBean.setMid(bean.getMid());
        sportOlBean.setHn(hlBean.getHn());
        sportOlBean.setHid(hlBean.getHid());
        sportOlBean.setHpid(bean.getHpid());
        sportOlBean.setHpt(bean.getHpt());
        sportOlBean.setHpn(bean.getHpn());
        return sportOlBean;
    }


    public SportCategoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SportCategoryAdapter(int layoutResId, @Nullable List<SportCategoryBean> data) {
        super(layoutResId, data);
    }


    /**
     * Click listeners are set once per holder and read the adapter position at click time, so they
     * follow the item currently bound as holders are recycled.
     */
    public class SportCategoryViewHolder extends BaseViewHolder {

        public SportCategoryViewHolder(View view) {
            super(view);
            ImageView contentArrowView = view.findViewById(R.id.img_content_arrow);
            contentArrowView.setOnClickListener(new XSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Flips the expand flag on the data item, then notifies that position without
                    // a payload so the row is rebound in full.
                    SportCategoryBean bean = getData().get(getAdapterPosition());
                    bean.setExpand(!bean.getExpand());
                    notifyItemChanged(getAdapterPosition());
                }
            });
            ImageView setTopView = view.findViewById(R.id.img_set_top);
            setTopView.setOnClickListener(new XSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Only the position is reported; this code does not change setTopTime itself.
                    if (setTopListener != null) {
                        setTopListener.onTop(getAdapterPosition());
                    }
                }
            });
        }
    }
}
