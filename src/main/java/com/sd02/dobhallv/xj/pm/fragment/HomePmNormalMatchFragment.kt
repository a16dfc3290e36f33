/*
 * Shows a paged list of matches for the selected menu type and sub-menu, and runs the single-bet
 * and series-bet flows that start from it. A page request goes from getSportMatchList through
 * HomePmPresenter and comes back on listSportPageLiveDataNew. bindUIData merges that page into
 * currentMatchResponse and totalMatchList and adds its rows to the adapter, while
 * refreshMatchListInterval re-fetches all loaded matches and onlyRefreshUI rebuilds every row from
 * them. Betting runs in a fixed chain: slip details, then the bet popup, then a max/min stake
 * query, then the bet, then a state popup; the series selection lives in the shared
 * Constants.MSERIESLIST map, keyed by odds Id. Any response whose request no longer matches the
 * current menu id and menu type is dropped, and a one-second timer advances the running match
 * clocks.
 */
package com.sd02.dobhallv.xj.pm.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.orhanobut.hawk.Hawk
import com.scwang.smartrefresh.header.MaterialHeader
import com.sd02.common.extension.toast
import com.sd02.dobhallv.MainActivity
import com.sd02.dobhallv.R
import com.sd02.dobhallv.SplashActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.LiveDataBus
import com.sd02.dobhallv.xj.SportBetPopup
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.pm.PmBetStatePopup
import com.sd02.dobhallv.xj.pm.PmSeriesBetStatePopup
import com.sd02.dobhallv.xj.pm.SportSeriesPopup
import com.sd02.dobhallv.xj.pm.activity.PMGameFilterActivity
import com.sd02.dobhallv.xj.pm.activity.PMMatchDetailActivity
import com.sd02.dobhallv.xj.pm.adapter.HomePmNormalListNewAdapter
import com.sd02.dobhallv.xj.pm.adapter.HomePmNormalMatchChildNode
import com.sd02.dobhallv.xj.pm.adapter.HomePmNormalMatchChildProvider
import com.sd02.dobhallv.xj.pm.adapter.HomePmNormalMatchTitleNode
import com.sd02.dobhallv.xj.pm.data.C103Bean
import com.sd02.dobhallv.xj.pm.data.C105Bean
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.HomeMenuType
import com.sd02.dobhallv.xj.pm.data.HomePmListOperate
import com.sd02.dobhallv.xj.pm.data.PmMatchChildData
import com.sd02.dobhallv.xj.pm.data.PmMatchListBean
import com.sd02.dobhallv.xj.pm.data.PmMatchListRequest
import com.sd02.dobhallv.xj.pm.data.PmMatchListResponse
import com.sd02.dobhallv.xj.pm.data.SportBetBean
import com.sd02.dobhallv.xj.pm.data.handleTeamScore
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportChampionClickBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest
import com.sd02.dobhallv.xj.pm.data.SportMenuBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean
import com.sd02.dobhallv.xj.pm.data.getOrderDetailListBean
import com.sd02.dobhallv.xj.pm.data.getTime
import com.sd02.dobhallv.xj.pm.data.postEvent
import com.sd02.dobhallv.xj.pm.net.BaseSportCallBack
import com.sd02.dobhallv.xj.pm.net.HomePmPresenter
import com.sd02.dobhallv.xj.pm.util.SportBetUtils

import kotlinx.android.synthetic.main.fragment_home_match_pm.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements HomePmListOperate so that the adapter and the parent can read the loaded matches and
 * push live updates, expand state and sort changes into this list; it also acts as its own
 * lifecycle owner through mLifecycleRegistry.
 */
class HomePmNormalMatchFragment : MyBaseFragment(), HomePmListOperate {


    /**
     * Left empty; the event observers below check isVisible each time an event arrives instead.
     */
    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    /**
     * Returned by getLifecycle, so every observe(this, ...) below follows only the events this
     * class forwards to it in onCreate, onResume, onPause and onDestroy.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)

    /**
     * Bound to the looper of the thread that runs initView, and kept so that stopMatchTimer can
     * remove the pending one-second tick.
     */
    private var calculateTimeHandler: Handler? = null
    private var calculateTimeRunnable: Runnable? = null
    /**
     * Raw match entries of every loaded page, handed out by getTotalMatchList; its size is also
     * the page size that refreshMatchListInterval asks for. It stays null until initData runs.
     */
    private var totalMatchList: ArrayList<PmMatchListBean>? = null
    /**
     * Next page to request. It is reset to 1 by a refresh, sort change or filter change, and
     * bindUIData raises it only while more pages exist.
     */
    private var pageNum = 1
    private var pageSize = 20
    private val mPresenter: HomePmPresenter by lazy {
        HomePmPresenter()
    }
    private var currentTypeMenuBean: SportMenuBean.SubListBean? = null
    private var currentMenuType: HomeMenuType? = null
    /**
     * Sort code sent with each list request; changeMatchSort ignores a value equal to this one.
     */
    private var currentSort = 1
    private var sportSeriesPopup: SportSeriesPopup? = null  //开启时显示的串关玩法的Popup
    private var betStatePopup: PmBetStatePopup? = null  //投注后的单注状态Popup
    private var betSeriesStatePopup: PmSeriesBetStatePopup? = null  //投注后的串关状态Popup
    private var mBetSportBetPopup: SportBetPopup? = null
    /**
     * Told false after the series selection is toggled and true after it is cleared; setData
     * replaces it, with null when the argument is left out.
     */
    private var onSeriesBetShow: ((Boolean) -> Unit)? = null
    lateinit var sportHomeNormalAdapter: HomePmNormalListNewAdapter

    /**
     * Holds the first page plus every later page merged into it, so onlyRefreshUI can rebuild the
     * whole list from it.
     */
    private var currentMatchResponse: PmMatchListResponse? = null
    private var countJoinNumberBeanList: List<CountJoinNumberBean>? = null  //串几数据
    private var seriesBetListBean: ArrayList<SportMatchLastBean>? = null  //串关投注所有的投注单
    private var singleBetBean: SportMatchLastBean? = null  //单注的投注单
    /**
     * Set by the normal bet event before the slip request is sent; the single bet popup and the
     * single state popup read it with !!, so they need it to be set first.
     */
    private var mCurrNormalBean: SportOlBean? = null  //投注的普通实体
    /**
     * Tournament filter chosen on the filter screen; it is sent with every list request and stays
     * null until a non-empty choice arrives.
     */
    private var tid: String? = null  //赛事代码
    /**
     * Re-bound by each showSkeleton call, so hideSkeleton only hides the most recent one.
     */
    var skeleton: SkeletonScreen? = null  //骨 架图
    override fun onCreate(savedInstanceState: Bundle?) {
        // The registry gets ON_CREATE before the base onCreate runs, so it is already in CREATED
        // by the time the base class and any observers work with it.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // myLooper()!! requires a looper on the calling thread.
        calculateTimeHandler = Handler(Looper.myLooper()!!)
        initRecyclerView()
        refresh_match.setRefreshHeader(MaterialHeader(requireActivity()))
        // Pull-to-refresh is turned off; only load-more is active, and it requests pageNum, which
        // bindUIData has already moved to the next page.
        refresh_match.setEnableRefresh(false)
        refresh_match.setOnLoadMoreListener {
            getSportMatchList()
        }
        showSkeleton()  //显示骨 架图
    }

    private fun initRecyclerView() {
        sportHomeNormalAdapter = HomePmNormalListNewAdapter(this, this)
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the list view
        // itself.
        recycler_match.setHasFixedSize(true)
        recycler_match.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        recycler_match.adapter = sportHomeNormalAdapter

    }


    /**
     * Stores the menu selection. A new request is made only when isRefresh is set, and then from
     * page 1 behind a skeleton; otherwise the next request simply uses the new menu values.
     */
    fun setData(
    ruleMenuType: HomeMenuType?,
    currentTypeMenuBean: SportMenuBean.SubListBean?,
    isRefresh: Boolean=false,
    onSeriesBetShow: ((Boolean) -> Unit)? = null
) {
    this.currentMenuType = ruleMenuType
    this.currentTypeMenuBean = currentTypeMenuBean
    if (isRefresh){
        showSkeleton()  //显示骨 架图
        this.pageNum = 1
        getSportMatchList()
    }

    this.onSeriesBetShow = onSeriesBetShow
}
    override fun initData() {
        // Observers are registered before the first request, so the first response cannot arrive
        // unobserved; the list is created before bindUIData appends to it.
        initObserve()
        totalMatchList = arrayListOf()
        getSportMatchList()
    }


    /**
     * Wires each presenter LiveData and bus event to its step in the list-load and betting chains
     * described in the overview.
     */
    private fun initObserve() {
        mPresenter.listSportPageRefreshLiveDataNew.observe(this, object : BaseSportCallBack<PmMatchListResponse>() {
            override fun onSuccess(response: PmMatchListResponse?) {
                //判断此之前菜单的Id
                if (response?.data.isNullOrEmpty()) return
                // A reply for a menu the user has already left is dropped here. For example, if
                // the sub-menu changes while a refresh is in flight, the old euid no longer equals
                // menuId.
                if (response?.request?.euid != currentTypeMenuBean?.menuId) return
                if (response?.request?.ruleMenuType != currentMenuType?.menuType) return

                // 隐藏骨 架图
                hideSkeleton()
                // Stored before the odds are posted, so onlyRefreshUI rebuilds from this reply
                // rather than from the older pages.
                currentMatchResponse = response
                // Walks tournament, play, market and odds lists and posts each odds item on the
                // bus channel named by its oid, so that anything watching that odds Id gets the
                // new value.
                response?.originalMatchList?.forEach { tourItem ->
                    tourItem.hps?.forEach { playList ->
                        playList.hl?.forEach { matchInfo ->
                            matchInfo.ol?.forEach { item ->
                                LiveDataBus.get().with(item.oid).setValue(item)  //按赔率Id分发最新数据
                            }
                        }
                    }
                }
                onlyRefreshUI()
            }

            override fun onError(e: Throwable?) {
            }
        })

        mPresenter.listSportPageLiveDataNew.observe(this, object : BaseSportCallBack<PmMatchListResponse>() {
            override fun onSuccess(response: PmMatchListResponse?) {
                // The load-more footer is finished before the stale checks, so it stops even when
                // the reply is dropped.
                refresh_match.finishLoadMore()
                //判断此之前菜单的Id
                if (response == null) return
                // The same menu id and menu type guard as the periodic refresh; a null reply is
                // ignored.
                if (response.request?.euid != currentTypeMenuBean?.menuId) return
                if (response.request?.ruleMenuType != currentMenuType?.menuType) return

                //  隐藏骨 架图
                hideSkeleton()
                bindUIData(response)
            }

            override fun onError(e: Throwable?) {
                refresh_match.finishLoadMore()
                toast(e?.message)
                // With no rows loaded, the skeleton stays on screen after an error; it is hidden
                // only when real rows exist behind it.
                if(sportHomeNormalAdapter.data.isNullOrEmpty()) return
                hideSkeleton()
            }
        })

        // Carries the slip details for both kinds of bet; the current menu type decides which
        // popup gets them.
        mPresenter.lastMatchInfoStateData?.observe(this, object : BaseSportCallBack<ArrayList<SportMatchLastBean>>() {
            override fun onSuccess(matchLastInfoBeans: ArrayList<SportMatchLastBean>?) {
                hideActionLoading()
                matchLastInfoBeans?.let {
                    // In the KUSHIKATSU menu the whole list goes to the series popup. Every other
                    // menu is a single bet and uses only the first element; an empty list shows
                    // no popup.
                    if (currentMenuType?.menuType == HomeMenuType.KUSHIKATSU.menuType) {  //串几玩法
                        showSeriesBetPopup(it)
                    } else {   //单注的玩法
                        showSingleBetPopup(it.firstOrNull() ?: return)
                    }
                    // The popup is prepared first, and the max/min reply then fills in its limits.
                    // In single-bet menus that reply is also what makes the popup appear.
                    mPresenter.queryMarketMaxMinBetMoney(
                        currentMenuType?.menuType,
                        mCurrNormalBean
                    )  //查询投注的最大最小值
                }
            }

            override fun onError(e: Throwable?) {
                hideActionLoading()
            }
        })
        observe(HomeSportEvent.onNormalBetEvent) {
            if (!isVisible) return@observe
            // If the host activity is not a MainActivity, needLogin falls back to true and the tap
            // is ignored.
            val needLogin = (mActivity as? MainActivity)?.needLogin() ?: true
            if (needLogin) return@observe

            showActionLoading()
            // Stored before the request, because the popups built from the reply read it.
            mCurrNormalBean = it  //当前投注的记录
            getSingleMatchInfo(it)

        }

        observe(HomeSportEvent.onSeriesAddMatchEvent) {
            val needLogin = (mActivity as? MainActivity)?.needLogin() ?: true
            if (needLogin) return@observe
            if (!isVisible) return@observe
            // Tapping odds toggles them: an oid already in the map is removed, a new one is added.
            // All slip details are then fetched again, so the series popup always matches the map.
            if (Constants.MSERIESLIST.containsKey(it.oid)) {  //用于保存当前添加到串关中的选项，key为赔率Id
                Constants.MSERIESLIST.remove(it.oid)
            } else {
                Constants.MSERIESLIST[it.oid] = it
            }
            getMatchInfo()   //获取最新的串关列表的详细数据
            onSeriesBetShow?.invoke(false)  //通知修改串关按钮的状态
            HomeSportEvent.onPmBetChangeEvent.postEvent()
        }

        mPresenter.maxMinStateData?.observe(this, object : BaseSportCallBack<ArrayList<SportBetMaxMinBean>>() {
            override fun onSuccess(maxMinBet: ArrayList<SportBetMaxMinBean>?) {
                // The series branch also asks for the combination options, using the count of
                // selected odds, for example 3 when three odds are chosen.
                if (currentMenuType?.menuType == HomeMenuType.KUSHIKATSU.menuType) {
                    //串几玩法
                    //获取串几最大，最小，可串几等数据
                    mPresenter.countJointNumber(Constants.MSERIESLIST.size)  //串几必然加载这个
                    if (ListUtil.isNotEmpty(maxMinBet)) {
                        sportSeriesPopup?.setHint(maxMinBet)
                    }
                } else {
                    //单注玩法
                    if (ListUtil.isNotEmpty(maxMinBet)) {
                        mBetSportBetPopup?.setHint(maxMinBet)
                        mBetSportBetPopup?.show()
                    }
                }
            }

            override fun onError(e: Throwable?) {
            }
        })

        //串几玩法数据加载
        mPresenter.countJoinData?.observe(this, object : BaseSportCallBack<List<CountJoinNumberBean>>() {
            override fun onSuccess(countJoinNumberBeanList: List<CountJoinNumberBean>?) {
                countJoinNumberBeanList?.let {
                    // Kept for the series state popup that opens after a successful series bet.
                    this@HomePmNormalMatchFragment.countJoinNumberBeanList = it
                    sportSeriesPopup?.setCountJoinNumber(it)
                }
            }

            override fun onError(e: Throwable?) {
                // On failure the popup gets null in place of the combination options.
                sportSeriesPopup?.setCountJoinNumber(null)
            }
        })


        mPresenter.sportBetStateData?.observe(this, object : BaseSportCallBack<Any>() {
            override fun onSuccess(t: Any?) {
                // The loading view shown by sportBetGo or sportSeriesBetGo is hidden in both
                // outcomes.
                hideActionLoading()
                "投注成功".toast()  //投注成功后显示的状态界面
                if (currentMenuType?.menuType == HomeMenuType.KUSHIKATSU.menuType) {
                    //关闭投注界面，并显示串关投注详情界面
                    sportSeriesPopup?.dismiss()
                    //获取体育余额
                    mPresenter.getSportAmount(UserCache.getSportUserBean().userId)
                    // The balance is requested before this line, so a missing saved slip list
                    // skips only the state popup.
                    showSeriesBetStatePopup(countJoinNumberBeanList, seriesBetListBean ?: return)
                } else {
                    //关闭投注界面，并显示单注状投注详情界面
                    mBetSportBetPopup?.dismiss()
                    //获取体育余额
                    mPresenter.getSportAmount(UserCache.getSportUserBean().userId)
                    // singleBetBean is set by the popup's bet callback; without it no state popup
                    // opens.
                    showSingleBetStatePopup(singleBetBean ?: return)
                }
            }

            override fun onError(e: Throwable?) {
                hideActionLoading()
                toast(e?.message)
            }
        })

        observe(HomeSportEvent.onOBNormalMatchDetailEvent) {
            // Detail taps are handled only by the fragment that is visible at the time.
            if (!isVisible) return@observe
            goToObDetail(it)
        }

        observe(HomeSportEvent.obGameSelectEvent) {
            // Passes the filter screen's result on; handleGameFilter ignores empty values.
            handleGameFilter(it)
        }
    }

    private fun showSkeleton() {
        // Places five placeholder rows over the list in place of the real adapter; hide() on the
        // returned screen puts the adapter back.
        skeleton = Skeleton.bind(recycler_match)
                .adapter(sportHomeNormalAdapter)
                .load(R.layout.item_home_pm_skeleton_list)
                .count(5)
                .shimmer(false) //是否显示闪光动画
                .show()
    }

    private fun hideSkeleton() {
        skeleton?.hide()
    }


    override fun onPause() {
        super.onPause()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onResume() {
        super.onResume()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onDestroy() {
        super.onDestroy()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * The bus events observed through this helper are registered without the owner argument that
     * the presenter LiveData observers use.
     */
    @JvmName("observeLiveData")
    private fun <T> observe(liveData: MutableLiveData<T>, consumer: (T) -> Unit) = liveData.observe(consumer)

    override fun getLifecycle(): Lifecycle {
        // Returns the registry in place of the framework fragment lifecycle, so observer activity
        // follows the forwarded events.
        return mLifecycleRegistry
    }

    private fun getSportMatchList() {
        // If Hawk storage has not been initialised, the app is sent back to SplashActivity and
        // this activity is closed rather than sending a request.
        if (!Hawk.isBuilt()) {
            startActivity(Intent(requireActivity(), SplashActivity::class.java))
            requireActivity().finish()
            return
        }

        // The elvis return in the arguments means no request is made while the menu type is still
        // null; the current pageNum decides which page is asked for.
        mPresenter.getSportMatchByPageNew(
            PmMatchListRequest(
                currentTypeMenuBean?.menuId,
                currentSort,
                currentMenuType?.menuType ?: return,
                tid,
                UserCache.getSportUserBean()?.userId,
                pageNum,
                pageSize
            )
        )
    }


    /**
     * 处理赛事列表数据
     */
    private fun bindUIData(response: PmMatchListResponse) {
        // A later page is added to the kept response, so onlyRefreshUI rebuilds every loaded page.
        this.currentMatchResponse = if (pageNum == 1) response else response.copy(
            data = currentMatchResponse?.data.orEmpty() + response.data.orEmpty(),
            originalMatchList = ArrayList(currentMatchResponse?.originalMatchList.orEmpty() + response.originalMatchList.orEmpty())
        )
        // Title nodes are built only from this page's data, all of them expanded, and are appended
        // below the rows already shown.
        val listNode = mutableListOf<BaseNode>()  //列表节点数据
        response.data?.forEach {
            listNode.add(HomePmNormalMatchTitleNode(it).apply {
                isExpanded = true
            })
        }

        // Page 1 replaces what is shown, while later pages append to it; in both cases the raw
        // match entries are added to totalMatchList.
        if (pageNum == 1) {
            this.totalMatchList?.clear()
            sportHomeNormalAdapter.data.clear()
        }

        totalMatchList?.addAll(response.originalMatchList ?: arrayListOf())  //赛事列表总数据

        sportHomeNormalAdapter.addData(listNode)
        // Pages left are checked after the append. With pages = 3 and pageNum = 1, pageNum becomes
        // 2 and load-more stays on; with pageNum = 3 it turns off. A null page count counts as 0,
        // which turns it off.
        if ((response.pages ?: 0) > pageNum) {
            pageNum++
            refresh_match.setEnableLoadMore(true)
        } else {
            refresh_match.setEnableLoadMore(false)
        }
        // The timer restarts so the next tick walks the new rows.
        startMatchTimer()

    }

    /**
     * 仅仅界面刷新，数据重新组合，数据因为展开数据的不相同性所限，不建议给数据使用
     */
    private fun onlyRefreshUI() {
        // Rebuilds every row from currentMatchResponse, taking the expand state from the adapter's
        // all-expanded flag, so the refreshed rows keep that state.
        if (currentMatchResponse == null) return
        val listNode = mutableListOf<BaseNode>()  //列表节点数据
        currentMatchResponse?.data?.forEach {
            listNode.add(HomePmNormalMatchTitleNode(it).apply {
                isExpanded = sportHomeNormalAdapter.getIsAllExpand()
            })
        }

        // Rows and the match list are both replaced from the kept response, which holds every loaded
        // page, so getTotalMatchList matches what is shown.
        this.sportHomeNormalAdapter.data.clear()
        this.totalMatchList?.clear()
        this.totalMatchList?.addAll(currentMatchResponse?.originalMatchList ?: arrayListOf())
        this.sportHomeNormalAdapter.setList(listNode)
        startMatchTimer()
    }

    /**
     * 赛事详情
     */
    private fun goToObDetail(childData: PmMatchChildData) {
        // Requires the parent fragment to be a HomePmFragment and passes on its categoryId. No
        // detail screen opens when the match has no mid. The menu type comes from the last bet
        // tapped and falls back to BOWLING when no bet has been tapped yet.
        PMMatchDetailActivity.go(
            requireActivity(),
            (parentFragment as HomePmFragment).categoryId,
            childData.originalData?.mid ?: return,
            (mCurrNormalBean?.menuType ?: HomeMenuType.BOWLING.menuType)
        )
    }

    /**
     * 开启比赛比分计时器
     * 更新比赛时间
     */
    private fun startMatchTimer() {
        // Any pending tick is removed first, so only one one-second chain runs at a time.
        stopMatchTimer()
        val runnable = Runnable {
            // The time math runs on the main thread, where the adapter data is replaced, and is not
            // awaited, so the next tick is scheduled without waiting for this work.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    for (item in sportHomeNormalAdapter.data) {
                        // Only child rows that carry a running clock are advanced; other nodes are
                        // skipped.
                        if (item is HomePmNormalMatchChildNode && item.childData?.displayCalculateTime != null) {
                            val obTime = item.childData?.displayCalculateTime
                            // mst is a count kept as a string and raised by one per tick; for
                            // example "59" becomes "60", and displayTime is then recomputed from
                            // the new value.
                            obTime?.mst = "${StringUtils.formatStringToInt(obTime?.mst) + 1}"
                            item.childData?.displayTime = obTime?.getTime(StringUtils.getMatchTime(obTime?.mst ?: ""))
                        }
                    }
                } catch (e: Throwable) {
                    // 忽略计时更新中的异常
                }
                withContext(Dispatchers.Main) {
                    // After the data is advanced, only the rows on screen are redrawn.
                    checkUpdateTime()
                }
            }
            // The tick reposts the runnable stored in the field, so clearing that field or
            // removing the callback ends the chain.
            calculateTimeHandler?.postDelayed(calculateTimeRunnable ?: return@Runnable, 1000L)
        }
        calculateTimeRunnable = runnable

        calculateTimeHandler?.postDelayed(runnable, 1000L)
    }

    /**
     * 刷新可见赛事条目的比赛时间
     */
    private fun checkUpdateTime() {

        // Walks the visible range inclusively, skipping positions that have no bound holder.
        // Nothing is drawn while a layout pass runs or the list is not idle (scrollState 0).
        val manager = recycler_match.layoutManager as LinearLayoutManager
        val start = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()
        for (i in start until end + 1) {
            val holder = recycler_match.findViewHolderForAdapterPosition(i) ?: continue
            if (recycler_match.isComputingLayout || recycler_match?.scrollState != 0) continue
            when (holder) {
            is HomePmNormalMatchChildProvider.NormalListChildViewHolder -> {
                // Only normal child holders that have a running clock redraw their time.
                if (holder.itemData?.childData?.displayCalculateTime != null)
                    holder.updateTime()
            }
        }

        }
    }

    /**
     * 结束赛事比赛计时器
     */
    private fun stopMatchTimer() {
        // Does nothing when no timer was ever started.
        calculateTimeHandler?.removeCallbacks(calculateTimeRunnable ?: return)
    }


    /**
     * 单注时显示体育投注的Popup
     */
    private fun showSingleBetPopup(matchBean: SportMatchLastBean): BasePopupView {
        (parentFragment as HomePmFragment).loginPm()
        // Needs mCurrNormalBean to be non-null. Its bet callback saves the slip as singleBetBean
        // before betting, so the state popup shown after a success can use it.
        mBetSportBetPopup = SportBetPopup(
                requireActivity(), this, matchBean, currentMenuType?.menuType, mCurrNormalBean!!
        ).apply {
            this.setOnBetClickListener(object : SportBetPopup.OnBetClickListener {
                override fun bet(money: String, mSportMatchBean: SportMatchLastBean) {
                    this@HomePmNormalMatchFragment.singleBetBean = matchBean
                    sportBetGo(money, mSportMatchBean) //调用体育投注
                }

                override fun onDismiss() {
                    // Closing the single bet popup also logs out of the third-party game.
                    Api.logoutThirdplatGame() //关闭单注的投注界面时退出第三方游戏登录
                }

                override fun onBetChampion(
                    money: String,
                    mSportChampionClickBean: SportChampionClickBean
                ) {
                }
            })
        }

        // The popup is wrapped here but not shown; the max/min reply shows it once limits arrive.
        return XPopup.Builder(requireActivity())
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(mBetSportBetPopup)
    }

    /**
     * 显示串几玩法Popup
     */
    private fun showSeriesBetPopup(matchList: ArrayList<SportMatchLastBean>) {
        (parentFragment as HomePmFragment).loginPm()
        // The series popup and its listener are created once; later slip updates only replace the
        // popup's slip list.
        if (sportSeriesPopup == null) {
            sportSeriesPopup = XPopup.Builder(requireActivity())
                    .dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .enableDrag(false)
                    .asCustom(
                            SportSeriesPopup(requireActivity(), matchList, this)
                    ) as SportSeriesPopup

            sportSeriesPopup?.setOnSeriesClearMatchListener(object : SportSeriesPopup.OnSeriesClearMatchListener {
                override fun onSeriesClean() {
                    seriesClearAll()
                }

                override fun onBet(
                        totalPrice: Double,
                        sportMatchLastBean: List<SportMatchLastBean>?,
                        mSportMaxMinBeans: List<SportBetMaxMinBean>
                ) {
                    // Saved in a separate list, so the state popup shown after a successful bet
                    // gets the slips as they were placed.
                    val cacheList = arrayListOf<SportMatchLastBean>()
                    cacheList.addAll(sportMatchLastBean ?: arrayListOf())
                    seriesBetListBean = cacheList //保存投注单
                    sportSeriesBetGo(totalPrice, sportMatchLastBean!!, mSportMaxMinBeans)
                }

                override fun onDismiss() {
                    Api.logoutThirdplatGame() //关闭串关的投注界面时退出第三方游戏登录
                }
            })
        } else {
            sportSeriesPopup?.apply {
                this.setSportMatchLastBeans(matchList)
            }
        }
    }

    /**
     * 体育单注时显示投注后的Popup
     */
    private fun showSingleBetStatePopup(
            listBean: SportMatchLastBean
    ) {
        // A new state popup is built for each successful single bet, and it reads mCurrNormalBean
        // with !!.
        betStatePopup = XPopup.Builder(requireActivity())
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .enableDrag(false)
                .asCustom(
                        PmBetStatePopup(
                                requireActivity(),
                                listBean,
                                currentMenuType?.menuType,
                                mCurrNormalBean!!,
                                this
                        )
                ) as PmBetStatePopup

        betStatePopup?.setOnSingleBetStateListener(object : PmBetStatePopup.OnSingleBetStateListener {
            override fun onConfirm() {
                //确定时
                betStatePopup?.dismiss()
                // Confirming drops the saved slip, so a later bet-again on this popup cannot
                // reopen it.
                singleBetBean = null
            }

            override fun onBetAgain() {
                //再下一注时
                betStatePopup?.dismiss()
                // Bet-again rebuilds the bet popup from the saved slip; the max/min query that
                // follows is what shows it.
                showSingleBetPopup(singleBetBean?:return)
                mPresenter.queryMarketMaxMinBetMoney(
                    currentMenuType?.menuType,
                    mCurrNormalBean
                )  //查询投注的最大最小值
            }
        })

        betStatePopup?.show()

    }

    /**
     * 体育串关时显示投注后的Popup
     */
    private fun showSeriesBetStatePopup(
            serArr: List<CountJoinNumberBean>?,
            matchList: ArrayList<SportMatchLastBean>
    ) {
        betSeriesStatePopup = XPopup.Builder(requireActivity())
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .enableDrag(false)
                .asCustom(
                        PmSeriesBetStatePopup(
                                requireActivity(),
                                serArr,
                                matchList,
                                this
                        )
                ) as PmSeriesBetStatePopup

        betSeriesStatePopup?.setOnSeriesBetStateListener(object : PmSeriesBetStatePopup.OnSeriesBetStateListener {
            override fun onDismiss() {
                // Closing the series result clears the whole selection and reloads the list so the
                // odds no longer show as selected.
                seriesClearAll()
                betSeriesStatePopup?.dismiss()
            }

            override fun onBetAgain() {
                betSeriesStatePopup?.dismiss()
                // Bet-again refills the series popup with the saved slips and then shows it.
                showSeriesBetPopup(seriesBetListBean ?: return)
                sportSeriesPopup?.show()
            }
        })

        betSeriesStatePopup?.show()
    }

    /**
     * 获得串关投注明细（所有的投注明细）
     */
    private fun getMatchInfo() {
        // Sends one id entry per odds value in MSERIESLIST, in the map's order; that order must
        // match the index pairing used later in sportSeriesBetGo. The reply arrives on
        // lastMatchInfoStateData.
        SportMatchLastRequest().apply {
            idList = arrayListOf<SportMatchLastRequest.IdListBean>().apply {
                Constants.MSERIESLIST.values.forEach {
                    add(SportMatchLastRequest.IdListBean().apply {
                        playId = it?.hpid
                        marketId = it?.hid
                        matchInfoId = it?.mid
                        // currentMenuType is read with !!, so a menu type has to be set before
                        // odds are toggled.
                        matchType = SportBetUtils.getMatchType(currentMenuType!!.menuType)

                        oddsId = it?.oid
                        oddsType = it?.ot
                        sportId = it?.sportId
                    })
                }
            }
            mPresenter.getSportMatchLastInfo(this)
        }
    }

    /**
     * 获得单注投注明细
     */
    private fun getSingleMatchInfo(t: SportOlBean) {
        // The same request shape as the series case, holding only the tapped odds.
        SportMatchLastRequest().apply {
            idList = arrayListOf<SportMatchLastRequest.IdListBean>().apply {
                add(SportMatchLastRequest.IdListBean().apply {
                    playId = t.hpid
                    marketId = t.hid
                    matchInfoId = t.mid
                    matchType = SportBetUtils.getMatchType(currentMenuType!!.menuType)

                    oddsId = t.oid
                    oddsType = t.ot
                    sportId = t.sportId
                })
            }
            mPresenter.getSportMatchLastInfo(this)
        }
    }


    /**
     * 单注投注
     */
    private fun sportBetGo(
            money: String,
            mSportMatchBean: SportMatchLastBean
    ) {
        // The loading view is hidden by the sportBetStateData observer when the bet succeeds or
        // fails.
        showActionLoading()
        SportBetUtils.getSportSingleBet(
                money, mSportMatchBean, mCurrNormalBean, SportBetUtils.getMatchType(currentMenuType!!.menuType)
        ).apply {
            mPresenter.sportBet(this)
        }
    }

    /**
     * 清空串关列表
     */
    private fun seriesClearAll() {
        // The callback is told first, then the shared map is emptied, then the list is requested
        // again so that no odds stay marked as selected.
        onSeriesBetShow?.invoke(true) //通知修改串关按钮图标
        Constants.MSERIESLIST.clear()
        getSportMatchList() //刷新UI去除选中的串关选项
    }

    /**
     * 串关投注
     */
    private fun sportSeriesBetGo(
            totalPrice: Double,
            mSportMatchBeans: List<SportMatchLastBean>,
            mSportMaxMinBeans: List<SportBetMaxMinBean>
    ) {
        // Builds one series order for each max/min entry with a non-zero singlePrice. If every
        // entry is 0.0, no request is sent and a toast asks for an amount; for example, entries of
        // 10.0 and 0.0 give one order.
        showActionLoading()
        var betMoney = false
        SportBetBean().apply {
            currencyCode = "CNY"
            deviceImei = ""
            deviceType = "3"
            userId = UserCache.getSportUserBean().userId

            val ordersBeans = arrayListOf<SportBetBean.SeriesOrdersBean>()
            mSportMaxMinBeans.forEach {
                if (it.singlePrice != 0.0) {
                    betMoney = true
                    ordersBeans.add(SportBetBean.SeriesOrdersBean().apply {
                        seriesType = StringUtils.formatStringToInt(it.countJoinNumberBean?.id)
                        // The combination count is read with !!, so each priced entry has to carry
                        // a combination bean.
                        seriesSum = (it.countJoinNumberBean?.count)!!
                        fullBet = 0

                        orderDetailList = arrayListOf<SportBetBean.SeriesOrdersBean.OrderDetailListBean>().apply {
                            mSportMatchBeans.forEachIndexed { index, sportDetailBean ->
                                val mSportOlBean = Constants.MSERIESLIST.valueAt(index)
                                add(getOrderDetailListBean(
                                        it, sportDetailBean, mSportOlBean, currentMenuType
                                ))
                            }
                        }
                    })
                }
            }

            seriesOrders = ordersBeans
        }.apply {
            if (betMoney) {
                mPresenter.sportBet(this)
            } else {
                toast("请输入投注金额")
            }
        }
    }

    override fun onDestroyView() {
        // The timer is stopped with the view, so no tick touches a list that is gone.
        super.onDestroyView()
        // The timer is stopped with the view, so no tick touches a list that is gone.
        stopMatchTimer()
    }

    /**
     * Gives the adapter or parent the raw entries of every loaded page, or null before initData.
     */
    override fun getTotalMatchList() = totalMatchList


    override fun handleC105Bean(bean: C105Bean) {
    }

    override fun handleBetUpdate(bean: C103Bean) {
        // Finds the first child row whose match id equals the update's mid; if none matches,
        // nothing changes.
        val node = sportHomeNormalAdapter.data?.find {
            it is HomePmNormalMatchChildNode && it.childData?.originalData?.mid == bean.cd?.mid
        }
        if (node is HomePmNormalMatchChildNode) {
            // The new score string is written first, then handleTeamScore derives the shown scores
            // from it, and only that row is redrawn.
            node.childData?.originalData?.msc = bean.cd.msc
            node.childData?.handleTeamScore(node.childData?.originalData ?: return)
            sportHomeNormalAdapter.notifyItemChanged(sportHomeNormalAdapter.getItemPosition(node))
        }
    }


    override fun setOnScrollChange(onScrollChange: ((Float) -> Unit)?) {
        // Stored only; nothing shown here calls it.
        this.onScrollChange = onScrollChange
    }

    private var onScrollChange: ((Float) -> Unit)? = null

    /**
     * Shows the series popup only if it was already created by an earlier slip reply; otherwise it
     * does nothing.
     */
    override fun showSeriesPopup() {
        sportSeriesPopup?.show()
    }

    override fun setListAllExpand(isAllExpand: Boolean) {
        // The adapter's flag is set first, because onlyRefreshUI reads getIsAllExpand when it
        // rebuilds the nodes.
        sportHomeNormalAdapter.expandOrCollapseAllNodes(isAllExpand)
        onlyRefreshUI()
    }

    override fun changeMatchSort(sort: Int) {
        // An unchanged sort is ignored; a new one reloads from page 1 behind the skeleton.
        if (currentSort == sort) return
        currentSort = sort
        showSkeleton()  //显示骨 架图
        pageNum = 1
        getSportMatchList()
    }

    fun filterClick() {
        if (currentMenuType == null) return
        // Opens the filter screen with the menu type, menu id and current tid as strings, passing
        // an empty string when no tid is set yet.
        PMGameFilterActivity.go(requireActivity(), currentMenuType!!.menuType.toString(), currentTypeMenuBean?.menuId.toString(), tid ?: "")
    }

    /**
     * 处理赛事筛选页面选择的赛事
     */
    private fun handleGameFilter(tidBuild: String?) {
        // A null or empty choice leaves the current filter and list as they are.
        if (TextUtils.isEmpty(tidBuild)) return
        showSkeleton()  //显示骨 架图
        pageNum = 1
        tid = tidBuild
        getSportMatchList()
    }

    fun refreshMatchListInterval() {
        // Asks for page 1 with a page size equal to the loaded entry count, so one call covers
        // every loaded page. For example, 40 loaded entries give page 1 of size 40. The reply goes
        // to the refresh observer and then to onlyRefreshUI.
        mPresenter.getSportMatchByPageRefreshNew(
            PmMatchListRequest(
                currentTypeMenuBean?.menuId,
                currentSort,
                currentMenuType!!.menuType,
                tid,
                UserCache.getSportUserBean()?.userId,
                1,
                totalMatchList?.size ?: 0
            )
        )
    }

    override fun getLayoutId(): Int {
        // The synthetic refresh_match and recycler_match views come from this layout.
        return R.layout.fragment_home_match_pm
    }
}
