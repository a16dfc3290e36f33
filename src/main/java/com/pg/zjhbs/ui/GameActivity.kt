package com.pg.zjhbs.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.BarHide
import com.pg.zjhbs.R
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.config.LoginGameParams
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.Run2Event
import com.pg.zjhbs.model.SendawardBean
import com.pg.zjhbs.model.ZJHAddEvent
import com.pg.zjhbs.model.ZJHEnterEvent
import com.pg.zjhbs.model.ZJHFoldEvent
import com.pg.zjhbs.model.ZJHGZYZEvent
import com.pg.zjhbs.model.ZJHGameSocketConnectEvent
import com.pg.zjhbs.model.ZJHGameSocketDisconnectEvent
import com.pg.zjhbs.model.ZJHHallSocketConnectionEvent
import com.pg.zjhbs.model.ZJHLoginSuccessEvent
import com.pg.zjhbs.model.ZJHNewRankEvent
import com.pg.zjhbs.model.ZJHOverEvent
import com.pg.zjhbs.model.ZJHRunEvent
import com.pg.zjhbs.model.ZJHSendawardEvent
import com.pg.zjhbs.model.ZJHShowEvent
import com.pg.zjhbs.model.ZJHVSEvent
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.util.MyNetworkCallback
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.getDp
import com.sd02.common.extension.getStatusBarHeight
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.util.DeviceIdUtils
import com.sd02.common.util.ReflectUtils
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.locks.ReentrantLock
import kotlinx.android.synthetic.main.zjhbs_act_game.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameActivity : SimpleActivity() {

    @ArgName
    private var userId = 0

    @ArgName
    private var roomId = 0

    @ArgName
    private var userSex = 0

    private var ply = 0         //  当前操作者 ID
    private var opt: List<Any?>? = null         //  基本操作信息

    private val lock = ReentrantLock()

    private var sexFlag = "w"

    private var playerStatusViewList = HashMap<Int, AppCompatImageView>()

    internal val chipViewList = ArrayList<TextView>()       //  头像上面筹码 View
    internal val playerList = ArrayList<PlayerBean>()

    internal var mPlayer: PlayerBean? = null

    internal var bankerId = 0       //  庄家 ID
    internal var innings = 0        //  当前第几局

    private var rounds = 0
    private var overtimes = 0

    private var isOver = false
    private var isResume = false

    private var chipBaseAnimationDuration = 700L
    private var cardAnimationDuration = 300L

    private var scheduledFuture: ScheduledFuture<*>? = null
    private var cvExecutor: ScheduledExecutorService? = null
    private var cvProgress = 0f     //  进度条

    private lateinit var actionAdapter: BaseAdapter

    private var vsMaskAnimationViewList: ArrayList<AppCompatImageView>? = null

    private var isVS = false

    private var ppwMenu : MenuPopupWindow? = null

    private lateinit var ivBanker : AppCompatImageView

    private var ivWinBorder : AppCompatImageView? = null
    private var ivNoNetPlayerLoadingView : AppCompatImageView? = null
    private var flMyCardType : FrameLayout? = null

    private var sendawardBean : SendawardBean? = null

    private var connectivityManager: ConnectivityManager? = null
    private val networkCallback = MyNetworkCallback()
    private var isConnect = true

    private var winSymbolBitmap : Bitmap? = null
    private var loseSymbolBitmap : Bitmap? = null

    private val winScoreNumberMap = HashMap<Char, Bitmap>()
    private val loseScoreNumberMap = HashMap<Char, Bitmap>()

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidAddSwipeToCloseLayout()
        super.onCreate(savedInstanceState)
    }

    /**
     * Sticky subscription: the last posted event of each type is delivered again on registration,
     * so one-shot events remove themselves once handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ZJHEnterEvent -> {
                // A replayed enter event after the table is built only refreshes scores.
                // Rebuilding would add the same players twice.
                if (playerList.size > 0) {
                    event.bean.body?.memberinfos?.forEach { memberinfo ->
                        playerList.find { it.uid == memberinfo.uid }?.let {
                            it.score = memberinfo.score
                        }
                    }
                } else {
                    event.bean.body?.memberinfos?.let {
                        enter(it)
                    }
                    // Removed only after the first build, so a later registration does not call
                    // enter again.
                    EventBus.getDefault().removeStickyEvent(event)
                }
            }
            is ZJHRunEvent -> {
                // Clears the previous hand's state before the new hand is laid out.
                reset()

                val runBean = event.bean.body
                if (runBean != null) {
                    // The server sends seconds and the countdown uses milliseconds, e.g. time 15
                    // gives 15000.
                    Constants.actionCountdownTime = runBean.time * 1000L
                    run(runBean)
                    setRank(runBean.rank[0], runBean.rank[1])
                }

                // Removed even when the body is null, so a stale run event is never replayed into
                // a later hand.
                EventBus.getDefault().removeStickyEvent(event)
            }
            is ZJHShowEvent -> {
                event.bean.body?.let {
                    // Only the local player's show carries an opt that replaces the local one. For
                    // anyone else, only the round number at opt index 8 is read.
                    if (it.uid == mPlayer?.uid) {      //  只有本人亮牌时才判断
                        setOpt(it.opt)
                        show(it.uid, it.card_type, it.cards, true, true, true)
                    } else {
                        // A missing or non-numeric value at index 8 leaves the round label
                        // unchanged.
                        it.opt.safeGet(8).toString().toIntOrNull()?.let { currRounds ->
                            if (rounds !=  currRounds) {
                                rounds = currRounds
                                tvGameRounds.text = "第 ${rounds}/${Constants.gameMaxRound} 轮"
                            }
                        }

                        //  不是本人不改变 opt
                        show(it.uid, it.card_type, it.cards, true, false, true)
                    }
                    setActionList()
                }
            }
            is ZJHAddEvent -> {
                event.bean.body?.let {
                    setRank(it.rank[0], it.rank[1])

                    // chip[4] is the round total passed to the bet animation. chip[1] is the table
                    // total. chip[3] is the player's own running total.
                    val chipCount = it.chip[4].toInt()      // 轮次总下注
                    val totalChips = it.chip[1].toInt()

                    tvTotalChips.text = totalChips.toString()

                    playerList.find {playerBean ->  playerBean.uid == it.uid }?.let { playerBean ->
                        playerBean.score = it.surplus_money.toInt()
                        playerBean.chipCount = it.chip[3].toInt()         //  玩家手中下注的总和

                        //  自己不需要伪造动画
                        if (playerBean.uid != userId) {
                            bet(playerBean, it.add_state, chipCount)
                        }

                        findActioningPlayer(it.ply, it.opt)
                    }
                }
            }
            is ZJHFoldEvent -> {
                event.bean.body?.let {
                    fold(it)
                    setRank(it.rank[0], it.rank[1])

                    findActioningPlayer(it.ply, it.opt)

                    //  如果弃牌的是自己
                    if (it.uid == mPlayer?.uid) {
                        isVS = false

                        clearMaskAnimationViews()

                        // The overtime counter is refreshed only when the server's count differs,
                        // which also hides the fold warning once.
                        if (overtimes != it.overtimes) {
                            overtimes = it.overtimes
                            setOvertimes()

                            tvFoldTimeTips.setGone(true)
                        }
                    }
                }
            }
            is ZJHVSEvent -> {
                event.bean.body?.let {
                    setRank(it.rank[0], it.rank[1])
                    vs(it)
                }
            }
            is ZJHGZYZEvent -> {
                event.bean.body?.let {
                    gzyz(it)
                }
            }
            is ZJHOverEvent -> {
                event.bean.body?.let {
                    setRank(it.rank[0], it.rank[1])
                    over(it)
                }
            }
            is ZJHSendawardEvent -> {
                event.bean.body?.let {
                    sendaward(it)
                }
            }
            is ZJHHallSocketConnectionEvent -> {
                GameApi.loginByToken(
                    username = Constants.username,
                    token = Constants.token,
                    pageID = 3,
                    deviceKey = "a_${DeviceIdUtils.getDeviceId(App.instance)}",
                    isTest = 1
                )
            }
            is ZJHGameSocketDisconnectEvent -> {
                // After the game is over, a dropped socket is expected, so no loading overlay
                // appears.
                if (isOver) {
                    return
                }

                showLoadingView()
            }
            is ZJHGameSocketConnectEvent -> {
                // Hidden before the isOver check, so an overlay shown earlier still clears after
                // the game ends.
                hideLoadingView()
                if (isOver) {
                    return
                }

                // Rejoins the room after a reconnect. Without user info nothing is sent.
                Constants.userInfo?.let {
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
            is Run2Event -> {
                event.bean.body?.let {
                    setRank(it.rank[0], it.rank[1])
                    run2(it)
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            is ZJHNewRankEvent -> {
                event.bean.body?.let {
                    setRank(it.rank, it.cn)
                }
            }
            is ZJHLoginSuccessEvent -> {
                event.bean.body?.let {re ->
                    if (!re.re_enter) {
                        GameApi.gameContinue()

                        setResult(Activity.RESULT_OK)

                        back2Pre()
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
        getMImmersionbar()
            ?.hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun getLayoutId() = R.layout.zjhbs_act_game

    override fun initView() {
        rvActions.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvActions.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        actionAdapter = BaseAdapter(this).also {
            rvActions.adapter = it

            // Holders are looked up by the hash of their data class name, so ActionHolder is
            // registered under the type it binds.
            ReflectUtils.getTypeClass(ActionHolder::class.java, HolderData::class.java)?.let { typeClass ->
                it.holderManager.mItemType2Holder[typeClass.name.hashCode()] = ActionHolder::class.java
            }

            it.setOnItemClickListener { _, _, position ->
                (it.getItem(position) as? ActionData)?.let { actionData ->
                    isVS = false
                    when (actionData.actionType) {
                        // 1, 2 and 5 place chips. 3 starts compare selection, 4 shows cards, 6
                        // folds.
                        1, 2, 5 -> {
                            clearMaskAnimationViews()
                            ivLight.setGone(false)
                            rvActions.setVisible(false)

                            stopActionTime()

                            actionData.chip?.let { chip ->
                                var betChipCount = chip
                                // The requested amount goes to the server. Only the local
                                // bookkeeping below is capped at the player's score, e.g. chip 200
                                // with score 150 moves 150.
                                GameApi.add(betChipCount)

                                mPlayer?.let { player ->
                                    //  跟注和加注为 1，其余为 0
                                    val addState = when (actionData.actionType) {
                                        1, 2 -> {
                                            1
                                        }
                                        else -> {
                                            0
                                        }
                                    }
                                    if (betChipCount > player.score) {
                                        betChipCount = player.score
                                    }

                                    player.chipCount += betChipCount
                                    player.score -= betChipCount

                                    // Reads the displayed total, so the label must hold a plain
                                    // integer.
                                    val totalChipCount =
                                        tvTotalChips.text.toString().toInt() + betChipCount

                                    // Score reaching 0 means this bet was all-in. The banner plays
                                    // and the bet is animated with state 4 instead of addState.
                                    if (player.score == 0) {
                                        //  如果筹码为 0，赶紧加注
                                        //  先播放加注动画，然后再下注
                                        showGZYZAnimation()

                                        tvTotalChips.text = totalChipCount.toString()

                                        //  隐藏操作选项
                                        rvActions.setVisible(false)
                                        stopActionTime()

                                        val ivGZYZ = AppCompatImageView(this@GameActivity).apply {
                                            setImageResource(R.mipmap.zjhbs_bg_gzyz)
                                            // Starts one banner width (259dp) left of the canvas,
                                            // fully off screen.
                                            translationX = -getDp(259).toFloat()
                                        }

                                        val lp = FrameLayout.LayoutParams(
                                            getDp(259),
                                            getDp(80)
                                        ).apply {
                                            gravity = Gravity.CENTER_VERTICAL
                                        }

                                        flAddViewCanvas.addView(
                                            ivGZYZ,
                                            lp
                                        )

                                        val ivAllIn = ObjectAnimator.ofFloat(
                                            ivGZYZ,
                                            "translationX",
                                            -getDp(259).toFloat(),
                                            (screenWidth() + getStatusBarHeight() - getDp(259)) / 2f
                                        ).apply {
                                            duration = 500
                                            interpolator = AccelerateDecelerateInterpolator()
                                            start()
                                        }

                                        // Removed 1000 ms after starting, 500 ms after the slide
                                        // ends, so it rests briefly in the centre.
                                        App.post(1000) {
                                            flAddViewCanvas.removeView(ivGZYZ)
                                        }

                                        bet(player, 4, betChipCount)      //  全下
                                    } else {
                                        bet(player, addState, betChipCount)
                                    }

                                    //  找到下一个座位
                                    playerList.sortedBy { it.uid }.firstOrNull {
                                        it.uid != userId && !it.isFold && !it.isVSFailed
                                    }?.let { actioningPlayer ->
                                        findActioningPlayer(actioningPlayer.uid, null)

                                        // While offline, the predicted actor gets a loading
                                        // marker, since no server update will arrive.
                                        if (!isConnect) {
                                            addConnectLoadingView(actioningPlayer)
                                        }
                                    }
                                }
                            }
                        }
                        3 -> {
                            isVS = true
                            showVSMaskAnimationView()
                        }
                        4 -> {
                            GameApi.show()
                            // The show button is removed right away so the request cannot be sent
                            // twice.
                            actionAdapter.removeAt(position)
                        }
                        6 -> {
                            clearMaskAnimationViews()
                            //  弃牌动作
                            actionFold()
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        ivBanker = AppCompatImageView(this).apply {
            setImageResource(R.mipmap.zjhbs_banker_icon)
            setGone(false)
        }

        // Warning text follows Constants.maxOvertimes, so it stays in step with the server limit.
        tvFoldTimeTips.text = "${Constants.maxOvertimes}次超时弃牌，强制\n退出本场比赛"

        flParent.addView(
            ivBanker,
            FrameLayout.LayoutParams(
                getDp(25),
                getDp(21.5)
            )
        )
    }

}
