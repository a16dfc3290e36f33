/*
 * Shows a bottom sheet for a series bet: it turns fbBetMatchBean into one list of match rows and
 * combination rows, lets the user type stakes into the tapped row's field with an on-screen
 * keypad, and hands the summed stake to a listener when Bet is pressed. mCurrEditText,
 * textMoneyBuilder and currentPosition are set together by tapping a stake field and are then read
 * by every keypad key and the Max button. The balance label is filled from UserCache, refreshed
 * through the presenter, and kept current by event observers that onCreate registers through
 * notifyView and onDismiss removes.
 */
package com.sd02.dobhallv.xj.fb.view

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
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ItemDepositNumberView
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.XSingleClickListener
import com.sd02.dobhallv.xj.fb.adapter.FBSportSeriesPopItemAdapter
import com.sd02.dobhallv.xj.fb.data.FBBalanceBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBSeriesMutiBean
import com.sd02.dobhallv.xj.fb.net.HomeFBPresenter
import com.sd02.dobhallv.xj.fb.util.BaseFBSportCallBack
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.xuexiang.xutil.tip.ToastUtils

/**
 * fbBetMatchBean is read once, when notifyView builds the rows, and owner is the lifecycle every
 * observer below is bound to.
 */
class FBSportSeriesPopup(context: Context,
                         private var fbBetMatchBean: FBBetMatchBean?,
                         owner: LifecycleOwner
) : BottomPopupView(context) {

    private var owner: LifecycleOwner? = owner

    private var mSportMaxMinBean: ArrayList<SportBetMaxMinBean>? = null
    /**
     * BottomPopupView inflates this layout, and every findViewById in this class searches inside
     * it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.xpop_sport_series
    }

    private var linearInterpolator: LinearInterpolator? = null
    private var rotateAnimation: Animation? = null
    /**
     * Created lazily, on first use, which is the fbBalanceData observation at the end of
     * notifyView.
     */
    private val mPresenter: HomeFBPresenter by lazy { HomeFBPresenter() }
    private var sportSeriesPopItemAdapter: FBSportSeriesPopItemAdapter? = null

    override fun onCreate() {
        super.onCreate()
        // The spin is prepared before the listeners are set, because the refresh click replays
        // this same Animation instance.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_balance_anim)
        linearInterpolator = LinearInterpolator()
        rotateAnimation?.setInterpolator(linearInterpolator)

        // Rows and observers are set up before the keypad listeners, but those keys only act after
        // an etSeries tap sets mCurrEditText and textMoneyBuilder, so before that the calls
        // through ?. do nothing.
        notifyView()


        // Starts the spin and requests the balance; the result comes back through the
        // fbBalanceData observer in notifyView, which writes both UserCache and tvBalance.
        findViewById<ImageView>(R.id.ivBalanceRefresh).delayClick {
            findViewById<ImageView>(R.id.ivBalanceRefresh).startAnimation(rotateAnimation)
            mPresenter.getFBBalance()
        }

        // Only hides the keypad; the popup stays open and the chosen field stays the keypad
        // target.
        findViewById<ConstraintLayout>(R.id.clKeyClose).setOnClickListener(object :
            XSingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility == View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility = View.GONE
                }
            }
        })

        // Every digit key appends to textMoneyBuilder and then writes the whole builder into the
        // field, so builder and field stay equal; with "12" in the field, tapping 5 gives "125".
        findViewById<ItemDepositNumberView>(R.id.itemFirst).setOnClickListener {
            textMoneyBuilder?.append("1")
            mCurrEditText?.setText(textMoneyBuilder)
        }

        findViewById<ItemDepositNumberView>(R.id.itemSecond).setOnClickListener {
            textMoneyBuilder?.append("2")
            mCurrEditText?.setText(textMoneyBuilder)
        }

        findViewById<ItemDepositNumberView>(R.id.itemThird).setOnClickListener {
            textMoneyBuilder?.append("3")
            mCurrEditText?.setText(textMoneyBuilder)
        }

        findViewById<ItemDepositNumberView>(R.id.itemFour).setOnClickListener {
            textMoneyBuilder?.append("4")
            mCurrEditText?.setText(textMoneyBuilder)
        }


        findViewById<ItemDepositNumberView>(R.id.itemFive).setOnClickListener {
            textMoneyBuilder?.append("5")
            mCurrEditText?.setText(textMoneyBuilder)
        }


        findViewById<ItemDepositNumberView>(R.id.itemSix).setOnClickListener {
            textMoneyBuilder?.append("6")
            mCurrEditText?.setText(textMoneyBuilder)
        }


        findViewById<ItemDepositNumberView>(R.id.itemSeven).setOnClickListener {
            textMoneyBuilder?.append("7")
            mCurrEditText?.setText(textMoneyBuilder)
        }


        findViewById<ItemDepositNumberView>(R.id.itemEight).setOnClickListener {
            textMoneyBuilder?.append("8")
            mCurrEditText?.setText(textMoneyBuilder)
        }


        findViewById<ItemDepositNumberView>(R.id.itemNine).setOnClickListener {
            textMoneyBuilder?.append("9")
            mCurrEditText?.setText(textMoneyBuilder)
        }


        findViewById<ItemDepositNumberView>(R.id.itemTen).setOnClickListener {
            textMoneyBuilder?.append("0")
            mCurrEditText?.setText(textMoneyBuilder)
        }

        // currentPosition stays -1 until a stake field is tapped, so Max does nothing before then;
        // otherwise the field is replaced by the mx value of that row's sos.
        findViewById<ConstraintLayout>(R.id.clMaxBet).delayClick {
            if (currentPosition == -1) {
                return@delayClick
            }
            textMoneyBuilder =
                StringBuilder(sportSeriesMutiBeans?.get(currentPosition)?.sos?.mx.toString())
            mCurrEditText?.setText(textMoneyBuilder)
        }

        // Appends two zeros in one tap, so "12" becomes "1200".
        findViewById<ItemDepositNumberView>(R.id.itemDoubleZero).setOnClickListener {
            textMoneyBuilder?.append("00")
            mCurrEditText?.setText(textMoneyBuilder)
        }

        // Works from the field's text rather than the builder and then rebuilds the builder from
        // the result, so "125" becomes "12"; an empty field is left as it is.
        findViewById<ConstraintLayout>(R.id.clDeleteOne).setOnClickListener {
            val editStr = mCurrEditText?.getText().toString()
            if (!TextUtils.isEmpty(editStr)) {
                val newStr = editStr.substring(0, editStr.length - 1)
                textMoneyBuilder = StringBuilder(newStr)
                mCurrEditText?.setText(newStr)
            }
        }

        // totalPrice holds the sum from the latest fbMoneyChangeEvent, and the listener receives
        // the full row list, match rows included.
        findViewById<TextView>(R.id.tvBet).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(v: View?) {
                mListener?.onBet(totalPrice!!, sportSeriesMutiBeans)
            }
        })

    }

    /**
     * Match rows (item type 1) come first and combination rows (item type 2) after them; the
     * adapter shares this list, so its positions index straight into it.
     */
    private var sportSeriesMutiBeans: ArrayList<FBSeriesMutiBean>? = null

    /**
     * Kept in a field so onDismiss can remove this exact instance; if the cached balance is null,
     * the label keeps its old text.
     */
    private val balanceObserver = Observer<Any?> {
        if (UserCache.fbBalance != null) {
            findViewById<TextView>(R.id.tvBalance).setText(UserCache.fbBalance)
        }
    }

    private fun notifyView() {
        findViewById<TextView>(R.id.tvSeriesNum)?.setText(Constants.FBMSERIESLIST?.size.toString())
        findViewById<TextView>(R.id.tvBalance).setText(UserCache.fbBalance)
        sportSeriesMutiBeans = ArrayList()
        // The index i of bms is paired with entry i of FBMSERIESLIST, so both must be in the same
        // order; every bms is given its info, but only those with op become rows.
        fbBetMatchBean?.bms?.forEachIndexed { index, bms ->
            bms.fbBetMatchInfoBean = Constants!!.FBMSERIESLIST!!.valueAt(index)
            var sportSeriesMutiBean = FBSeriesMutiBean()
            bms.op?.let {
                sportSeriesMutiBean.bms = bms
                sportSeriesMutiBean.setItemType(1)
                sportSeriesMutiBeans?.add(sportSeriesMutiBean)
            }
        }
        fbBetMatchBean?.sos?.forEachIndexed { index, betSportOrderBean ->
            var sportSeriesMutiBean = FBSeriesMutiBean()
            sportSeriesMutiBean.sos = betSportOrderBean
            // Only the first combination row is marked focus.
            if (index == 0) {
                sportSeriesMutiBean.sos!!.focus = true
            }
            sportSeriesMutiBean.setItemType(2)
            sportSeriesMutiBeans?.add(sportSeriesMutiBean)
        }

        findViewById<RecyclerView>(R.id.recSeriesPop).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Because the adapter holds the same list, removing an item from sportSeriesMutiBeans and
        // calling notifyDataSetChanged is enough to update the display.
        sportSeriesPopItemAdapter = FBSportSeriesPopItemAdapter(sportSeriesMutiBeans, true, owner)
        findViewById<RecyclerView>(R.id.recSeriesPop).adapter = sportSeriesPopItemAdapter

        sportSeriesPopItemAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Finds the FBMSERIESLIST entry with the same matchId and marketId as the tapped
                // row, posts it on onFBSeriesBetEvent and removes the row; if exactly two rows
                // remain the popup closes, otherwise the list is redrawn, and the count label
                // shows the list size minus one for the posted entry.
                R.id.ivDelete -> {
                    var currentSportSeriesMutiBean = sportSeriesMutiBeans?.get(position)
                    for (i in 0 until Constants!!.FBMSERIESLIST!!.size) {
                        var item = Constants!!.FBMSERIESLIST!!.valueAt(i);
                        if (currentSportSeriesMutiBean?.bms != null &&
                            item != null &&
                            currentSportSeriesMutiBean.bms!!.fbBetMatchInfoBean!!.matchId == item.matchId &&
                            currentSportSeriesMutiBean.bms!!.fbBetMatchInfoBean!!.marketId == item?.marketId
                        ) {
                            HomeSportEvent.onFBSeriesBetEvent.postValue(item)
                            sportSeriesMutiBeans?.removeAt(position)
                            if (sportSeriesMutiBeans != null && sportSeriesMutiBeans!!.size == 2) {
                                dismiss()
                            } else {
                                sportSeriesPopItemAdapter?.notifyDataSetChanged()
                            }

                            findViewById<TextView>(R.id.tvSeriesNum) ?: return@setOnItemChildClickListener
                            findViewById<TextView>(R.id.tvSeriesNum)?.setText(
                                (Constants?.FBMSERIESLIST?.size!! - 1).toString()
                            )
                            // Stops after the first matching entry, so one tap removes at most one
                            // row.
                            break
                        }
                    }

                }

                // Makes the tapped field the keypad target and copies its text into the builder,
                // so later keys extend the amount already there instead of starting again; the
                // keypad is shown if it was hidden.
                R.id.etSeries -> {
                    mCurrEditText = view as TextView?
                    currentPosition = position
                    textMoneyBuilder = StringBuilder(mCurrEditText?.getText().toString())
                    if (findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility == View.GONE) {
                        findViewById<ConstraintLayout>(R.id.clSeriesKeyBoard).visibility =
                            View.VISIBLE
                    }
                }
            }
        }




        // Each event recomputes the total from zero over the combination rows, skipping zero
        // stakes; stakes of 10.0, 0.0 and 20.0 give 30.0.
        HomeSportEvent.fbMoneyChangeEvent.observe(owner!!) {
            totalPrice = 0.0
            sportSeriesMutiBeans?.forEach {
                if (it.itemType == 2 && it.sos!!.betPrice != 0.0) {
                    totalPrice = totalPrice!! + it.sos!!.betPrice
                }
            }
        }


        // Registered with the balanceObserver instance, so it can be removed on its own without
        // touching other observers of the event.
        owner?.let {
            HomeSportEvent.fbBalanceEvent.observe(it, balanceObserver)
        }


        // On success the new balance goes to UserCache and to the label; on error the message is
        // shown as a toast; with no owner, notifyView ends here without this observer.
        mPresenter.fbBalanceData?.observe(owner ?: return, object : BaseFBSportCallBack<FBBalanceBean>() {
            override fun onSuccess(t: FBBalanceBean?) {
                t?.let {
                    UserCache.fbBalance = it.bl
                    findViewById<TextView>(R.id.tvBalance).setText(it.bl)
                }

            }

            override fun onError(throwable: Throwable?) {
                ToastUtils.toast(throwable?.message)
            }
        })

    }

    /**
     * Keypad target state, written together by an etSeries tap; currentPosition -1 means no field
     * has been tapped yet.
     */
    private var mCurrEditText: TextView? = null;
    private var textMoneyBuilder: StringBuilder? = null
    private var currentPosition: Int = -1
    private var totalPrice: Double? = 0.0


    /**
     * A null argument keeps the list that was set before.
     */
    fun setHint(sportBetMaxMinBean: ArrayList<SportBetMaxMinBean>?) {
        if (sportBetMaxMinBean != null) mSportMaxMinBean = sportBetMaxMinBean
    }

    private var isAcceptOdd = false

    /**
     * 隐藏窗体时的回调
     */
    override fun onDismiss() {
        super.onDismiss()
        // A closed popup stops taking stake changes, so the next slip on this page gets them.
        owner?.let { HomeSportEvent.fbMoneyChangeEvent.removeObservers(it) }
        // Removes only this popup's balance observer; the listener is told about the dismissal
        // last.
        HomeSportEvent.fbBalanceEvent.removeObserver(balanceObserver)
        mListener?.onDismiss()
    }

    private var mListener: OnSeriesClearMatchListener? = null

    /**
     * 删除赛事监听器
     */
    fun setOnSeriesClearMatchListener(listener: OnSeriesClearMatchListener) {
        mListener = listener
    }

    /** Only "clear all" is handled; betting and closing do nothing. */
    fun setOnSeriesClearMatchListener(onSeriesClean: () -> Unit) {
        setOnSeriesClearMatchListener(object : OnSeriesClearMatchListener {
            override fun onSeriesClean() = onSeriesClean()
            override fun onBet(totalPrice: Double, sportMatchLastBean: List<FBSeriesMutiBean?>?) {}
            override fun onDismiss() {}
        })
    }

    /**
     * In this class onBet is called from the Bet button and onDismiss from onDismiss.
     */
    interface OnSeriesClearMatchListener {

        fun onSeriesClean()

        fun onBet(totalPrice: Double, sportMatchLastBean: List<FBSeriesMutiBean?>?)

        fun onDismiss() // 隐藏窗体时的回调
    }
}
