/*
 * Shows a bottom sheet with a vertical list of match results for a series bet, plus two buttons
 * whose taps are passed to a listener. When the popup is created, each SportMatchLastBean is
 * wrapped in a SportSeriesMutiPopBean of item type 1, and notifyView then attaches these wrappers
 * to the RecyclerView through the adapter. The caller should set the listener before the user can
 * tap, or the taps do nothing.
 */
package com.sd02.dobhallv.xj.pm

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.pm.adapter.SportSeriesPopItemAdapter
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportSeriesMutiPopBean

class PmSeriesBetStatePopup(
    context: Context,
    serArr: List<CountJoinNumberBean>?,
    sportMatchLastBeans: ArrayList<SportMatchLastBean>?,
    owner: LifecycleOwner
) : BottomPopupView(context) {

    private var mListener: OnSeriesBetStateListener? = null
    private var sportSeriesPopItemAdapter: SportSeriesPopItemAdapter? = null
    private var sportSeriesMutiBeans: ArrayList<SportSeriesMutiPopBean> = ArrayList()
    private var ser = serArr
    private var mSportMatchLastBeans = sportMatchLastBeans
    private var lifecycleOwner: LifecycleOwner? = owner


    override fun getImplLayoutId(): Int {
        return R.layout.xpop_sport_series_bet_state
    }

    override fun onCreate() {
        super.onCreate()
        // The list is cleared before it is rebuilt, so a second onCreate does not add every match
        // twice; a null match list leaves it empty.
        sportSeriesMutiBeans.clear()
        mSportMatchLastBeans?.forEach {
            val sportSeriesPopBean =
                SportSeriesMutiPopBean().apply {
                    setItemType(1)
                    sportMatchLastBean = it
                }

            sportSeriesMutiBeans.add(sportSeriesPopBean)
        }
        notifyView()
        findViewById<TextView>(R.id.tvBetAgain).delayClick {
            mListener?.onBetAgain()
        }
        findViewById<TextView>(R.id.tvConfirm).delayClick {
            mListener?.onDismiss()
        }
    }


    private fun notifyView() {
        findViewById<RecyclerView>(R.id.recSeriesPop).layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        // With no lifecycle owner the RecyclerView keeps its layout manager but gets no adapter,
        // so the list shows nothing.
        lifecycleOwner?.let {
            sportSeriesPopItemAdapter =
                SportSeriesPopItemAdapter(sportSeriesMutiBeans, false, it).apply {           //完整的list 1 独立实体的bean数据,时间啊 实体数据啊,2 独立的bean
                    this.setHasStableIds(true)
                }
            findViewById<RecyclerView>(R.id.recSeriesPop).adapter = sportSeriesPopItemAdapter
        }
    }

    /**
     * Only one listener is kept, and each call replaces the one before.
     */
    fun setOnSeriesBetStateListener(listener: OnSeriesBetStateListener) {
        mListener = listener
    }

    interface OnSeriesBetStateListener {
        fun onDismiss()
        fun onBetAgain()
    }


}
