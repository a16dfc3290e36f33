/*
 * Runs the FB sports page. A login step supplies an API address and token, then the page loads the
 * list types and their sports, pages the match list for the chosen type and sport, and groups the
 * rows by league. Choices cascade: a statistics answer picks a menu, the menu picks a sport, and
 * the sport reloads page 1. A one-second coroutine advances each running match clock and redraws
 * the visible rows. Single bets go from quote to popup to placement to result popup, while series
 * picks are toggled in the shared Constants.FBMSERIESLIST map and placed together.
 */
package com.sd02.dobhallv.xj.fb.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.toast
import com.sd02.dobhallv.MainActivity
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.LoginThirdplatGameEventV2
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.HttpUtil
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.LiveDataBus
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.fb.activity.FBGameFilterActivity
import com.sd02.dobhallv.xj.fb.activity.FBMatchDetailActivity
import com.sd02.dobhallv.xj.fb.adapter.FBSportHomeProAdapter
import com.sd02.dobhallv.xj.fb.adapter.HomeFBNormalListAdapter
import com.sd02.dobhallv.xj.fb.adapter.HomeFBNormalMatchChildNode
import com.sd02.dobhallv.xj.fb.adapter.HomeFBNormalMatchChildProvider
import com.sd02.dobhallv.xj.fb.adapter.HomeFBNormalMatchTitleNode
import com.sd02.dobhallv.xj.fb.adapter.HomeFbMenuAdapter
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchRequest
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.fb.data.FBSeriesMutiBean
import com.sd02.dobhallv.xj.fb.data.FBSportMatchParentBean
import com.sd02.dobhallv.xj.fb.data.FBStatisticalBean
import com.sd02.dobhallv.xj.fb.data.FBTime
import com.sd02.dobhallv.xj.fb.data.HomeFbMenuBean
import com.sd02.dobhallv.xj.fb.data.SeriesPassRequest
import com.sd02.dobhallv.xj.fb.data.SinglePassBean
import com.sd02.dobhallv.xj.fb.data.SinglePassRequest
import com.sd02.dobhallv.xj.fb.data.SportChampionClickBean
import com.sd02.dobhallv.xj.fb.data.addTime
import com.sd02.dobhallv.xj.fb.data.getTime
import com.sd02.dobhallv.xj.fb.data.getTimeStr
import com.sd02.dobhallv.xj.fb.net.HomeFBPresenter
import com.sd02.dobhallv.xj.fb.net.SportFBRetrofitServiceManager
import com.sd02.dobhallv.xj.fb.util.BaseFBSportCallBack
import com.sd02.dobhallv.xj.fb.util.ScreenInfoUtils
import com.sd02.dobhallv.xj.fb.view.FBSportSeriesPopup
import com.sd02.dobhallv.xj.fb.view.FBSportSingleBetPopup
import com.sd02.dobhallv.xj.fb.view.FBSportSingleBetStatePopup
import com.sd02.dobhallv.xj.pm.data.postEvent
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The FB sports page in the hall: list types (from v1/match/statistical) and their sports, the
 * league-grouped match list with odds pages, single and series bets, league filter, and the
 * match detail. The FB address and token come from the hall (logged in) or from the visitor
 * endpoint (not logged in).
 */
class HomeFBFragment : MyBaseFragment() {

    /** Sports shown as chips (FBSportUtils has a label for each). */
    private val fieldIdList = arrayListOf(
        "1",
        "2",
        "3",
        "4",
        "5",
        "7",
        "8",
        "13",
        "15",
        "16",
    )

    val mPresenter: HomeFBPresenter by lazy { HomeFBPresenter() }
    /**
     * Assigned in initView; the observers and timer all read it.
     */
    lateinit var sportHomeNormalAdapter: HomeFBNormalListAdapter

    /** The visitor endpoint is asked again until it hands out an address. */
    var loopEnable = true

    /**
     * Bound to the view of the latest initView, so it outlives onDestroyView until the next one.
     */
    private lateinit var recyclerMatch: RecyclerView
    private lateinit var refreshMatch: SmartRefreshLayout
    private val menuAdapter = HomeFbMenuAdapter(R.layout.item_pm_home_rule_menu)
    private val sportAdapter = FBSportHomeProAdapter(R.layout.item_sport_pro, arrayListOf())

    /**
     * Last statistics answer, kept so selectMenu can look up the sports of any type without asking
     * again.
     */
    private var statisticalBean: FBStatisticalBean? = null
    /**
     * Type and sport start at 0 and survive reloads, so a new statistics answer reselects them if
     * they still exist.
     */
    private var currentType = 0
    private var currentSportId = 0
    /**
     * Null means no league filter; it is cleared whenever the sport changes.
     */
    private var leagueIds: ArrayList<Int>? = null
    /**
     * The next page to request; reset to 1 by reloadMatchList.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * All pages loaded so far for the current type and sport, the source for showMatchList.
     */
    private val records = ArrayList<FBHomeListBean.RecordsBean>()

    /** True from the hall login request until its answer arrives. */
    private var waitingLogin = false
    /**
     * Only one ticker runs; startMatchTimer cancels the previous job.
     */
    private var timerJob: Job? = null

    /**
     * The option last tapped for a single bet, read by both the bet popup and the result popup.
     */
    private var mFBBetMatchInfoBean: FBBetMatchInfoBean? = null
    private var betSingleBean: FBBetMatchBean? = null
    private var mFBSportSingleBetPopup: FBSportSingleBetPopup? = null
    private var betStatePopup: FBSportSingleBetStatePopup? = null
    private var fbSportSeriesPopup: FBSportSeriesPopup? = null

    override fun getLayoutId(): Int = R.layout.fragment_home_fb

    override fun useEventBus(): Boolean = true

    override fun initView() {
        val root = requireView()
        recyclerMatch = root.findViewById(R.id.rvFbMatch)
        refreshMatch = root.findViewById(R.id.refreshFbMatch)

        root.findViewById<RecyclerView>(R.id.rvFbMenu).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = menuAdapter
        }
        menuAdapter.setOnItemClickListener { _, _, position ->
            selectMenu(menuAdapter.data[position])
        }
        root.findViewById<RecyclerView>(R.id.rvFbSport).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = sportAdapter
        }
        sportAdapter.setOnItemChildClickListener { _, _, position ->
            selectSport(sportAdapter.data[position])
        }

        sportHomeNormalAdapter = HomeFBNormalListAdapter(this, this)
        recyclerMatch.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerMatch.adapter = sportHomeNormalAdapter
        // Pull-to-refresh is off, so the list only grows through load-more, which asks for the
        // current pageNum.
        refreshMatch.setEnableRefresh(false)
        refreshMatch.setOnLoadMoreListener { loadMatchList() }

        root.findViewById<TextView>(R.id.tvFbFilter).delayClick {
            // The chosen league ids come back through fbGameSelectEvent.
            FBGameFilterActivity.go(requireActivity(), currentType, leagueIds ?: arrayListOf())
        }
        root.findViewById<ImageView>(R.id.ivFbBalanceRefresh).delayClick {
            mPresenter.getFBBalance()
        }
        root.findViewById<ConstraintLayout>(R.id.clFbSeries).delayClick {
            betSeries()
        }
        // Shows the cached balance until getFBBalance answers.
        root.findViewById<TextView>(R.id.tvFbBalance).text = UserCache.getFbBalance()
    }

    override fun initData() {
        // Observers are registered before the login starts, so every answer finds a listener.
        initObserve()
        loginFb()
    }

    /** Logged in: the hall hands out the FB address; visitor: the visitor endpoint does. */
    private fun loginFb() {
        // Closed by the failure branches below or by the first list answer.
        showActionLoading()
        if (isLogin()) {
            waitingLogin = true
            Api.loginThirdplatGameV2(Constants.fmCid)
        } else {
            // A successful visitor round sets this false, so it is re-armed here or a relogin
            // after token expiry would never poll.
            loopEnable = true
            mPresenter.sendRequestWithOkHttp()
        }
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is LoginThirdplatGameEventV2 -> {
                // Hall login answers this fragment did not ask for are ignored.
                if (!waitingLogin) return
                val gameData = event.gameBean.body
                // The FB answer carries no image domain (the PM one does).
                if (gameData?.imgDomain.isNullOrEmpty()) {
                    waitingLogin = false
                    // Without an address the flow stops here with only the spinner closed.
                    if (gameData?.bg_game_url == null) hideActionLoading()
                    gameData?.bg_game_url?.let {
                        // The address and token are set before the statistics and balance
                        // requests, which depend on them.
                        SportFBRetrofitServiceManager.getInstance().setRequestPath(it)
                        UserCache.setFBSportToken(gameData.token)
                        mPresenter.getFbStatistical()
                        mPresenter.getFBBalance()
                    }
                }
            }
        }
    }

    private fun initObserve() {
        // Each reported IP starts a coroutine on IO that calls the visitor endpoint every 5 s
        // until one call succeeds (loopEnable becomes false) or the lifecycle scope is cancelled.
        mPresenter.ipInfoState.observe(this, Observer { ip ->
            UserCache.setIp(ip)
            lifecycleScope.launch(Dispatchers.IO) {
                while (loopEnable && isActive) {
                    loadNoLoginUrl(ip)
                    // No wait after a success, so the loop ends at once.
                    if (loopEnable) delay(5000)
                }
            }
        })
        mPresenter.fbStatisticalData.observe(this, object : BaseFBSportCallBack<FBStatisticalBean>() {
            override fun onSuccess(data: FBStatisticalBean?) {
                statisticalBean = data
                // Each sl entry becomes a menu chip: ty is the type, des the name, tc the count
                // shown.
                val menus = data?.sl?.map { sl ->
                    HomeFbMenuBean().apply {
                        type = sl.ty
                        name = sl.des
                        number = sl.tc.toString()
                    }
                } ?: listOf()
                menuAdapter.setList(menus)
                // Keeps the selected type when it is still offered (for example currentType 2
                // after a relogin); otherwise the first type is taken.
                val current = menus.firstOrNull { it.type == currentType } ?: menus.firstOrNull()
                if (current != null) {
                    selectMenu(current)
                } else {
                    // No types: no list request follows, so the spinner is closed here.
                    hideActionLoading()
                }
            }

            override fun onError(t: Throwable?) {
                hideActionLoading()
                t?.message?.toast()
            }
        })
        mPresenter.fbListData.observe(this, object : BaseFBSportCallBack<FBHomeListBean>() {
            override fun onSuccess(data: FBHomeListBean?) {
                hideActionLoading()
                refreshMatch.finishLoadMore()
                // Page 1 replaces the records; later pages append to them.
                if (pageNum == 1) records.clear()
                val page = data?.records ?: listOf()
                page.forEach { prepareRecord(it) }
                records.addAll(page)
                // pageNum advances only on a non-empty page, so the next load-more asks for the
                // same page again.
                if (page.isNotEmpty()) pageNum++
                refreshMatch.setEnableLoadMore(page.size >= pageSize)
                showMatchList()
            }

            override fun onError(t: Throwable?) {
                hideActionLoading()
                refreshMatch.finishLoadMore()
                t?.message?.toast()
            }
        })
        mPresenter.fbBalanceData.observe(this, HomeFBBalanceCallBack())
        HomeSportEvent.fbBalanceEvent.observe(this, Observer {
            view?.findViewById<TextView>(R.id.tvFbBalance)?.text = it
        })
        // Posted after each successful bet, so the balance is read again.
        HomeSportEvent.fbBalanceRefreshEvent.observe(this, Observer { mPresenter.getFBBalance() })
        // The FB token ran out (code 14010): log in again, once per report.
        LiveDataBus.get().with(Constants.FB_LOGING, Boolean::class.java).observe(this, Observer {
            if (it == true) {
                // Reset before logging in, so the stored true is not acted on a second time.
                LiveDataBus.get().with(Constants.FB_LOGING, Boolean::class.java).value = false
                loginFb()
            }
        })
        HomeSportEvent.fbGameSelectEvent.observe(this, Observer {
            leagueIds = it
            reloadMatchList()
        })
        HomeSportEvent.onFBDetailEvent.observe(this, Observer {
            // The record's menuType, set in prepareRecord, wins over the current type.
            FBMatchDetailActivity.go(requireActivity(), Constants.fmCid, it.menuType ?: currentType, it)
        })
        HomeSportEvent.onFBNormalBetEvent.observe(this, Observer {
            // Goes on only when the host is MainActivity and needLogin() returns false; a failed
            // cast gives null and also stops here.
            if ((mActivity as? MainActivity)?.needLogin() != false) return@Observer
            mFBBetMatchInfoBean = it
            showActionLoading()
            // Quotes this one market with series off; the answer arrives in fbBetMatchsData and
            // opens confirmSingleBet.
            mPresenter.betSingleMatch(betRequest(listOf(it), false))
        })
        HomeSportEvent.onFBSeriesBetEvent.observe(this, Observer {
            if ((mActivity as? MainActivity)?.needLogin() != false) return@Observer
            // Toggles by market id: tapping the same market twice removes it again.
            val key = it.marketId.toString()
            if (Constants.FBMSERIESLIST.containsKey(key)) {
                Constants.FBMSERIESLIST.remove(key)
            } else {
                Constants.FBMSERIESLIST[key] = it
            }
            refreshSeriesBar()
        })
        HomeSportEvent.fbSeriesClearAllEvent.observe(this, Observer {
            Constants.FBMSERIESLIST.clear()
            refreshSeriesBar()
            // Redraws the list so the rows drop their selection marks.
            sportHomeNormalAdapter.notifyDataSetChanged()
        })
        mPresenter.fbBetMatchsData.observe(this, object : BaseFBSportCallBack<FBBetMatchBean?>() {
            override fun onSuccess(data: FBBetMatchBean?) {
                hideActionLoading()
                // A null quote opens no popup.
                confirmSingleBet(data)
            }

            override fun onError(t: Throwable?) {
                hideActionLoading()
                t?.message?.toast()
            }
        })
        mPresenter.singlePassData.observe(this, object : BaseFBSportCallBack<List<SinglePassBean>>() {
            override fun onSuccess(data: List<SinglePassBean>?) {
                hideActionLoading()
                mFBSportSingleBetPopup?.dismiss()
                "投注成功".toast()
                // Routed back to this fragment's own balance-refresh observer.
                postEvent(HomeSportEvent.fbBalanceRefreshEvent)
                // Built from betSingleBean and mFBBetMatchInfoBean of the bet just placed.
                showSingleBetStatePopup()
            }

            override fun onError(t: Throwable?) {
                hideActionLoading()
                t?.message?.toast()
            }
        })
        mPresenter.fbMutiBetMatchsData.observe(this, object : BaseFBSportCallBack<FBBetMatchBean?>() {
            override fun onSuccess(data: FBBetMatchBean?) {
                hideActionLoading()
                showSeriesPopup(data)
            }

            override fun onError(t: Throwable?) {
                hideActionLoading()
                t?.message?.toast()
            }
        })
        mPresenter.seriesPassData.observe(this, object : BaseFBSportCallBack<List<SinglePassBean>>() {
            override fun onSuccess(data: List<SinglePassBean>?) {
                hideActionLoading()
                fbSportSeriesPopup?.dismiss()
                "投注成功".toast()
                postEvent(HomeSportEvent.fbBalanceRefreshEvent)
                // Clearing empties the shared map, hides the series bar and redraws the rows.
                postEvent(HomeSportEvent.fbSeriesClearAllEvent)
            }

            override fun onError(t: Throwable?) {
                hideActionLoading()
                t?.message?.toast()
            }
        })
    }

    private fun selectMenu(menu: HomeFbMenuBean) {
        // Compares by identity, so exactly the tapped bean is marked.
        menuAdapter.data.forEach { it.isCheck = it === menu }
        menuAdapter.notifyDataSetChanged()
        currentType = menu.type
        sportHomeNormalAdapter.refreshMenuType(currentType)
        // The bar's visibility depends on the type, so it is rechecked on every menu change.
        refreshSeriesBar()
        val ssl = statisticalBean?.sl?.firstOrNull { it.ty == menu.type }?.ssl
            ?.filter { fieldIdList.contains(it.sid.toString()) } ?: listOf()
        sportAdapter.setList(ssl)
        // Keeps the current sport when this type offers it, otherwise takes the first.
        val sport = ssl.firstOrNull { it.sid == currentSportId } ?: ssl.firstOrNull()
        if (sport != null) {
            selectSport(sport)
        } else {
            // A type with no listed sports shows an empty list rather than the old rows.
            records.clear()
            showMatchList()
            hideActionLoading()
        }
    }

    private fun selectSport(sport: FBStatisticalBean.SlBean.SslBean) {
        sportAdapter.data.forEach { it.isCheck = it === sport }
        sportAdapter.notifyDataSetChanged()
        // A league filter belongs to one sport, so it is dropped only when the sport actually
        // changes.
        if (currentSportId != sport.sid) leagueIds = null
        currentSportId = sport.sid
        reloadMatchList()
    }

    private fun reloadMatchList() {
        // Page 1 makes the fbListData observer clear the old records.
        pageNum = 1
        showActionLoading()
        loadMatchList()
    }

    private fun loadMatchList() {
        mPresenter.getFBList(pageNum, 1, currentType, currentSportId, pageSize, leagueIds)
    }

    /** The list type goes onto the record (the detail reads it); in-play matches get a clock. */
    private fun prepareRecord(record: FBHomeListBean.RecordsBean) {
        // The detail page reads this type from the record.
        record.menuType = currentType
        // Only records whose mc.isR is true get an FBTime, which the one-second ticker then
        // advances.
        if (record.mc?.isR == true) {
            val time = FBTime(record.sid, record.mc)
            record.displayCalculateTime = time
            record.displayTime = time.getTime(time.getTimeStr())
        }
    }

    /** Groups the records by league, in the order the leagues first appear. */
    private fun showMatchList() {
        val groups = LinkedHashMap<Int, FBSportMatchParentBean>()
        records.forEach { record ->
            val group = groups.getOrPut(record.lg?.id ?: 0) {
                FBSportMatchParentBean().apply {
                    title = record.lg?.na
                    matchListBeans = ArrayList()
                }
            }
            group.matchListBeans.add(record)
        }
        sportHomeNormalAdapter.setList(groups.values.map { HomeFBNormalMatchTitleNode(it) })
        // Every rebuild restarts the ticker against the new nodes.
        startMatchTimer()
    }

    private fun startMatchTimer() {
        timerJob?.cancel()
        // lifecycleScope runs on the main thread, so the loop is bound to the fragment's
        // lifecycle.
        timerJob = lifecycleScope.launch {
            while (isActive) {
                delay(1000)
                updateMatchTimes()
            }
        }
    }

    private suspend fun updateMatchTimes() {
        try {
            // Only child nodes with a clock are advanced; title nodes and rows without an FBTime
            // are skipped.
            sportHomeNormalAdapter.data.forEach { adt ->
                if (adt is HomeFBNormalMatchChildNode) {
                    adt.childData?.let { child ->
                        if (child.displayCalculateTime!=null){
                            // Each tick adds to the clock, then formats it again for display.
                            child.displayCalculateTime!!.addTime()
                            val cntStr = child.displayCalculateTime!!.getTimeStr() ?: ""
                            child.displayTime = child.displayCalculateTime!!.getTime(cntStr)
                        }
                    }
                }
            }
        } catch (e: Throwable) {}

        // View holders are only touched on the main thread.
        withContext(Dispatchers.Main) {
            checkUpdateTime()
        }
    }

    /** Refreshes the clock of the visible rows while the list is idle. */
    fun checkUpdateTime() {
        // After onDestroyView the view is null while recyclerMatch still holds the old one.
        if (view == null) return
        val manager = recyclerMatch.layoutManager as LinearLayoutManager
        val start = manager.findFirstVisibleItemPosition()
        val end = manager.findLastVisibleItemPosition()
        // The last visible position is included.
        for (i in start until end + 1) {
            val holder = recyclerMatch.findViewHolderForAdapterPosition(i) ?: continue
            // Skipped while layout runs or the list is not idle (0 is SCROLL_STATE_IDLE); the next
            // tick catches the rows up.
            if (recyclerMatch.isComputingLayout || recyclerMatch.scrollState != 0) continue
            if (holder is HomeFBNormalMatchChildProvider.NormalListChildViewHolder) {
                holder.updateTime()
            }
        }
    }

    private suspend inline fun loadNoLoginUrl(ip: String) {
        // A URL stored in MMKV under nologin_fb takes precedence over the built-in visitor
        // endpoint.
        val url = MMKV.defaultMMKV().getString("nologin_fb", null) ?: "https://203.0.113.1/visitorMode/getUrl/fbUrl"
        val res = HttpUtil.sendGet(url, "ip=$ip&plat=android", null)
        // On an empty answer the loop tries again after 5 s.
        if (res.isNullOrEmpty()) return
        try {
            val jsonObject = JSONObject(res)
            val resData = jsonObject.optJSONObject("data")
            val isError = jsonObject.optString("isError")
            // Success needs a data object and isError equal to "0".
            if (resData != null && isError == "0") {
                // Cleared first, so the loop stops after this round.
                loopEnable = false

                // 写入sport token
                val sportToken = resData.optString("token")
                UserCache.setFBSportToken(sportToken)

                // 赋值域名
                val domain = resData.optString("apiDomain") ?: return
                SportFBRetrofitServiceManager.getInstance().setRequestPath(domain)

                // 下一步流程
                mPresenter.getFbStatistical()
            } else {
                // Any other answer closes the spinner, but loopEnable stays true and the endpoint
                // is asked again.
                withContext(Dispatchers.Main) {
                    hideActionLoading()
                }
            }
        } catch (e: Exception) {
            // On unparsable JSON the URL and body go to the Bugly log and the exception is
            // reported; polling continues.
            BuglyLog.e("FB_NO_LOGIN_URL", url)
            BuglyLog.e("FB_NO_LOGIN_URL", res)
            CrashReport.postCatchedException(e)
        }
    }

    private fun betRequest(infos: List<FBBetMatchInfoBean>, series: Boolean) = FBBetMatchRequest().apply {
        // Builds one market entry per info, carrying its market, match and type.
        betMatchMarketList = infos.map { info ->
            FBBetMatchRequest.BetMatchMarketListBean().apply {
                marketId = info.marketId
                matchId = info.matchId
                type = info.type
            }
        }
        // The same builder serves the single quote (false) and the series quote (true).
        isSelectSeries = series
    }

    private fun confirmSingleBet(t: FBBetMatchBean?) {
        t ?: return
        mFBSportSingleBetPopup = XPopup.Builder(requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .maxWidth(ScreenInfoUtils.getScreenWidth(requireContext()))
            .asCustom(FBSportSingleBetPopup(requireContext(), t, mFBBetMatchInfoBean, this))
            .show() as FBSportSingleBetPopup
        mFBSportSingleBetPopup?.setOnBetClickListener(object : FBSportSingleBetPopup.OnBetClickListener {
            override fun bet(money: String, mFBBetMatchInfoBean: FBBetMatchInfoBean, mSportMatchBean: FBBetMatchBean) {
                showActionLoading()
                // Kept for the result popup and for its bet-again action.
                betSingleBean = mSportMatchBean
                val pass = SinglePassRequest()
                pass.singleBetList = arrayListOf(SinglePassRequest.SingleBetListBean().apply {
                    // The typed amount passes through StringUtils.formatStringToInt, then is
                    // widened to Double.
                    unitStake = StringUtils.formatStringToInt(money).toDouble()
                    oddsChange = 1
                    betOptionList = arrayListOf(SinglePassRequest.SingleBetListBean.BetOptionListBean().apply {
                        marketId = mFBBetMatchInfoBean.marketId
                        optionType = mFBBetMatchInfoBean.type
                        oddsFormat = 1
                        // Odds come from the first bms entry of the quote.
                        odds = mSportMatchBean.bms[0].op.od
                    })
                })
                mPresenter.singlePass(pass)
            }

            override fun onDismiss() {}

            override fun onBetChampion(money: String, mSportChampionClickBean: SportChampionClickBean) {}
        })
    }

    private fun showSingleBetStatePopup() {
        betStatePopup = XPopup.Builder(requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .maxWidth(ScreenInfoUtils.getScreenWidth(requireContext()))
            .asCustom(FBSportSingleBetStatePopup(requireContext(), betSingleBean, mFBBetMatchInfoBean, this))
            .show() as FBSportSingleBetStatePopup
        betStatePopup?.setOnSingleBetStateListener(object : FBSportSingleBetStatePopup.OnSingleBetStateListener {
            override fun onConfirm() {
                betStatePopup?.dismiss()
            }

            override fun onBetAgain() {
                betStatePopup?.dismiss()
                // Bet again reopens the popup on the same quote, with the same tapped option.
                confirmSingleBet(betSingleBean)
            }
        })
    }

    /** The series bar shows in the series list type (2) once something is picked. */
    private fun refreshSeriesBar() {
        // Nothing to update once the view is gone.
        val root = view ?: return
        val count = Constants.FBMSERIESLIST.size
        root.findViewById<TextView>(R.id.tvFbSeriesNum).text = count.toString()
        root.findViewById<ConstraintLayout>(R.id.clFbSeries).visibility =
            if (currentType == 2 && count > 0) View.VISIBLE else View.GONE
    }

    private fun betSeries() {
        // A single pick shows the hint and sends no request.
        if (Constants.FBMSERIESLIST.size < 2) {
            "串关至少选择2场比赛".toast()
            return
        }
        showActionLoading()
        // Null entries in the shared map are dropped before quoting.
        mPresenter.betMutiMatch(betRequest(Constants.FBMSERIESLIST.values.filterNotNull(), true))
    }

    private fun showSeriesPopup(t: FBBetMatchBean?) {
        t ?: return
        fbSportSeriesPopup = XPopup.Builder(requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .maxWidth(ScreenInfoUtils.getScreenWidth(requireContext()))
            .asCustom(FBSportSeriesPopup(requireContext(), t, this))
            .show() as FBSportSeriesPopup
        fbSportSeriesPopup?.setOnSeriesClearMatchListener(object : FBSportSeriesPopup.OnSeriesClearMatchListener {
            override fun onSeriesClean() {
                postEvent(HomeSportEvent.fbSeriesClearAllEvent)
            }

            override fun onBet(totalPrice: Double, sportMatchLastBean: List<FBSeriesMutiBean?>?) {
                // A total of 0 or less is refused before any request.
                if (totalPrice <= 0.0) {
                    "请输入投注金额".toast()
                    return
                }
                showActionLoading()
                mPresenter.seriesPass(SeriesPassRequest().apply {
                    // Only itemType 2 rows with a positive singlePrice become series entries; a
                    // row at 0 is left out.
                    betMultipleData = sportMatchLastBean?.filter { it?.itemType == 2 && (it.sos?.singlePrice ?: 0) > 0 }
                        ?.map { row ->
                            SeriesPassRequest.BetMultipleData().apply {
                                itemCount = row!!.sos.`in`
                                seriesValue = row.sos.sn
                                unitStake = row.sos.singlePrice.toDouble()
                                oddsChange = 1
                            }
                        }
                    // The itemType 1 rows supply the options, each using its op type and odds.
                    betOptionList = sportMatchLastBean?.filter { it?.itemType == 1 }?.map { row ->
                        SeriesPassRequest.BetOptionListBean().apply {
                            marketId = row!!.bms.fbBetMatchInfoBean.marketId
                            optionType = row.bms.op.ty
                            oddsFormat = 1
                            odds = row.bms.op.od
                        }
                    }
                })
            }

            override fun onDismiss() {}
        })
    }

    override fun onDestroyView() {
        // Cancelled before the view goes, so no tick reaches a destroyed view.
        timerJob?.cancel()
        super.onDestroyView()
    }
}
