/*
 * Shows a splash screen while it readies the game data in Room and, when a saved user exists, logs
 * that user in again, then opens MainActivity. Event-bus events drive the flow: after a resource
 * check, an empty game-type table is filled from the assets under games_data; a collect-games
 * result marks favourites; and a login result clears isNeedLogin. startTimer counts delayTime down
 * once a second and moves on only when the countdown is at zero, insertDBSuccess is true and
 * isNeedLogin is false. The skip button checks the same two flags. onDestroy cancels both timers.
 */
package com.sd02.dobhallv

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.aries.ui.view.radius.RadiusTextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.orhanobut.hawk.Hawk
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.glide.GlideApp
import com.sd02.common.util.DeviceIdUtils
import com.sd02.common.util.FileUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.CollectGamesEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewBean
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewItem
import com.sd02.dobhallv.models.GamesconctrlPlatsinfoBean
import com.sd02.dobhallv.models.GamesconctrlTypesinfoBean
import com.sd02.dobhallv.models.GetXmlInfoSuccessEvent
import com.sd02.dobhallv.models.LoginEvent
import com.sd02.dobhallv.models.SplashUrlEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.JsonFileUpdateUtil
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.GlideUtil
import com.sd02.dobhallv.utils.SettingUtil
import com.tencent.mmkv.MMKV
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : MyBaseActivity() {
    private var timer: Timer? = null
    private var loginPollTimer: Timer? = null
    /**
     * Seconds left on the countdown. The timer task lowers it once per tick and stops at zero.
     */
    private var delayTime = 3

    /**
     * Set to true in initData when a stored user is found, and cleared by LoginEvent. While it is
     * true, navigation is blocked and delay() keeps sending the login request again.
     */
    var isNeedLogin = false
    /**
     * Becomes true once the game tables are known to hold data. It is written from IO coroutines
     * and read from the Timer thread and the click handler.
     */
    var insertDBSuccess = false

    override fun initImmersionBar() {
        getImmersionBar()?.statusBarDarkFont(false)?.statusBarColorInt(android.graphics.Color.TRANSPARENT)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ErrorEvent -> {
                // Only a failure of the collected-games request is handled. Clearing
                // updateGameData lets a later LoginEvent start the countdown, and the timer starts
                // here only if no login is pending and none is running yet.
                if (event.tag == "get_games_collect_v2") {
                    Constants.updateGameData = false
                    if (!isNeedLogin && timer == null) {
                        startTimer()
                    }
                }
            }

            is LoginEvent -> {
                isNeedLogin = false
                // The countdown is held back while a game-data update is still flagged. In that
                // case CollectGamesEvent or ErrorEvent starts it later.
                if (!Constants.updateGameData && timer == null) {
                    startTimer()
                }
            }

            is SplashUrlEvent -> {
                // getIdentifier returns 0 when the resource is missing, and ?: 0 also covers null
                // resources, so the placeholder id is never null.
                val placeholderId =
                    resources?.getIdentifier("bg_splash_kyqp", "mipmap", packageName)
                GlideApp.with(this).load(event.url).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderId ?: 0).into(
                        findViewById<AppCompatImageView>(R.id.ivBg)
                    )
            }

            is CollectGamesEvent -> {
                // Gathers the non-null gt codes from the collected list and passes them to
                // updateCollect(1, favorite).
                val favorite = ArrayList<String>()
                event.gamesBean.body?.list?.forEach {
                    it.gt?.let { gt ->
                        favorite.add(gt)
                    }
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    val dao = DatabaseManager.db.gamesconctrlGamesinfoNewDao()
                    dao.updateCollect(1, favorite)
                    Constants.updateGameData = false
                    insertDBSuccess = true
                }
                // The timer starts before the IO write finishes. That is harmless because it will
                // not navigate until the coroutine sets insertDBSuccess.
                startTimer()
            }

            is GetXmlInfoSuccessEvent -> {
                // When resources_url is stored, the version check runs first and the database is
                // checked only when it reports no update. When it does report an update, this
                // handler does nothing more.
                val url = MMKV.defaultMMKV().getString("resources_url", null)
                if (!url.isNullOrBlank()) {
                    JsonFileUpdateUtil.checkJsonFileVersion(url) { update ->
                        if (!update) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                val dao = DatabaseManager.db.gameTypeDao()
                                val count = dao.getCount()
                                // A count of zero means the type table is empty, so it is filled
                                // from the assets. insertDefaultData starts the timer itself when
                                // it succeeds.
                                if (count == 0) {
                                    insertDBSuccess = false
                                    insertDefaultData()
                                } else {
                                    insertDBSuccess = true
                                    // startTimer touches views, so it is posted to the main thread
                                    // from the IO coroutine.
                                    runOnUiThread {
                                        startTimer()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With no resources URL, the same table check runs without any version check.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val dao = DatabaseManager.db.gameTypeDao()
                        val count = dao.getCount()
                        if (count == 0) {
                            insertDBSuccess = false
                            insertDefaultData()
                        } else {
                            insertDBSuccess = true
                            runOnUiThread {
                                startTimer()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_splash
    }

    override fun initView() {
        val placeholderId = resources?.getIdentifier("bg_splash_kyqp", "mipmap", packageName)
        val url = MMKV.defaultMMKV().getString("loading_url", null)
        if (!url.isNullOrBlank()) {
            GlideUtil.loadImg(findViewById(R.id.ivBg), url, placeholderId = placeholderId ?: 0)
        } else {
            findViewById<AppCompatImageView>(R.id.ivBg).setBackgroundResource(placeholderId ?: 0)
        }
        // A tap is ignored until the data is ready and no login is pending.
        findViewById<RadiusTextView>(R.id.rtvSkip).delayClick {
            if (insertDBSuccess && !isNeedLogin) {
                SettingUtil.tapFeedBack()
                go2Next(
                    MainActivity::class.java, ActivityFlag.JUST_FINISH.setBundle(Bundle())
                )
            }
        }
        Hawk.init(this).build()
    }

    override fun initData() {
        // The prefixed id is later passed as both device-id arguments of accountLogin.
        Constants.deviceId = "a_" + DeviceIdUtils.getDeviceId(App.getInstance())
        SocketHelper.init()
        // Runs only when a last username is stored. The lookup runs in lifecycleScope, and
        // isNeedLogin becomes true only if that user row exists.
        MMKV.defaultMMKV().getString("last_login_username", null)?.let {
            lifecycleScope.launch {
                val userBean = DatabaseManager.db.userDao().findUserByUsername(it)
                if (userBean != null) {
                    isNeedLogin = true
                    Constants.userBean = userBean
                }
            }
            // Polls every 50 ms, starting after 50 ms. On the first tick that sees a connected
            // socket, it starts the login loop and cancels itself, so the loop starts at most
            // once.
            val T = Timer()
            loginPollTimer = T
            val TT = object : TimerTask() {
                override fun run() {
                    if (SocketHelper.isHasConnectedSocket) {
                        lifecycleScope.launch {
                            Constants.userBean?.let {
                                // Passing a delay of 0 makes the first login attempt go out at
                                // once.
                                delay(it.username, it.password, 0)
                            }
                        }
                        T.purge()
                        T.cancel()
                    }
                }
            }
            T.schedule(TT, 50, 50)
        }
    }


    private var clickCount = 0
    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBg).setOnClickListener {
            // Ten taps on the background open TestModeActivity and reset the count.
            clickCount++
            if (clickCount >= 10) {
                clickCount = 0
                go2Next(
                    TestModeActivity::class.java, ActivityFlag.CAN_BACK.setBundle(Bundle())
                )
            }
        }
    }

    /**
     * Posts through App.post after the given delay in ms. If the activity is not finishing and a
     * login is pending, it sends accountLogin and then schedules itself again after 5000 ms, so
     * attempts fall at 0, 5000, 10000 ms and so on until LoginEvent clears isNeedLogin.
     */
    fun delay(username: String?, password: String?, delay: Long) {
        App.post(delay) {
            if (isFinishing) return@post
            if (isNeedLogin) {
                Api.accountLogin(
                    username,
                    password,
                    Constants.deviceId ?: "",
                    Constants.deviceId ?: "",
                    1,
                    1,
                    0,
                    "",
                    0,
                    mainAgentId,
                    openIdName
                )
                delay(username, password, 5000)
            }
        }
    }

    /**
     * 开启倒计时并设置进度
     */
    fun startTimer() {
        // This guard keeps a single countdown, because several event paths may call startTimer.
        if (timer != null) return
        val task = object : TimerTask() {
            override fun run() {
                if (isFinishing) return
                // run() executes on the Timer's background thread. If the countdown reaches zero
                // before the data or login is ready, the timer keeps ticking and showing 0S until
                // the flags allow navigation.
                if (delayTime <= 0 && insertDBSuccess && !isNeedLogin) {
                    timer?.purge()
                    timer?.cancel()
                    SettingUtil.tapFeedBack()
                    go2Next(
                        MainActivity::class.java, ActivityFlag.JUST_FINISH.setBundle(Bundle())
                    )
                    return
                }
                // Example with delayTime 3: the ticks at 1 s, 2 s and 3 s show 2S, 1S and 0S. The
                // tick at 4 s is the first one that may navigate.
                if (delayTime > 0) {
                    delayTime--
                }
                // The text change is posted to the view because this code runs off the UI thread.
                findViewById<RadiusTextView>(R.id.rtvSkip).post {
                    if (findViewById<RadiusTextView>(R.id.rtvSkip) != null) {
                        findViewById<RadiusTextView>(R.id.rtvSkip).text = "跳过 ${delayTime}S"
                    }
                }
            }
        }
        timer = Timer().apply {
            this.schedule(task, 1000, 1000)
        }
        findViewById<RadiusTextView>(R.id.rtvSkip).setGone(true)
        findViewById<RadiusTextView>(R.id.rtvSkip).text = "跳过 ${delayTime}S"
    }

    /**
     * Parses a JSON array of platform beans from the named asset file.
     */
    private fun getPlats(filename: String): List<GamesconctrlPlatsinfoBean> {
        val `is` = FileUtils.getAssetFileContent(this, "games_data/$filename")
        val platsInfo =
            SocketHelper.gson.fromJson(`is`, Array<GamesconctrlPlatsinfoBean>::class.java)
        return platsInfo.asList()
    }

    /**
     * Returns an empty list if the file is missing, has no list or fails to parse. The file's
     * top-level cid is copied onto each item.
     */
    private fun getGames(filename: String): List<GamesconctrlGamesinfoNewItem> {
        try {
            val `is` = FileUtils.getAssetFileContent(this, "games_data/$filename")
                ?: return arrayListOf()
            val gamesInfo =
                SocketHelper.gson.fromJson(`is`, GamesconctrlGamesinfoNewBean::class.java)
            gamesInfo.list?.forEach {
                it.cid = gamesInfo.cid
            }
            return gamesInfo.list ?: return arrayListOf()
        } catch (e: Exception) {
            return arrayListOf()
        }
    }

    /**
     * Must be called off the main thread. The type file is inserted at once, while platform and
     * game items are gathered and inserted in two batches. Any exception is only printed, which
     * leaves insertDBSuccess false, so neither the timer nor the skip button ever navigates.
     */
    suspend fun insertDefaultData() {
        try {
            val ds1 = DatabaseManager.db.gameTypeDao()
            val ds2 = DatabaseManager.db.gamesconctrlPlatsinfoBeanDao()
            val ds2List = ArrayList<GamesconctrlPlatsinfoBean>()
            val ds3 = DatabaseManager.db.gamesconctrlGamesinfoNewDao()
            val ds3List = ArrayList<GamesconctrlGamesinfoNewItem>()
            val list = resources.assets.list("games_data")
            list?.forEach { filename ->
                if (filename == "get_gamesconctrl_typesinfo.json") {
                    val `is` =
                        FileUtils.getAssetFileContent(this, "games_data/get_gamesconctrl_typesinfo.json")
                    val gamesconctrlTypesinfoBeans = SocketHelper.gson.fromJson(
                        `is`, Array<GamesconctrlTypesinfoBean>::class.java
                    ).asList()
                    ds1.insert(gamesconctrlTypesinfoBeans)
                } else if (filename.startsWith("get_gamesconctrl_platsinfo@cid~")) {
                    ds2List.addAll(getPlats(filename))
                } else {
                    ds3List.addAll(getGames(filename))
                }
            }
            ds2.insert(ds2List)
            ds3.insert(ds3List)
            insertDBSuccess = true
            runOnUiThread {
                startTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both timers are stopped so their tasks do not run after destruction. The delay() loop relies
     * on its isFinishing check instead.
     */
    override fun onDestroy() {
        timer?.purge()
        timer?.cancel()
        loginPollTimer?.cancel()
        super.onDestroy()
    }
}
