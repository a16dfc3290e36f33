/*
 * Runs a game lobby screen: it brings up a hall socket and a game socket, logs in, shows rooms in
 * a banner and opens GameActivity once a match starts. Server replies arrive as bus events in
 * processMessageEvent. They form a chain: hall connect, then token login, then account info and
 * rooms, then game login, then either direct re-entry or a waiting view. The flags isApply,
 * isQuit, isLogin and isToGame are shared by the event handler, the network callback and
 * onActivityResult, and they decide which step runs next. Coming back from the game restores the
 * network callback and both sockets before showing either the waiting view or the lobby.
 */
package com.pg.zjhbs.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.BarHide
import com.pg.zjhbs.R
import com.pg.zjhbs.ZJH
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.config.GetRoomsParams
import com.pg.zjhbs.config.LoginGameParams
import com.pg.zjhbs.model.DelayEvent
import com.pg.zjhbs.model.RoomBean
import com.pg.zjhbs.model.RoomData
import com.pg.zjhbs.model.RoomImg
import com.pg.zjhbs.model.ZJHAccountInfoInfoEvent
import com.pg.zjhbs.model.ZJHApplyErrorEvent
import com.pg.zjhbs.model.ZJHApplyEvent
import com.pg.zjhbs.model.ZJHGameSocketConnectEvent
import com.pg.zjhbs.model.ZJHGameSocketDisconnectEvent
import com.pg.zjhbs.model.ZJHHallSocketConnectionEvent
import com.pg.zjhbs.model.ZJHLoginEvent
import com.pg.zjhbs.model.ZJHLoginFailedEvent
import com.pg.zjhbs.model.ZJHLoginSuccessEvent
import com.pg.zjhbs.model.ZJHNewcnEvent
import com.pg.zjhbs.model.ZJHRoomsEvent
import com.pg.zjhbs.model.ZJHstep1startEvent
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.net.ZJHGameSocketHelper
import com.pg.zjhbs.net.ZJHHallSocketHelper
import com.pg.zjhbs.pauseAnimations
import com.pg.zjhbs.resumeAnimations
import com.pg.zjhbs.util.LogUtil
import com.pg.zjhbs.util.MediaPlayerHelper
import com.pg.zjhbs.util.MyNetworkCallback
import com.pg.zjhbs.util.MyToast
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.getDp
import com.sd02.common.extension.getStatusBarHeight
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenHeight
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.glide.GlideApp
import com.sd02.common.util.DeviceIdUtils
import com.sd02.common.util.TimeUtils
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

class ZJHBSActivity : SimpleActivity() {

    /**
     * Counts taps on the logo; reset to zero each time the log-sharing action fires, and not reset
     * anywhere else.
     */
    private var clickCount = 0

    /**
     * Set only from the game screen's result. While true, fresh account info and game-socket
     * reconnects re-send the game login, and loginGame skips its room-id check; quit and toGame
     * clear it.
     */
    private var isApply = false
    /**
     * Also taken from the game screen's result; blocks the automatic re-entry in checkNewOrReEnter
     * and, like isApply, lets loginGame skip its room-id check.
     */
    private var isQuit = false
    /**
     * Set just before a game login request goes out, so loginGame and its queued retries send at
     * most one request until a game-socket disconnect, quit or toGame clears it.
     */
    private var isLogin = false
    /**
     * True while the game screen is open; network callbacks do nothing then, and quit skips its
     * game-socket reset.
     */
    private var isToGame = false

    private var animLoading: ObjectAnimator? = null

    /**
     * Registered in initData, unregistered in toGame and onDestroy, and registered again in
     * backFromGame.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: MyNetworkCallback? = null

    /**
     * Read from the "userSex" intent extra in initData, with 0 when the extra is missing; 1 picks
     * an avatar from the first ten icons, any other value from the last ten.
     */
    @ArgName
    private var userSex: Int = 0

    /**
     * Room used for the game login; -1 until the room list arrives, then the first room's id,
     * later changed by the arrows, page taps and the game result.
     */
    private var roomId: Int = -1
    /**
     * The account's ol_room_id; -1 until account info arrives, and both -1 and 0 turn off
     * automatic re-entry.
     */
    private var olRoomId: Int = -1
    /**
     * Player count from the apply reply; the waiting counter shows mincn minus the current
     * players.
     */
    private var mincn: Int = 0

    /**
     * Rooms in server order; indexes match banner pages, and the page-click and arrow handlers
     * read it by position.
     */
    private val roomList = ArrayList<RoomData>()
    private lateinit var bvp: BannerViewPager<RoomData>

    private lateinit var ivGirl: AppCompatImageView

    /**
     * Drives the progress bar in startMainLoading; cancelled and nulled by the timer task itself
     * or by stopMainLoading.
     */
    private var mainLoadingTimer: Timer? = null

    override fun getLayoutId(): Int = R.layout.zjhbs_act_zjhbs

    override fun useEventBus(): Boolean = true

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ZJHHallSocketConnectionEvent -> {
                // The hall socket is up, so the chain starts with a token login using the stored
                // username and token plus the device id prefixed with "a_".
                GameApi.loginByToken(
                    Constants.username,
                    Constants.token,
                    3,
                    "a_" + DeviceIdUtils.getDeviceId(App.instance),
                    1
                )
            }

            is ZJHLoginEvent -> {
                // Account info and the room list are requested together and may answer in either
                // order. That is why both handlers call checkNewOrReEnter and stopMainLoading.
                GameApi.getAccountInfo()
                GameApi.getRooms(
                    GetRoomsParams(
                        0,
                        "RMB",
                        Constants.apiGameId.toIntOrNull() ?: 0,
                        39999,
                        20000,
                        -1
                    )
                )
            }

            is ZJHAccountInfoInfoEvent -> {
                event.bean.body?.let {
                    olRoomId = it.ol_room_id
                    it.sex = userSex

                    // The avatar index is random within a range chosen by sex. Sex 1 gives 0–9,
                    // which maps to m_1..m_10; any other value gives 10–19, which maps to
                    // w_1..w_10. Example: avatar_no 12 resolves to "zjhbs_w_3".
                    if (userSex == 1) {
                        //男
                        it.avatar_no = Random.nextInt(10)
                    } else {
                        //女
                        it.avatar_no = Random.nextInt(10, 20)
                    }
                    val iconArray = arrayListOf(
                        "m_1",
                        "m_2",
                        "m_3",
                        "m_4",
                        "m_5",
                        "m_6",
                        "m_7",
                        "m_8",
                        "m_9",
                        "m_10",
                        "w_1",
                        "w_2",
                        "w_3",
                        "w_4",
                        "w_5",
                        "w_6",
                        "w_7",
                        "w_8",
                        "w_9",
                        "w_10"
                    )
                    // The mipmap is looked up by name at run time, so each name built from
                    // iconArray must exist as a resource with the "zjhbs_" prefix.
                    val drawableId = resources.getIdentifier(
                        "zjhbs_" + iconArray[it.avatar_no],
                        "mipmap", packageName
                    )
                    findViewById<AppCompatImageView>(R.id.ivAvatar).setImageResource(drawableId)
                    it.avatarId = drawableId
                    // Stored globally before checkNewOrReEnter runs, because loginGame will not
                    // send while Constants.userInfo is null.
                    Constants.userInfo = it
                    userSex = it.sex
                    checkNewOrReEnter()
                    findViewById<TextView>(R.id.tvUid).text = it.userid.toString()
                    // Money is shown with one decimal and half-up rounding; for example 12.25
                    // prints as "12.3".
                    val format = DecimalFormat("#0.0")
                    format.roundingMode = RoundingMode.HALF_UP // 设置四舍五入
                    format.isGroupingUsed = true // 启用千位分隔符
                    findViewById<AppCompatTextView>(R.id.tvMoney).text = format.format(it.bag_money).toString()
                    // A player who came back from the game still applied gets the game login
                    // re-sent as soon as fresh account info arrives.
                    if (isApply) {
                        loginGame()
                    }
                    // stopMainLoading returns early until both rooms and user info are present, so
                    // whichever reply arrives second ends the loading.
                    stopMainLoading()
                }
            }

            is ZJHRoomsEvent -> {
                event.bean.body?.let { result ->
                    if (result.isEmpty()) {
                        MyToast.showToast(this, 0, "暂无房间，请稍后再试")
                        return
                    }
                    // Each room is paired by position with an entry from the room image config. A
                    // missing entry gives null image urls instead of an error.
                    val tempRoomList = result.mapIndexed { index: Int, bean: RoomBean ->
                        val bgUrl: RoomImg? =
                            Constants.roomImgConfig?.roomImgs?.safeGet(index)
                        RoomData(bean.room_id, bgUrl?.baoming, bgUrl?.tuisai)
                    }
                    roomList.clear()
                    roomList.addAll(tempRoomList)
                    // Both arrows receive roomList.size > 1, so a single room and several rooms
                    // set them differently.
                    findViewById<AppCompatImageView>(R.id.ivLeft).setGone(roomList.size > 1)
                    findViewById<AppCompatImageView>(R.id.ivRight).setGone(roomList.size > 1)
                    // The first room becomes the selected one, matching the first banner page; an
                    // absent first room gives 0.
                    roomId = result.safeGet(0)?.room_id ?: 0
                    bvp.create(tempRoomList)
                    checkNewOrReEnter()
                    stopMainLoading()
                }
            }

            is ZJHLoginSuccessEvent -> {
                event.bean.body?.let {
                    // When re_enter is set, the lobby skips the waiting view and opens the game at
                    // once; otherwise it shows the waiting view.
                    if (it.re_enter) {
                        toGame()
                    } else {
                        apply()
                    }
                }
            }

            is ZJHApplyEvent -> {
                event.bean.body?.let {
                    // Match limits are kept globally for the game screen. The counter shows how
                    // many players are still needed: mincn 6 and cn 2 loads "zjhbs_artboard_4".
                    Constants.gameMaxInning = it.desk_round
                    Constants.gameMaxRound = it.max_round
                    Constants.maxOvertimes = it.overtimes
                    mincn = it.mincn
                    setNeedNum(mincn - it.cn)
                }
            }

            is ZJHApplyErrorEvent -> {
                // A failed apply, like a failed game login below, drops back to the lobby through
                // quit, which also resets the game socket.
                MyToast.showToast(this, 0, "余额不足，请先充值")
                quit()
            }

            is ZJHLoginFailedEvent -> {
                MyToast.showToast(this, 0, event.msg)
                quit()
            }

            is ZJHNewcnEvent -> {
                event.bean.body?.let {
                    // Counter refresh as players join: playern takes the place of cn from the
                    // apply reply.
                    setNeedNum(mincn - it.playern)
                }
            }

            is ZJHstep1startEvent -> {
                toGame()
            }

            is ZJHGameSocketDisconnectEvent -> {
                // Clearing isLogin lets the next game-socket connect event send a fresh game
                // login.
                isLogin = false
            }

            is ZJHGameSocketConnectEvent -> {
                // Reconnecting while applied re-sends the login; the isLogin check stops a second
                // request when one is already out.
                if (isApply && !isLogin) {
                    loginGame()
                }
            }

            is DelayEvent -> {
                // Displayed delay is capped at 999, so 1500 shows as 999. Below 200 uses the first
                // colour and icon, 200–399 the second, and 400 or more the third; 250 picks the
                // second.
                val delay: Long = if (event.delay > 999) 999 else event.delay
                findViewById<AppCompatTextView>(R.id.tvDelay).text = "延迟:$delay"
                when {
                    delay < 200 -> {
                        findViewById<AppCompatTextView>(R.id.tvDelay).setTextColor(getColor(R.color.zjhbs_delay_color1))
                        findViewById<AppCompatTextView>(R.id.tvDelay).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.zjhbs_lobby_set_ping_icon_0,
                            0,
                            0
                        )
                    }

                    delay < 400 -> {
                        findViewById<AppCompatTextView>(R.id.tvDelay).setTextColor(getColor(R.color.zjhbs_delay_color2))
                        findViewById<AppCompatTextView>(R.id.tvDelay).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.zjhbs_lobby_set_ping_icon_1,
                            0,
                            0
                        )
                    }

                    else -> {
                        findViewById<AppCompatTextView>(R.id.tvDelay).setTextColor(getColor(R.color.zjhbs_delay_color3))
                        findViewById<AppCompatTextView>(R.id.tvDelay).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0,
                            R.mipmap.zjhbs_lobby_set_ping_icon_2,
                            0,
                            0
                        )
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
        // Hides the system bars and lets the layout draw under them.
        mImmersionbar?.hideBar(BarHide.FLAG_HIDE_BAR)?.fitsSystemWindows(false)?.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidAddSwipeToCloseLayout()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The scale is the smaller of the width ratio against 1280 and the height ratio against
        // 720. Example: width 2340 plus status bar 60 gives 1.875; height 1080 gives 1.5. mRate is
        // therefore 1.5 and the image is 1050 px square.
        val wRate = (screenWidth() + getStatusBarHeight()) / 1280.0//状态栏需要的不一样
        val hRate = screenHeight() / 720.0
        val mRate = wRate.coerceAtMost(hRate)
        ivGirl = AppCompatImageView(this)
        val size: Int = (700 * mRate).toInt()
        val lp = FrameLayout.LayoutParams(size, size)
        lp.gravity = Gravity.BOTTOM
        // The animated drawables loaded here are paused in onPause and resumed in onResume.
        GlideApp.with(this)
            .load(R.drawable.zjhbs_anim_girl)
            .override(size, size)
            .into(ivGirl)
        findViewById<FrameLayout>(R.id.flContent).addView(ivGirl, lp)
        GlideApp.with(this)
            .load(R.drawable.zjhbs_anim_wait_loading)
            .override(50.getDp(), 50.getDp())
            .into(findViewById<AppCompatImageView>(R.id.ivWaitLoading))
        GlideApp.with(this)
            .load(R.drawable.zjhbs_anim_change_room)
            .override(54.getDp(), 52.getDp())
            .into(findViewById<AppCompatImageView>(R.id.ivLeft))
        GlideApp.with(this)
            .load(R.drawable.zjhbs_anim_change_room)
            .override(54.getDp(), 52.getDp())
            .into(findViewById<AppCompatImageView>(R.id.ivRight))
        bvp = findViewById<BannerViewPager<RoomData>>(R.id.bvp).apply {
            // Autoplay is off, looping is on and swiping is disabled, so only the arrow handlers
            // change the page.
            setAutoPlay(false)
                .setCanLoop(true)
                .setUserInputEnabled(false)
                .setIndicatorVisibility(View.GONE)
                .setAdapter(object : BaseBannerAdapter<RoomData>() {
                    override fun getLayoutId(viewType: Int): Int {
                        return R.layout.zjhbs_item_room
                    }

                    override fun bindData(
                        holder: BaseViewHolder<RoomData>?,
                        data: RoomData?,
                        position: Int,
                        pageSize: Int
                    ) {
                        holder?.itemView
                            ?.findViewById<AppCompatImageView>(R.id.ivRoom)
                            ?.let {
                                // Each page shows the room's applyBg url, cached on disk in both
                                // original and resized form.
                                GlideApp.with(this@ZJHBSActivity)
                                    .load(data?.applyBg)
                                    .override(285.getDp(), 285.getDp())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(it)
                            }
                    }
                })
                .setOnPageClickListener { _, position ->
                    val roomData = roomList.safeGet(position) ?: return@setOnPageClickListener
                    // A tap is ignored until the room id is non-zero and user info has loaded.
                    // Otherwise it selects that room and starts the game login.
                    if (roomData.roomId == 0 || Constants.userInfo == null) return@setOnPageClickListener
                    roomId = roomData.roomId
                    loginGame()
                }
                .create()
        }
        //校准
        if (351.5.getDp() > screenHeight()) {
            val flP = findViewById<FrameLayout>(R.id.flRooms).layoutParams
            val ivP = findViewById<AppCompatImageView>(R.id.ivWaiting).layoutParams
            flP.width = (352.5.getDp() * screenHeight() * 0.8 / 351.5.getDp()).toInt()
            flP.height = (screenHeight() * 0.8).toInt()
            ivP.height = (screenHeight() * 0.8).toInt()
            findViewById<FrameLayout>(R.id.flRooms).requestLayout()
            findViewById<AppCompatImageView>(R.id.ivWaiting).requestLayout()
        }
    }

    override fun initData() {
        userSex = intent.extras?.getInt("userSex") ?: 0
        MediaPlayerHelper.getInstance().init()
        MediaPlayerHelper.getInstance().playMusicVoice("zjh_hall_bgm.mp3")
        connectivityManager = getSystemService(ConnectivityManager::class.java)
        // While the lobby is shown, regaining the network restarts both sockets and losing it
        // calls ZJH.finish(). Both are ignored while isToGame is set.
        networkCallback = MyNetworkCallback().apply {
            setOnNetworkStatusListener(object : MyNetworkCallback.NetworkStatusListener {
                override fun onNetworkAvailable() {
                    if (isToGame) return
                    ZJHHallSocketHelper.startHallSocket()

                    ZJHGameSocketHelper.startGameSocket()
                }

                override fun onNetworkLost() {
                    if (!isToGame) {
                        ZJH.finish()
                    }
                }

                override fun onNetworkTypeChanged(networkType: String) {
                }
            })
        }
        networkCallback?.let {
            connectivityManager?.registerDefaultNetworkCallback(it)
        }
        // With no hall connection yet, a spinner turns once over 1000 ms and the hall socket is
        // pointed at the lobby route and started. Its connection event then drives the login
        // chain.
        if (!ZJHHallSocketHelper.isConnect()) {
            animLoading = ObjectAnimator.ofFloat(
                findViewById<AppCompatImageView>(R.id.ivLoadingLong),
                "rotation",
                0f,
                360f
            ).apply {
                duration = 1000
                interpolator = LinearInterpolator()

                // 添加监听器
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Cancelling the animator in onDestroy also reaches onAnimationEnd; the
                        // isFinishing check keeps that path from starting the progress timer.
                        if (isFinishing) return
                        animLoading?.cancel()
                        animLoading = null
                        findViewById<AppCompatImageView>(R.id.ivLoadingLong).setGone(false)
                        startMainLoading()
                    }
                })
            }
            animLoading?.start()
            val connectList = arrayListOf<String>()
            connectList.add(Constants.applobbyroute)
            ZJHHallSocketHelper.setAddresses(connectList)
            ZJHHallSocketHelper.startHallSocket()
        } else {
            // The hall is already connected, so the token login is skipped and account info and
            // rooms are requested directly.
            GameApi.getAccountInfo()
            GameApi.getRooms(
                GetRoomsParams(
                    0,
                    "RMB",
                    Constants.apiGameId.toIntOrNull() ?: 0,
                    39999,
                    20000,
                    -1
                )
            )
        }

        // The game socket always ends up freshly started. A connected socket is closed and
        // restarted 1000 ms later, and the restart is skipped if the screen is finishing by then.
        if (!ZJHGameSocketHelper.isConnect()) {
            val connectList = arrayListOf<String>()
            connectList.add(Constants.appgameroute)
            ZJHGameSocketHelper.setAddresses(connectList)
            ZJHGameSocketHelper.startGameSocket()
        } else {
            ZJHGameSocketHelper.closeSocket()
            App.post(1000) {
                if (isFinishing) return@post
                val connectList = arrayListOf<String>()
                connectList.add(Constants.appgameroute)
                ZJHGameSocketHelper.setAddresses(connectList)
                ZJHGameSocketHelper.startGameSocket()
            }
        }
    }

    override fun initListener() {

        findViewById<AppCompatImageView>(R.id.ivLogo).setOnClickListener {
            // When the count passes 5, the sixth tap since the last reset joins all LogUtil lines
            // into a timestamped file and offers it through a share chooser. The file is exposed
            // with the packageName + ".fileprovider" authority, and read permission is granted to
            // the receiver.
            if (++clickCount > 5) {
                clickCount = 0
                val stringBuilder = StringBuilder()
                for (log in LogUtil.logs) {
                    stringBuilder.append(log)
                }
                val fileName = "zjhbs_logs_${TimeUtils.getCurrentTime()}.txt"
                val file = LogUtil.writeToLocalFile(fileName, stringBuilder.toString())
                file?.let {
                    val fileUri = FileProvider.getUriForFile(
                        App.instance,
                        "${packageName}.fileprovider",
                        file
                    )
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(shareIntent, "log文件"))
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.ivHelp).clickWithSound {
            val dialog = GameHelpDialogFragment()
            dialog.show(supportFragmentManager, "GameHelpDialogFragment")
        }


        findViewById<AppCompatImageView>(R.id.ivRecord).clickWithSound {
            // Records open only while the hall socket is connected and user info has loaded.
            if (ZJHHallSocketHelper.isConnect() && Constants.userInfo != null) {
                val dialog = GameRecordsDialogFragment()
                dialog.show(supportFragmentManager, "GameRecordsDialogFragment")
            }
        }

        findViewById<AppCompatImageView>(R.id.ivBack).clickWithSound {
            quitGame()
        }

        findViewById<AppCompatImageView>(R.id.ivQuit).clickWithSound {
            // quit runs only while the quit button is visible; apply shows that button and quit
            // hides it.
            if (findViewById<AppCompatImageView>(R.id.ivQuit).visibility == View.VISIBLE) {
                quit()
            }
        }

        findViewById<AppCompatImageView>(R.id.ivLeft).clickWithSound {
            // The left arrow wraps around: on page 0 it selects the last room, otherwise the
            // previous one, so three rooms on page 0 select roomList[2]. The page index is then
            // decremented and passed to the looping banner.
            var currentItem = bvp.currentItem
            if (currentItem == 0) {
                roomId = roomList.last().roomId
            } else {
                val roomData = roomList.safeGet(currentItem - 1)
                roomId = roomData?.roomId ?: 0
            }
            currentItem--
            bvp.setCurrentItem(currentItem)
        }

        findViewById<AppCompatImageView>(R.id.ivRight).clickWithSound {
            // The right arrow mirrors this: on the last page it selects the first room, otherwise
            // the next one.
            var currentItem = bvp.currentItem
            if (currentItem == roomList.size - 1) {
                roomId = roomList.first().roomId
            } else {
                val roomData = roomList.safeGet(currentItem + 1)
                roomId = roomData?.roomId ?: 0
            }
            currentItem++
            bvp.setCurrentItem(currentItem)
        }
    }

    override fun onResume() {
        super.onResume()
        // Music and the animated images follow the screen's resume and pause.
        MediaPlayerHelper.getInstance().resume()

        findViewById<AppCompatImageView>(R.id.ivLeft)
            .resumeAnimations()
        findViewById<AppCompatImageView>(R.id.ivRight)
            .resumeAnimations()
        ivGirl.resumeAnimations()
        findViewById<AppCompatImageView>(R.id.ivWaitLoading)
            .resumeAnimations()
    }

    override fun onPause() {
        super.onPause()
        MediaPlayerHelper.getInstance().pause()

        findViewById<AppCompatImageView>(R.id.ivLeft)
            .pauseAnimations()
        findViewById<AppCompatImageView>(R.id.ivRight)
            .pauseAnimations()
        ivGirl.pauseAnimations()
        findViewById<AppCompatImageView>(R.id.ivWaitLoading)
            .pauseAnimations()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When isToGame is set, toGame has already unregistered the callback, so this skips a
        // second unregister.
        if (!isToGame) {
            networkCallback?.let {
                connectivityManager?.unregisterNetworkCallback(it)
            }
        }
        animLoading?.cancel()
        animLoading = null
    }

    private fun apply() {
        // Shows the waiting view for the selected room. It returns early without user info, or
        // when the waiting counter is already visible, so repeated calls do not reset the view.
        if (Constants.userInfo == null || findViewById<AppCompatImageView>(R.id.ivWaitingNum).visibility == View.VISIBLE) return
        val roomData = roomList.firstOrNull {
            it.roomId == roomId
        }
        // The waiting image comes from the room whose id matches roomId; with no match the url is
        // null.
        val url = roomData?.waitingBg
        MediaPlayerHelper.getInstance().playMusicVoice("zjh_game_bgm.mp3")
        findViewById<ConstraintLayout>(R.id.clParent).setBackgroundResource(R.mipmap.zjhbs_bg_quit)
        findViewById<AppCompatImageView>(R.id.ivApplyFont).setGone(false)
        bvp.setGone(false)
        findViewById<AppCompatImageView>(R.id.ivLeft).setGone(false)
        findViewById<AppCompatImageView>(R.id.ivRight).setGone(false)
        findViewById<ConstraintLayout>(R.id.clLeftCorner).setGone(false)
        findViewById<LinearLayoutCompat>(R.id.llRightCorner).setGone(false)
        findViewById<AppCompatImageView>(R.id.ivWaitingNum).setGone(true)
        findViewById<AppCompatImageView>(R.id.ivWaitingNum).setImageResource(R.mipmap.zjhbs_artboard_6)
        findViewById<AppCompatImageView>(R.id.ivWaiting).setGone(true)
        findViewById<AppCompatImageView>(R.id.ivQuit).setVisible(true)
        findViewById<LinearLayoutCompat>(R.id.llWaiting).setGone(true)


        GlideApp.with(this)
            .load(url)
            .override(285.getDp(), 285.getDp())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<AppCompatImageView>(R.id.ivWaiting))
    }

    /**
     * Returns to the lobby view and clears the apply and login flags. Outside the game it calls
     * GameApi.gameContinue, closes the game socket after 100 ms and reopens it after 200 ms, so
     * the close always comes before the reconnect.
     */
    private fun quit() {
        MediaPlayerHelper.getInstance().playMusicVoice("zjh_hall_bgm.mp3")
        isApply = false
        isLogin = false
        findViewById<ConstraintLayout>(R.id.clParent).setBackgroundResource(R.mipmap.zjhbs_bg_apply)
        findViewById<ConstraintLayout>(R.id.clLeftCorner).setGone(true)
        findViewById<LinearLayoutCompat>(R.id.llRightCorner).setGone(true)
        findViewById<AppCompatImageView>(R.id.ivApplyFont).setGone(true)
        bvp.setGone(true)
        findViewById<AppCompatImageView>(R.id.ivLeft).setGone(roomList.size > 1)
        findViewById<AppCompatImageView>(R.id.ivRight).setGone(roomList.size > 1)
        findViewById<AppCompatImageView>(R.id.ivWaitingNum).setGone(false)
        findViewById<AppCompatImageView>(R.id.ivWaiting).setGone(false)
        findViewById<AppCompatImageView>(R.id.ivQuit).setVisible(false)
        findViewById<LinearLayoutCompat>(R.id.llWaiting).setGone(false)
        if (!isToGame) {
            GameApi.gameContinue()
            App.post(100) {
                if (isFinishing) return@post
                ZJHGameSocketHelper.closeSocket()
            }
            App.post(200) {
                if (isFinishing) return@post
                val connectList = arrayListOf<String>()
                connectList.add(Constants.appgameroute)
                ZJHGameSocketHelper.setAddresses(connectList)
                ZJHGameSocketHelper.startGameSocket()
            }
        }
    }

    private fun checkNewOrReEnter() {
        // Automatic re-entry needs all of these: the player has not just quit, both ids are known,
        // ol_room_id is non-zero, and it equals the selected first room. Example: first room 101
        // and ol_room_id 101 calls loginGame; ol_room_id 0 does nothing.
        if (isQuit || roomId == -1 || olRoomId == -1 || olRoomId == 0) return
        if (roomId == olRoomId) {
            loginGame()
        }
    }

    private fun loginGame() {
        // Preconditions are user info and a connected game socket. Unless isApply or isQuit is
        // set, a known olRoomId and a positive roomId are also needed. While any is missing, the
        // method retries every 100 ms until they hold, isLogin becomes true, or the screen
        // finishes.
        if (((!isApply && !isQuit) && (olRoomId == -1 || roomId <= 0)) || Constants.userInfo == null || !ZJHGameSocketHelper.isConnect()) {
            App.post(100) {
                if (isFinishing) return@post
                if (!isLogin) loginGame()
            }
            return
        }
        // Guards against a second login request from overlapping retries and events.
        if (isLogin) return
        isLogin = true
        Constants.userInfo?.let {
            // The login request is built from the stored user info, with a null linecode sent as
            // an empty string.
            val params = LoginGameParams(
                0,
                "ANDROID",
                1,
                0,
                true,
                it.linecode ?: "",
                it.password,
                roomId,
                it.userid,
                0
            )
            GameApi.loginGame(params)
        }
    }

    private fun setNeedNum(num: Int) {
        // The counter image is found by name from the count, so each needed count must have a
        // matching "zjhbs_artboard_" mipmap.
        val drawableId = resources.getIdentifier(
            "zjhbs_artboard_$num",
            "mipmap", packageName
        )
        findViewById<AppCompatImageView>(R.id.ivWaitingNum).setImageResource(drawableId)
    }

    private fun quitGame() {
        // Shared exit for the back button, the back key and a game result with isFinish: stops the
        // music, calls ZJH.finish(), then back2Pre().
        MediaPlayerHelper.getInstance().destroy()
        ZJH.finish()
        back2Pre()
    }

    private fun startMainLoading() {
        // Every 100 ms from now, a random 5–10 is added to the bar. The timer stops when the
        // screen is finishing, when the bar is no longer visible, or when progress passes 100.
        // Example: 97 + 6 = 103 is shown as 100 and the timer is cancelled.
        findViewById<Group>(R.id.groupMianLoading).setGone(true)
        val task1 = object : TimerTask() {
            override fun run() {
                // The task runs on the Timer's own thread, so it cancels itself on finishing.
                if (isFinishing) {
                    mainLoadingTimer?.cancel()
                    mainLoadingTimer = null
                    return
                }
                if (findViewById<ProgressBar>(R.id.pbMainloading).visibility != View.VISIBLE) {
                    //purge 方法用于清除已被标记为取消的任务
                    mainLoadingTimer?.purge()
                    mainLoadingTimer?.cancel()
                    mainLoadingTimer = null
                    return
                }
                var progress =
                    findViewById<ProgressBar>(R.id.pbMainloading).progress + Random.nextInt(5, 11)
                if (progress > 100) {
                    //purge 方法用于清除已被标记为取消的任务
                    mainLoadingTimer?.purge()
                    mainLoadingTimer?.cancel()
                    mainLoadingTimer = null
                    progress = 100
                }
                findViewById<ProgressBar>(R.id.pbMainloading).progress = progress
            }
        }
        mainLoadingTimer = Timer()
        mainLoadingTimer?.schedule(task1, 0, 100)
    }

    private fun stopMainLoading() {
        // Does nothing until both the room list and user info exist; the second reply to arrive
        // hides the loader.
        if (roomList.size == 0 || Constants.userInfo == null) return
        //purge 方法用于清除已被标记为取消的任务
        mainLoadingTimer?.purge()
        mainLoadingTimer?.cancel()
        mainLoadingTimer = null
        findViewById<Group>(R.id.groupMianLoading).setGone(false)
        findViewById<ConstraintLayout>(R.id.clLoading).setGone(false)
    }

    private fun toGame() {
        // Resets the flags and unregisters the callback before leaving, so network changes during
        // the game cannot restart lobby sockets. isToGame and the launch happen only when user
        // info exists.
        isApply = false
        isQuit = false
        isLogin = false
        //取消网络监听
        networkCallback?.let {
            connectivityManager?.unregisterNetworkCallback(it)
        }
        Constants.userInfo?.let {
            isToGame = true
            // Opened for a result, so onActivityResult receives the game screen's outcome.
            val flag = ActivityFlag.FOR_RESULT
            flag.setBundle(
                bundleOf(
                    "userId" to it.userid,
                    "userSex" to userSex,
                    "roomId" to roomId
                )
            )
            go2Next(GameActivity::class.java, flag)
        }
    }

    private fun backFromGame() {
        // Re-registers the callback with the same listener as initData. isToGame stays true until
        // the end of this method, so callbacks firing meanwhile are ignored. For the same reason,
        // the quit call below skips its own game-socket reset, because this method already
        // restarts the socket.
        if (networkCallback == null) {
            networkCallback = MyNetworkCallback()
        }
        networkCallback?.let {
            connectivityManager?.registerDefaultNetworkCallback(it)
        }
        networkCallback!!.setOnNetworkStatusListener(object :
            MyNetworkCallback.NetworkStatusListener {
            override fun onNetworkAvailable() {
                if (isToGame) return
                ZJHHallSocketHelper.startHallSocket()
                ZJHGameSocketHelper.startGameSocket()
            }

            override fun onNetworkLost() {
                if (isToGame) return
                ZJH.finish()
            }

            override fun onNetworkTypeChanged(networkType: String) {

            }
        })
        // Same restart as in initData, but a connected socket is reopened after 500 ms.
        if (!ZJHGameSocketHelper.isConnect()) {
            val connectList = arrayListOf<String>()
            connectList.add(Constants.appgameroute)
            ZJHGameSocketHelper.setAddresses(connectList)
            ZJHGameSocketHelper.startGameSocket()
        } else {
            ZJHGameSocketHelper.closeSocket()
            App.post(500) {
                if (isFinishing) return@post
                val connectList = arrayListOf<String>()
                connectList.add(Constants.appgameroute)
                ZJHGameSocketHelper.setAddresses(connectList)
                ZJHGameSocketHelper.startGameSocket()
            }
        }
        // If the hall is still connected, only account info is refreshed; its handler re-sends the
        // game login when isApply is set.
        if (!ZJHHallSocketHelper.isConnect()) {
            val connectList = arrayListOf<String>()
            connectList.add(Constants.applobbyroute)
            ZJHHallSocketHelper.setAddresses(connectList)
            ZJHHallSocketHelper.startHallSocket()
        } else {
            GameApi.getAccountInfo()
        }
        // isApply, taken from the game result, decides between the waiting view and the lobby
        // view.
        if (isApply) {
            apply()
        } else {
            quit()
        }
        isToGame = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key takes the same exit path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            quitGame()
            return true //拦截back,不调用super
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // isFinish is checked first and leaves at once. The flags and roomId are read before
        // backFromGame, because it chooses apply or quit by isApply. roomId keeps its current
        // value when the extra is missing.
        if (resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("isFinish", false) == true) {
                quitGame()
                return
            }
            if (data?.getBooleanExtra("isOvertimes", false) == true) {
                val dialog = OvertimesDialogFragment()
                dialog.show(supportFragmentManager, "OvertimesDialogFragment")
            }
            isQuit = data?.getBooleanExtra("isQuit", false) ?: false
            isApply = data?.getBooleanExtra("isApply", false) ?: false
            roomId = data?.getIntExtra("roomId", roomId) ?: roomId
            backFromGame()
        }
    }
}
