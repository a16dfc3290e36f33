/*
 * Shows the PM sports page, from logging in to the vendor through to the live match list. initData
 * binds JWebSocketClientService and starts a login: through the hall with Api.loginThirdplatGameV2
 * when logged in, otherwise through the presenter, whose ipInfoState value leads to
 * loadNoLoginUrl. Either answer reaches setPmServer, which stores the token and hosts and, the
 * first time only, asks for the sport user. That answer requests the balance and the menu, and the
 * menu answer runs selectRuleMenu, then selectTypeMenu, which loads matchFragment and starts the
 * refresh loop. currentRuleMenu and currentTypeMenu survive menu reloads, and the series bar reads
 * the shared Constants.MSERIESLIST.
 */
package com.sd02.dobhallv.xj.pm.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.toast
import com.sd02.dobhallv.R
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.config.SpConstants
import com.sd02.dobhallv.models.LoginThirdplatGameEventV2
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.HttpUtil
import com.sd02.dobhallv.xj.BaseOBPBCallBack
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.LiveDataBus
import com.sd02.dobhallv.xj.SportUserBean
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.pm.adapter.PmHomeRuleMenuAdapter
import com.sd02.dobhallv.xj.pm.adapter.PmHomeTypeMenuAdapter
import com.sd02.dobhallv.xj.pm.data.C105Bean
import com.sd02.dobhallv.xj.pm.data.HomeMenuType
import com.sd02.dobhallv.xj.pm.data.PMNoLoginResponse
import com.sd02.dobhallv.xj.pm.data.SportMenuBean
import com.sd02.dobhallv.xj.pm.net.BaseSportCallBack
import com.sd02.dobhallv.xj.pm.net.HomePmPresenter
import com.sd02.dobhallv.xj.pm.net.SportPMRetrofitServiceManager
import com.sd02.dobhallv.xj.pm.net.sendMsgMatch
import com.sd02.dobhallv.xj.webSocket.JWebSocketClientService
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The PM sports page in the hall: list types (今日/滚球/早盘/串关), the sports of the chosen type
 * (menu/initPB), and the match list of HomePmNormalMatchFragment below. The PM address, token
 * and image host come from the hall login (or the visitor endpoint); live scores and odds come
 * over JWebSocketClientService.
 */
class HomePmFragment : MyBaseFragment() {

    /** The hall's category of the PM sports. */
    val categoryId: Int
        get() = Constants.pmCid

    /**
     * Created on first use, so observers in initObserve and the clicks in initView share one
     * presenter.
     */
    private val mPresenter: HomePmPresenter by lazy { HomePmPresenter() }
    private val ruleMenuAdapter = PmHomeRuleMenuAdapter()
    private val typeMenuAdapter = PmHomeTypeMenuAdapter()
    /**
     * Empty until the first menu answer, so selectRuleMenu before then fills no sports and shows
     * no counts.
     */
    private var menuList: List<SportMenuBean> = listOf()
    /**
     * Kept across menu reloads so that a reload restores the list type the user had chosen.
     */
    private var currentRuleMenu: HomeMenuType? = null
    /**
     * Matched again by menuId after a reload, because the reloaded list holds new objects.
     */
    private var currentTypeMenu: SportMenuBean.SubListBean? = null
    /**
     * One instance for the fragment's lifetime; callers check isAdded before calling into it.
     */
    private val matchFragment = HomePmNormalMatchFragment()

    /** True from the first login request until its answer; later logins only renew the session. */
    private var waitingLogin = false
    /**
     * Null until the bind connects and again after a disconnect.
     */
    private var socketService: JWebSocketClientService? = null
    private var refreshJob: Job? = null

    private val socketConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val socket = (service as JWebSocketClientService.JWebSocketClientBinder).getService()
            socketService = socket
            // The service posts these callbacks to the main thread, so they may touch views and
            // adapters directly.
            socket.onScoreUpdate = { if (matchFragment.isAdded) matchFragment.handleBetUpdate(it) }
            socket.onOddsUpdate = { handleOdds(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            socketService = null
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_pm

    override fun useEventBus(): Boolean = true

    override fun initView() {
        val root = requireView()
        root.findViewById<RecyclerView>(R.id.rvPmRuleMenu).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = ruleMenuAdapter
        }
        // The list types start without counts; selectRuleMenu fills them in once the menu arrives.
        ruleMenuAdapter.setList(HomeMenuType.getPmMenuList())
        ruleMenuAdapter.setOnItemClickListener { _, _, position ->
            selectRuleMenu(ruleMenuAdapter.data[position])
        }
        root.findViewById<RecyclerView>(R.id.rvPmSport).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = typeMenuAdapter
        }
        typeMenuAdapter.setOnItemClickListener { _, _, position ->
            selectTypeMenu(typeMenuAdapter.data[position])
        }
        root.findViewById<TextView>(R.id.tvPmFilter).delayClick {
            if (matchFragment.isAdded) matchFragment.filterClick()
        }
        root.findViewById<ImageView>(R.id.ivPmBalanceRefresh).delayClick {
            mPresenter.getSportAmount(UserCache.getSportUserBean().userId)
        }
        root.findViewById<ConstraintLayout>(R.id.clPmSeries).delayClick {
            // The series bar needs at least two selections in the shared list before the slip
            // opens.
            if (Constants.MSERIESLIST.size < 2) {
                "串关至少选择2场比赛".toast()
            } else {
                matchFragment.showSeriesPopup()
            }
        }
        // Committing now adds matchFragment at once, so the isAdded checks that follow see it.
        childFragmentManager.beginTransaction().replace(R.id.flPmMatch, matchFragment).commitNowAllowingStateLoss()
    }

    override fun initData() {
        initObserve()
        // BIND_AUTO_CREATE creates the service if needed; the score and odds callbacks are set
        // only once it connects.
        requireContext().bindService(
            Intent(requireContext(), JWebSocketClientService::class.java), socketConnection, Context.BIND_AUTO_CREATE
        )
        // The flag is set before the request, so the first answer, from either login path,
        // triggers getSportUser.
        waitingLogin = true
        showActionLoading()
        if (isLogin()) {
            Api.loginThirdplatGameV2(categoryId)
        } else {
            mPresenter.sendRequestWithOkHttp()
        }
    }

    /**
     * Logs in to the PM vendor through the hall; the answer (LoginThirdplatGameEventV2) sets the
     * address and token.
     */
    fun loginPm() {
        // A category of -1 means the hall gave none, and no login is sent.
        if (categoryId != -1) {
            Api.loginThirdplatGameV2(categoryId)
        }
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is LoginThirdplatGameEventV2 -> {
                val gameData = event.gameBean.body ?: return
                // The PM answer carries the image host (the FB one does not).
                if (gameData.imgDomain.isNullOrEmpty()) return
                setPmServer(gameData.bg_game_url, gameData.token, gameData.imgDomain)
            }
        }
    }

    /**
     * The token is stored even when null, but the image host and request path change only when
     * non-empty, so an empty answer keeps the old ones.
     */
    private fun setPmServer(apiDomain: String?, token: String?, imgDomain: String?) {
        UserCache.setPMSportToken(token)
        if (!imgDomain.isNullOrEmpty()) Constants.IMAGE_SPORT_URL_PM = imgDomain
        if (!apiDomain.isNullOrEmpty()) SportPMRetrofitServiceManager.getInstance().setRequestPath(apiDomain)
        // Only the first answer loads the user; later logins from loginPm just renew the token and
        // hosts.
        if (waitingLogin) {
            waitingLogin = false
            mPresenter.getSportUser()
        }
    }

    private fun initObserve() {
        mPresenter.ipInfoState.observe(this, Observer { ip ->
            UserCache.setIp(ip)
            loadNoLoginUrl(ip)
        })
        mPresenter.sportUserData.observe(this, object : BaseSportCallBack<SportUserBean>() {
            override fun onSuccess(dataBean: SportUserBean?) {
                UserCache.setSportUserBean(dataBean)
                // The userId is read back from the cache just written, so both requests use the
                // new user.
                mPresenter.getSportAmount(UserCache.getSportUserBean().userId)
                mPresenter.getSportMenuInit(UserCache.getSportUserBean().userId)
            }

            // The loading shown by initData ends here on failure; on success it ends when the menu
            // arrives.
            override fun onError(e: Throwable?) {
                hideActionLoading()
                e?.message?.toast()
            }
        })
        mPresenter.sportMenuData.observe(this, object : BaseOBPBCallBack<List<SportMenuBean>>() {
            override fun onSuccess(data: List<SportMenuBean>?) {
                hideActionLoading()
                menuList = data ?: listOf()
                // The first load falls back to TODAY, and later reloads keep the chosen type.
                selectRuleMenu(currentRuleMenu ?: HomeMenuType.TODAY)
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
                throwable?.message?.toast()
            }
        })
        HomeSportEvent.pmBalanceEvent.observe(this, Observer {
            view?.findViewById<TextView>(R.id.tvPmBalance)?.text = StringUtils.formatTwoPointMoney(it)
        })
        HomeSportEvent.onPmBetChangeEvent.observe(this, Observer { refreshSeriesBar() })
        HomeSportEvent.onPmClearAllEvent.observe(this, Observer {
            // Clearing the shared list also empties the count the series bar shows.
            Constants.MSERIESLIST.clear()
            refreshSeriesBar()
        })
    }

    /** Visitor mode: the address comes from the endpoint saved under "nologin_ob", if any. */
    private fun loadNoLoginUrl(ip: String?) {
        val url = MMKV.defaultMMKV().getString(SpConstants.OB_NO_LOGIN_URL, null)
        // Without a saved endpoint, visitor mode has no address, so loading stops and the page
        // stays empty.
        if (url.isNullOrEmpty()) {
            hideActionLoading()
            return
        }
        // sendGet blocks, so it runs on IO. A body Gson cannot parse becomes null and counts as a
        // failure on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val res = HttpUtil.sendGet(url, "ip=${ip ?: ""}&plat=android", null)
            val response = try {
                Gson().fromJson(res, PMNoLoginResponse::class.java)
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) {
                // Success needs isError to be the string "0" and a data object; anything else just
                // ends the loading.
                if (response?.isError == "0" && response.data != null) {
                    setPmServer(response.data.apiDomain, response.data.token, response.data.imgDomain)
                } else {
                    hideActionLoading()
                }
            }
        }
    }

    private fun selectRuleMenu(menu: HomeMenuType) {
        currentRuleMenu = menu
        // Exactly one list type is checked, compared with equals against the chosen one.
        ruleMenuAdapter.data.forEach { it.check = it == menu }
        // Each list type shows the count of its matches.
        ruleMenuAdapter.data.forEach { type ->
            menuList.firstOrNull { it.menuType == type.menuType }?.let { type.number = it.count.toString() }
        }
        ruleMenuAdapter.notifyDataSetChanged()
        val subList = menuList.firstOrNull { it.menuType == menu.menuType }?.subList ?: listOf()
        typeMenuAdapter.setList(subList)
        // The same sport is kept when the new type has it, otherwise the first one is used. An
        // empty list selects nothing, so matchFragment keeps its previous matches.
        val sub = subList.firstOrNull { it.menuId == currentTypeMenu?.menuId } ?: subList.firstOrNull()
        if (sub != null) selectTypeMenu(sub)
        refreshSeriesBar()
    }

    private fun selectTypeMenu(sub: SportMenuBean.SubListBean) {
        currentTypeMenu = sub
        // Identity comparison, because sub comes from this adapter's own data.
        typeMenuAdapter.data.forEach { it.isCheck = it === sub }
        typeMenuAdapter.notifyDataSetChanged()
        // The callback lets matchFragment update the series bar when its selections change.
        matchFragment.setData(currentRuleMenu, sub, true) { refreshSeriesBar() }
        startRefresh()
    }

    /** Every 10 s the loaded matches are fetched again and subscribed on the push channel. */
    private fun startRefresh() {
        // Only one loop runs at a time; each new sport selection restarts it.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            // For a selection at 0 s, matches are subscribed at 3 s, refetched at 13 s, subscribed
            // again at 13 s, and so on every 10 s.
            delay(3000)
            while (isActive) {
                if (matchFragment.isAdded) {
                    socketService.sendMsgMatch(matchFragment.getTotalMatchList())
                }
                delay(10000)
                // The refetch is skipped while no matches are loaded, but the subscribe step above
                // still runs each pass.
                if (matchFragment.isAdded && !matchFragment.getTotalMatchList().isNullOrEmpty()) {
                    matchFragment.refreshMatchListInterval()
                }
            }
        }
    }

    /** New odds are handed to every view that watches that odds id. */
    private fun handleOdds(bean: C105Bean) {
        // Each odds entry is published under its oid, so only the views keyed to that id see it;
        // matchFragment then gets the whole message.
        bean.cd?.hls?.forEach { hl ->
            hl.ol?.forEach { ol -> LiveDataBus.get().with(ol.oid).setValue(ol) }
        }
        if (matchFragment.isAdded) matchFragment.handleC105Bean(bean)
    }

    /** The series bar shows in the series list type (11). */
    private fun refreshSeriesBar() {
        // No view after the view is destroyed, so a late event does nothing.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tvPmSeriesNum).text = Constants.MSERIESLIST.size.toString()
        root.findViewById<ConstraintLayout>(R.id.clPmSeries).visibility =
            if (currentRuleMenu?.menuType == 11) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // unbindService throws when the connection is not bound, so the failure is ignored and
        // super.onDestroy still runs.
        refreshJob?.cancel()
        try {
            requireContext().unbindService(socketConnection)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }
}
