/*
 * Shows a bottom sheet for a multi-match series bet: it lists the chosen matches and the bet-type
 * rows, lets the user type amounts with an on-screen number pad, refreshes the balance and hands
 * the result to a listener. Callers feed data in through setSportMatchLastBeans, setHint and
 * setCountJoinNumber, and the last of these rebuilds the one row list the adapter reads. Tapping a
 * row's amount field makes it the keypad's target, and the keypad edits textMoneyBuilder and
 * mirrors it into that field. Totals are summed again on each money-change event, and the bet
 * button copies row amounts onto the match beans before calling onBet.
 */
package com.sd02.dobhallv.xj.pm

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.BaseSportBean
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ItemDepositNumberView
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.SportNetSubscriber
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.pm.adapter.SportSeriesPopItemAdapter
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.SportAmountBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportSeriesMutiPopBean
import com.sd02.dobhallv.xj.pm.net.SportServiceImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 串关弹窗
 */

class SportSeriesPopup(context: Context, sportMatchLastBean : ArrayList<SportMatchLastBean>?, owner: LifecycleOwner) : BottomPopupView(context) {
    /**
     * Matches shown as itemType 1 rows; filled from the constructor argument and replaced by
     * setSportMatchLastBeans, and always kept as the same list instance.
     */
    private var mSportMatchLastBeans: ArrayList<SportMatchLastBean> = arrayListOf()
    /**
     * Max/min bet limits set by setHint; setCountJoinNumber turns each entry into an itemType 2
     * row, and the same list is passed to onBet.
     */
    private var mSportMaxMinBean: ArrayList<SportBetMaxMinBean>? = null
    /**
     * Digits typed so far for the field in mCurrEditText; it stays null until a field is tapped,
     * so keypad presses before that change nothing.
     */
    private var textMoneyBuilder: StringBuilder? = null
    private var mCurrEditText: TextView? = null
    private var rotateAnimation: Animation? = null
    private var sportSeriesPopItemAdapter : SportSeriesPopItemAdapter? = null
    /**
     * Sum of the itemType 2 row amounts, recomputed from scratch on every pmMoneyChangeEvent.
     */
    private var totalPrice : Double? = 0.0
    private var mListener: OnSeriesClearMatchListener? = null
    private var currentPosition = -1
    private var owner: LifecycleOwner? = owner
    /**
     * Row list shared with the adapter by reference, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private var sportSeriesMutiBeans  = arrayListOf<SportSeriesMutiPopBean>()
    private var lin : LinearInterpolator? = null
    /**
     * Last list given to setCountJoinNumber; it is used to attach a CountJoinNumberBean to each
     * max/min bean.
     */
    private var ser : List<CountJoinNumberBean>? = null

    init {
        // A null argument leaves the list empty rather than failing.
        sportMatchLastBean?.let { mSportMatchLastBeans.addAll(it) }
    }

    override fun onCreate() {
        super.onCreate()
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_balance_anim)
        lin = LinearInterpolator()
        rotateAnimation?.interpolator = lin
        // The adapter and the field-tap handler must exist before the keypad listeners below can
        // have a target field.
        notifyView()
        val ivBalanceRefresh = findViewById<ImageView>(R.id.ivBalanceRefresh)
        ivBalanceRefresh.delayClick {
            val sportUserBean = UserCache.getSportUserBean()
            if (sportUserBean != null){
                // The refresh icon spins only when a user is cached, and getSportAmount stops it
                // on both success and error.
                findViewById<ImageView>(R.id.ivBalanceRefresh).startAnimation(rotateAnimation)
                getSportAmount(sportUserBean.userId)
            }
        }

        val clKeyClose = findViewById<ConstraintLayout>(R.id.clKeyClose)
        clKeyClose.delayClick {
            if (findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility == View.VISIBLE){
                findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility = View.GONE
            }
        }


        //数字键盘
        //1
        findViewById<ItemDepositNumberView>(R.id.itemFirst).setOnClickListener {
            // Each digit key appends to the builder and then writes the whole builder into the
            // current field; for example, "12" followed by 5 shows "125".
            textMoneyBuilder?.append("1")
            mCurrEditText?.text = textMoneyBuilder
        }
        //2
        findViewById<ItemDepositNumberView>(R.id.itemSecond).setOnClickListener {
            textMoneyBuilder?.append("2")
            mCurrEditText?.text = textMoneyBuilder
        }
        //3
        findViewById<ItemDepositNumberView>(R.id.itemThird).setOnClickListener {
            textMoneyBuilder?.append("3")
            mCurrEditText?.text = textMoneyBuilder
        }
        //4
        findViewById<ItemDepositNumberView>(R.id.itemFour).setOnClickListener {
            textMoneyBuilder?.append("4")
            mCurrEditText?.text = textMoneyBuilder
        }
        //5
        findViewById<ItemDepositNumberView>(R.id.itemFive).setOnClickListener {
            textMoneyBuilder?.append("5")
            mCurrEditText?.text = textMoneyBuilder
        }
        //6
        findViewById<ItemDepositNumberView>(R.id.itemSix).setOnClickListener {
            textMoneyBuilder?.append("6")
            mCurrEditText?.text = textMoneyBuilder
        }
        //7
        findViewById<ItemDepositNumberView>(R.id.itemSeven).setOnClickListener {
            textMoneyBuilder?.append("7")
            mCurrEditText?.text = textMoneyBuilder
        }
        //8
        findViewById<ItemDepositNumberView>(R.id.itemEight).setOnClickListener {
            textMoneyBuilder?.append("8")
            mCurrEditText?.text = textMoneyBuilder
        }
        //9
        findViewById<ItemDepositNumberView>(R.id.itemNine).setOnClickListener {
            textMoneyBuilder?.append("9")
            mCurrEditText?.text = textMoneyBuilder
        }
        //0
        findViewById<ItemDepositNumberView>(R.id.itemTen).setOnClickListener {
            textMoneyBuilder?.append("0")
            mCurrEditText?.text = textMoneyBuilder
        }
        //退格
        findViewById<ConstraintLayout>(R.id.clDeleteOne).setOnClickListener {
            // Backspace rebuilds the builder from the field's shortened text, so "125" becomes
            // "12" and the next digit appends to "12".
            val s = mCurrEditText?.text.toString()
            if (!TextUtils.isEmpty(s)) {
                val s1 = s.substring(0, s.length - 1)
                textMoneyBuilder = StringBuilder(s1)
                mCurrEditText?.text = s1
            }
        }

        //00
        findViewById<ItemDepositNumberView>(R.id.itemDoubleZero).setOnClickListener {
            textMoneyBuilder?.append("00")
            mCurrEditText?.text = textMoneyBuilder

        }
        val tvClearAll = findViewById<TextView>(R.id.tv_clear_all)
        tvClearAll.delayClick {
            // The popup is dismissed before the listener is told to clear the selection.
            dismiss()
            mListener?.onSeriesClean()
        }

        val clMaxBet = findViewById<ConstraintLayout>(R.id.clMaxBet)
        clMaxBet.delayClick {
            if(currentPosition == -1){
                return@delayClick
            }
            // currentPosition indexes the whole row list: one itemType 1 row per match first, then
            // the itemType 2 rows. It is -1 until an amount field has been tapped since the rows
            // were last built, so the max-bet button does nothing before that.
            val sportSeriesMutiPopBean = sportSeriesMutiBeans.get(currentPosition)
            // Fills the selected field with the row's maximum stake and resets the builder to it,
            // so further digits append after that value.
            textMoneyBuilder = StringBuilder(sportSeriesMutiPopBean?.sportBetMaxMinBean?.orderMaxPay)
            mCurrEditText?.text = textMoneyBuilder
        }

        val tvBet = findViewById<TextView>(R.id.tvBet)
        tvBet.delayClick {
            // Every itemType 2 row writes its amount and limits onto all matches, so when there
            // are several such rows the matches end up holding the last row's values.
            sportSeriesMutiBeans.forEach { seriesBean ->
                if(seriesBean.itemType == 2){
                    mSportMatchLastBeans.forEach {
                        var currData = it
                        currData.betPrice = seriesBean.betPrice
                        currData.sportBetMaxMinBean = seriesBean.sportBetMaxMinBean
                    }
                }

            }
            // The force-unwraps expect setHint to have supplied a list before the bet button is
            // pressed.
            mListener?.onBet(totalPrice!!,mSportMatchLastBeans,mSportMaxMinBean!!)
        }

        owner?.let {
            // The event value is ignored; the balance is re-read from the cached user bean each
            // time.
            HomeSportEvent.pmBalanceEvent.observe(it, Observer { balance ->
                val sportUserBean = UserCache.getSportUserBean()
                sportUserBean?.let {
                    findViewById<TextView>(R.id.tvBalance).text = StringUtils.formatTwoPointMoney(sportUserBean.balance)
                }
            })
        }
    }
    /**
     * 获取余额
     * @param uid 用户id
     */
    @SuppressLint("CheckResult")
    private fun getSportAmount(uid : String){
        SportServiceImpl.getSportAmount(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<SportAmountBean>() {
                override fun onNext(t: BaseSportBean<SportAmountBean>) {
                    super.onNext(t)
                    findViewById<ImageView>(R.id.ivBalanceRefresh).clearAnimation()

                    // The fetched amount is written back into the cached user bean so that other
                    // readers of UserCache see it too.
                    UserCache.getSportUserBean().balance = t.data.amount
                    findViewById<TextView>(R.id.tvBalance).text = StringUtils.formatTwoPointMoney(t.data.amount)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    findViewById<ImageView>(R.id.ivBalanceRefresh).clearAnimation()
                }
            })
    }

    private  fun notifyView(){
        findViewById<TextView>(R.id.tvSeriesNum)?.let {
            // Shows how many entries the shared series map holds, not how many rows this popup
            // has.
            it.text =Constants.MSERIESLIST?.size!!.toString()
        }
        val sportUserBean = UserCache.getSportUserBean()
        sportUserBean?.let {
            findViewById<TextView>(R.id.tvBalance).text = StringUtils.formatTwoPointMoney(sportUserBean.balance)
        }

        val recSeriesPop = findViewById<RecyclerView>(R.id.recSeriesPop)
        recSeriesPop.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Without an owner, no adapter or observers are attached and the list stays blank.
        val currentOwner = owner ?: return
        sportSeriesPopItemAdapter = SportSeriesPopItemAdapter(sportSeriesMutiBeans,true,currentOwner)
        sportSeriesPopItemAdapter?.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.recSeriesPop).adapter = sportSeriesPopItemAdapter
        // Positions passed to these handlers index sportSeriesMutiBeans, in which all match rows
        // come first.
        sportSeriesPopItemAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.etSeries -> {
                    mCurrEditText = view as TextView
                    // Seeds the builder from the tapped field's current text so that typing
                    // continues after the existing amount.
                    textMoneyBuilder = StringBuilder(mCurrEditText?.text.toString())
                    if (findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility == View.GONE){
                        findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility = View.VISIBLE
                    }
                    currentPosition = position
                }

                R.id.ivDelete -> {
                    // The position is used directly as a match index, which lines up because match
                    // rows occupy positions 0 to the match count minus one.
                    val bean = mSportMatchLastBeans?.get(position)
                    if(bean?.currentMarket?.marketOddsList.isNullOrEmpty().not()){
                        if(Constants.MSERIESLIST.containsKey(bean?.currentMarket?.marketOddsList?.get(0)?.id)){
                            // Posts the stored entry for the match's first odds id; this handler
                            // does not remove anything from the series map itself.
                            HomeSportEvent.onSeriesAddMatchEvent.postValue(Constants.MSERIESLIST[bean?.currentMarket?.marketOddsList?.get(0)?.id])
                        }
                    }
                    findViewById<TextView>(R.id.tvSeriesNum)?.let {
                        it.text =Constants.MSERIESLIST?.size!!.toString()
                    }

                    // Closes the popup once one or no selections remain, since a series bet needs
                    // at least two.
                    if((Constants.MSERIESLIST?.size?:0) <=1){
                        dismiss()
                    }
                }
            }
        }

        // 重新汇总串关投注金额
        HomeSportEvent.pmMoneyChangeEvent.observe(owner!!, Observer {
            // Resets before summing; for example, rows holding 10.0, 0.0 and 5.0 give a total of
            // 15.0.
            totalPrice = 0.0

            sportSeriesMutiBeans?.forEachIndexed{index, sportSeriesMutiPopBean ->
                if(sportSeriesMutiPopBean.itemType == 2 && sportSeriesMutiPopBean.betPrice != 0.0){
                    totalPrice = totalPrice!! + sportSeriesMutiPopBean.betPrice
                }
            }
        })
    }

    /**
     * 设置hint数据，即最小最大值
     */
    fun setHint(sportBetMaxMinBean : ArrayList<SportBetMaxMinBean>?){
        // A null argument keeps the previous limits.
        mSportMaxMinBean = sportBetMaxMinBean ?: return
    }

    /**
     * Rebuilds every row: one itemType 1 row per match, then, only when serArr is non-empty, one
     * itemType 2 row per max/min bean. It should run after setHint and setSportMatchLastBeans,
     * because it reads both.
     */
    fun setCountJoinNumber(serArr : List<CountJoinNumberBean>?) {
        ser = serArr
        sportSeriesMutiBeans.clear()
        // Row indices change with the rebuild, so the remembered field position is cleared.
        currentPosition = -1

        mSportMatchLastBeans?.forEach { matchBean ->
            val sportSeriesMutiPopBean = SportSeriesMutiPopBean().also {
                it.setItemType(1)
                it.sportMatchLastBean = matchBean
            }
            sportSeriesMutiBeans?.add(sportSeriesMutiPopBean)
        }

        if (ListUtil.isNotEmpty(ser)){
            mSportMaxMinBean?.forEachIndexed { index, data ->
                ser?.let {
                    it.forEach{ bean ->
                        if (bean.id.equals(data.type)) {
                            data.countJoinNumberBean = bean
                        }
                    }
                }
                if (index == 0){
                    // Only the first limit row is marked as focused.
                    data.isFocus = true
                }
                val sportSeriesMutiPopBean = SportSeriesMutiPopBean().also {
                    it.setItemType(2)
                    it.sportBetMaxMinBean = data
                }
                sportSeriesMutiBeans?.add(sportSeriesMutiPopBean)
            }

        }

        sportSeriesPopItemAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvSeriesNum)?.let {
            it.text =Constants.MSERIESLIST?.size!!.toString()
        }
        // The threshold here is below two, which matches the delete handler's at most one.
        if((Constants.MSERIESLIST?.size?:0) <2){
            dismiss()
        }
    }

    /**
     * 设置选手比较数据
     */
    fun setSportMatchLastBeans(sportMatchLastBeans: ArrayList<SportMatchLastBean>?) {
        // Null leaves the current matches untouched; otherwise the list is replaced in place. The
        // rows are not rebuilt until setCountJoinNumber runs.
        if (sportMatchLastBeans == null) {
            return
        } else {
            mSportMatchLastBeans?.clear()
            mSportMatchLastBeans.addAll(sportMatchLastBeans)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Forwards every dismissal, including those from the clear button, the delete handler and
        // the size checks.
        mListener?.onDismiss()
    }

    /**
     * 清空串关监听事件接口
     */
    interface OnSeriesClearMatchListener {
        fun  onSeriesClean()
        fun onDismiss()
        /**
         * Receives the summed stake, the matches carrying the copied amounts and the max/min limit
         * list.
         */
        fun onBet(totalPrice : Double,sportMatchLastBean : List<SportMatchLastBean>?,mSportMaxMinBeans : List<SportBetMaxMinBean>)
    }

    /**
     * 设置一键清空监听事件
     */
    fun setOnSeriesClearMatchListener(listener: OnSeriesClearMatchListener) {
        this.mListener = listener
    }

    override fun getImplLayoutId(): Int {
        // XPopup inflates this layout as the content of the bottom sheet.
        return R.layout.xpop_sport_series
    }
}
