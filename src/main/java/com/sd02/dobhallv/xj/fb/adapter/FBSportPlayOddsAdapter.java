/*
 * Binds the third level: one OpBean odds cell each. An op counts as open when ss == 1 and od > 0.
 * An open op shows its name (hidden when mty is 1005) and od minus one, and a tap posts the op to
 * HomeSportEvent's FB bet LiveData. Otherwise a lock icon shows and the tap is removed. A payload
 * bind with a new OpBean of the same ty re-applies this state and compares the new od with the
 * bound item's. A rise or fall tints the text and plays an up or down Lottie arrow, both reverting
 * after 3000 ms.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.HomeSportEvent;
import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.StringUtils;
import com.sd02.dobhallv.xj.XSingleClickListener;
import com.sd02.dobhallv.xj.pm.data.MgBean;

import java.math.BigDecimal;
import java.util.List;

public class FBSportPlayOddsAdapter extends BaseQuickAdapter<MgBean.MksBean.OpBean, BaseViewHolder> {
    private int menuType;
    public FBSportPlayOddsAdapter(int layoutResId,int menuType) {
        super(layoutResId);
        this.menuType=menuType;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MgBean.MksBean.OpBean oddsBean, @NonNull List<?> payloads) {
        if (ListUtil.isNotEmpty(payloads)) {
            Object payload = payloads.get(0);
            if (payload instanceof MgBean.MksBean.OpBean) {
                TextView tvLeftDes = baseViewHolder.getView(R.id.tvLeftDes);
                TextView tvRightDes = baseViewHolder.getView(R.id.tvRightDes);
                ConstraintLayout clRightDes = baseViewHolder.getView(R.id.clRightDes);
                LottieAnimationView ivRightState = baseViewHolder.getView(R.id.ivRightState);
                ImageView ivMatchLock = baseViewHolder.getView(R.id.ivMatchLock);
                ConstraintLayout clPlayItem = baseViewHolder.getView(R.id.clPlayItem);
                MgBean.MksBean.OpBean oddsBeanNew = (MgBean.MksBean.OpBean) payload;
                // A payload whose ty differs from the bound op is ignored, leaving the cell as it
                // was.
                if (oddsBeanNew.getTy() != oddsBean.getTy()) {
                    return;
                }
                // The open test uses the payload's ss and od, while the name and the mty check
                // come from the list item.
                if (oddsBeanNew.getSs() == 1 && oddsBeanNew.getOd() > 0) {
                    ivMatchLock.setVisibility(View.GONE);
                    tvLeftDes.setText(oddsBean.getNm());
                    tvLeftDes.setVisibility(oddsBean.getMty() != 1005 ? View.VISIBLE : View.GONE);
                    // One is subtracted before formatting, so od 2.5 is passed to getRoundTwo as
                    // 1.5.
                    tvRightDes.setText(StringUtils.getRoundTwo(oddsBeanNew.getOd() - 1));
                    clRightDes.setVisibility(View.VISIBLE);
                    // The listener is replaced on each payload. It posts oddsBean, the list item,
                    // not the payload.
                    clPlayItem.setOnClickListener(new XSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            HomeSportEvent.INSTANCE.getOnFBNormalDetailBetEvent().postValue(oddsBean);
                        }
                    });
                    // compareTo ignores scale. Equal odds give 0, and neither branch runs, so no
                    // colour or arrow is shown.
                    BigDecimal bigDecimalOne = new BigDecimal(oddsBeanNew.getOd());
                    BigDecimal bigDecimalTwo = new BigDecimal(oddsBean.getOd());
                    // Both sides are exact BigDecimal conversions of the doubles. For example, new
                    // 1.90 against old 1.85 gives a positive result, so the cell turns red with
                    // the up arrow.
                    int compare = bigDecimalOne.compareTo(bigDecimalTwo);
                    if (compare > 0) {
                        tvRightDes.setText(StringUtils.getRoundTwo(oddsBeanNew.getOd() - 1));
                        tvRightDes.setTextColor(ResUtil.getColor(R.color.color_CC3333));
                        ivRightState.setAnimation("ty_tri_up.json");
                        ivRightState.playAnimation();
                        ivRightState.setVisibility(View.VISIBLE);
                        clRightDes.setVisibility(View.VISIBLE);
                        // Two separate delayed runnables restore the normal text colour and hide
                        // the arrow 3000 ms later. The comparison colour therefore lasts about 3
                        // seconds.
                        clRightDes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvRightDes.setTextColor(ResUtil.getColor(R.color.color_3E4660));
                            }
                        }, 3000);
                        ivRightState.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivRightState.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } else if (compare < 0) {
                        // Lower odds mirror the rise branch, with green text and the down
                        // animation.
                        tvRightDes.setText(StringUtils.getRoundTwo(oddsBeanNew.getOd() - 1));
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
                        }, 3000);
                        ivRightState.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivRightState.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }

                } else {
                    //隐藏赔率，显示锁的状态
                    clPlayItem.setOnClickListener(null);
                    // This branch also covers ss == 1 with od of 0 or less. For example, od 0
                    // locks the cell just like a closed market.
                    ivMatchLock.setVisibility(View.VISIBLE);
                    tvLeftDes.setVisibility(View.GONE);
                    clRightDes.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MgBean.MksBean.OpBean olBeanOdds) {
        TextView tvLeftDes = (TextView) baseViewHolder.getView(R.id.tvLeftDes);
        TextView tvRightDes = (TextView) baseViewHolder.getView(R.id.tvRightDes);
        ConstraintLayout clRightDes = (ConstraintLayout) baseViewHolder.getView(R.id.clRightDes);
        // Read as an ImageView here. The payload path reads the same view as a
        // LottieAnimationView, which extends ImageView.
        ImageView ivRightState = (ImageView) baseViewHolder.getView(R.id.ivRightState);
        ImageView ivMatchLock = (ImageView) baseViewHolder.getView(R.id.ivMatchLock);
        ConstraintLayout clPlayItem = (ConstraintLayout) baseViewHolder.getView(R.id.clPlayItem);
        // Both conditions must hold. For example, ss 1 with od 1.85 is open and shows 0.85 before
        // formatting.
        if (olBeanOdds.getSs() == 1 && olBeanOdds.getOd() > 0) {
            ivMatchLock.setVisibility(View.GONE);
            //开盘
            if (olBeanOdds.getMty() != 1005) {
                tvLeftDes.setText(olBeanOdds.getNm());
                tvLeftDes.setVisibility(View.VISIBLE);
            }else{
                tvLeftDes.setVisibility(View.GONE);
            }

            tvRightDes.setText(StringUtils.getRoundTwo( olBeanOdds.getOd() - 1));
            clRightDes.setVisibility(View.VISIBLE);
            // The tap posts this list item. XSingleClickListener drops a second tap within 500 ms,
            // so one quick double tap posts once.
            clPlayItem.setOnClickListener(new XSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //调起投注
                    HomeSportEvent.INSTANCE.getOnFBNormalDetailBetEvent().postValue(olBeanOdds);
                }
            });
        } else {
            //展示闭盘，切换锁的图标
            clPlayItem.setOnClickListener(null);
            // The click listener was cleared just above, so a locked cell posts nothing when
            // tapped.
            ivMatchLock.setVisibility(View.VISIBLE);
            tvLeftDes.setVisibility(View.GONE);
            clRightDes.setVisibility(View.GONE);
        }
    }



}
