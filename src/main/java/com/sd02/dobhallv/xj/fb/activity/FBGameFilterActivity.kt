/*
 * Lets the user choose leagues from a list and returns the chosen league ids to the rest of the
 * app. It is opened with a type and the previously chosen ids, asks the presenter for the league
 * list, marks the matching leagues as selected, then shows the sorted list with sticky section
 * headers and a side index bar. Selection is kept both in each bean's isSelected flag and in
 * selectedArrayMap keyed by league id; row taps, the select-all controls and search all read or
 * update these together. Confirming posts the selected ids on HomeSportEvent and leaves the
 * screen.
 */
package com.sd02.dobhallv.xj.fb.activity

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.DisplayMetricsUtil
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.XjBaseActivity
import com.sd02.dobhallv.xj.fb.adapter.FBSportFilterAdapter
import com.sd02.dobhallv.xj.fb.data.FBSportLegueBean
import com.sd02.dobhallv.xj.fb.net.FBSportScreenPresenter
import com.sd02.dobhallv.xj.fb.util.BaseFBSportCallBack
import com.sd02.dobhallv.xj.indexbar.SuspensionDecoration
import kotlinx.android.synthetic.main.activity_game_filter.*

/**
 * xj
 * 赛事选择
 */
class FBGameFilterActivity : XjBaseActivity<FBSportScreenPresenter>() {

    companion object {
        const val EXTRA_GAME_TYPE = "EXTRA_GAME_TYPE"
        const val EXTRA_GAME_TID = "EXTRA_GAME_TID"

        /**
         * Passes the type and the current selection; the list goes in as the EXTRA_GAME_TID extra
         * read back by legueIdS.
         */
        fun go(activity: Activity, type: Int, tid: ArrayList<Int>) {
            activity.startActivity(Intent(activity, FBGameFilterActivity::class.java).apply {
                putExtra(EXTRA_GAME_TYPE, type)
                putExtra(EXTRA_GAME_TID, tid)
            })
        }
    }

    // Falls back to 0 when the extra is missing; it is null only when there is no intent.
    private val type: Int? by lazy { intent?.getIntExtra(EXTRA_GAME_TYPE, 0) }
    // Empty when no ids were passed, so nothing starts out selected.
    private val legueIdS: ArrayList<Int> by lazy {
        intent?.getIntegerArrayListExtra(
            EXTRA_GAME_TID
        ) ?: arrayListOf() }
    private val adapter: FBSportFilterAdapter by lazy {
        FBSportFilterAdapter(R.layout.item_ob_filter)
    }

    // Full, sorted league list; select-all and the selection count are always measured against
    // this list.
    val tournamentList: ArrayList<FBSportLegueBean> = arrayListOf()

    // Non-empty means a search is active and the adapter is showing this list instead of
    // tournamentList.
    val searchResultList: ArrayList<FBSportLegueBean> = arrayListOf()

    // Keyed by league id, so selecting the same league twice keeps one entry and size() is the
    // selected count.
    private val selectedArrayMap = SparseArray<FBSportLegueBean>()

    //限制一种文字大小
    private val mDecoration by lazy {
        SuspensionDecoration(this, null).apply {
            titleFontSize = DisplayMetricsUtil.sp2px(this@FBGameFilterActivity, 20f)
            setColorTitleBg(ContextCompat.getColor(this@FBGameFilterActivity, R.color.white))
            setColorTitleFont(
                ContextCompat.getColor(
                    this@FBGameFilterActivity,
                    R.color.color_303442
                )
            )
            isTitleFontBold = true
        }
    }

    override fun initPresenter() {
        mPresenter = FBSportScreenPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_game_filter

    override fun initView() {
        titleView.getBackIv()?.delayClick {
            onBackPressed()
        }
        val manager = LinearLayoutManager(this@FBGameFilterActivity)

        recycler_view.addItemDecoration(mDecoration)
        recycler_view.layoutManager = manager
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()

                if (firstVisiblePosition < 0) {
                    return
                }
                // Picks the list the adapter is currently showing so the position maps to the
                // right bean for the index bar.
                val beans = if (searchResultList.size > 0) {
                    searchResultList
                } else {
                    tournamentList
                }
                index_bar.refreshCurrentIndex(beans[firstVisiblePosition].baseIndexTag)
            }
        })
        // Uses the same empty-or-not test on searchResultList as the scroll listener to find the
        // tapped bean.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = if (searchResultList.size == 0) {
                tournamentList[position]
            } else {
                searchResultList[position]
            }
            bean.isSelected = !bean.isSelected
            adapter.notifyDataSetChanged()
            if (bean.isSelected) {
                selectedArrayMap.put(bean.id, bean)
            } else {
                selectedArrayMap.remove(bean.id)
            }
            // Re-evaluates the select-all box and the count label after every single toggle.
            checkAllSelected()
            refreshSelectedCount()
        }
        recycler_view.adapter = adapter

        index_bar
            .setmLayoutManager(manager)
            .setNeedRealIndex(true)
        // This row only turns select-all on; tapping it while already checked does nothing,
        // whereas tv_all_negative flips it either way.
        ll_all_check.setOnClickListener {
            if (!check_all.isChecked) {
                check_all.isChecked = true
                refreshAllCheck()
            }
        }
        tv_all_negative.setOnClickListener {
            check_all.isChecked = !check_all.isChecked
            refreshAllCheck()
        }
        et_game_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchStr = et_game_search.text.toString()
                    searchResultList.clear()
                    // An empty query restores the full list in the adapter, header decoration and
                    // index bar.
                    if (searchStr.isNullOrEmpty()) {
                        adapter.setList(tournamentList)
                        mDecoration.setmDatas(tournamentList)
                        index_bar.setmSourceDatas(tournamentList).invalidate()
                    } else {
                        // Case-sensitive substring match on na; the beans are shared with
                        // tournamentList, so selection made in results stays on the full list.
                        val searchResult = tournamentList.filter {
                            it.na.contains(searchStr)
                        }
                        searchResultList.addAll(searchResult)
                        adapter.setList(searchResultList)
                        mDecoration.setmDatas(searchResultList)
                        index_bar.setmSourceDatas(searchResultList).invalidate()
                    }

                    return true
                }
                return false
            }

        })

        tv_select_confirm.delayClick {
            selectConfirm()
        }
    }

    override fun initData() {
        showActionLoading()
        mPresenter?.getSportScreen(type)
    }

    override fun initObserve() {
        mPresenter?.sportScreenData?.observe(this, object : BaseFBSportCallBack<List<FBSportLegueBean>>(){
            override fun onSuccess(t: List<FBSportLegueBean>?) {
                t?.forEach {
                    // Preselects leagues whose ids were passed in and records them in
                    // selectedArrayMap.
                    it.isSelected = legueIdS.contains(it.id)
                    if (it.isSelected) {
                        selectedArrayMap.put(it.id, it)
                    }
                }
                tournamentList.addAll(t ?: arrayListOf())
                if (tournamentList.size > 0) {
                    // Sorted by the bean's own ordering before display, which is why the index bar
                    // is told the data is already sorted.
                    tournamentList.sort()
                    adapter.setList(tournamentList)
                    mDecoration.setmDatas(tournamentList)
                    index_bar.setSourceDatasAlreadySorted(true)
                    index_bar.setmSourceDatas(tournamentList).invalidate()
                    hideActionLoading()
                    checkAllSelected()
                    refreshSelectedCount()
                    return
                }
                // An empty or null response clears the adapter and skips the count and select-all
                // updates.
                adapter.setList(null)
                hideActionLoading()
            }

            override fun onError(e: Throwable) {
                hideActionLoading()
            }
        })
    }

    private fun checkAllSelected() {
        // Example: 12 leagues with 12 selected checks the box; 11 of 12 unchecks it, even if all
        // search results are selected.
        check_all.isChecked = selectedArrayMap.size() == tournamentList.size
    }


    //点击全部赛事，选择所有，不选择所有
    private fun refreshAllCheck() {
        // Applies to every league in tournamentList, including ones hidden by the current search.
        tournamentList.forEach {
            it.isSelected = check_all.isChecked
            if (it.isSelected) {
                selectedArrayMap.put(it.id, it)
            } else if (selectedArrayMap.get(it.id) != null) {
                selectedArrayMap.remove(it.id)
            }
        }
        adapter.notifyDataSetChanged()
        refreshSelectedCount()
    }

    private fun refreshSelectedCount() {
        // Shows the number of selected leagues.
        tv_game_selected.text = "已选${selectedArrayMap.size()}个联赛"
    }

    private fun selectConfirm() {
        // Refuses to confirm with nothing selected and keeps the screen open.
        if (selectedArrayMap.size() == 0) {
            showToast("至少选中一个联赛")
            return
        }
        val tids = arrayListOf<Int>()
        // SparseArray keeps keys in ascending order, so the ids are posted sorted by id.
        for (i in 0 until selectedArrayMap.size()) {
            tids.add(selectedArrayMap[selectedArrayMap.keyAt(i)].id)
        }
        // Delivers the selection to observers of fbGameSelectEvent before closing.
        HomeSportEvent.fbGameSelectEvent.postValue(tids)
        onBackPressed()
    }

}
