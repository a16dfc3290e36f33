package com.sd02.dobhallv

import android.os.SystemClock
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.pg.zjhbs.ZJH
import com.pg.zjhbs.model.RoomImg
import com.pg.zjhbs.model.RoomImgConfig
import com.pg.zjhbs.ui.ZJHBSActivity
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.safeGet
import com.sd02.common.util.FileUtils
import com.sd02.common.util.NetworkUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.adapter.PagerAdapter
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.base.readFile
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ChangeMainTabEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.FinishGameEvent
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewEvent
import com.sd02.dobhallv.models.GetWechatWebEvent
import com.sd02.dobhallv.models.LoginOrRegisterSuccessEvent
import com.sd02.dobhallv.models.LoginThirdplatGameEvent
import com.sd02.dobhallv.models.MailListEvent
import com.sd02.dobhallv.models.MessageBean
import com.sd02.dobhallv.models.NoticeListBean
import com.sd02.dobhallv.models.NoticeListEvent
import com.sd02.dobhallv.models.RealDataEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.LogUtil
import com.sd02.dobhallv.utils.SettingUtil
import com.sd02.dobhallv.widgets.NeedLoginDialogFragment
import com.sd02.dobhallv.widgets.NoticesDialogFragment
import com.sd02.dobhallv.widgets.UnreadMailDialogFragment
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.act_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts the five main tabs in a ViewPager2 and handles the bus events that drive game launch, mail
 * and notice dialogs, and balance refresh.
 */
class MainActivity : MyBaseActivity() {

    var mGameName: String? = null
    var mGameScreen = 0

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ErrorEvent -> {
                hideActionLoading()

                event.error?.let {
                    showTips(it)
                }
            }
            is LoginThirdplatGameEvent -> {
                // A null name means no launch was started by toGame, so responses not asked for
                // here are ignored.
                mGameName ?: return

                hideActionLoading()

                // When salf is 1 and the game id is "zjhbs", the game opens in the native ZJH
                // screen instead of a web page.
                if (event.gameBean.body?.salf == 1) {
                    event.gameBean.body?.data?.let {
                        if (it.gameId == "zjhbs") {
                            ZJH.init(
                                it.apiGameId, it.applobbyroute, it.appgameroute,
                                it.userName, it.token,
                                RoomImgConfig(
                                    event.gameBean.body!!.roomImgConfig?.header,
                                    ArrayList<RoomImg>().apply {
                                        event.gameBean.body!!.roomImgConfig?.roomImgs?.forEach { img ->
                                            add(RoomImg(img.tuisai, img.baoming))
                                        }
                                    }
                                )
                            )

                            go2Next(
                                ZJHBSActivity::class.java,
                                ActivityFlag.CAN_BACK.apply {
                                    bundle = bundleOf(
                                        "userSex" to (Constants.curUserInfo?.sex ?: 1)
                                    )
                                }
                            )

                            // Makes the next onResume post FinishGameEvent once the socket is
                            // connected. The return also skips clearing mGameName below.
                            toLocalGame = true
                            return
                        }
                    }
                }

                // A blank or missing URL opens nothing and shows the server's result text instead.
                event.gameBean.body?.bg_game_url?.takeIf { it.isNotBlank() }?.let {
                    go2Next(
                        GamePageWebViewActivity::class.java,
                        ActivityFlag.CAN_BACK.apply {
                            bundle = bundleOf(
                                "url" to it,
                                "screen" to mGameScreen,
                                "gameName" to mGameName,
                            )
                        }
                    )
                } ?: event.gameBean.result?.let { showTips(it) }

                // Cleared so a later LoginThirdplatGameEvent is ignored until toGame runs again.
                mGameName = null
                mGameScreen = 0
            }
            is GamesconctrlGamesinfoNewEvent -> {
                // Only server responses are written to the database. Events built from local JSON
                // skip this.
                if (!event.isLocalJson) {
                    // Keeps games with is_d 0 and is_o 0 or 2. A null body or list returns here,
                    // so the body!! reads below cannot fail.
                    val games = event.gamesBean.body?.list?.filter {
                        it.is_d == 0 && (it.is_o == 0 || it.is_o == 2)
                    } ?: return
                    val cid = event.gamesBean.body!!.cid

                    lifecycleScope.launch(Dispatchers.IO) {
                        // Delete-then-insert replaces this cid's rows, narrowed to p_code when one
                        // is given. It runs on Dispatchers.IO to stay off the main thread.
                        DatabaseManager.db.gamesconctrlGamesinfoNewDao().apply {
                            val pCode = event.gamesBean.body!!.p_code
                            if (!pCode.isNullOrBlank()) {
                                deleteByCidAndPCode(cid, pCode)
                            } else {
                                deleteByCid(cid)
                            }

                            insert(games)
                        }
                    }
                }
            }
            is ChangeMainTabEvent -> {
                goTab(event.position)
            }
            is RealDataEvent -> {
                event.bean.body?.let {
                    Constants.curUserInfo?.apply {
                        bag_money = it.bag_money
                        vip_recharge = it.vip_recharge
                        vip_tp = it.vip_tp
                    }

                    mailCount = it.mail_count
                    if (mailCount > 0) {
                        unreadMailRequestCount = 0
                        unreadMailList.clear()

                        // The unread count and list are reset before this check, so an open mail
                        // dialog stops a second fetch.
                        if (supportFragmentManager.findFragmentByTag("UnreadMailDialogFragment") != null) {
                            return
                        }

                        // The first request asks for at most 5 mails. For example, mailCount 8
                        // asks for 5 here.
                        Api.getMessages(
                            2, 1, 1,
                            if (mailCount > 5) {
                                5
                            } else {
                                mailCount
                            },
                            "in"
                        )

                        unreadMailRequestCount++
                    }
                }
            }
            is MailListEvent -> {
                event.mailListBean.body?.let {
                    it.data?.also { items ->
                        unreadMailList.addAll(items)

                        // At most two requests are made. With mailCount 8, the first returns 5 and
                        // the second asks for the remaining 3. After the second reply the dialog
                        // shows even if fewer than mailCount arrived.
                        if (unreadMailRequestCount == 2 ||
                            unreadMailList.size >= mailCount
                        ) {
                            // While the notices dialog is up, the mail dialog is deferred. The
                            // callback passed to NoticesDialogFragment checks needShowMaildDialog.
                            if (supportFragmentManager.findFragmentByTag("NoticesDialogFragment") == null) {
                                if (unreadMailList.size > 0) {
                                    UnreadMailDialogFragment(
                                        unreadMailList
                                    ).apply {
                                        show(supportFragmentManager, "UnreadMailDialogFragment")
                                    }
                                }
                            } else {
                                needShowMaildDialog = unreadMailList.size > 0
                            }
                        } else {
                            // The second request asks only for the mails still missing.
                            Api.getMessages(
                                1, 1, 1, mailCount - unreadMailList.size,
                                "in"
                            )

                            unreadMailRequestCount++
                        }
                    }
                }
            }
            is GetWechatWebEvent -> {
                event.bean.body?.let {
                    MMKV.defaultMMKV().putString("EXTENSION_URL", it)
                }
            }
            is LoginOrRegisterSuccessEvent -> {
                startRefreshBagMoneyTimer()
            }
            is NoticeListEvent -> {
                event.bean.body?.let {
                    // DialogFragment.show throws if called after the activity state is saved. The
                    // exception is caught and only printed.
                    try {
                        NoticesDialogFragment {
                            if (needShowMaildDialog) {
                                needShowMaildDialog = false

                                UnreadMailDialogFragment(
                                    unreadMailList
                                ).apply {
                                    show(supportFragmentManager, "UnreadMailDialogFragment")
                                }
                            }
                        }.apply {
                            show(supportFragmentManager, "NoticesDialogFragment")
                            setData(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Keeps the name and screen so the LoginThirdplatGameEvent handler can pass them to the game
     * page.
     */
    fun toGame(gameName: String, gameScreen: Int, gt: Int) {
        if (needLogin())
            return

        mGameName = gameName
        mGameScreen = gameScreen

        Api.loginThirdplatGame(gt)

        showActionLoading()
    }

    private val fragments = ArrayList<Fragment>()

    var curPosition = 0

    private val tabsView = ArrayList<ImageView>()
    private val unSelectImgResIds = ArrayList<Int>()
    private val selectImgResIds = ArrayList<Int>()

    private var isVisible = false

    override fun initView() {
        setEnableGesture(false)

        fragments.add(GamesFragment())
        fragments.add(ActivityAndTaskFragment())
        fragments.add(RechargeAndWithdrawFragment())
        fragments.add(BettingInformationFragment())
        fragments.add(MyFragment())

        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                changeTab(position)
            }
        })

        vp.adapter = PagerAdapter(
            this,
            fragments
        )

        // Swiping is disabled, so pages change only through tab clicks and goTab.
        vp.offscreenPageLimit = 1
        vp.isUserInputEnabled = false
    }

    /**
     * goTab does not call needLogin, unlike the charge and betting tab clicks.
     */
    fun goTab(position: Int) {
        vp.currentItem = position

        SettingUtil.tapFeedBack()
    }

    private var mailCount = 0
    private var unreadMailRequestCount = 0
    private var unreadMailList = ArrayList<MessageBean>()
    private var needShowMaildDialog = false

    override fun initData() {
        // These three lists and the fragments list share one order, because changeTab indexes them
        // all by page position.
        tabsView.apply {
            add(ivHome)
            add(ivActivity)
            add(ivCharge)
            add(ivZhudan)
            add(ivMine)
        }

        unSelectImgResIds.apply {
            add(R.mipmap.main_tab_home_n)
            add(R.mipmap.main_tab_activity_n)
            add(R.mipmap.main_tab_charge_n)
            add(R.mipmap.main_tab_zhudan_n)
            add(R.mipmap.main_tab_mine_n)
        }

        selectImgResIds.apply {
            add(R.mipmap.main_tab_home_y_s7)
            add(R.mipmap.main_tab_activity_y_s7)
            add(R.mipmap.main_tab_charge_y_s7)
            add(R.mipmap.main_tab_zhudan_y_s7)
            add(R.mipmap.main_tab_mine_y_s7)
        }

        // Stored as "<time>,<flag>"; notices are shown unless the flag is "true" for the same day
        if (MMKV.defaultMMKV().getString("show_notice_today", null)?.let {
                val values = it.split(",")
                val time = safeGet(values, 0)?.toLongOrNull()
                val show = safeGet(it.split(","), 1)

                (time == null ||
                        TimeUtils.differentDays(SystemClock.elapsedRealtime(), time) != 0 ||
                        show != "true")
            } != false
        ) {
            // Also reached when no value was stored, because a null result is not false.
            NoticesDialogFragment {
                if (needShowMaildDialog) {
                    needShowMaildDialog = false

                    UnreadMailDialogFragment(
                        unreadMailList
                    ).apply {
                        show(supportFragmentManager, "UnreadMailDialogFragment")
                    }
                }
            }.apply {
                var bean: NoticeListBean? = null
                try {
                    // Reads the saved notice list first. Any exception, such as a missing file or
                    // bad JSON, falls back to the copy bundled in assets under activities_data.
                    val json = openIdName.substring(1).let { name ->
                        readFile("${name}_get_notice_new_list.json")
                    }

                    bean = SocketHelper.gson.fromJson(json, NoticeListBean::class.java)
                } catch (e: Exception) {
                    val json = openIdName.substring(1).let { name ->
                        FileUtils.getAssetFileContent(
                            this@MainActivity,
                            "activities_data/$name${"_get_notice_new_list.json"}"
                        )
                    }

                    bean = SocketHelper.gson.fromJson(json, NoticeListBean::class.java)
                }

                // No dialog is shown when no bean was parsed.
                try {
                    bean?.let {
                        show(supportFragmentManager, "NoticesDialogFragment")
                        setData(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (isLogin()) {
            Constants.curUserInfo?.let {
                Api.getWechatWeb(it.userid)
            }
            Api.getAccountInfo()

            startRefreshBagMoneyTimer()
        }
    }

    override fun initListener() {
        ivHome.setOnClickListener {
            SettingUtil.tapFeedBack()

            vp.setCurrentItem(0, false)
        }

        ivActivity.setOnClickListener {
            SettingUtil.tapFeedBack()

            vp.setCurrentItem(1, false)
        }

        // Charge and betting tabs need a login. The other tabs open without one.
        ivCharge.setOnClickListener {
            if (needLogin())
                return@setOnClickListener

            SettingUtil.tapFeedBack()

            vp.setCurrentItem(2, false)
        }

        ivZhudan.setOnClickListener {
            if (needLogin())
                return@setOnClickListener

            SettingUtil.tapFeedBack()

            vp.setCurrentItem(3, false)
        }

        ivMine.setOnClickListener {
            SettingUtil.tapFeedBack()

            vp.setCurrentItem(4, false)
        }

        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Reopening the home tab refreshes account data when logged in.
                if (position == 0) {
                    if (isLogin())
                        Api.getRealData()
                }
            }
        })
    }

    override fun initImmersionBar() {
        immersionBar
            ?.statusBarDarkFont(false)
            ?.statusBarColorInt(0)
            ?.fitsSystemWindows(true)
            ?.init()
    }

    private fun changeTab(position: Int) {
        // Returns early when the page is unchanged, so a re-selected page keeps its icons.
        if (curPosition == position)
            return

        val oldIv = tabsView[curPosition]
        val curIv = tabsView[position]

        oldIv.setImageResource(unSelectImgResIds[curPosition])
        curIv.setImageResource(selectImgResIds[position])

        curPosition = position
    }

    /**
     * When logged out, this shows the login dialog and returns true so callers stop.
     */
    fun needLogin(): Boolean {
        if (!isLogin()) {
            NeedLoginDialogFragment(this, false).run {
                show(supportFragmentManager, "NeedLoginDialog")
            }

            return true
        }

        return false
    }

    override fun onResume() {
        super.onResume()

        isVisible = true

        // The first resume is skipped. The refresh and socket checks below run only when returning
        // to this activity.
        if (isFirstResume) {
            isFirstResume = false

            return
        }

        if (isLogin()) {
            Api.getRealData()

            startRefreshBagMoneyTimer()
        }

        if (NetworkUtils.isNetworkConnected(this)) {
            // A dropped socket is reinitialised. toLocalGame is consumed only when the socket is
            // still connected.
            if (!SocketHelper.isHasConnectedSocket()) {
                SocketHelper.init()
            } else {
                if (toLocalGame) {
                    toLocalGame = false

                    EventBusHelper.post(FinishGameEvent())
                }
            }
        } else {
            showTips("没有网络连接，请打开wifi或移动网络")

            LogUtil.addLog("没有网络连接", "")
        }
    }

    override fun onPause() {
        super.onPause()

        isVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var isFirstResume = true
    private var toLocalGame = false
    private var lastRefreshTime = 0L
    private var refreshTimerRunning = false
    /**
     * Posts itself again every 6000 ms for as long as the user is logged in and the activity is not
     * destroyed. Calls from initData, onResume or a login event start a chain only when none is
     * pending. The lastRefreshTime check keeps getAccountInfo to at most once per 6000 ms, and only
     * while the activity is resumed.
     */
    private fun startRefreshBagMoneyTimer() {
        if (!isLogin() || refreshTimerRunning)
            return

        refreshTimerRunning = true

        App.post(6000L) {
            refreshTimerRunning = false

            if (!isDestroyed) {
                if (System.currentTimeMillis() - lastRefreshTime >= 6000L
                    && isVisible
                ) {
                    lastRefreshTime = System.currentTimeMillis()

                    Api.getAccountInfo()
                }

                startRefreshBagMoneyTimer()
            }
        }
    }

    override fun getLayoutId() = R.layout.act_main

    override fun useEventBus(): Boolean {
        return true
    }

}
