/*
 * Draws single odds cells and animates live price changes. The full bind shows either an open cell
 * or a locked one. An open cell has a label, a price and a click that posts the bean to the detail
 * bet event; a locked cell shows the lock icon and has no click. The payload bind receives a newer
 * bean for the same cell and redraws it. It then compares the new price with the bound bean's
 * price: a rise flashes red with an up arrow and a fall green with a down arrow, both for three
 * seconds. Prices pass through getRoundTwo, reduced by 100000 under the HK market preference when
 * the play name contains 大小 or 让球.
 */
package com.sd02.dobhallv.xj.pm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.HomeSportEvent;
import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.StringUtils;
import com.sd02.dobhallv.xj.UserCache;
import com.sd02.dobhallv.xj.XSingleClickListener;
import com.sd02.dobhallv.xj.pm.data.SportOlBean;

import java.util.List;

public class SportPlayOddsAdapter extends BaseQuickAdapter<SportOlBean, BaseViewHolder> {

    public SportPlayOddsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Runs when the cell is refreshed with a payload; only the first payload is read, and it must
     * be a SportOlBean with the bound item's oid, otherwise the cell is left as it is.
     */
    @Override
    protected void convert(BaseViewHolder holder, SportOlBean item, List<?> payloads) {
        if (ListUtil.isNotEmpty(payloads)){
            Object payload = payloads.get(0);
            if (payload instanceof SportOlBean){
                TextView tvRightDes=holder.getView(R.id.tvRightDes);
                TextView tvLeftDes = holder.getView(R.id.tvLeftDes);
                ConstraintLayout clRightDes = holder.getView(R.id.clRightDes);
                LottieAnimationView ivRightState = holder.getView(R.id.ivRightState);
                ImageView ivMatchLock = holder.getView(R.id.ivMatchLock);
                ConstraintLayout clPlayItem = holder.getView(R.id.clPlayItem);

                SportOlBean sportOlBean = (SportOlBean) payload;
                if (sportOlBean.getOid().equals(item.getOid())){
                    if (sportOlBean.getOs() == 1){
                        // Redrawn from the pushed bean, so a cell locked at bind time gets its
                        // labels and its click back.
                        convert(holder, sportOlBean);
                        // The bound item still holds the old price, so it serves as the baseline:
                        // old 1.85 and new 1.92 take this branch (red, up arrow). Equal prices are
                        // redrawn without any highlight.
                        if (sportOlBean.getOv() > item.getOv()){
                            if (UserCache.getSportUserBean().getUserMarketPrefer().equals("HK") && (sportOlBean.getHpn().contains("大小") || sportOlBean.getHpn().contains("让球"))){
                                tvRightDes.setText(StringUtils.getRoundTwo(sportOlBean.getOv()-100000));
                            }else{
                                tvRightDes.setText(StringUtils.getRoundTwo(sportOlBean.getOv()));
                            }
                            tvRightDes.setTextColor(ResUtil.getColor(R.color.color_CC3333));
                            ivRightState.setAnimation("ty_tri_up.json");
                            ivRightState.playAnimation();
                            ivRightState.setVisibility(View.VISIBLE);
                            clRightDes.setVisibility(View.VISIBLE);
                            // Both runnables are posted on clRightDes with the same 3000 ms delay,
                            // so the text color returns to the normal color at the same time the
                            // arrow hides.
                            clRightDes.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvRightDes.setTextColor(ResUtil.getColor(R.color.color_3E4660));
                                }
                            },3000);
                            clRightDes.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivRightState.setVisibility(View.GONE);
                                }
                            },3000);
                        }
                        else if (sportOlBean.getOv() < item.getOv()){
                            // A drop mirrors the rise branch but uses the green color and the
                            // downward animation.
                            if (UserCache.getSportUserBean().getUserMarketPrefer().equals("HK") && (sportOlBean.getHpn().contains("大小") || sportOlBean.getHpn().contains("让球"))){
                                tvRightDes.setText(StringUtils.getRoundTwo(sportOlBean.getOv()-100000));
                            }else{
                                tvRightDes.setText(StringUtils.getRoundTwo(sportOlBean.getOv()));
                            }
                            tvRightDes.setTextColor(ResUtil.getColor(R.color.color_57B557));
                            ivRightState.setAnimation("ty_tri_down.json");
                            ivRightState.playAnimation();
                            ivRightState.setVisibility(View.VISIBLE);
                            clRightDes.setVisibility(View.VISIBLE);
                            clRightDes.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvRightDes.setTextColor(ResUtil.getColor(R.color.color_3E4660));
                                }
                            },3000);
                            clRightDes.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivRightState.setVisibility(View.GONE);
                                }
                            },3000);
                        }
                    }else{
                        // A non-open status locks the cell in place without a full redraw and
                        // clears the click, so a tap can no longer post the earlier bean.
                        ivMatchLock.setVisibility(View.VISIBLE);
                        tvLeftDes.setVisibility(View.GONE);
                        clRightDes.setVisibility(View.GONE);
                        clPlayItem.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Full bind: status 1 means open. Any other value shows the lock and removes the click
     * listener, so a recycled holder does not keep a listener from an open bean.
     */
    @Override
    protected void convert(BaseViewHolder helper, SportOlBean olBean) {
        TextView tvLeftDes = helper.getView(R.id.tvLeftDes);
        TextView tvRightDes = helper.getView(R.id.tvRightDes);
        ConstraintLayout clRightDes = helper.getView(R.id.clRightDes);
        ImageView ivRightState = helper.getView(R.id.ivRightState);
        ImageView ivMatchLock = helper.getView(R.id.ivMatchLock);
        ConstraintLayout clPlayItem = helper.getView(R.id.clPlayItem);

        if (olBean.getOs() == 1){
            ivMatchLock.setVisibility(View.GONE);
            // Label choice: plays with hpt 0 whose name contains 半/全场 show the ott text, others
            // show the on text, and the label is hidden when on is empty.
            if (olBean.getHpt() == 0 && !TextUtils.isEmpty(olBean.getHpn()) && olBean.getHpn().contains("半/全场")){
                tvLeftDes.setText(olBean.getOtt());
                tvLeftDes.setVisibility(View.VISIBLE);
            }
            else if (!TextUtils.isEmpty(olBean.getOn())) {
                tvLeftDes.setText(olBean.getOn());
                tvLeftDes.setVisibility(View.VISIBLE);
            }else{
                tvLeftDes.setVisibility(View.GONE);
            }
            if (UserCache.getSportUserBean().getUserMarketPrefer().equals("HK") && ( olBean.getHpn().contains("大小") || olBean.getHpn().contains("让球"))){
                tvRightDes.setText(StringUtils.getRoundTwo(olBean.getOv()-100000));
            }else{
                tvRightDes.setText(StringUtils.getRoundTwo(olBean.getOv()));
            }
            clRightDes.setVisibility(View.VISIBLE);

            clPlayItem.setOnClickListener(new XSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The click posts the bean captured at bind time, so after a payload redraw it
                    // posts the pushed bean rather than the list's copy.
                    HomeSportEvent.INSTANCE.getOnDetailNormalBetEvent().postValue(olBean);
                }
            });

        }else{
            ivMatchLock.setVisibility(View.VISIBLE);
            tvLeftDes.setVisibility(View.GONE);
            clRightDes.setVisibility(View.GONE);
            clPlayItem.setOnClickListener(null);
        }

    }
}
