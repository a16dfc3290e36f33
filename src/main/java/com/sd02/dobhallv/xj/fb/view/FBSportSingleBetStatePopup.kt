/*
 * Bottom popup that shows the result of a single bet. It displays the first selection of
 * mSportMatchBean with its odds, plus the type, team and match names taken from
 * mFBBetMatchInfoBean. The confirm and bet-again taps are forwarded to the listener set through
 * setOnSingleBetStateListener.
 */
package com.sd02.dobhallv.xj.fb.view

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.net.HomeFBPresenter
import kotlinx.android.synthetic.main.xpop_sport_bet_state.view.*
import java.math.BigDecimal

class FBSportSingleBetStatePopup constructor(
    context: Context,
    private var mSportMatchBean: FBBetMatchBean?,
    private var mFBBetMatchInfoBean: FBBetMatchInfoBean?,
    private val owner: LifecycleOwner,
) :
    BottomPopupView(context) {
    private var mListener: OnSingleBetStateListener? = null
    private var rotateAnimation: Animation? = null
    private var lin: LinearInterpolator? = null
    private var onDish: ((String) -> Unit)? = null
    private val mContext = context
    private val mPresenter by lazy { HomeFBPresenter() }

    override fun getImplLayoutId(): Int = R.layout.xpop_sport_bet_state

    override fun onCreate() {
        super.onCreate()
        // The rotation animation gets a linear interpolator so that it turns at a steady speed.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_balance_anim)
        lin = LinearInterpolator()
        rotateAnimation?.interpolator = lin

        val bms = mSportMatchBean?.bms
        // Selection details are filled only when there is at least one entry, and only the first
        // entry is shown.
        if (mSportMatchBean != null && ListUtil.isNotEmpty(mSportMatchBean?.bms)) {
            val bm = bms?.get(0)
            tvName.text = bm?.op?.nm
            // The shown odds are the stored odds minus one, computed in BigDecimal from the string
            // form to avoid binary rounding; for example, od 1.85 gives "@0.85".
            tvOdds.text = "@" + BigDecimal(bm?.op?.od?.toString()).subtract(
                BigDecimal(
                    "1"
                )
            )
            tvSecondNum.text = mFBBetMatchInfoBean?.typeName
            tvTeam.text = mFBBetMatchInfoBean?.name
        }
        // The match name is set even when there are no selections.
        tv_group_name.text = mFBBetMatchInfoBean?.matchName
        tvConfirm.delayClick() {
            mListener?.onConfirm()
        }
        tvBetAgain.delayClick() {
            mListener?.onBetAgain()
        }
    }

    fun setOnSingleBetStateListener(listener: OnSingleBetStateListener) {
        this.mListener = listener
    }

    interface OnSingleBetStateListener {
        fun onConfirm()
        fun onBetAgain()
    }
}
