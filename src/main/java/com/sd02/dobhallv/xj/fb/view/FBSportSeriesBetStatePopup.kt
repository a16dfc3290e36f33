/*
 * Bottom popup that lists the selections of a placed series bet and offers two buttons, bet again
 * and confirm. On creation notifyView turns fbBetMatchBean.bms into rows for
 * FBSportSeriesPopItemAdapter and subscribes to HomeSportEvent.fbMoneyChangeEvent through the
 * passed LifecycleOwner, so the observer follows that owner's lifecycle. Taps reach the caller
 * only after setOnSeriesBetStateListener has been called.
 */
package com.sd02.dobhallv.xj.fb.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.fb.adapter.FBSportSeriesPopItemAdapter
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBSeriesMutiBean
import kotlinx.android.synthetic.main.xpop_sport_series_bet_state.view.*

class FBSportSeriesBetStatePopup constructor(
    context: Context,
    private var fbBetMatchBean: FBBetMatchBean?,
    private val owner: LifecycleOwner,
) :
    BottomPopupView(context) {
    // Stays null until a listener is set, and the safe calls then drop taps.
    private var mListener: OnSeriesBetStateListener? = null
    private var sportSeriesMutiBeans = ArrayList<FBSeriesMutiBean>()
    private var sportSeriesPopItemAdapter: FBSportSeriesPopItemAdapter? = null
    private var totalPrice: Double? = 0.0
    override fun getImplLayoutId(): Int = R.layout.xpop_sport_series_bet_state
    override fun onCreate() {
        super.onCreate()
        notifyView()
        tvBetAgain.delayClick() {
            mListener?.onBetAgain()
        }
        tvConfirm.delayClick() {
            mListener?.onDismiss()
        }
    }

    private fun notifyView() {
        // Starts a new list so that calling this again does not append duplicate rows.
        sportSeriesMutiBeans = ArrayList()
        // Info is matched by position, so bms[0] takes the entry at position 0, bms[1] takes the
        // entry at position 1, and so on; this happens even for entries that the op check below
        // skips.
        fbBetMatchBean?.bms?.forEachIndexed { index, data ->
            data.fbBetMatchInfoBean =
                Constants.FBMSERIESLIST.valueAt(index)
            val sportSeriesMutiBean = FBSeriesMutiBean()
            // Only selections with an op become rows of type 1; a null or empty bms leaves the
            // list empty.
            if (data.op != null) {
                sportSeriesMutiBean.bms = data
                sportSeriesMutiBean.setItemType(1)
                sportSeriesMutiBeans.add(sportSeriesMutiBean)
            }
        }
        recSeriesPop.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        sportSeriesPopItemAdapter = FBSportSeriesPopItemAdapter(
            sportSeriesMutiBeans, false, owner
        )
        recSeriesPop.adapter = sportSeriesPopItemAdapter
        // Recompute the total stake whenever a bet amount changes
        HomeSportEvent.fbMoneyChangeEvent.observe(owner) {
            // The total is rebuilt on every event: type 2 rows priced 10.0 and 5.5 give 15.5, and
            // zero prices are skipped.
            totalPrice = 0.0
            sportSeriesMutiBeans.forEach { data ->
                if (data.itemType == 2 && data.sos.betPrice != 0.0) {
                    totalPrice = totalPrice!! + data.sos.betPrice
                }
            }
        }
    }

    fun setOnSeriesBetStateListener(listener: OnSeriesBetStateListener) {
        this.mListener = listener
    }

    interface OnSeriesBetStateListener {
        fun onBetAgain()
        fun onDismiss()
    }
}
