/*
 * Shows a bottom sheet for placing one sports bet, built from the first entry of the match bean's
 * bms list: its stake limits, selection name and odds. An on-screen keypad builds the stake in
 * textMoneyBuilder and mirrors it into tvMoney. A text watcher caps the stake at smax, and the bet
 * button checks smin and smax before handing the stake and both beans to OnBetClickListener.bet.
 * The balance label starts from UserCache and is refreshed through HomeFBPresenter and
 * HomeSportEvent. Odds pushes arrive on a LiveDataBus channel and briefly highlight the change.
 * Observers are attached in onCreate against the given LifecycleOwner and detached in onDismiss
 * before the listener is told.
 */
package com.sd02.dobhallv.xj.fb.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ItemDepositNumberView
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.LiveDataBus
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.XSingleClickListener
import com.sd02.dobhallv.xj.fb.data.FBBalanceBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean.RecordsBean.MgBean.MksBean.OpBean
import com.sd02.dobhallv.xj.fb.data.SportChampionClickBean
import com.sd02.dobhallv.xj.fb.net.HomeFBPresenter
import com.sd02.dobhallv.xj.fb.util.BaseFBSportCallBack
import com.xuexiang.xutil.tip.ToastUtils
import java.math.BigDecimal

/**
 * Both beans are nullable, and most of the display, clamping and betting logic runs only when
 * mSportMatchBean has a non-empty bms list; without an owner, none of the observers are
 * registered.
 */
@SuppressLint("ViewConstructor")
class FBSportSingleBetPopup(
    context: Context,
    private val mSportMatchBean: FBBetMatchBean?,
    private val mFBBetMatchInfoBean: FBBetMatchInfoBean?,
    owner: LifecycleOwner
) : BottomPopupView(context) {
    /**
     * Created on first use, either when its fbBalanceData is observed at the end of onCreate or on
     * a refresh tap.
     */
    private val mPresenter: HomeFBPresenter by lazy { HomeFBPresenter() }
    private var mListener: OnBetClickListener? = null

    //旋转动画
    private var rotateAnimation: Animation? = null
    private var lin //线性
            : LinearInterpolator? = null
    /**
     * Holds the stake as typed; keypad taps append to it and copy it into tvMoney, while the
     * delete, max and clamp paths rebuild it from tvMoney's text so the two stay equal, and the
     * bet button reads this builder rather than the label.
     */
    private var textMoneyBuilder: StringBuilder? = null
    private var mContext: Context? = context
    private var onDish: ((String) -> Unit)? = null
    private var owner: LifecycleOwner? = owner

    override fun onCreate() {
        super.onCreate()
        // Loaded once and reused, so every refresh tap restarts the same rotation on the refresh
        // icon.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_balance_anim)
        lin = LinearInterpolator()
        rotateAnimation?.setInterpolator(lin)
        // The cached balance is shown straight away; a refresh result or a balance event replaces
        // it later.
        UserCache.getFbBalance()?.let { findViewById<TextView>(R.id.tvBalance).text = it }
        findViewById<ImageView>(R.id.ivBalanceRefresh).delayClick {
            findViewById<ImageView>(R.id.ivBalanceRefresh).startAnimation(rotateAnimation)
            mPresenter.getFBBalance()
        }
        // Only bms[0] is ever used here, for limits, odds, clamping and the bus key.
        if (mSportMatchBean != null && ListUtil.isNotEmpty(mSportMatchBean.bms)) {
            val bmsBean = mSportMatchBean.bms?.get(0)
            findViewById<TextView>(R.id.tvQuoTa).text =
                "限额：" + bmsBean?.smin + "-" + bmsBean?.smax + "CNY"
            findViewById<TextView>(R.id.tvName).text = bmsBean?.op?.nm
            // Odds are shown as od minus one, e.g. od 1.85 becomes "@0.85"; going through
            // BigDecimal on the decimal string keeps the subtraction exact instead of yielding a
            // long binary fraction.
            findViewById<TextView>(R.id.tvOdds).text =
                "@" + BigDecimal(bmsBean?.op?.od?.toString()).subtract(
                    BigDecimal(
                        "1"
                    )
                ).toString()
            findViewById<TextView>(R.id.tvSecondNum).text = mFBBetMatchInfoBean?.typeName
            findViewById<TextView>(R.id.tvTeam).text = mFBBetMatchInfoBean?.name
        }
        findViewById<TextView>(R.id.tv_group_name).text = mFBBetMatchInfoBean?.matchName
        textMoneyBuilder = StringBuilder("")
        // Each digit key appends to the builder and re-renders it, so pressing 5 and then the
        // double-zero key gives "500".
        findViewById<ItemDepositNumberView>(R.id.itemFirst).setOnClickListener {
            textMoneyBuilder?.append("1")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemSecond).setOnClickListener {
            textMoneyBuilder?.append("2")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemThird).setOnClickListener {
            textMoneyBuilder?.append("3")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemFour).setOnClickListener {
            textMoneyBuilder?.append("4")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemFive).setOnClickListener {
            textMoneyBuilder?.append("5")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemSix).setOnClickListener {
            textMoneyBuilder?.append("6")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemSeven).setOnClickListener {
            textMoneyBuilder?.append("7")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemEight).setOnClickListener {
            textMoneyBuilder?.append("8")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemNine).setOnClickListener {
            textMoneyBuilder?.append("9")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemTen).setOnClickListener {
            textMoneyBuilder?.append("0")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        findViewById<ItemDepositNumberView>(R.id.itemDoubleZero).setOnClickListener {
            textMoneyBuilder?.append("00")
            findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
        }
        // Drops the last character and starts a fresh builder from the shortened text, e.g. "150"
        // becomes "15"; on an empty amount nothing happens.
        findViewById<ConstraintLayout>(R.id.clDeleteOne).setOnClickListener {
            val oldMoney = findViewById<TextView>(R.id.tvMoney).text.toString()
            //金额不为空时删除最后一位
            if (!TextUtils.isEmpty(oldMoney)) {
                val newMoney = oldMoney.substring(0, oldMoney.length - 1)
                textMoneyBuilder = StringBuilder(newMoney)
                findViewById<TextView>(R.id.tvMoney).text = newMoney
            }
        }
        // A long press wipes the label and empties the builder in place, and returns true so the
        // press is consumed and no click follows.
        findViewById<ConstraintLayout>(R.id.clDeleteOne).setOnLongClickListener {
            findViewById<TextView>(R.id.tvMoney).text = ""
            clearEditTextBuilder()
            return@setOnLongClickListener true
        }
        findViewById<TextView>(R.id.tvMoney).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs after every tvMoney change, including the ones made by this code, and shows the
            // clear icon only while there is text.
            override fun afterTextChanged(s: Editable) {
                findViewById<ImageView>(R.id.icon_bet_input_delete).visibility =
                    if (TextUtils.isEmpty(findViewById<TextView>(R.id.tvMoney).text.toString())) View.INVISIBLE else View.VISIBLE
                val formatStringToInt =
                    (StringUtils.formatStringToInt(findViewById<TextView>(R.id.tvMoney).text.toString()))
                // Caps the stake at smax, or at 0 when there is no bms entry; e.g. with smax 5000,
                // typing "50001" turns the text into "5000", and the rerun of the watcher then
                // finds it equal to the cap and leaves it.
                if (formatStringToInt > (mSportMatchBean?.bms?.get(0)?.smax ?: 0)) {
                    findViewById<TextView>(R.id.tvMoney).text =
                        mSportMatchBean?.bms?.get(0)?.smax?.toString()
                    textMoneyBuilder =
                        StringBuilder(findViewById<TextView>(R.id.tvMoney).text.toString())
                }
            }
        })
        findViewById<ImageView>(R.id.icon_bet_input_delete).delayClick {
            findViewById<TextView>(R.id.tvMoney).text = ""
            clearEditTextBuilder()
        }
        // Fills in the upper limit directly and resyncs the builder so further digits append to
        // it.
        findViewById<ConstraintLayout>(R.id.clMaxBet).delayClick {
            findViewById<TextView>(R.id.tvMoney).text = (mSportMatchBean?.bms?.get(0)?.smax ?: 0).toString()
            textMoneyBuilder =
                StringBuilder(findViewById<TextView>(R.id.tvMoney).text.toString())
        }
        owner?.let {
            // The emitted string is ignored; the label is reread from UserCache whenever the event
            // fires.
            balanceObserver = Observer { s: String? ->
                if (UserCache.getFbBalance() != null) {
                    findViewById<TextView>(R.id.tvBalance).text = UserCache.getFbBalance()
                }
            }
            HomeSportEvent.fbBalanceEvent.observe(it, balanceObserver!!)
        }
        findViewById<TextView>(R.id.tvBet).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Without a bms entry the tap does nothing.
                if (ListUtil.isNotEmpty(mSportMatchBean?.bms)) {
                    mSportMatchBean?.bms?.get(0)!!.apply {
                        // The elvis binds tighter than the comparison, so this reads (smin ?: 0) >
                        // stake; e.g. with smin 10 a stake of "5" shows the toast and nothing is
                        // sent.
                        if (smin ?: 0 > StringUtils.formatStringToDouble(textMoneyBuilder.toString())) {
                            Toast.makeText(
                                context,
                                "最新单笔投注金额为${smin ?: 0}",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            return
                        }
                        // Normally already prevented by the text watcher's clamp, but checked
                        // again against the builder's value before sending.
                        if (smax ?: 0 < StringUtils.formatStringToDouble(textMoneyBuilder.toString())) {
                            Toast.makeText(
                                context,
                                "最大单笔投注金额为${smax ?: 0}",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            return
                        }
                    }
                    // The stake is passed as the raw typed string, not a parsed number.
                    mListener?.bet(textMoneyBuilder.toString(), mFBBetMatchInfoBean!!, mSportMatchBean!!)
                }
            }
        })
        /**
         * 刷新钱包结果回调
         */
        mPresenter?.fbBalanceData?.observe(owner ?: return, object : BaseFBSportCallBack<FBBalanceBean>() {
            // Writing the result back to UserCache keeps it in step with the label and with the
            // balance-event observer, which reads from the cache.
            override fun onSuccess(data: FBBalanceBean?) {
                data?.let {
                    UserCache.setFbBalance(data.bl)
                    findViewById<TextView>(R.id.tvBalance).text = data?.bl
                }
            }

            // A failed balance refresh only shows the error message.
            override fun onError(throwable: Throwable?) {
                ToastUtils.toast(throwable?.message)
            }
        })
        // This point is reached only with a non-null owner, because the fbBalanceData observe call
        // above returns from onCreate otherwise.
        betChangeObserver = Observer { opBean: OpBean ->
            val topActivity = ActivityUtils.getTopActivity()
            // View changes are run on the UI thread of the current top activity.
            topActivity.runOnUiThread {
                if (mSportMatchBean != null) {
                    if (ListUtil.isNotEmpty(mSportMatchBean.bms)) {
                        //当前保存的赔率对象
                        val newOp = mSportMatchBean.bms?.get(0)?.op ?: return@runOnUiThread
                        // The push is compared with the odds stored in bms[0]; e.g. stored 1.90
                        // and pushed 2.05 show "@1.05" in red with the up animation. A lower value
                        // shows green with the down animation, and an equal value changes nothing
                        // on screen.
                        if (opBean.od > newOp?.od ?: 0.0) {
                            findViewById<TextView>(R.id.tvOdds).text =
                                "@${StringUtils.getRoundTwo(opBean.od - 1)}"
                            findViewById<TextView>(R.id.tvOdds)
                                .setTextColor(ResUtil.getColor(R.color.color_CC3333))
                            findViewById<LottieAnimationView>(R.id.ivHomeState).setAnimation("ty_tri_up.json")
                            findViewById<LottieAnimationView>(R.id.ivHomeState).playAnimation()
                            findViewById<LottieAnimationView>(R.id.ivHomeState).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_bet_change).visibility = View.VISIBLE
                            // Each odds change cancels the pending reset and schedules a new one,
                            // so the reset follows the latest change.
                            findViewById<TextView>(R.id.tvOdds).removeCallbacks(resetOddsRunnable)
                            findViewById<TextView>(R.id.tvOdds).postDelayed(resetOddsRunnable, 3000)
                        } else if (opBean.od < newOp?.od ?: 0.0) {
                            findViewById<TextView>(R.id.tvOdds).text =
                                "@${StringUtils.getRoundTwo(opBean.od - 1)}"
                            findViewById<TextView>(R.id.tvOdds)
                                .setTextColor(ResUtil.getColor(R.color.color_57B557))
                            findViewById<LottieAnimationView>(R.id.ivHomeState).setAnimation("ty_tri_down.json")
                            findViewById<LottieAnimationView>(R.id.ivHomeState).playAnimation()
                            findViewById<LottieAnimationView>(R.id.ivHomeState).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_bet_change).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvOdds).removeCallbacks(resetOddsRunnable)
                            findViewById<TextView>(R.id.tvOdds).postDelayed(resetOddsRunnable, 3000)
                        }
                        // The stored odds are replaced whatever the direction, so the next push
                        // compares against the latest value and the bean later passed to bet
                        // carries it.
                        mSportMatchBean?.bms?.get(0)?.op?.od = opBean.od
                    }
                }
            }
        }
        // The channel key is opId's string followed by op.ty's string; onDismiss builds the same
        // key so that removeObserver targets this channel.
        if ((mSportMatchBean?.bms?.size ?: 0) > 0) {
            LiveDataBus.get()
                .with(
                    mFBBetMatchInfoBean?.opId.toString() + mSportMatchBean?.bms?.get(0)?.op?.ty.toString(),
                    OpBean::class.java
                )
                .observe(owner ?: return, betChangeObserver ?: return)
        }
    }

    /**
     * These fields are set to null at construction and assigned in onCreate; onDismiss detaches
     * whatever was assigned.
     */
    private var betChangeObserver: Observer<OpBean>? = null

    /**
     * Set only when an owner was given; onDismiss removes it from fbBalanceEvent.
     */
    private var balanceObserver: Observer<String?>? = null

    /**
     * Restores the odds colour and hides the change indicators.
     */
    private val resetOddsRunnable = Runnable {
        // Kept as a single field instance so the odds observer's removeCallbacks can cancel a
        // pending reset before posting the next one.
        findViewById<TextView>(R.id.tvOdds)
            .setTextColor(ResUtil.getColor(R.color.color_131313))
        findViewById<LottieAnimationView>(R.id.ivHomeState).visibility = View.GONE
        findViewById<TextView>(R.id.tv_bet_change).visibility = View.GONE
    }

    /**
     * Must be set before the bet button is tapped or onDismiss runs, or those calls go nowhere.
     */
    fun setOnBetClickListener(listener: OnBetClickListener) {
        mListener = listener
    }

    /**
     * 清空金额拼接变量
     */
    private fun clearEditTextBuilder() {
        // Empties the builder in place rather than replacing it, so the next keypad tap appends to
        // an empty stake.
        if (textMoneyBuilder != null) {
            textMoneyBuilder!!.delete(0, textMoneyBuilder!!.length)
        }
    }

    /**
     * Gives BottomPopupView the layout that holds every view id looked up in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.xpop_sport_bet
    }

    /**
     * The balance and odds observers are detached first, then the listener is told the popup closed.
     */
    override fun onDismiss() {
        super.onDismiss()
        balanceObserver?.let { HomeSportEvent.fbBalanceEvent.removeObserver(it) }

        // The key is rebuilt exactly as in onCreate; a different key would leave the odds observer
        // attached to its channel.
        owner?.let { lifecycleOwner ->
            if ((mSportMatchBean?.bms?.size ?: 0) > 0) {
                LiveDataBus.get()
                        .with(
                                mFBBetMatchInfoBean?.opId.toString() + mSportMatchBean?.bms?.get(0)?.op?.ty.toString(),
                                OpBean::class.java
                        )
                        .removeObserver(betChangeObserver ?: return)
            }
        }
        //关闭弹窗回调
        mListener?.onDismiss()
    }

    /**
     * 底部弹窗返回回调
     */
    interface OnBetClickListener {
        fun onBetChampion(money: String, mSportChampionClickBean: SportChampionClickBean)
        /**
         * Called from the bet button only after the stake has passed the smin and smax checks,
         * with the bean whose bms[0] odds reflect the latest push.
         */
        fun bet(
            money: String,
            mFBBetMatchInfoBean: FBBetMatchInfoBean,
            mSportMatchBean: FBBetMatchBean
        )

        /**
         * 关闭弹窗
         */
        fun onDismiss()
    }

}
