/*
 * Lets the user choose tournaments for a game filter and hands the chosen ids back through an
 * event. go() starts it with a type, an euid and a comma-separated tid list of ids that start out
 * selected. initData asks PMFilterPresenter for screen data, and initObserve flattens every
 * tournament into one sorted list that feeds the adapter, the header decoration and the index bar.
 * Selection lives in two places that must stay in step: each bean's isSelected flag and
 * selectedArrayMap keyed by bean id. Confirming joins the map's ids with commas, posts them to
 * HomeSportEvent.obGameSelectEvent and closes the screen.
 */
package com.sd02.dobhallv.xj.pm.activity

import android.app.Activity
import android.content.Intent

import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.DisplayMetricsUtil
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.XjBaseActivity
import com.sd02.dobhallv.xj.indexbar.SuspensionDecoration
import com.sd02.dobhallv.xj.pm.adapter.ObSportFilterAdapter
import com.sd02.dobhallv.xj.pm.data.SportScreenBean
import com.sd02.dobhallv.xj.pm.net.BaseSportCallBack
import com.sd02.dobhallv.xj.pm.net.PMFilterPresenter

import kotlinx.android.synthetic.main.activity_game_filter.*

class PMGameFilterActivity:XjBaseActivity<PMFilterPresenter>() {
    companion object {
        const val EXTRA_GAME_TYPE = "EXTRA_GAME_TYPE"
        const val EXTRA_GAME_E_UID = "EXTRA_GAME_E_UID"
        const val EXTRA_GAME_TID = "EXTRA_GAME_TID"


        /**
         * tid uses the comma-separated format that onSuccess splits to pre-select tournaments, for
         * example "3,7".
         */
        fun go(
            activity: Activity,
            type: String,
            euid: String,
            tid:String
        ) {
            Intent(activity, PMGameFilterActivity::class.java).run {
                putExtra(EXTRA_GAME_TYPE, type)
                putExtra(EXTRA_GAME_E_UID, euid)
                putExtra(EXTRA_GAME_TID,tid)
                activity.startActivity(this)
            }
        }
    }

    // Each extra is read once, on first access, and is null when the extra was not passed.
    private  val type:String? by lazy {
        intent?.getStringExtra(EXTRA_GAME_TYPE)
    }

    private  val euid:String? by lazy {
       intent?.getStringExtra(EXTRA_GAME_E_UID)
    }

    private  val tid:String? by lazy {
      intent?.getStringExtra(EXTRA_GAME_TID)
    }

    private val adapter by lazy {
        ObSportFilterAdapter(R.layout.item_ob_filter)
    }
    private val tournamentList = arrayListOf<SportScreenBean.SportVOsBean.TournamentListBean>()
    // The scroll and click handlers read this list instead of tournamentList whenever it is
    // non-empty, so positions must refer to whichever list is shown.
    private val searchResultList = arrayListOf<SportScreenBean.SportVOsBean.TournamentListBean>()
    // Keyed by tournament id, so the same id selected twice still counts once in the total and in
    // the confirmed string.
    private val selectedArrayMap = ArrayMap<String,SportScreenBean.SportVOsBean.TournamentListBean>()

    override fun initPresenter() {
        mPresenter = PMFilterPresenter()
    }

    // Draws the group headers for whatever list setmDatas receives in onSuccess.
    private val mDecoration: SuspensionDecoration by lazy {
        SuspensionDecoration(this, null)
            .apply {
                setTitleFontSize(DisplayMetricsUtil.sp2px(this@PMGameFilterActivity, 20f))
                setColorTitleBg(ContextCompat.getColor(this@PMGameFilterActivity, R.color.white))
                setColorTitleFont(ContextCompat.getColor(this@PMGameFilterActivity, R.color.color_303442))
                setTitleFontBold(true)
            }
    }

    override fun initView() {

        titleView.getBackIv()?.delayClick {
            onBackPressed()
        }

        val manager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(mDecoration)
        recycler_view.layoutManager = manager
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when no row is visible, which would
                // otherwise index out of bounds.
                if (findFirstVisibleItemPosition < 0) return
                val data =
                    if (searchResultList.size > 0) searchResultList else tournamentList
                index_bar.refreshCurrentIndex(data[findFirstVisibleItemPosition].getBaseIndexTag())
            }
        })
        // Flips the tapped bean, redraws every row, mirrors the flag into selectedArrayMap, and
        // then recomputes the check-all box and the count label from the map.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = if(searchResultList.size == 0) tournamentList[position] else searchResultList[position]
            bean.isSelected = !bean.isSelected
            adapter.notifyDataSetChanged()
            if (bean.isSelected) {
                selectedArrayMap.put(bean.id,bean)
            } else {
                selectedArrayMap.remove(bean.id)
            }
            checkAllSelected()
            refreshSelectedCount()

        }

        recycler_view.adapter = adapter
        index_bar.setmLayoutManager(manager).setNeedRealIndex(true)

        // This row can only turn select-all on; tapping it while already checked does nothing,
        // while tv_all_negative toggles the box either way.
        ll_all_check.setOnClickListener {
            if(!check_all.isChecked) {
                check_all.isChecked = true
                refreshAllCheck()
            }
        }

        tv_all_negative.setOnClickListener {
            check_all.isChecked = !check_all.isChecked
            refreshAllCheck()
        }

        tv_select_confirm.delayClick { selectConfirm() }

    }

    override fun initData() {
        showActionLoading()
        mPresenter?.getSportScreen(
            type,
            euid,
            UserCache.getSportUserBean()?.userId,
            "v2_h5_st",
            System.currentTimeMillis().toString(),
            ""
        )
    }

    override fun initObserve() {
        mPresenter?.sportScreenData?.observe(this, object : BaseSportCallBack<List<SportScreenBean>>() {
            override fun onSuccess(data: List<SportScreenBean>?) {
                tournamentList.clear()
                // When tid is null, list is null and the elvis operator leaves every bean
                // unselected; with tid "3,7" only the beans whose ids are 3 and 7 start selected.
                val list = tid?.split(",")
                data?.forEach {
                    it.sportVOs?.forEach {vo->
                        vo.tournamentList?.forEach { bean->
                            bean.isSelected = list?.contains(bean.id) ?: false
                            if(bean.isSelected) {
                                selectedArrayMap.put(bean.id,bean)
                            }
                        }
                        tournamentList.addAll(vo.tournamentList ?: arrayListOf())
                    }
                }
                if (tournamentList.size > 0) {
                    // The list is sorted by the bean's natural order before the index bar is told
                    // the data is already sorted, so this call must come first.
                    tournamentList.sort()
                    adapter.setList(tournamentList)
                    mDecoration.setmDatas(tournamentList)
                    index_bar.setSourceDatasAlreadySorted(true)
                    index_bar.setmSourceDatas(tournamentList)
                        .invalidate()
                    hideActionLoading()
                    checkAllSelected()
                    refreshSelectedCount()
                } else {
                    // An empty result clears the adapter and skips the index bar and selection
                    // state.
                    adapter.setList(null)
                    hideActionLoading()
                }
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
            }
        })
    }

    private fun checkAllSelected() {
        // The box is checked only when the selected count equals the tournament count, for example
        // 5 of 5; 4 of 5 leaves it unchecked.
        check_all.isChecked = selectedArrayMap.size == tournamentList.size
    }
    // Pushes the check-all state onto every tournament, so the map ends up holding either all ids
    // or none of them.
    private fun refreshAllCheck(){
        tournamentList.forEach{ bean ->
            bean.isSelected = check_all.isChecked
            if(bean.isSelected) {
                selectedArrayMap.put(bean.id,bean)
            } else {
               if(selectedArrayMap.containsKey(bean.id))
                   selectedArrayMap.remove(bean.id)
            }
        }
        adapter.notifyDataSetChanged()
        refreshSelectedCount()
    }

    private fun refreshSelectedCount(){
        tv_game_selected.text = "已选${selectedArrayMap.size}个联赛"
    }

    private fun selectConfirm(){
        // An empty selection shows a toast and keeps the screen open.
        if(selectedArrayMap.size == 0){
            showToast("至少选中一个联赛")
            return
        }
        val str = StringBuilder()
        // Ids a and b become "a,b". The order follows the map's iteration, not the list order.
        selectedArrayMap.forEach {
            str.append(if(str.isEmpty()) "${it.value.id}" else ",${it.value.id}")
        }
       // postValue hands the string to the LiveData's observers on the main thread after this call
       // returns.
       HomeSportEvent.obGameSelectEvent.postValue(str.toString())
        onBackPressed()
    }
    override fun getLayoutId(): Int  = R.layout.activity_game_filter
}
