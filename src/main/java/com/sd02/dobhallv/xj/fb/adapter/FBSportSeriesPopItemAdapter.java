/*
 * Binds a parlay bet-slip list with two row kinds: type 1 shows one chosen selection with live
 * odds, and type 2 is a stake input for one combination. Type 1 rows subscribe to a LiveDataBus
 * channel keyed by the selection and flash the odds text and an arrow animation when a new value
 * arrives. Type 2 rows attach a TextWatcher that writes the single and total stake back into the
 * bean's getSos() object and posts HomeSportEvent's money-change event so other screens can
 * recompute totals. Both kinds keep their listener in a view tag so a recycled view drops the old
 * one before binding again.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.HomeSportEvent;
import com.sd02.dobhallv.xj.LiveDataBus;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.StringUtils;
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean;
import com.sd02.dobhallv.xj.fb.data.FBSeriesMutiBean;

import java.util.List;

public class FBSportSeriesPopItemAdapter extends BaseMultiItemQuickAdapter<FBSeriesMutiBean, BaseViewHolder> {
    /**
     * Controls the visibility of ivDelete on type 1 rows; stays true unless the three-argument
     * constructor passes another value.
     */
    private Boolean showDelete = true;
    /**
     * Used as the lifecycle for odds subscriptions; the no-argument constructor leaves it null.
     */
    private LifecycleOwner owner;

    public FBSportSeriesPopItemAdapter() {
        addItemType(1, R.layout.item_sport_series_pop);
        addItemType(2, R.layout.item_series_bet_edit);
        // ivDelete and etSeries clicks go to the host's child-click listener rather than being
        // handled here.
        addChildClickViewIds(R.id.ivDelete, R.id.etSeries);
    }

    public FBSportSeriesPopItemAdapter(List<FBSeriesMutiBean> data, Boolean showDelete, LifecycleOwner owner) {
        super(data);
        addItemType(1, R.layout.item_sport_series_pop);
        addItemType(2, R.layout.item_series_bet_edit);
        addChildClickViewIds(R.id.ivDelete, R.id.etSeries);
        this.showDelete = showDelete;
        this.owner = owner;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FBSeriesMutiBean fbSeriesMutiBean) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                TextView tvHomeWinOdds = baseViewHolder.getView(com.sd02.kyqpv_1.R.id.tvOdds);
                LottieAnimationView imageView = baseViewHolder.getView(R.id.ivTopSanJiao);
                baseViewHolder.setText(R.id.tvHomeTeamName, fbSeriesMutiBean.getBms().getOp().getNm());
                baseViewHolder.setText(R.id.tvBetContent, fbSeriesMutiBean.getBms().getFbBetMatchInfoBean().getTypeName());
                baseViewHolder.setText(R.id.tvTeamInfo, fbSeriesMutiBean.getBms().getFbBetMatchInfoBean().getName());
                // The shown odds are getOd() minus one, so an od of 1.85 passes 0.85 to
                // getRoundTwo and shows after "@".
                tvHomeWinOdds.setText("@" + StringUtils.getRoundTwo(fbSeriesMutiBean.getBms().getOp().getOd() - 1));
                baseViewHolder.setText(com.sd02.kyqpv_1.R.id.tv_group_name, fbSeriesMutiBean.getBms().getFbBetMatchInfoBean().getMatchName());
                baseViewHolder.setVisible(R.id.ivDelete, showDelete);
                TextView tvDesc = baseViewHolder.getView(com.sd02.kyqpv_1.R.id.tv_bet_change);
                observerOl(tvHomeWinOdds, fbSeriesMutiBean, imageView, tvDesc);
                break;
            case 2:
                // The label joins getSn() and getIn() with 串, so 3 and 4 gives "3串4".
                baseViewHolder.setText(R.id.tvSeriesNumType, fbSeriesMutiBean.getSos().getSn() + "串" + fbSeriesMutiBean.getSos().getIn());
                baseViewHolder.setText(R.id.tv_amount_limit, "限额" + fbSeriesMutiBean.getSos().getMi() + "-" + fbSeriesMutiBean.getSos().getMx() + " CNY");//投入
                TextView etSeries = baseViewHolder.getView(R.id.etSeries);
                TextView tvCanWinPrice = baseViewHolder.getView(R.id.tvCanWinPrice);//奖金

                // A bean flagged as focused pulls focus and fires the click handler each time it
                // is bound.
                if (fbSeriesMutiBean.getSos().isFocus()) {
                    etSeries.requestFocus();
                    etSeries.performClick();
                }

                // Recycled views still carry the watcher from their last item; removing it keeps
                // edits from writing into that earlier bean.
                Object oldWatcher = etSeries.getTag(R.id.etSeries);
                if (oldWatcher instanceof TextWatcher) {
                    etSeries.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            double bettingPrice = StringUtils.formatStringToDouble(s.toString());//投入金额
                            // Setting the text fires this watcher again with the getMx() value in
                            // place of the larger input.
                            if (bettingPrice > fbSeriesMutiBean.getSos().getMx()) {
                                etSeries.setText(fbSeriesMutiBean.getSos().getMx() + "");
                            }
                            double money = fbSeriesMutiBean.getSos().getSodd() * bettingPrice;//单注奖金= 赔率*（本金 ）；
                            String money2 = StringUtils.getRoundTwo(money);
                            tvCanWinPrice.setText(money2);
                            // getIn() multiplies the single stake, so a stake of 10 with getIn()
                            // of 3 records a bet price of 30, and with getSodd() 2.5 the prize
                            // shows 25.00.
                            double totalBettingPrice = fbSeriesMutiBean.getSos().getIn() * bettingPrice;
                            fbSeriesMutiBean.getSos().setBetPrice(totalBettingPrice);
                            // The cast drops the fraction, so 12.7 is stored as 12.
                            fbSeriesMutiBean.getSos().setSinglePrice((int) bettingPrice);
                        } else {
                            // An empty field resets both prices to zero so the totals do not keep
                            // a stale stake.
                            tvCanWinPrice.setText("0.00");
                            fbSeriesMutiBean.getSos().setBetPrice(0);
                            fbSeriesMutiBean.getSos().setSinglePrice(0);
                        }
                        // Posted after both branches, so listeners hear about every edit,
                        // including clearing the field.
                        HomeSportEvent.INSTANCE.getFbMoneyChangeEvent().postValue(true);
                    }
                };
                etSeries.addTextChangedListener(watcher);
                etSeries.setTag(R.id.etSeries, watcher);
                break;
        }
    }

    /**
     * Subscribes one odds row to live updates for its selection and removes the row's previous
     * subscription first. The key joins getOpId() and getTy() as text, so opId 123 and ty 4 give
     * "1234".
     */
    private void observerOl(TextView tvHomeWinOdds, FBSeriesMutiBean opBean, LottieAnimationView imageView, TextView
            tipText) {
        // Updates arrive through the top activity's UI thread. Each value is compared with the od
        // held in the bound bean, which this method does not change. A higher value turns the text
        // one colour with an up animation, and a lower value another colour with a down animation.
        Observer<FBHomeListBean.RecordsBean.MgBean.MksBean.OpBean> observer = (bean -> ActivityUtils.getTopActivity().runOnUiThread(() -> {
            if (bean.getOd() > opBean.getBms().getOp().getOd()) {
                tvHomeWinOdds.setText("@" + StringUtils.getRoundTwo(bean.getOd() - 1));
                tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_CC3333));
                imageView.setAnimation("ty_tri_up.json");
                imageView.playAnimation();
                imageView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                // After 3000 ms the colour resets and the arrow and tip hide, while the new odds
                // text stays.
                tvHomeWinOdds.postDelayed(() -> {
                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_131313));
                    imageView.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);

                }, 3000);
            } else if (bean.getOd() < opBean.getBms().getOp().getOd()) {
                tvHomeWinOdds.setText("@" + StringUtils.getRoundTwo(bean.getOd() - 1));
                tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_57B557));
                imageView.setAnimation("ty_tri_down.json");
                imageView.playAnimation();
                imageView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);

                tvHomeWinOdds.postDelayed(() -> {
                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_131313));
                    imageView.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);

                }, 3000);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }));

        // The Runnable stored by the last bind of this view unregisters its observer, so one view
        // never listens to two selections at once.
        Object oldRemoval = tvHomeWinOdds.getTag(com.sd02.kyqpv_1.R.id.tvOdds);
        if (oldRemoval instanceof Runnable) {
            ((Runnable) oldRemoval).run();
        }
        MutableLiveData<FBHomeListBean.RecordsBean.MgBean.MksBean.OpBean> liveData = LiveDataBus.get().with("" + opBean.getBms().getFbBetMatchInfoBean().getOpId() + opBean.getBms().getOp().getTy(), FBHomeListBean.RecordsBean.MgBean.MksBean.OpBean.class);
        liveData.observe(owner, observer);
        // The removal action is kept on the odds view so the next bind can run it.
        tvHomeWinOdds.setTag(com.sd02.kyqpv_1.R.id.tvOdds, (Runnable) () -> liveData.removeObserver(observer));
    }

}
