/*
 * Runs one table of a three-card betting game. Server messages arrive as sticky EventBus events
 * and become seat views, chip and card animations, and the local player's buttons. Everything
 * enters through processMessageEvent. An enter event fills playerList and seats each player. A run
 * or run2 event resets the table and deals or restores a hand. Add, fold, vs, gzyz, show and over
 * events update the PlayerBean entries and animate the change. ply and opt track who acts next:
 * findActioningPlayer moves the pointer and countdowns to that seat, and for the local player
 * setActionList turns opt's flags into buttons whose clicks call GameApi. The state is shared
 * through playerList, mPlayer, chipViewList and overlay views on flAddViewCanvas and flParent, and
 * several multi-step changes hold the ReentrantLock. A sendaward event ends the match, closes the
 * game socket and finishes through back2Pre with a result Intent.
 */
package com.pg.zjhbs.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.animation.addListener
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.aries.ui.view.radius.RadiusFrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.BarHide
import com.pg.zjhbs.R
import com.pg.zjhbs.calculateRotatedCorners
import com.pg.zjhbs.changeLight
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.config.LoginGameParams
import com.pg.zjhbs.findCombination
import com.pg.zjhbs.model.CardAnimationData
import com.pg.zjhbs.model.CardData
import com.pg.zjhbs.model.FoldBean
import com.pg.zjhbs.model.GZYZBean
import com.pg.zjhbs.model.OverBean
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.PlayerOrientation
import com.pg.zjhbs.model.Run2Bean
import com.pg.zjhbs.model.Run2Event
import com.pg.zjhbs.model.RunBean
import com.pg.zjhbs.model.SendawardBean
import com.pg.zjhbs.model.VSBean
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
import com.pg.zjhbs.net.ZJHGameSocketHelper
import com.pg.zjhbs.net.ZJHHallSocketHelper
import com.pg.zjhbs.util.BitmapScaleUtil
import com.pg.zjhbs.util.LogUtil
import com.pg.zjhbs.util.MediaPlayerHelper
import com.pg.zjhbs.util.MyNetworkCallback
import com.pg.zjhbs.view.CountdownView
import com.pg.zjhbs.view.NumberImageView
import com.pg.zjhbs.view.PlayerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.dp
import com.sd02.common.extension.getDp
import com.sd02.common.extension.getStatusBarHeight
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenHeight
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.extension.statusBarHeight
import com.sd02.common.glide.GlideApp
import com.sd02.common.util.DeviceIdUtils
import com.sd02.common.util.ReflectUtils
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.android.synthetic.main.zjhbs_act_game.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 游戏主界面
 */
class GameActivity : SimpleActivity() {

    /**
     * Filled from the launching Intent in initData and compared with each PlayerBean.uid to find
     * the local seat. Every "is this me" check depends on it matching the server's uid.
     */
    @ArgName
    private var userId = 0

    /**
     * Read from the extras in initData. It is sent in LoginGameParams on every game-socket connect
     * and put back into the result Intent when the player chooses to apply again.
     */
    @ArgName
    private var roomId = 0

    /**
     * A value of 1 selects the "m" sound and avatar sets; any other value selects "w".
     * setPlayerAvatar also copies it onto the local PlayerBean.
     */
    @ArgName
    private var userSex = 0

    /**
     * A value of 0 means no actor. findActioningPlayer redraws the pointer and timers only when a
     * new value differs from this one, so reset() returns it to 0 before each hand, and the first
     * actor of a new hand is always drawn.
     */
    private var ply = 0         //  当前操作者 ID
    /**
     * A positional list that is read by index. Item 0 is a list of bet amounts, items 1 and 2 are
     * button amounts, items 3 to 7 are flags that equal 1 when a button is offered, and item 8 is
     * the current round. It is replaced only when the local player is the one to act.
     */
    private var opt: List<Any?>? = null         //  基本操作信息

    /**
     * Taken on the main thread around multi-step table changes. Because it is reentrant, fold can
     * hold it while setPlayerStatusView locks it again without blocking itself.
     */
    private val lock = ReentrantLock()

    /**
     * Set from userSex in initData and used to pick the local player's compare sound file.
     */
    private var sexFlag = "w"       //发声文件中的性别标志

    /**
     * Holds one overlay image per uid. setPlayerStatusView creates each image lazily and later
     * calls only swap its picture. reset clears the map together with the canvas that holds the
     * views.
     */
    private var playerStatusViewList = HashMap<Int, AppCompatImageView>()

    //筹码视图
    internal val chipViewList = ArrayList<TextView>()       //  头像上面筹码 View
    /**
     * Every seated player, including the local one, in the order the enter event gave them. That
     * order sets the dealing order in initCards and the reveal timing in over. run removes seats
     * the server no longer lists.
     */
    internal val playerList = ArrayList<PlayerBean>()

    /**
     * The playerList entry whose uid equals userId, set by setMineInfo. It stays null until enter
     * has run, which is why callers check it first. The local player has no PlayerView, so code
     * branches on this entry instead of on a view.
     */
    internal var mPlayer: PlayerBean? = null

    /**
     * Written by setBankerFlag and cleared by reset. run compares each seat with it to place
     * ivBanker.
     */
    internal var bankerId = 0       //  庄家 ID
    /**
     * Hand number from the run event, shown as "current / gameMaxInning".
     */
    internal var innings = 0        //  当前第几局

    /**
     * Round shown in tvGameRounds. It is kept so the label is rewritten only when opt item 8
     * reports a different value.
     */
    private var rounds = 0
    /**
     * The local player's timeout count as the server reports it. setOvertimes shows it against
     * Constants.maxOvertimes.
     */
    private var overtimes = 0

    /**
     * Set once sendaward handles the result. From then on, game-socket connect and disconnect
     * events are ignored, and the menu's back item offers a plain exit.
     */
    private var isOver = false
    /**
     * True between onResume and onPause. While it is false, sendaward stores its data for later
     * and vs skips the compare overlay.
     */
    private var isResume = false

    /**
     * Base duration of a chip flight in ms. run adds a random offset from -50 to 49 ms per seat,
     * and bet plays its whole chip set in this minus 200, which is 500 ms.
     */
    private var chipBaseAnimationDuration = 700L
    /**
     * Duration of one card's deal in ms. A card's start is delayed by its index within the hand ×
     * 0.7 × this value.
     */
    private var cardAnimationDuration = 300L

    // 计时器相关
    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * A single background thread that ticks the local countdown every 100 ms. It is created on
     * first use, reused across turns and shut down only in onDestroy.
     */
    private var cvExecutor: ScheduledExecutorService? = null
    /**
     * Angle in degrees from 0 to 360, where 360 means time is up. The ticks read and write it only
     * inside runOnUiThread, so it is handled on the UI thread.
     */
    private var cvProgress = 0f     //  进度条

    /**
     * Backs rvActions. setActionList replaces its whole list whenever the local player's options
     * change.
     */
    private lateinit var actionAdapter: BaseAdapter

    /**
     * Clickable compare overlays over each opponent still in the hand. When the list is non-empty
     * the overlays are already showing, so showVSMaskAnimationView returns without adding
     * duplicates.
     */
    private var vsMaskAnimationViewList: ArrayList<AppCompatImageView>? = null

    /**
     * Set by the compare button. It is cleared by every other button, by the local player's fold
     * and by reset. Seat and overlay taps send GameApi.vs only while it is true.
     */
    private var isVS = false    //是否选择比牌状态中

    /**
     * Created on the first menu tap and reused afterwards, so its dismiss listener is attached
     * only once.
     */
    private var ppwMenu : MenuPopupWindow? = null

    /**
     * The one banker marker, added to flParent in initView. Each hand only moves it and shows or
     * hides it, hence lateinit rather than nullable.
     */
    private lateinit var ivBanker : AppCompatImageView

    /**
     * The win border currently on screen, if any. It is removed before a new one is drawn and
     * again 2 s after it appears.
     */
    private var ivWinBorder : AppCompatImageView? = null
    /**
     * Waiting indicator over the seat expected to act while the network is down.
     * onNetworkAvailable and reset remove it.
     */
    private var ivNoNetPlayerLoadingView : AppCompatImageView? = null
    /**
     * The local player's card-type badge, kept so that setVSFailed and over can hide or show it
     * again instead of adding another.
     */
    private var flMyCardType : FrameLayout? = null

    /**
     * A match result that arrived while the screen was paused. onResume replays it and sendaward
     * clears it.
     */
    private var sendawardBean : SendawardBean? = null

    /**
     * The network callback is registered in onResume and unregistered in onPause, so network
     * changes are tracked only while the screen is in front.
     */
    private lateinit var connectivityManager: ConnectivityManager
    private val networkCallback = MyNetworkCallback()
    /**
     * Mirrors the network callback: false after onNetworkLost and true after onNetworkAvailable.
     * While it is false, local bets, compares and folds also draw waiting or fold state locally.
     */
    private var isConnect = true

    /**
     * Sign glyphs for result numbers, decoded once in initData by initMoneyNumberBitmap and handed
     * to each NumberImageView.
     */
    private var winSymbolBitmap : Bitmap? = null
    private var loseSymbolBitmap : Bitmap? = null

    /**
     * Keyed by the characters '0' to '9' and '.', each mapped to its decoded glyph bitmap for
     * score display.
     */
    private val winScoreNumberMap = HashMap<Char, Bitmap>()
    private val loseScoreNumberMap = HashMap<Char, Bitmap>()

    /**
     * MenuPopupWindow codes: 1 back, 2 setting, 3 help, 4 record, 5 feedback. Leaving a running
     * match eliminates the player and returns to the lobby (isQuit); after the match, back leaves
     * the module (isFinish).
     */
    private val menuListener: (Int) -> Unit = { code ->
        when (code) {
            // Back during a running match warns about elimination first. After the match, a simple
            // confirmation returns isFinish so the caller can close the module.
            1 -> if (isOver) {
                QuitGameDialog("退出游戏", "比赛已结束，确定退出游戏吗？") {
                    setResult(Activity.RESULT_OK, Intent().putExtra("isFinish", true))
                    back2Pre()
                }.show(supportFragmentManager, "QuitGameDialog")
            } else {
                WillEliminatedDialog {
                    GameApi.gameContinue()
                    setResult(Activity.RESULT_OK, Intent().putExtra("isQuit", true))
                    back2Pre()
                }.show(supportFragmentManager, "WillEliminatedDialog")
            }
            // Codes 2 to 5 only open dialogs. Unknown codes do nothing.
            2 -> VoiceSettingDialogFragment().show(supportFragmentManager, "VoiceSettingDialogFragment")
            3 -> GameHelpDialogFragment().show(supportFragmentManager, "GameHelpDialogFragment")
            4 -> GameRecordsDialogFragment().show(supportFragmentManager, "GameRecordsDialogFragment")
            5 -> FeedbackDialogFragment().show(supportFragmentManager, "FeedbackDialogFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidAddSwipeToCloseLayout()
        super.onCreate(savedInstanceState)
    }

    /**
     * A sticky subscription delivered on the main thread, so events posted before this activity
     * registered are still handled. Only the first enter, run and run2 remove their sticky copies
     * after use; every other event type stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ZJHEnterEvent -> {
                // An enter that arrives after seating only refreshes scores by uid. Seats, views
                // and click listeners are built just once.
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
                    // Removed only after the first seating. Because later enters are kept, a
                    // re-registration refreshes scores instead of seating twice.
                    EventBus.getDefault().removeStickyEvent(event)
                    // A run or run2 replayed before enter waited for the seats: it is dealt now.
                    EventBus.getDefault().getStickyEvent(ZJHRunEvent::class.java)?.let { processMessageEvent(it) }
                    EventBus.getDefault().getStickyEvent(Run2Event::class.java)?.let { processMessageEvent(it) }
                }
            }
            is ZJHRunEvent -> {
                // No seats before enter: the sticky run stays until enter deals it.
                if (playerList.isEmpty()) return
                // Clears the previous hand's chips, cards, badges, overlays and flags before the
                // new hand is dealt over them.
                reset()

                val runBean = event.bean.body
                if (runBean != null) {
                    // The server gives the turn time in seconds, and it is stored in ms for the
                    // countdown. For example, 15 becomes 15000, so each 100 ms tick adds 2.4° and
                    // the full circle takes 15 s.
                    Constants.actionCountdownTime = runBean.time * 1000L
                    run(runBean)
                    // Rank entry 0 is shown as the current place and entry 1 as the total.
                    setRank(runBean.rank[0], runBean.rank[1])
                    // The first actor of the hand comes only with run.
                    findActioningPlayer(runBean.ply, runBean.opt)
                }

                // Removed after handling so that a later registration does not deal the same hand
                // twice.
                EventBus.getDefault().removeStickyEvent(event)
            }
            is ZJHShowEvent -> {
                event.bean.body?.let {
                    if (it.uid == mPlayer?.uid) {      //  只有本人亮牌时才判断
                        setOpt(it.opt)
                        show(it.uid, it.card_type, it.cards, true, true, true)
                    } else {
                        // Another player's show still carries an opt. Only its item 8 is used, to
                        // keep the round label current, because opt is kept only for the local
                        // player.
                        it.opt.safeGet(8).toString().toIntOrNull()?.let { currRounds ->
                            if (rounds !=  currRounds) {
                                rounds = currRounds
                                tvGameRounds.text = "第 ${rounds}/${Constants.gameMaxRound} 轮"
                            }
                        }

                        //  不是本人不改变 opt
                        show(it.uid, it.card_type, it.cards, true, false, true)
                    }
                    // Rebuilt from this.opt after every show. Only a show by the local player has
                    // replaced opt, so that is when the offered buttons actually change.
                    setActionList()
                }
            }
            is ZJHAddEvent -> {
                event.bean.body?.let {
                    // chip[1] becomes the pot label, chip[3] the player's stake and chip[4] the
                    // size of the animated pile.
                    setRank(it.rank[0], it.rank[1])

                    val chipCount = it.chip[4].toInt()      // 轮次总下注
                    val totalChips = it.chip[1].toInt()

                    tvTotalChips.text = totalChips.toString()

                    playerList.find {playerBean ->  playerBean.uid == it.uid }?.let { playerBean ->
                        playerBean.score = it.surplus_money.toInt()
                        playerBean.chipCount = it.chip[3].toInt()         //  玩家手中下注的总和

                        //  自己不需要伪造动画
                        if (playerBean.uid != userId) {
                            // The local player's bet was already deducted and animated when the
                            // button was tapped, so only other players are animated here. Their
                            // new score and stake are set first, and bet just redraws them.
                            bet(playerBean, it.add_state, chipCount)
                        }

                        // Moves the turn to the actor the server names. Nothing changes if that
                        // actor is already the one shown.
                        findActioningPlayer(it.ply, it.opt)
                    }
                }
            }
            is ZJHFoldEvent -> {
                event.bean.body?.let {
                    // fold draws the seat's state. The pointer then moves to the next actor, and
                    // the rest handles the local player's own fold.
                    fold(it)
                    setRank(it.rank[0], it.rank[1])

                    findActioningPlayer(it.ply, it.opt)

                    //  如果弃牌的是自己
                    if (it.uid == mPlayer?.uid) {
                        // A folded local player leaves compare mode, and any compare overlays are
                        // removed.
                        isVS = false

                        clearMaskAnimationViews()

                        // Only when the server's count changed: the label and its background are
                        // redrawn and the forced-exit tip is brought up.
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
                    // The rank is updated before vs starts, because vs may return early when the
                    // result list is malformed.
                    vs(it)
                }
            }
            is ZJHGZYZEvent -> {
                event.bean.body?.let {
                    // gzyz decides on its own whether the local player or an opponent made the
                    // all-in move.
                    gzyz(it)
                }
            }
            is ZJHOverEvent -> {
                event.bean.body?.let {
                    setRank(it.rank[0], it.rank[1])
                    // over reveals every hand, shows each seat's result and sends the chips to the
                    // winner.
                    over(it)
                }
            }
            is ZJHSendawardEvent -> {
                event.bean.body?.let {
                    // sendaward may defer itself until onResume when the screen is not in front.
                    sendaward(it)
                }
            }
            is ZJHHallSocketConnectionEvent -> {
                // Every hall-socket connection logs in again with the stored token. The machine
                // code is "a_" followed by the device id.
                GameApi.loginByToken(
                    username = Constants.username,
                    token = Constants.token,
                    clientType = 3,
                    machineCode = "a_${DeviceIdUtils.getDeviceId(App.instance)}",
                    isEncoded = 1
                )
            }
            is ZJHGameSocketDisconnectEvent -> {
                // After the match, the game socket is closed by sendaward itself, so a disconnect
                // then is expected and ignored.
                if (isOver) {
                    return
                }

                showLoadingView()
            }
            is ZJHGameSocketConnectEvent -> {
                hideLoadingView()
                if (isOver) {
                    return
                }

                // Each game-socket connect re-joins roomId with the stored user info. Without
                // userInfo, nothing is sent.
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
                // As with run, a run2 that arrives before enter stays sticky. The enter branch
                // replays it once seats exist.
                if (playerList.isEmpty()) return
                event.bean.body?.let {
                    setRank(it.rank[0], it.rank[1])
                    run2(it)
                }
                // Removed only after it has been applied, so it is restored at most once.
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
                        // When the login reply says this is not a re-entry, the screen sends
                        // gameContinue and finishes with RESULT_OK and no extras. A re-entry keeps
                        // the table.
                        GameApi.gameContinue()

                        setResult(Activity.RESULT_OK)

                        back2Pre()
                    }
                }
            }
        }
    }

    /**
     * Hides the system bars and does not fit content to system windows, so the table uses the
     * whole screen.
     */
    override fun initImmersionBar() {
        mImmersionbar
            ?.hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun getLayoutId() = R.layout.zjhbs_act_game

    override fun initView() {
        // Buttons are laid out in a single horizontal row in the order setActionList adds them.
        rvActions.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvActions.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        actionAdapter = BaseAdapter(this).also {
            rvActions.adapter = it

            // Finds by reflection the data type ActionHolder is declared for and maps the hash of
            // its class name to ActionHolder. This lets the adapter build ActionHolder for
            // ActionData items.
            ReflectUtils.getTypeClass(ActionHolder::class.java, HolderData::class.java)?.let { typeClass ->
                it.holderManager.mItemType2Holder[typeClass.name.hashCode()] = ActionHolder::class.java
            }

            // Every button leaves compare mode first. Type 3 then turns it back on.
            it.setOnItemClickListener { _, _, position ->
                (it.getItem(position) as? ActionData)?.let { actionData ->
                    isVS = false
                    when (actionData.actionType) {
                        // Types 1, 2 and 5 are bets. The pointer and buttons are hidden and the
                        // countdown stopped, so the player cannot tap twice while the bet is in
                        // flight.
                        1, 2, 5 -> {
                            clearMaskAnimationViews()
                            ivLight.setGone(false)
                            rvActions.setVisible(false)

                            stopActionTime()

                            actionData.chip?.let { chip ->
                                var betChipCount = chip
                                // The server receives the button's full amount. The clamping below
                                // changes only what is shown locally.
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
                                    // Clamps to what is left. For example, a 20 button with 12
                                    // left deducts 12 and leaves a score of 0, which takes the
                                    // all-in branch below.
                                    if (betChipCount > player.score) {
                                        betChipCount = player.score
                                    }

                                    // The local stake and score change before the server's add
                                    // event, which skips the local player, so the labels update
                                    // immediately.
                                    player.chipCount += betChipCount
                                    player.score -= betChipCount

                                    // The pot label's text is parsed and increased locally,
                                    // because the add event for the local player is not animated
                                    // and the pot would otherwise change only later.
                                    val totalChipCount =
                                        tvTotalChips.text.toString().toInt() + betChipCount

                                    if (player.score == 0) {
                                        //  如果筹码为 0，赶紧加注
                                        //  先播放加注动画，然后再下注
                                        showGZYZAnimation()

                                        tvTotalChips.text = totalChipCount.toString()

                                        //  隐藏操作选项
                                        rvActions.setVisible(false)
                                        stopActionTime()

                                        // A 259 dp banner starts just off the left edge and slides
                                        // in, so it enters from outside the screen.
                                        val ivGZYZ = AppCompatImageView(this@GameActivity).apply {
                                            setImageResource(R.mipmap.zjhbs_bg_gzyz)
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

                                        // The end x centres the banner across the screen width
                                        // plus the status bar height. For example, 2000 + 100 px
                                        // with a 777 px banner gives (2100 − 777) / 2 = 661.5.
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

                                        // Removed after 1 s, 500 ms after its slide ends.
                                        App.post(1000) {
                                            flAddViewCanvas.removeView(ivGZYZ)
                                        }

                                        bet(player, 4, betChipCount)      //  全下
                                    } else {
                                        // addState 1, for types 1 and 2, plays the raise voice in
                                        // bet; 0, for type 5, plays the plain bet voice.
                                        bet(player, addState, betChipCount)
                                    }

                                    //  找到下一个座位
                                    playerList.sortedBy { it.uid }.firstOrNull {
                                        // Guesses the next actor as the lowest uid still in the
                                        // hand other than the local player, so the pointer moves
                                        // at once. A later ply from the server moves it again if
                                        // it differs.
                                        it.uid != userId && !it.isFold && !it.isVSFailed
                                    }?.let { actioningPlayer ->
                                        findActioningPlayer(actioningPlayer.uid, null)

                                        // While offline, that seat gets the waiting indicator.
                                        // onNetworkAvailable or reset removes it.
                                        if (!isConnect) {
                                            addConnectLoadingView(actioningPlayer)
                                        }
                                    }
                                }
                            }
                        }
                        3 -> {
                            // Compare mode only shows the overlays. The compare is sent when an
                            // overlay or an opponent's seat is tapped.
                            isVS = true
                            showVSMaskAnimationView()
                        }
                        4 -> {
                            // Show is sent and its button is removed at once. The show event then
                            // rebuilds the list from opt.
                            GameApi.show()
                            actionAdapter.removeAt(position)
                        }
                        6 -> {
                            // Compare overlays may still be up if compare mode was entered before
                            // folding.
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

        // Created once and added to flParent at 25 × 21.5 dp. run and setBankerFlag only move it
        // and show it.
        ivBanker = AppCompatImageView(this).apply {
            setImageResource(R.mipmap.zjhbs_banker_icon)
            setGone(false)
        }

        tvFoldTimeTips.text = "${Constants.maxOvertimes}次超时弃牌，强制\n退出本场比赛"

        flParent.addView(
            ivBanker,
            FrameLayout.LayoutParams(
                getDp(25),
                getDp(21.5)
            )
        )
    }

    /**
     * Reads the launch extras and starts the background music. It decodes the score glyphs before
     * registering for events, because handlers such as over build score views from them and
     * compare players against userId.
     */
    override fun initData() {
        intent.extras?.let {
            userId = it.getInt("userId")
            userSex = it.getInt("userSex")
            roomId = it.getInt("roomId")
        }
        MediaPlayerHelper.getInstance().playMusicVoice("zjh_game_bgm.mp3")
        // The local player's voice set follows userSex; opponents get theirs from the avatar drawn
        // in setPlayerAvatar.
        sexFlag = if (userSex == 1) "m" else "w"
        initMoneyNumberBitmap(true)
        initMoneyNumberBitmap(false)
        EventBusHelper.register(this)
        // The callback is only configured here. onResume and onPause register and remove it.
        connectivityManager = getSystemService(ConnectivityManager::class.java)
        networkCallback.setOnNetworkStatusListener(object :
            MyNetworkCallback.NetworkStatusListener {
            override fun onNetworkAvailable() {
                LogUtil.addLog("网络变化", "网络已连接")
                // Restarts whichever socket is down. A later game-socket connect event re-joins
                // the room.
                if (!ZJHHallSocketHelper.isConnect()) {
                    ZJHHallSocketHelper.startHallSocket()
                }
                if (!ZJHGameSocketHelper.isConnect()) {
                    ZJHGameSocketHelper.startGameSocket()
                }
                isConnect = true
                // Only the removal of the waiting indicator is posted to the UI thread. The socket
                // restarts and the isConnect write run on the callback's own thread.
                runOnUiThread {
                    ivNoNetPlayerLoadingView?.let {
                        findViewById<FrameLayout>(R.id.flParent).removeView(it)
                        ivNoNetPlayerLoadingView = null
                    }
                }
            }

            override fun onNetworkLost() {
                LogUtil.addLog("网络变化", "网络已断开")
                isConnect = false
            }

            override fun onNetworkTypeChanged(networkType: String) {}

        })
    }

    override fun initListener() {
        // Clicks go through clickWithSound, which wraps each listener here.
        findViewById<AppCompatImageView>(R.id.ivMenu).clickWithSound {
            if (ppwMenu == null) {
                ppwMenu = MenuPopupWindow(this, menuListener)
                // The dismiss listener turns the menu icon back to 0°, undoing the 180° turn
                // applied when the menu opens.
                ppwMenu?.setOnDismissListener {
                    findViewById<AppCompatImageView>(R.id.ivMenu).rotation = 0f
                }
                ppwMenu?.width = LinearLayout.LayoutParams.WRAP_CONTENT
                ppwMenu?.height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            ppwMenu?.isFocusable = true
            ppwMenu?.showAtLocation(
                findViewById<ConstraintLayout>(R.id.clParent),
                Gravity.NO_GRAVITY,
                screenWidth() + statusBarHeight - getDp(88),
                findViewById<AppCompatImageView>(R.id.ivMenu).bottom
            )
            ppwMenu?.showAsDropDown(findViewById<AppCompatImageView>(R.id.ivMenu))
            // The icon stays flipped while the menu is open.
            findViewById<AppCompatImageView>(R.id.ivMenu).rotation = 180f
        }
        // Tapping the tip dismisses it.
        findViewById<TextView>(R.id.tvFoldTimeTips).clickWithSound {
            findViewById<TextView>(R.id.tvFoldTimeTips).setGone(false)
        }
        // The timeout label toggles the tip: hidden when visible, shown otherwise.
        findViewById<TextView>(R.id.tvFoldTimes).clickWithSound {
            if (findViewById<TextView>(R.id.tvFoldTimeTips).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tvFoldTimeTips).setGone(false)
            } else {
                findViewById<TextView>(R.id.tvFoldTimeTips).setGone(true)
            }
        }
    }

    /**
     * isResume is set before anything else, so a deferred result replayed below passes sendaward's
     * own check.
     */
    override fun onResume() {
        super.onResume()
        isResume = true
        if (!ZJHGameSocketHelper.isConnect()) {
            showLoadingView()
        }
        MediaPlayerHelper.getInstance().resume()
        // Paired with the unregister in onPause, so the callback is registered at most once at a
        // time.
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // Plays a result that arrived while paused. sendaward clears the stored copy when it runs.
        sendawardBean?.let {
            sendaward(it)
        }
    }

    /**
     * Pauses the music and stops network tracking. The countdown executor keeps running.
     */
    override fun onPause() {
        super.onPause()
        isResume = false
        MediaPlayerHelper.getInstance().pause()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Cancels the tick and asks the executor to stop, waits up to 2 s, then forces it. An
     * interrupt during the wait also forces it. Unregistering from the bus comes last, before
     * super.
     */
    override fun onDestroy() {
        scheduledFuture?.cancel(false)
        scheduledFuture = null
        cvExecutor?.shutdown()
        try {
            if (cvExecutor?.awaitTermination(2, TimeUnit.SECONDS) == false) {
                cvExecutor?.shutdownNow()
            }
        } catch (e: InterruptedException) {
            cvExecutor?.shutdownNow()
        }
        cvExecutor = null
        EventBusHelper.unRegister(this)
        super.onDestroy()
    }

    /**
     * The back key returns false without reaching super.onKeyDown, so the activity's default back
     * handling there is skipped. Leaving goes through the menu.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stores the local player's options. The round label changes only when item 8 parses to a new
     * value; for example, 2 shows "第 2/N 轮". A null or non-numeric item leaves the label
     * unchanged.
     */
    private fun setOpt(opt: List<*>?) {
        this.opt = opt
        val round = opt?.safeGet(8).toString().toIntOrNull()
        round?.let {
            if (rounds != it) {
                rounds = it
                findViewById<TextView>(R.id.tvGameRounds).text = "第 $it/${Constants.gameMaxRound} 轮"
            }
        }
    }

    /**
     * The label reads "当前排名：rank/total", for example 3/20.
     */
    private fun setRank(rank: Int, total: Int) {
        findViewById<TextView>(R.id.tvCurRank).text = "当前排名：$rank/$total"
    }

    /**
     * Picks the label background by count: at most 1 uses drop_time2, exactly the maximum uses
     * drop_time3, and anything in between uses drop_time1. The first branch wins, so with a
     * maximum of 3, counts 0 and 1 use drop_time2, 2 uses drop_time1 and 3 uses drop_time3.
     */
    private fun setOvertimes() {
        findViewById<TextView>(R.id.tvFoldTimes).text = "超时次数：${overtimes}/${Constants.maxOvertimes}"
        when {
            overtimes <= 1 -> {
                findViewById<TextView>(R.id.tvFoldTimes).setBackgroundResource(R.drawable.zjhbs_sprite_drop_time2)
            }

            overtimes == Constants.maxOvertimes -> {
                findViewById<TextView>(R.id.tvFoldTimes).setBackgroundResource(R.drawable.zjhbs_sprite_drop_time3)
            }

            else -> {
                findViewById<TextView>(R.id.tvFoldTimes).setBackgroundResource(R.drawable.zjhbs_sprite_drop_time1)
            }
        }
    }

    /**
     * Seats the players from an enter event. The lock keeps the list and views consistent while
     * they are built.
     */
    private fun enter(players: List<PlayerBean>) {
        lock.lock()
        // Entries are appended in the server's order. That order later drives dealing and reveal
        // timing.
        playerList.addAll(players)
        // Avatars and opponents' sex are assigned before any PlayerView receives its PlayerBean.
        setPlayerAvatar()
        playerList.forEach { player ->
            if (userId == player.uid) {
                player.orientation = PlayerOrientation.MINE
                //玩家主体数据
                setMineInfo(player)
            } else {
                //其他玩家
                addPlayer(player.position, player)
                // In compare mode, tapping a live opponent sends the compare straight away. Unlike
                // the overlay tap, it does not deduct or animate the cost locally.
                player.view?.setOnClickListener {
                    if (isVS && !player.isVSFailed && !player.isFold) {
                        clearMaskAnimationViews()
                        MediaPlayerHelper.getInstance()
                            .playSoundVoice("zjhbs_bp_$sexFlag.mp3")
                        GameApi.vs(player.uid)
                    }
                }
            }
        }
        lock.unlock()
    }

    /**
     * The local player is shown in the fixed info bar rather than a PlayerView, so mPlayer.view
     * stays null.
     */
    private fun setMineInfo(player: PlayerBean) {
        player.orientation = PlayerOrientation.MINE
        mPlayer = player
        // Removes the literal "&zwnj;" text from the nickname before showing it.
        findViewById<TextView>(R.id.tvMyUserName).text = player.nickname.replace("&zwnj;", "")
        // Falls back to resource 0 if mPlayer is null; setPlayerAvatar has already filled
        // avatarId.
        findViewById<AppCompatImageView>(R.id.ivPlayerAvatar).setImageResource(mPlayer?.avatarId ?: 0)
        findViewById<TextView>(R.id.tvMyScore).text = player.score.toString()

        findViewById<TextView>(R.id.tvCurRank).text = "当前排名：${player.rank}/7"

    }

    /**
     * The local player keeps the lobby avatar when userInfo has a non-zero one; otherwise a random
     * key of the player's sex is drawn. Opponents draw from all twenty keys, and their sex is
     * inferred from the key, so their voice lines follow the drawn avatar.
     */
    private fun setPlayerAvatar() {
        val keys = arrayListOf(
            "m_1", "m_2", "m_3", "m_4", "m_5", "m_6", "m_7", "m_8", "m_9", "m_10",
            "w_1", "w_2", "w_3", "w_4", "w_5", "w_6", "w_7", "w_8", "w_9", "w_10"
        )
        var key: String
        playerList.forEach {
            if (it.uid == userId) {
                key = ""
                it.sex = userSex
                // A blank key means the avatarId copied here is kept. Only a drawn key is looked
                // up below.
                if (Constants.userInfo != null && Constants.userInfo?.avatarId != 0) {
                    it.avatarId = Constants.userInfo?.avatarId!!
                } else {
                    if (userSex == 1) {
                        //大厅是随机头像时生成随机头像
                        key = keys.filter { p -> p.startsWith("m") }.random()
                    } else {
                        key = keys.filter { p -> p.startsWith("w") }.random()
                    }
                }
            } else {
                // Duplicates are possible because each opponent draws independently.
                key = keys.random()
                it.sex = if (key.startsWith("m")) 1 else 0
            }
            // Keys resolve to mipmap resources named zjhbs_<key>, for example zjhbs_w_3.
            if (key.isNotBlank()) {
                it.avatarId = resources.getIdentifier("zjhbs_$key", "mipmap", packageName)
            }
        }


    }

    /**
     * Positions 1 to 6 map to fixed spots anchored to the horizontal guideline, the menu icon, the
     * header or the pot label. Each spot gets its own orientation, which later chooses the pointer
     * angle and card path. Any other position creates no view, so that player keeps view == null
     * and the drawing code skips it.
     */
    private fun addPlayer(position: Int, player: PlayerBean) {
        when (position) {
            // 右下
            1 -> {
                val playerView = PlayerView(this).also {
                    it.setLeft(false)
                }
                val lp1 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.endToEnd = findViewById<AppCompatImageView>(R.id.ivMenu).id
                    it.topToBottom = findViewById<Guideline>(R.id.glHorizontal).id
                    it.topMargin = getDp(10)
                    it.marginEnd = getDp(15)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp1)
                playerView.setPlayerData(player)
                player.view = playerView
                // Each view gets a generated id after being added, in case other constraints need
                // to refer to it.
                playerView.id = View.generateViewId()
                player.orientation = PlayerOrientation.RIGHT1
            }
            // 右上
            2 -> {
                val playerView = PlayerView(this).also {
                    it.setLeft(false)
                }
                val lp2 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.bottomToTop = findViewById<Guideline>(R.id.glHorizontal).id
                    it.endToEnd = findViewById<AppCompatImageView>(R.id.ivMenu).id
                    it.bottomMargin = getDp(25)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp2)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.orientation = PlayerOrientation.RIGHT2
            }
            // 上右
            3 -> {
                val playerView = PlayerView(this).also {
                    it.setLeft(false)
                }
                val lp6 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.startToEnd = findViewById<TextView>(R.id.tvTotalChips).id
                    it.topToBottom = findViewById<LinearLayoutCompat>(R.id.llHeader).id
                    it.marginStart = getDp(25)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp6)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.orientation = PlayerOrientation.RIGHT3
            }
            // 上左
            4 -> {
                val playerView = PlayerView(this).also {
                    it.setLeft(true)
                }
                val lp5 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.endToStart = findViewById<TextView>(R.id.tvTotalChips).id
                    it.topToBottom = findViewById<LinearLayoutCompat>(R.id.llHeader).id
                    it.marginEnd = getDp(25)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp5)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.orientation = PlayerOrientation.LEFT3
            }
            // 左上
            5 -> {
                val playerView = PlayerView(this).also {
                    it.setLeft(true)
                }
                val lp4 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.bottomToTop = findViewById<Guideline>(R.id.glHorizontal).id
                    it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    it.marginStart = getDp(20)
                    it.bottomMargin = getDp(25)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp4)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.orientation = PlayerOrientation.LEFT2
            }
            // 左下
            6 -> {
                val playerView = PlayerView(this).also {
                    it.setLeft(true)
                }
                val lp3 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topToBottom = findViewById<Guideline>(R.id.glHorizontal).id
                    it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    it.marginStart = getDp(35)
                    it.topMargin = getDp(10)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp3)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.orientation = PlayerOrientation.LEFT1
            }
        }
    }

    /**
     * Applies any per-match limits and removes seats missing from the run. The labels are set at
     * once, while the banker marker, ante chips and card deal wait until the intro animation ends.
     */
    private fun run(runBean: RunBean) {
        lock.lock()
        runBean.max_overtimes?.let { Constants.maxOvertimes = it }
        runBean.desk_round?.let { Constants.gameMaxInning = it }
        runBean.max_round?.let { Constants.gameMaxRound = it }
        // Every hand starts at round 1. Later events move the round through opt item 8.
        rounds = 1
        overtimes = runBean.overtimes
        setOvertimes()
        findViewById<TextView>(R.id.tvGameRounds).text = "第 $rounds/${Constants.gameMaxRound} 轮"
        findViewById<TextView>(R.id.tvAdvancementPoint).text = "晋级分：${runBean.unitgrow_money2}"
        findViewById<TextView>(R.id.tvAdvancementPoint).setVisible(runBean.unitgrow_money2 > 0)
        // Only when the sizes differ: uids not listed in runBean.us stay in uidList and their
        // seats are removed. For example, seats 11, 12 and 13 with us = [11, 13] remove 12.
        if (runBean.us.size != playerList.size) {
            val uidList = ArrayList<Int>().apply { playerList.forEach { add(it.uid) } }
            runBean.us.forEach {
                uidList.remove(it)
            }
            removeEliminatedPlayer(uidList)
        }
        // Everything in this block runs only after the intro animation ends or fails to load.
        playRoundStartAnimation(runBean.round) {
            setBankerFlag(runBean.banker)
            val animatorList = ArrayList<Animator>()
            // 发筹码动画
            mPlayer?.let { player ->
                player.score = runBean.surplus_money_info.firstOrNull { (it[0].toDouble().toInt() == this@GameActivity.mPlayer?.uid) }?.safeGet(1)?.toInt() ?: 0
                player.chipCount = runBean.unitgrow_money_t
                findViewById<TextView>(R.id.tvMyScore).text = player.score.toString()
                // 加个随机时长让动画更加自然
                val duration = chipBaseAnimationDuration + Random.nextLong(-50, 50)
                // The local ante flies from 15 dp left of the vertical guideline at the bottom of
                // the info bar.
                createChipsAnimation(
                    runBean.unitgrow_money,
                    findViewById<Guideline>(R.id.glVertical).x - getDp(15),
                    findViewById<LinearLayoutCompat>(R.id.llMyInfo).bottom.toFloat()
                ).forEach {
                    it.duration = duration
                    animatorList.add(it)
                }
            }
            playerList.forEach { player ->
                player.view?.let { view ->
                    player.score = runBean.surplus_money_info.firstOrNull { it[0].toDouble().toInt() == player.uid }?.safeGet(1)?.toInt() ?: 0
                    player.chipCount = runBean.unitgrow_money_t
                    view.updateChipCountAndScore()
                    // setBankerFlag has just set bankerId at the start of this callback, so this
                    // places the marker again for an opponent banker from that seat's info
                    // position.
                    if (player.uid == bankerId) {
                        val bankerPosition = view.playInfoPosition
                        ivBanker.x = bankerPosition[0] - getDp(6)
                        ivBanker.y = bankerPosition[1] - getDp(4)
                        ivBanker.setGone(true)
                    }
                    // 给每个玩家加一个筹码动画
                    view.getChipsStartPosition().let { position ->
                        // 加个随机时长让动画更加自然
                        val duration = chipBaseAnimationDuration + Random.nextLong(-50, 50)
                        createChipsAnimation(
                            runBean.unitgrow_money,
                            position[0],
                            position[1]
                        ).forEach {
                            it.duration = duration
                            animatorList.add(it)
                        }
                    }
                }
            }
            // Every ante animator shares one set. Each pile keeps its own jittered duration, and
            // all start together.
            AnimatorSet().apply {
                playTogether(animatorList)
                addListener(onEnd = { })
                start()
            }
            // Cards are created and dealt at the same time as the ante chips fly.
            dealCards(initCards()) { }
        }
        // These labels are set before the intro animation ends, so they show the new hand at once.
        innings = runBean.round
        findViewById<TextView>(R.id.tvCurInning).text = "当前局数:${runBean.round}/${Constants.gameMaxInning}"
        findViewById<TextView>(R.id.tvMinChip).text = "最小注：${runBean.unitgrow_money}"
        findViewById<TextView>(R.id.tvTotalChips).text = runBean.chip_count.toString()
        findViewById<TextView>(R.id.tvMyChipCount).setVisible(true)
        findViewById<TextView>(R.id.tvMyChipCount).text = runBean.unitgrow_money_t.toString()
        lock.unlock()
    }

    /**
     * A local banker gets the marker at the info bar's corner, offset by 6 and 4 dp; otherwise it
     * goes to the banker seat's info position. If no seat matches, the marker keeps its last
     * place, but bankerId still changes.
     */
    private fun setBankerFlag(banker: Int) {
        lock.lock()
        if (banker == mPlayer?.uid) {
            ivBanker.x = findViewById<LinearLayoutCompat>(R.id.llMyInfo).x - getDp(6)
            ivBanker.y = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y - getDp(4)
            ivBanker.setGone(true)
        } else {
            for (player in playerList) {
                // Seats without a view are skipped; the local player was handled above.
                if (player.view == null || player.uid != banker) continue
                val bankerPosition = player.view!!.playInfoPosition
                ivBanker.x = bankerPosition[0] - getDp(6)
                ivBanker.y = bankerPosition[1] - getDp(4)
                ivBanker.setGone(true)
                break
            }
        }

        this.bankerId = banker
        lock.unlock()
    }

    /**
     * Removes each listed uid's view from the layout and its entry from playerList. Uids with no
     * seat are ignored.
     */
    private fun removeEliminatedPlayer(uidList: ArrayList<Int>) {
        uidList.forEach { uid ->
            playerList.firstOrNull { it.uid == uid }?.let {
                findViewById<ConstraintLayout>(R.id.clParent).removeView(it.view)
                playerList.remove(it)
            }
        }
    }

    /**
     * Breaks amount into chips greedily, largest first (50, 10, 5, 2), and lets a final 1 end the
     * loop. For example, 68 becomes 50, 10, 5, 2, 1. Each chip flies from the start point to a
     * random point in the area around the pot. The animators are returned unstarted, and callers
     * set their duration and play them together.
     */
    private fun createChipsAnimation(
        amount: Int,
        startPositionX: Float,
        startPositionY: Float
    ): ArrayList<Animator> {
        val toCenterRangeLeft = findViewById<TextView>(R.id.tvTotalChips).left - getDp(30)
        val toCenterRangeRight = findViewById<TextView>(R.id.tvTotalChips).right + getDp(30)
        val toCenterRangeTop = findViewById<TextView>(R.id.tvTotalChips).top + getDp(15)
        val toCenterRangeBottom = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y.toInt() - getDp(32)
        // An amount of 0 or less creates no chips and returns an empty list.
        var remainingChips = amount
        val animatorList = ArrayList<Animator>()

        // Random.nextInt throws IllegalArgumentException unless each range's end is above its
        // start, so the pot label and info bar must be laid out first.
        while (remainingChips > 0) {
            val chip: TextView

            when {
                remainingChips >= 50 -> {
                    chip = createChipView(50, R.mipmap.zjhbs_sprite_chip_5)
                    remainingChips -= 50
                }

                remainingChips >= 10 -> {
                    chip = createChipView(10, R.mipmap.zjhbs_sprite_chip_4)
                    remainingChips -= 10
                }

                remainingChips >= 5 -> {
                    chip = createChipView(5, R.mipmap.zjhbs_sprite_chip_3)
                    remainingChips -= 5
                }

                remainingChips >= 2 -> {
                    chip = createChipView(2, R.mipmap.zjhbs_sprite_chip_2)
                    remainingChips -= 2
                }

                else -> {
                    // 最小筹码为1跳出循环
                    chip = createChipView(1, R.mipmap.zjhbs_sprite_chip_1)
                    remainingChips = 0
                }
            }
            // The target area runs from 30 dp either side of the pot label and from 15 dp below
            // its top down to 32 dp above the info bar.
            val endPositionX = Random.nextInt(toCenterRangeLeft, toCenterRangeRight).toFloat()
            val endPositionY = Random.nextInt(toCenterRangeTop, toCenterRangeBottom).toFloat()
            findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(
                chip,
                FrameLayout.LayoutParams(getDp(32), getDp(32))
            )
            // Registered so that chipToWinner can later fly every chip to the winner and remove
            // it.
            chipViewList.add(chip)
            ObjectAnimator.ofFloat(
                chip,
                "translationX",
                startPositionX,
                endPositionX
            ).also {
                animatorList.add(it)
            }
            ObjectAnimator.ofFloat(
                chip,
                "translationY",
                startPositionY,
                endPositionY
            ).also {
                animatorList.add(it)
            }
        }
        return animatorList
    }

    /**
     * Builds a chip with its value as text over the chip image. Callers give it a 32 dp square
     * layout.
     */
    private fun createChipView(score: Int, iconId: Int): TextView {
        return TextView(this).also {
            it.setBackgroundResource(iconId)
            it.text = score.toString()
            it.textSize = 8f
            it.typeface = ResourcesCompat.getFont(this, R.font.zjhbs_round_body)
            it.gravity = Gravity.CENTER_HORIZONTAL
            // The 10 dp top padding pushes the value down inside the chip image.
            it.setPadding(0, getDp(10), 0, 0)
            it.setTextColor(Color.BLACK)
        }
    }

    /**
     * Loads drawable zjhbs_anim_start_game_<round>. A GIF plays once and finishCallback runs when
     * it ends. A non-GIF result or a failed load removes the view and calls back at once, so the
     * deal goes ahead without the animation.
     */
    private fun playRoundStartAnimation(round: Int, finishCallback: () -> Unit) {
        MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_start_sound.mp3")
        val animImage = AppCompatImageView(this)
        findViewById<FrameLayout>(R.id.flParent).addView(animImage, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        })
        val resId = resources.getIdentifier("zjhbs_anim_start_game_$round", "drawable", packageName)
        GlideApp.with(this)
            .load(resId)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    findViewById<FrameLayout>(R.id.flParent).removeView(animImage)
                    finishCallback()
                    // Returning false lets Glide carry on with its default failure handling after
                    // this cleanup.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Loop count 1 makes onAnimationEnd fire after a single pass instead of never.
                    if (resource is GifDrawable) {
                        // Play the animation once, then remove it and continue
                        resource.setLoopCount(1)
                        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                findViewById<FrameLayout>(R.id.flParent).removeView(animImage)
                                finishCallback()
                            }
                        })
                    } else {
                        findViewById<FrameLayout>(R.id.flParent).removeView(animImage)
                        finishCallback()
                    }
                    // Returning false lets Glide still put the drawable into animImage.
                    return false
                }
            })
            .into(animImage)
    }
    
    /**
     * A ply of 0 is ignored. For the local player, opt is stored through setOpt; for others, only
     * opt item 8 updates the round label. The pointer and timers move only when ply changes, so
     * repeated events for the same actor do not restart a countdown. angle starts the countdown
     * part-way round: vs passes 0.8, and run2 passes the share already used.
     */
    private fun findActioningPlayer(ply: Int, opt: List<Any>?, angle: Float = 0f) {
        if (ply == 0) {
            return
        }
        val uid = mPlayer?.uid
        // Comparing with a null uid would never match, so before seating every ply counts as an
        // opponent.
        if (uid != null && ply == uid) {
            setOpt(opt)
        } else {
            // Reads opt item 8 even when opt is null; a null or non-numeric value gives no round
            // and leaves the label alone.
            val round = opt.safeGet(8).toString().toIntOrNull()
            if (round != null && (rounds != round)) {
                rounds = round
                findViewById<TextView>(R.id.tvGameRounds).text = "第 $round/${Constants.gameMaxRound} 轮"
            }
        }
        // Both steps depend on the stored ply, so it is written before they run.
        if (this.ply != ply) {
            this.ply = ply
            setPlayerAction(angle)
            setLightViewPosition()
        }
    }
    
    /**
     * For the local player: start the local countdown, rebuild the buttons, show them and stop
     * every opponent's timer. For anyone else: stop the local countdown, hide the buttons, and
     * move the action mask to the acting seat and start its timer.
     */
    private fun setPlayerAction(angle: Float = 0f) {
        val playerId = mPlayer?.uid
        // Uses the ply field, which findActioningPlayer has just updated.
        if (playerId != null && ply == playerId) {
            startActionTime(angle)
            setActionList()
            findViewById<RecyclerView>(R.id.rvActions).setVisible(true)
            playerList.forEach {
                it.view?.stopActionTime()
            }
        } else {
            // The mask is given the opponent width of 72 dp, against 80 dp for the local player.
            stopActionTime()
            findViewById<RecyclerView>(R.id.rvActions).setVisible(false)
            playerList.forEach {
                if (it.uid == ply) {
                    findViewById<AppCompatImageView>(R.id.ivActionMask).apply {
                        layoutParams.width = 72.getDp()
                    }
                    // The mask is placed only when the seat has a view and a mask position.
                    val playerView = it.view ?: return
                    val playerPosition = playerView.getActionMaskPosition() ?: return
                    findViewById<AppCompatImageView>(R.id.ivActionMask).apply {
                        x = playerPosition[0]
                        y = playerPosition[1]
                    }
                    findViewById<AppCompatImageView>(R.id.ivActionMask).requestLayout()
                    findViewById<AppCompatImageView>(R.id.ivActionMask).setGone(true)
                    it.view?.startActionTime(angle)
                } else {
                    it.view?.stopActionTime()
                }
            }
        }
    }
    
    /**
     * 设置指针位置
     */
    private fun setLightViewPosition() {
        // The pointer is made visible even when ply matches no seat; in that case it keeps its
        // last angle and position.
        if (findViewById<AppCompatImageView>(R.id.ivLight).visibility != View.VISIBLE) {
            findViewById<AppCompatImageView>(R.id.ivLight).visibility = View.VISIBLE
        }
        val player = playerList.find { it.uid == ply }
        if (player == null) {
            return
        }
        // Each orientation rotates the pointer to a fixed angle, takes one corner of the rotated
        // image from calculateRotatedCorners, and translates the pointer so that corner lands on
        // an anchor beside the seat. Both branches of each if give anchor minus corner; for
        // example, corner (400, 300) and anchor (520, 260) give a translation of (120, −40).
        when (player.orientation) {
            PlayerOrientation.MINE -> {
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 45f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                // The local anchor is the info bar's left edge, 30 dp below its top.
                val corner = playerBmp.calculateRotatedCorners(45f)[3]
                val infoX = findViewById<LinearLayoutCompat>(R.id.llMyInfo).x
                val infoY = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y + 30.getDp()
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second > infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            PlayerOrientation.RIGHT1 -> {
                val playerView = player.view ?: return
                // The right-hand seats anchor on the view's left edge at its bottom.
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 290f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(290f)[3]
                val infoX = playerView.x
                val infoY = playerView.bottom.toFloat()
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second > infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            PlayerOrientation.RIGHT2 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 255f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(255f)[3]
                val infoX = playerView.x
                val infoY = playerView.bottom.toFloat()
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second > infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            // The lower-left seat anchors 30 dp right of and 15 dp above where its cards start.
            PlayerOrientation.LEFT1 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 70f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(70f)[3]
                val infoX = playerView.getCardsStartPosition(true)[0] + 30.getDp()
                val infoY = playerView.getCardsStartPosition(true)[1] - 15.getDp()
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second > infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            PlayerOrientation.LEFT2 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 105f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(105f)[3]
                val infoX = playerView.right.toFloat()
                val infoY = playerView.y
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second > infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            // The upper seats use corner 2 instead of corner 3. The upper-left anchor is the
            // view's left edge at half its height.
            PlayerOrientation.LEFT3 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 130f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(140f)[2]
                val infoX = playerView.x
                val infoY = playerView.y + playerView.height/2
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second > infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            // The upper-right anchor is 60 dp right of the view's left edge, at its top.
            PlayerOrientation.RIGHT3 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 220f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(220f)[2]
                val infoX = playerView.x + 60.getDp()
                val infoY = playerView.y
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                val thisY = if (corner.second < infoY) {
                    infoY - corner.second
                } else {
                    -(corner.second - infoY)
                }
                findViewById<AppCompatImageView>(R.id.ivLight).translationX = thisX
                findViewById<AppCompatImageView>(R.id.ivLight).translationY = thisY
            }
            else -> {}
        }
    }

    // methods
    // Creates three face-down card views per player, each with the animations that move it to its seat.
    private fun initCards(): List<CardData> {
        // Each player's card list is emptied before new cards are built. The old card views were
        // already removed with the canvas in reset.
        val cards = ArrayList<CardData>()
        for (player in playerList) {
            if (player.cards == null) {
                player.cards = ArrayList()
            } else {
                player.cards?.clear()
            }
        }
        // Deals round robin: i runs over 3 × the seat count, and i % size picks the seat. For
        // example, with 4 seats, i = 6 is seat 2's second card.
        for (i in 0 until playerList.size * 3) {
            val position = i % playerList.size
            val player = playerList[position]
            val card = AppCompatImageView(this).apply {
                adjustViewBounds = true
                // Cards start at 0.3 scale, matching each animation's start scale, so nothing
                // jumps when dealing begins.
                scaleX = 0.3f
                scaleY = 0.3f
                setImageResource(R.mipmap.zjhbs_card_blue)
            }
            // index of this card within the player's hand (0, 1 or 2)
            val time = if (i < playerList.size) {
                0
            } else if (i < playerList.size * 2) {
                1
            } else {
                2
            }
            var value: CardData? = null
            when (player.orientation) {
                // The local cards start near the info bar at pot height and end 25 dp right of the
                // info bar, 50 dp apart. They are 70 dp wide, against 48 dp for opponents.
                PlayerOrientation.MINE -> {
                    card.apply {
                        val startX: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).x - getDp(3)
                        val startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(70), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        val endX: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).right.toFloat() + getDp(25) + getDp(50) * time
                        val endY: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).y
                        // With 300 ms cards, the delays are 0, 210 and 420 ms for the first,
                        // second and third cards, so the cards overlap in flight.
                        val delay: Long = (time * cardAnimationDuration * 0.7).toLong()
                        cardAnimationList.add(
                            CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.3F,
                                1.0F,
                                cardAnimationDuration,
                                delay
                            )
                        )
                        value = CardData(player.uid, 0, card, cardAnimationList)
                    }
                }

                // The lower-left seat takes one straight path from beside the local stake label to
                // its card slots, 30 dp apart.
                PlayerOrientation.LEFT1 -> {
                    card.apply {
                        val startX: Float = this@GameActivity.findViewById<TextView>(R.id.tvMyChipCount).x + getDp(20)
                        val startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y + getDp(5)
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        player.view?.getCardsStartPosition(true)?.let {
                            val endX: Float = it[0] + getDp(30) * time + getDp(3)
                            val endY: Float = it[1]
                            val delay: Long = (time * cardAnimationDuration * 0.7).toLong()
                            cardAnimationList.add(
                                CardAnimationData(
                                    startX,
                                    startY,
                                    endX,
                                    endY,
                                    0.3F,
                                    1.0F,
                                    cardAnimationDuration,
                                    delay
                                )
                            )
                        }
                        value = CardData(player.uid, 0, card, cardAnimationList)
                    }
                }

                PlayerOrientation.LEFT2 -> {
                    card.apply {
                        val startX: Float = this@GameActivity.findViewById<TextView>(R.id.tvMyChipCount).right - getDp(15).toFloat()
                        // Starts at half the screen height, just inside the stake label's right
                        // edge.
                        val startY: Float = (screenHeight() / 2).toFloat()
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        player.view?.getCardsStartPosition(true)?.let {
                            val endX: Float = it[0] + getDp(30) * time + getDp(3)
                            val endY: Float = it[1]
                            val delay: Long = (time * cardAnimationDuration * 0.7).toLong()
                            cardAnimationList.add(
                                CardAnimationData(
                                    startX,
                                    startY,
                                    endX,
                                    endY,
                                    0.3F,
                                    1.0F,
                                    cardAnimationDuration,
                                    delay
                                )
                            )
                        }
                        value = CardData(player.uid, 0, card, cardAnimationList)
                    }
                }

                // A two-leg path from the seat to near the pot and back to the seat's slots. The
                // first third of the time reaches half scale. The second leg is delayed by one
                // third so it starts as the first ends. For card index 1: leg 1 runs from 210 ms
                // for 100 ms, and leg 2 from 310 ms for 200 ms.
                PlayerOrientation.LEFT3 -> {
                    card.apply {
                        player.view?.let {
                            var startX: Float = it.x + getDp(61) - getDp(6)
                            var startY: Float = it.y + it.height / 2
                            x = startX
                            y = startY
                            layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                            id = View.generateViewId()
                            val cardAnimationList = arrayListOf<CardAnimationData>()
                            var endX: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).right - getDp(12).toFloat()
                            var endY: Float = startY
                            // Integer division: 300 / 3 = 100 ms here and 300 × 2 / 3 = 200 ms
                            // below.
                            var animationDuration = cardAnimationDuration / 3
                            var delay: Long = (time * cardAnimationDuration * 0.7).toLong()
                            val data1 = CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.3F,
                                0.5F,
                                animationDuration,
                                delay
                            )
                            cardAnimationList.add(data1)
                            startX = data1.endX
                            startY = data1.endY
                            endX = it.getCardsStartPosition(true)[0] + time * getDp(30) + getDp(3)
                            endY = it.getCardsStartPosition(true)[1]
                            animationDuration = cardAnimationDuration * 2 / 3
                            delay = (time * cardAnimationDuration * 0.7).toLong() + cardAnimationDuration / 3
                            val data2 = CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.5F,
                                1.0F,
                                animationDuration,
                                delay
                            )
                            cardAnimationList.add(data2)
                            value = CardData(player.uid, 0, card, cardAnimationList)
                        }
                    }
                }

                // Also two legs: first straight down from beside the pot to 10 dp below the card
                // row, then across to the slot.
                PlayerOrientation.RIGHT3 -> {
                    card.apply {
                        var startX: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).x - getDp(23)
                        var startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y + getDp(1)
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        // Without a card position, the CardData is still created but its animation
                        // list stays empty.
                        player.view?.let playerView@{ playerView ->
                            val cardsStartPosition = playerView.getCardsStartPosition(false) ?: return@playerView
                            var endX: Float = startX
                            var endY: Float = cardsStartPosition[1] + getDp(10)
                            var animationDuration = cardAnimationDuration / 3
                            var delay = (time * cardAnimationDuration * 0.7).toLong()
                            val data1 = CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.3F,
                                0.5F,
                                animationDuration,
                                delay
                            )
                            cardAnimationList.add(data1)
                            startX = data1.endX
                            startY = data1.endY
                            endX = cardsStartPosition[0] + time * getDp(30)
                            endY = cardsStartPosition[1]
                            animationDuration = cardAnimationDuration * 2 / 3
                            delay = (time * cardAnimationDuration * 0.7).toLong() + cardAnimationDuration / 3
                            val data2 = CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.5F,
                                1.0F,
                                animationDuration,
                                delay
                            )
                            cardAnimationList.add(data2)
                        }
                        value = CardData(player.uid, 0, card, cardAnimationList)
                    }
                }

                // The right-hand seats take one straight path from the info bar's right side to
                // their slots, 30 dp apart.
                PlayerOrientation.RIGHT2 -> {
                    card.apply {
                        val startX: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).right - getDp(46) * 0.25f
                        val startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y + getDp(2)
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        player.view?.getCardsStartPosition(false)?.let {
                            val endX: Float = it[0] + getDp(30) * time
                            val endY: Float = it[1]
                            val delay = (time * cardAnimationDuration * 0.7).toLong()
                            val data1 = CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.3F,
                                1.0F,
                                cardAnimationDuration,
                                delay
                            )
                            cardAnimationList.add(data1)
                        }
                        value = CardData(player.uid, 0, card, cardAnimationList)
                    }
                }

                PlayerOrientation.RIGHT1 -> {
                    card.apply {
                        val startX: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).right.toFloat()
                        val startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y + getDp(5)
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        player.view?.getCardsStartPosition(false)?.let {
                            val endX: Float = it[0] + getDp(30) * time
                            val endY: Float = it[1]
                            val delay = (time * cardAnimationDuration * 0.7).toLong()
                            val data1 = CardAnimationData(
                                startX,
                                startY,
                                endX,
                                endY,
                                0.3F,
                                1.0F,
                                cardAnimationDuration,
                                delay
                            )
                            cardAnimationList.add(data1)
                        }
                        value = CardData(player.uid, 0, card, cardAnimationList)
                    }
                }

                else -> {}
            }
            // value stays null for an orientation not handled above, or for a left-top seat
            // without a view. Such a card is not tracked in either list.
            value?.let {
                cards.add(it)
                player.cards?.add(it)
            }
            // The view is added whether or not a CardData was built.
            findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(card)
        }
        return cards
    }

    /**
     * Each CardAnimationData becomes four animators (x, y, scaleX, scaleY) sharing its duration
     * and delay, and all of them play together. Two-leg paths are chained only through their
     * delays. finishCallback runs once the whole set has ended.
     */
    private fun dealCards(cards: List<CardData>, finishCallback: () -> Unit) {
        val animatorSet = AnimatorSet()
        val allAnimators = arrayListOf<Animator>()

        for (card in cards) {
            for (animation in card.animations) {
                // The view's x was already set to startX, so animating translation from startX
                // keeps the card where it began.
                val translateX = ObjectAnimator.ofFloat(card.cardView, "translationX", animation.startX, animation.endX)
                val translateY = ObjectAnimator.ofFloat(card.cardView, "translationY", animation.startY, animation.endY)
                val scaleX = ObjectAnimator.ofFloat(card.cardView, "scaleX", animation.startScale, animation.endScale)
                val scaleY = ObjectAnimator.ofFloat(card.cardView, "scaleY", animation.startScale, animation.endScale)

                translateX.duration = animation.duration
                translateY.duration = animation.duration
                scaleX.duration = animation.duration
                scaleY.duration = animation.duration

                translateX.startDelay = animation.delay
                translateY.startDelay = animation.delay
                scaleX.startDelay = animation.delay
                scaleY.startDelay = animation.delay

                allAnimators.add(translateX)
                allAnimators.add(translateY)
                allAnimators.add(scaleX)
                allAnimators.add(scaleY)
            }
        }

        // One set covers every card of every seat, so the longest delay plus duration sets when
        // the callback runs.
        animatorSet.playTogether(allAnimators)
        animatorSet.addListener(onEnd = { finishCallback() })
        animatorSet.start()
    }

    /**
     * Builds the buttons in a fixed order from opt flags that equal 1. With item 5 set, each
     * amount in list item 0 becomes a type 1 button, and the last one becomes type 2. For example,
     * [2, 5, 10] gives 1(2), 1(5), 2(10). A null opt gives an empty row.
     */
    private fun setActionList() {
        val dataList = arrayListOf<ActionData>()
        // Amounts that do not parse as integers are skipped.
        if (safeGet(opt, 5).toString().toIntOrNull() == 1) {
            (safeGet(opt, 0) as? List<*>)?.forEachIndexed { index, i ->
                if (index != (safeGet(opt, 0) as List<*>?)?.size?.minus(1)) {
                    i.toString().toIntOrNull()?.let {
                        dataList.add(ActionData(1, it))
                    }
                } else {
                    i.toString().toIntOrNull()?.let {
                        dataList.add(ActionData(2, it))
                    }
                }
            }
        }
        // Item 3 offers compare (type 3) at the cost in item 1, or 0 if that is missing.
        if (safeGet(opt, 3).toString().toIntOrNull() == 1) {
            val number = safeGet(opt, 1).toString().toIntOrNull() ?: 0
            dataList.add(ActionData(3, number))
        }
        // Item 7 offers show (type 4), which has no amount.
        if (safeGet(opt, 7)?.toString()?.toIntOrNull() == 1) {
            dataList.add(ActionData(4, null))
        }
        if (safeGet(opt, 4).toString().toIntOrNull() == 1) {
            val number1 = safeGet(opt, 2).toString().toIntOrNull() ?: 0
            dataList.add(ActionData(5, number1))
        }
        // Item 6 offers fold (type 6), always placed last.
        if (safeGet(opt, 6).toString().toIntOrNull() == 1) {
            dataList.add(ActionData(6, null))
        }
        // The list is replaced as a whole, so buttons removed earlier, such as show, come back
        // only if opt still flags them.
        actionAdapter.setList(dataList)
    }

    /**
     * Shows the local countdown starting at angle and places the 80 dp mask around the info bar.
     * It then schedules performScheduledTask every 100 ms, beginning immediately.
     */
    private fun startActionTime(angle: Float = 0f) {
        findViewById<AppCompatImageView>(R.id.ivActionMask).layoutParams.width = getDp(80)
        // Horizontal centring: shifts left by half the difference between the bar's width and 80
        // dp.
        findViewById<AppCompatImageView>(R.id.ivActionMask).x = findViewById<LinearLayoutCompat>(R.id.llMyInfo).x - Math.abs(findViewById<LinearLayoutCompat>(R.id.llMyInfo).width - getDp(80)) / 2
        // Vertical centring uses getDp(80) × 199 / 147 as the height; at 3× density that is 240 →
        // 324 px.
        findViewById<AppCompatImageView>(R.id.ivActionMask).y = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y - Math.abs(findViewById<LinearLayoutCompat>(R.id.llMyInfo).height - getDp(80) * 199 / 147) / 2
        findViewById<AppCompatImageView>(R.id.ivActionMask).requestLayout()
        findViewById<AppCompatImageView>(R.id.ivActionMask).setGone(true)
        findViewById<CountdownView>(R.id.cvMine).setGone(true)
        findViewById<CountdownView>(R.id.cvMine).angle = angle
        cvProgress = angle
        // The executor survives between turns, and only the scheduled task is replaced.
        if (cvExecutor == null) {
            cvExecutor = Executors.newSingleThreadScheduledExecutor()
        }
        // Fixed delay rather than fixed rate, so a slow tick shifts later ticks instead of
        // bunching them.
        scheduledFuture = cvExecutor?.scheduleWithFixedDelay({
            performScheduledTask()
        }, 0, 100, TimeUnit.MILLISECONDS)
    }

    /**
     * Runs on the executor thread but does all its work inside runOnUiThread, so the views and
     * cvProgress are touched only on the UI thread.
     */
    private fun performScheduledTask() {
        runOnUiThread {
            val progress: Float = cvProgress
            // Time is up at 360°; the countdown stops itself, and any move is left to the server.
            if (progress >= 360f) {
                stopActionTime()
                return@runOnUiThread
            }
            // Green below 45°, yellow below 225°, red for the rest.
            findViewById<CountdownView>(R.id.cvMine).baseColor = when {
                progress < 360f / 8 -> {
                    Color.GREEN
                }

                progress < 360f / 8 * 5 -> {
                    Color.YELLOW
                }

                else -> {
                    Color.RED
                }
            }
            findViewById<CountdownView>(R.id.cvMine).angle = cvProgress
            // Each tick adds 36000 / actionCountdownTime degrees. With 15000 ms that is 2.4° per
            // tick, reaching 360° after 150 ticks, which is 15 s.
            cvProgress += (360.0 * 100 / Constants.actionCountdownTime).toFloat()
        }
    }

    //停止自己的操作倒计时
    private fun stopActionTime() {
        // Hides the countdown and the mask and resets the progress. The executor thread stays
        // alive for the next turn.
        findViewById<CountdownView>(R.id.cvMine).setGone(false)
        findViewById<CountdownView>(R.id.cvMine).angle = 0f
        findViewById<AppCompatImageView>(R.id.ivActionMask).setGone(false)
        cvProgress = 0f
        // cancel(false) lets a tick already running finish without interrupting it.
        scheduledFuture?.cancel(false)
        scheduledFuture = null
    }

    /**
     * Animates a bet whose amounts the caller has already applied to the PlayerBean; here it only
     * refreshes labels, plays a voice for type 0 (bet) or 1 (raise), and flies the chips. Other
     * types, such as 3 and 4, get only the chip sound from BetListener.
     */
    private fun bet(player: PlayerBean, type: Int, chip: Int) {

        // 下注音效
        val chipSound = "zjhbs_gz_${
            if (player.sex == 1)
                "m"
            else
                "w"
        }.mp3"

        // 加注音效
        val raiseSound = "zjhbs_jz_${
            if (player.sex == 1)
                "m"
            else
                "w"
        }.mp3"

        var startChipsPositionX: Float
        var startChipsPositionY: Float

        // For the local player: the buttons are hidden and the countdown stopped, and chips leave
        // from 15 dp left of the vertical guideline at the bottom of the info bar.
        if (mPlayer != null && player.uid == mPlayer!!.uid) {
            //自己下注
            findViewById<RecyclerView>(R.id.rvActions).setVisible(false)

            stopActionTime()

            startChipsPositionX = findViewById<Guideline>(R.id.glVertical).x - getDp(15)
            startChipsPositionY = findViewById<LinearLayoutCompat>(R.id.llMyInfo).bottom.toFloat()

            findViewById<TextView>(R.id.tvMyChipCount).text = player.chipCount.toString()
            findViewById<TextView>(R.id.tvMyScore).text = player.score.toString()

        } else {
            //其他人下注
            player.view?.stopActionTime()

            // An opponent without a view gets no animation and no label update.
            val chipsStartPosition = player.view?.getChipsStartPosition()
                ?: return
            startChipsPositionX = chipsStartPosition[0]
            startChipsPositionY = chipsStartPosition[1]

            player.view?.updateChipCountAndScore()
        }

        when (type) {
            0 -> {
                //下注
                MediaPlayerHelper.getInstance().playSoundVoice(chipSound, 0, 0f)
            }
            1 -> {
                //加注
                MediaPlayerHelper.getInstance().playSoundVoice(raiseSound, 0, 0f)
            }
        }

        // The chips join chipViewList inside createChipsAnimation, so they end up at the winner at
        // the end of the hand.
        val animators = createChipsAnimation(chip, startChipsPositionX, startChipsPositionY)
        val animatorSet = AnimatorSet().apply {
            // The set's duration overrides each chip's own, so every bet flight lasts 500 ms.
            duration = chipBaseAnimationDuration - 200
            playTogether(animators)
            addListener(BetListener())
        }
        animatorSet.start()
    }

    /**
     * Removes the overlays from flParent and empties the list, so the next compare rebuilds them.
     */
    private fun clearMaskAnimationViews() {
        vsMaskAnimationViewList?.forEach {
            findViewById<FrameLayout>(R.id.flParent).removeView(it)
        }
        vsMaskAnimationViewList?.clear()
    }

    /**
     * 显示比牌图标
     */
    private fun showVSMaskAnimationView() {
        // Overlays that are already showing are not added again.
        if ((vsMaskAnimationViewList?.size ?: 0) > 0) {
            return
        }
        if (vsMaskAnimationViewList == null) {
            vsMaskAnimationViewList = ArrayList()
        }
        // Skips the local player and anyone who has folded or lost a compare.
        playerList.forEach { player ->
            if ((mPlayer != null && player.uid == mPlayer!!.uid)
                || player.isFold || player.isVSFailed
            ) {
                return@forEach
            }
            // The overlay spans the first to the third card, so both card views must exist.
            val exposeCardView: ImageView =
                player.cards?.safeGet(0)?.cardView ?: return
            val jokerCardView: ImageView =
                player.cards?.safeGet(2)?.cardView ?: return

            // Width runs from the first card to the third card's right edge plus 20 dp, and height
            // is 144/194 of that. For example, at 3×, cards at x 500 and 560, 144 px wide: width
            // 264 and height about 196, centred vertically on the first card.
            val imageView = AppCompatImageView(this@GameActivity).apply {
                val width = jokerCardView.let {
                    it.x + it.width - exposeCardView.x + getDp(20)
                }
                val height = 144 * width / 194
                x = exposeCardView.x - getDp(10)
                y = exposeCardView.y - (height - exposeCardView.height) / 2
                this@GameActivity.findViewById<FrameLayout>(R.id.flParent)
                    .addView(this, FrameLayout.LayoutParams(width.toInt(), height.toInt()))
                // The uid is stored in the tag and read back on tap.
                tag = player.uid
                // When tapped in compare mode: the cost in opt item 1 is added to the pot and
                // taken from the local score, the chips animate as type 3, and the compare is
                // sent. While offline, the overlays stay up and the target seat gets the waiting
                // indicator.
                setOnClickListener {
                    val uid = it.tag.toString().toIntOrNull()
                    uid?.let { id ->
                        if (isVS) {
                            if (isConnect) {
                                clearMaskAnimationViews()
                            } else {
                                addConnectLoadingView(player)
                            }
                            // A missing or non-numeric opt item 1 counts as a cost of 0.
                            val chip = opt.safeGet(1).toString().toIntOrNull() ?: 0
                            val tvTotalChips = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips)
                            tvTotalChips.text =
                                (tvTotalChips.text.toString().toInt() + chip).toString()

                            // The stake and score change before bet redraws the labels from them.
                            this@GameActivity.mPlayer?.let {
                                it.score -= chip
                                it.chipCount += chip
                                bet(it, 3, chip)
                            }

                            MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_bp_$sexFlag.mp3", 0, 0f)

                            // vs later skips the chip animation for a compare started by the local
                            // player, because it already happened here.
                            GameApi.vs(id)
                        }
                    }
                }
            }

            vsMaskAnimationViewList?.add(imageView)

            GlideApp.with(this@GameActivity).load(R.drawable.zjhbs_anim_bp)
                .override(imageView.layoutParams.width, imageView.layoutParams.height)
                .into(imageView)
        }
    }

    /**
     * Marks the player as shown and can play the voice. For the local player, card ids are copied
     * by index and face images zjhbs_card_<id> are set; other players keep their current images
     * here. The optional animation slides the outer cards onto the middle card and back in 200 ms.
     * ShowListener then clears the status image and adds the type badge.
     */
    private fun show(
        uid: Int,
        cardType: Int,
        cards: List<Int>,
        needAnimation: Boolean = false,
        needAddCardTyeView: Boolean = false,
        needSound: Boolean = false
    ) {
        // An unknown uid does nothing, not even the sound.
        val player = playerList.firstOrNull {
            it.uid == uid
        } ?: return
        player.cardType = cardType
        player.isShowCard = true

        // The voice follows the player's stored sex, not sexFlag, so opponents use their own
        // voice.
        if (needSound) {
            //播放开牌音效
            val soundResPrefix = "zjhbs_kp_${
                if (player.sex == 1)
                    "m"
                else
                    "w"
            }.mp3"
            MediaPlayerHelper.getInstance().playSoundVoice(soundResPrefix, 0, 0f)
        }

        // A player without all three card views returns here, after cardType and isShowCard have
        // already been set.
        val exposeCardView: ImageView = player.cards?.safeGet(0)?.cardView ?: return
        val leftCardView: ImageView = player.cards?.safeGet(1)?.cardView ?: return
        val rightCardView: ImageView = player.cards?.safeGet(2)?.cardView ?: return
        // Server ids are copied only where cards has an entry at that index; anything else keeps
        // its old id.
        if (mPlayer != null && uid == mPlayer!!.uid) {
            //处理自己的操作
            player.cards?.forEachIndexed { index, card ->
                cards.safeGet(index)?.let { card.cardId = it }
                // Resolved by name at run time; a missing name gives resource id 0.
                val identifier =
                    resources.getIdentifier(
                        "zjhbs_card_" + card.cardId,
                        "mipmap",
                        packageName
                    )
                card.cardView?.setImageResource(identifier)
            }
            if (needAddCardTyeView) {
                //显示牌型
                setCardTypeView(player)
            }
        }
        // Each outer card goes to the middle card's x and back in the same animator, so it ends
        // where it started.
        if (needAnimation) {
            //处理开牌动画
            val set = AnimatorSet()
            val animatorList = ArrayList<Animator>()
            val leftValueAnimator: ValueAnimator =
                ObjectAnimator.ofFloat(
                    exposeCardView, "translationX",
                    exposeCardView.x, leftCardView.x, exposeCardView.x
                )
            val rightValueAnimator: ValueAnimator =
                ObjectAnimator.ofFloat(
                    rightCardView, "translationX",
                    rightCardView.x, leftCardView.x, rightCardView.x
                )
            animatorList.add(leftValueAnimator)
            animatorList.add(rightValueAnimator)
            set.playTogether(animatorList)
            set.duration = 200
            set.interpolator = AccelerateDecelerateInterpolator()
            // The listener holds the activity until the animation ends.
            set.addListener(ShowListener(uid, this@GameActivity))
            set.start()
        }
    }

    /**
     * Marks the seat as folded and stamps it with the folded image. The local player's cards are
     * revealed if not yet shown and darkened by 60, and the fold mask is shown. An opponent's
     * cards turn to grey backs. A timeout fold plays the deal sound instead of the fold voice.
     */
    private fun fold(foldBean: FoldBean) {

        val player = playerList.firstOrNull {
            it.uid == foldBean.uid
        } ?: return

        val exposeCardView: ImageView = player.cards.safeGet(0)?.cardView ?: return
        val leftCardView: ImageView = player.cards.safeGet(1)?.cardView ?: return
        val rightCardView: ImageView = player.cards.safeGet(2)?.cardView ?: return
        // Locked only after the early returns, so an unknown seat or missing cards never leaves
        // the lock held.
        lock.lock()
        if (mPlayer != null && foldBean.uid == mPlayer!!.uid) {
            findViewById<RecyclerView>(R.id.rvActions).setVisible(false)

            stopActionTime()
        }
        setPlayerStatusView(foldBean.uid, R.mipmap.zjhbs_is_folded)
        player.isFold = true
        player.cardType = foldBean.card_type

        // Any is_overtime value other than true counts as a normal fold.
        when (foldBean.is_overtime) {
            true -> {
                //超时弃牌
                MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_deal_card.mp3", 0, 0f)
            }
            else -> {
                val soundResPrefix = if (player.sex == 1) "m" else "w"
                MediaPlayerHelper.getInstance()
                    .playSoundVoice("zjhbs_qp_$soundResPrefix.mp3", 0, 0f)
            }
        }
        // The local branch reveals the real faces, while an opponent's fold only greys the backs.
        if (mPlayer != null && player.uid == mPlayer!!.uid) {

            //自己弃牌，处理相关显示
            if (!player.isShowCard) {
                //亮出自己的牌
                foldBean.cards?.let {
                    show(foldBean.uid, foldBean.card_type, it, false, true)
                }
            } else {
                // 显示牌型
                setCardTypeView(player)
            }

            mPlayer?.cards?.forEach {
                //降低亮度，标识已弃牌
                (it.cardView as ImageView).changeLight(-60)
            }
            findViewById<RadiusFrameLayout>(R.id.rflFoldMask).setGone(true)
        } else {

            // The grey backs replace whatever image each card had, so an opponent's hand stays
            // hidden.
            exposeCardView.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            leftCardView.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            rightCardView.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            player.view?.fold()
        }
        lock.unlock()
    }

    /**
     * Plays a chip sound when a bet's chip flight ends or repeats. It keeps no state, so one
     * instance per bet is enough.
     */
    class BetListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_chip.mp3", 0, 0.0f)
        }

        override fun onAnimationEnd(animation: Animator?) {
            MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_chip.mp3", 0, 0.0f)
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    /**
     * During the show animation, the seat carries the offline-status image. Afterwards, status
     * image 0 clears it and the card-type badge is added.
     */
    class ShowListener(private val uid: Int, private val gameActivity: GameActivity) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        /**
         * first throws if the uid is no longer in playerList when the animation ends.
         */
        override fun onAnimationEnd(animation: Animator?) {
            gameActivity.setPlayerStatusView(uid, 0)
            gameActivity.setCardTypeView(gameActivity.playerList.first {
                uid == it.uid
            })
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        /**
         * setPlayerStatusView creates the status view if needed, so the image is in place before
         * the cards move.
         */
        override fun onAnimationStart(animation: Animator?) {
            gameActivity.setPlayerStatusView(uid, R.mipmap.zjhbs_player_offline_status)
        }
    }

    /**
     * Handles a compare result. It hides the pointer, updates the initiator's chips and score,
     * plays the compare overlay, marks the loser out and moves the turn. The loser's flags and
     * card ids are stored at once, while the visible outcome waits for the overlay.
     */
    private fun vs(vsBean: VSBean) {
        val ivLight = findViewById<AppCompatImageView>(R.id.ivLight)
        ivLight.setGone(false)
        // Anything other than exactly one triple returns after hiding the pointer, leaving the
        // turn where it was.
        if (vsBean.pid.size != 1 || vsBean.pid[0].size != 3) {
            return
        }

        // pid[0] holds the uids of the initiator, the winner and the loser
        val canVsId = vsBean.pid[0][0]

        // chip[2] becomes the pot, chip[0] the initiator's cost and chip[3] the initiator's stake.
        val tvTotalChips = findViewById<TextView>(R.id.tvTotalChips)
        tvTotalChips.text = vsBean.chip[2].toString()

        playerList.firstOrNull { player -> player.uid == canVsId }?.apply {
            val chip = vsBean.chip[0]
            // Not animated for an all-in compare or for the local player, whose overlay tap
            // already animated the cost.
            if (!vsBean.isGZYZ && mPlayer?.uid != canVsId) {
                bet(this, 3, chip)
            }
            score = vsBean.surplus_money.toInt()
            chipCount = vsBean.chip[3]
            // Inside apply, uid is the initiator's uid.
            if (mPlayer?.uid == uid) {
                stopActionTime()
                findViewById<TextView>(R.id.tvMyChipCount).text = chipCount.toString()
            } else {
                view?.updateChipCount()
                view?.stopActionTime()
            }

            // The score label changes 1400 ms later, well after the 500 ms chip flight.
            App.post(1400) {
                if (!this@GameActivity.isFinishing) {
                    if (mPlayer?.uid == uid) {
                        findViewById<TextView>(R.id.tvMyScore).text = score.toString()
                    } else {
                        view?.updateScore()
                    }
                }
            }
        }

        val winUid = vsBean.pid[0][1]
        val loseUid = vsBean.pid[0][2]
        val resultPly = vsBean.ply
        // If either uid has no seat, the method stops here, and the turn is not moved.
        val winPlayer = playerList.firstOrNull { player -> player.uid == winUid } ?: return
        val losePlayer = playerList.firstOrNull { player -> player.uid == loseUid } ?: return

        lock.lock()
        // The overlay plays only while the screen is in front; otherwise the loser is marked and
        // the turn moves at once.
        if (isResume) {
            val vsView = layoutInflater.inflate(R.layout.zjhbs_view_vs, findViewById(R.id.flParent), false)
            val layoutParams = FrameLayout.LayoutParams(-1, -1)
            layoutParams.gravity = Gravity.CENTER
            val ivActive = vsView.findViewById<AppCompatImageView>(R.id.ivActive)
            val ivPassive = vsView.findViewById<AppCompatImageView>(R.id.ivPassive)
            val clActive = vsView.findViewById<ConstraintLayout>(R.id.clActive)
            val clPassive = vsView.findViewById<ConstraintLayout>(R.id.clPassive)
            var ivWin: AppCompatImageView
            var ivLose: AppCompatImageView
            // The initiator's avatar always goes on the active side; which side wins decides where
            // the win and lose marks go.
            if (canVsId == winUid) {
                ivActive.setImageResource(winPlayer.avatarId)
                ivPassive.setImageResource(losePlayer.avatarId)
                ivWin = vsView.findViewById(R.id.ivActiveResult)
                ivLose = vsView.findViewById(R.id.ivPassiveResult)
            } else {
                ivActive.setImageResource(losePlayer.avatarId)
                ivPassive.setImageResource(winPlayer.avatarId)
                ivLose = vsView.findViewById(R.id.ivActiveResult)
                ivWin = vsView.findViewById(R.id.ivPassiveResult)
            }
            val ivVS = vsView.findViewById<AppCompatImageView>(R.id.ivVS)

            findViewById<FrameLayout>(R.id.flParent).addView(vsView, layoutParams)

            // The GIF is loaded 100 ms after the overlay is attached, at the screen width plus the
            // status bar height.
            App.post(100) {
                if (!this@GameActivity.isFinishing) {
                    GlideApp.with(this)
                        .load(R.drawable.zjhbs_anim_vs)
                        .override(screenWidth() + getStatusBarHeight(), Target.SIZE_ORIGINAL)
                        .addListener(object : RequestListener<Drawable> {

                            // On a failed load, the end steps run at once, so the hand never
                            // stalls on the overlay.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                setVSFailed(losePlayer)
                                findViewById<FrameLayout>(R.id.flParent).removeView(vsView)
                                findActioningPlayer(resultPly, vsBean.opt, 0.8f)
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // After the GIF ends: the VS image is hidden, the winner's mark
                                // and the loser's failed image are shown, and the loser's panel is
                                // hidden. 1400 ms later the overlay is removed, the loser is
                                // marked on the table and the turn moves on.
                                if (resource is GifDrawable) {
                                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                        override fun onAnimationEnd(drawable: Drawable?) {
                                            if (!this@GameActivity.isFinishing) {
                                                ivVS.setGone(true)
                                                ivWin.setVisible(true)
                                                ivLose.setImageResource(R.mipmap.zjhbs_vs_failed)
                                                ivLose.setVisible(true)
                                                // The winner's mark fades out 1700 ms after the GIF
                                                // ends, 300 ms after the overlay is removed.
                                                App.post(1700) {
                                                    ivWin.alpha = 0f
                                                }
                                                // hide the side on which the loser is shown
                                                if (canVsId == winUid) {
                                                    clPassive.setGone(true)
                                                } else {
                                                    clActive.setGone(true)
                                                }
                                                // 0.8 starts the next actor's countdown just past
                                                // zero.
                                                App.post(1400) {
                                                    findViewById<FrameLayout>(R.id.flParent).removeView(vsView)
                                                    setVSFailed(losePlayer)
                                                    findActioningPlayer(resultPly, vsBean.opt, 0.8f)
                                                }
                                            }
                                        }
                                    })
                                    resource.start()
                                } else {
                                    setVSFailed(losePlayer)
                                    findViewById<FrameLayout>(R.id.flParent).removeView(vsView)
                                    findActioningPlayer(resultPly, vsBean.opt, 0.8f)
                                }
                                return false
                            }
                        })
                        .into(ivVS)
                }
            }
        } else {
            // The same end steps run at once when the screen is paused.
            setVSFailed(losePlayer)
            findActioningPlayer(resultPly, vsBean.opt)
        }
        // Set immediately, so overlays and seat taps exclude the loser even while the overlay is
        // still playing.
        losePlayer.isVSFailed = true

        var index: Int
        index = 0
        // The server's card ids for the loser are stored by position, so setVSFailed and over can
        // reveal them. Ids with no card entry are dropped.
        for (card in vsBean.cards) {
            index++
            losePlayer.cards?.safeGet(index - 1)?.cardId = card
        }
        losePlayer.cardType = vsBean.card_type

        lock.unlock()
    }

    /**
     * Stamps the loser as failed. A local loser gets the fold mask, the badge is hidden and the
     * cards are revealed if not shown yet. An opponent's cards turn to grey backs and its view is
     * folded.
     */
    private fun setVSFailed(losePlayer: PlayerBean) {
        setPlayerStatusView(losePlayer.uid, R.mipmap.zjhbs_is_failed)
        // The local reveal uses the ids stored by vs or run2, with no animation, badge or sound.
        if (losePlayer.uid == mPlayer?.uid) {
            findViewById<RadiusFrameLayout>(R.id.rflFoldMask).setGone(true)
            flMyCardType?.setGone(false)
            mPlayer?.let {
                if (!it.isShowCard) {
                    val cardList = arrayListOf<Int>()
                    losePlayer.cards?.forEach {
                        cardList.add(it.cardId)
                    }
                    show(losePlayer.uid, losePlayer.cardType, cardList)
                }
            }
         } else {
            // All three card views must exist before an opponent is greyed.
            losePlayer.cards?.safeGet(0)?.cardView?.let { card1 ->
                losePlayer.cards?.safeGet(1)?.cardView?.let { card2 ->
                    losePlayer.cards?.safeGet(2)?.cardView?.let { card3 ->
                        card1.setImageResource(R.mipmap.zjhbs_cardbg_gray)
                        card2.setImageResource(R.mipmap.zjhbs_cardbg_gray)
                        card3.setImageResource(R.mipmap.zjhbs_cardbg_gray)
                        losePlayer.view?.fold()
                    }
                }
            }
        }
    }

    /**
     * Creates one status image per seat on first use; later calls only swap the image, and status
     * 0 clears it. Positions come from the first and third card views, so nothing happens before
     * cards exist.
     */
    private fun setPlayerStatusView(uid: Int, statusImgId: Int) {
        val player = playerList.firstOrNull { it.uid == uid } ?: return
        player.cards?.safeGet(0)?.cardView?.let { startCard ->
            player.cards?.safeGet(2)?.cardView?.let { endCard ->
                lock.lock()
                // The lock is taken only once both card views exist.
                var view = playerStatusViewList[player.uid]
                if (view == null) {
                    view = AppCompatImageView(this)
                    view.adjustViewBounds = true
                    val layoutParams: ViewGroup.LayoutParams
                    // The local image is left at its natural size and placed by offsets from the
                    // card row.
                    if (player.uid == mPlayer?.uid) {
                        layoutParams = FrameLayout.LayoutParams(-2, -2)
                        view.x = startCard.x + (endCard.x + endCard.right - startCard.x) / 2 - 43.getDp()
                        view.y = startCard.y + startCard.height - 35.getDp() - 27.getDp()
                    } else {
                        // An opponent's image spans the cards, with height 54/175 of the width,
                        // vertically centred on the first card. For example, a width of 300 gives
                        // a height of about 92.6.
                        val itemWidth = (endCard.x + endCard.right - startCard.x)
                        val itemHeight = itemWidth * 54 / 175
                        view.x = startCard.x
                        view.y = startCard.y + (startCard.height - itemHeight) / 2f
                        layoutParams = FrameLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
                    }
                    findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(view, layoutParams)
                }
                // The image is always replaced, even when the view already existed.
                view.setImageResource(statusImgId)
                playerStatusViewList[player.uid] = view
                lock.unlock()
            }
        }
    }

    /**
     * Adds a new 78 × 30 dp badge with image zjhbs_ic_card_type_<cardType>, centred under the
     * three cards. It rises 35 dp from the first card's bottom for the local player and 28 dp for
     * opponents, whose badge is drawn at 0.8 scale. cards needs at least three entries with views;
     * the index access and !! throw otherwise.
     */
    private fun setCardTypeView(player: PlayerBean) {
        val cards = player.cards ?: return
        val startCard = cards[0].cardView!!
        val endCard = cards[2].cardView!!
        val layout = FrameLayout(this)
        layout.setBackgroundResource(R.mipmap.zjhbs_zjh_paixing_bg)
        val view = AppCompatImageView(this)
        view.adjustViewBounds = true
        val layoutParams = FrameLayout.LayoutParams(-2, -2)
        layoutParams.gravity = Gravity.CENTER
        view.setImageResource(resources.getIdentifier("zjhbs_ic_card_type_" + player.cardType, "mipmap", packageName))
        layout.addView(view, layoutParams)
        // Each call adds another badge; only the local one is remembered.
        layout.x = startCard.x + (endCard.x + endCard.right - startCard.x) / 2 - 39.getDp()
        layout.y = startCard.y + startCard.height - (if (player.uid == mPlayer?.uid) 35.getDp() else 35.getDp() * 0.8f).toFloat()
        findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(layout, FrameLayout.LayoutParams(78.getDp(), 30.getDp()))
        // Kept so that later code can hide or show this badge instead of adding another.
        if (player.uid == mPlayer?.uid) {
            flMyCardType = layout
        } else {
            layout.scaleX = 0.8f
            layout.scaleY = 0.8f
        }
    }

    /**
     * Sends the fold at once, and the ZJHFoldEvent handler draws it when it arrives. While
     * offline, the fold is also drawn locally right away: status image, flag, voice and grey
     * backs.
     */
    private fun actionFold() {
        findViewById<AppCompatImageView>(R.id.ivLight).setGone(false)
        findViewById<RecyclerView>(R.id.rvActions).setVisible(false)
        stopActionTime()
        GameApi.fold()
        // The local drawing returns without changes if any of the three card views is missing.
        if (!isConnect && mPlayer != null) {
            mPlayer?.apply {
                val startCard = cards?.safeGet(0)?.cardView ?: return
                val midCard = cards?.safeGet(1)?.cardView ?: return
                val endCard = cards?.safeGet(2)?.cardView ?: return
                setPlayerStatusView(uid, R.mipmap.zjhbs_is_folded)
                isFold = true
                val sexSuffix = if (sex == 1) "m" else "w"
                MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_qp_$sexSuffix.mp3")
                startCard.setImageResource(R.mipmap.zjhbs_cardbg_gray)
                midCard.setImageResource(R.mipmap.zjhbs_cardbg_gray)
                endCard.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            }
        }
    }

    /**
     * For the local player, the all-in was already animated at the button, so this only moves the
     * turn. For an opponent, the pot, stake and score are updated, the chips and banner play, and
     * the turn moves 1 s later, after the banner is removed.
     */
    private fun gzyz(bean: GZYZBean) {
        // Compares gzyz_uid with the local uid; there is no local branch before seating.
        if (mPlayer != null && bean.gzyz_uid == mPlayer!!.uid) {
            findActioningPlayer(bean.ply, bean.opt)
        } else {
            // The pot comes from chip_count, the opponent's stake from chip2 and the deduction
            // from chip.
            findViewById<TextView>(R.id.tvTotalChips).text = bean.chip_count.toString()
            val player = playerList.firstOrNull { it.uid == bean.gzyz_uid } ?: return
            player.chipCount = bean.chip2
            player.score = player.score - bean.chip
            bet(player, 4, bean.chip)
            showGZYZAnimation()
            // The same 1 s as the banner's removal, so the next actor's pointer appears after it
            // clears.
            App.post(1000) {
                if (isFinishing) return@post
                findActioningPlayer(bean.ply, bean.opt)
            }
        }

    }

    /**
     * Slides a 259 × 80 dp banner from off-screen left to the centre in 500 ms and removes it
     * after 1 s. The lock is held from the start until that removal runs.
     */
    private fun showGZYZAnimation() {
        lock.lock()
        val ivLight: AppCompatImageView = findViewById<AppCompatImageView>(R.id.ivLight)
        ivLight.setGone(false)
        val ivImage = AppCompatImageView(this)
        ivImage.setImageResource(R.mipmap.zjhbs_bg_gzyz)
        ivImage.translationX = -259.dp.toFloat()
        val layoutParams = FrameLayout.LayoutParams(259.dp, 80.dp)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        findViewById<FrameLayout>(R.id.flParent).addView(ivImage, layoutParams)

        // Same end position as the banner started from the button handler: centred across the
        // screen width plus the status bar height.
        val animator = ObjectAnimator.ofFloat(ivImage, "translationX", -259.dp.toFloat(), (screenWidth() + statusBarHeight - 259.dp).toFloat() / 2.0f)
        animator.duration = 500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        // Skipped if the activity is finishing.
        App.post(1000) {
            if (isFinishing) return@post
            findViewById<FrameLayout>(R.id.flParent).removeView(ivImage)
            lock.unlock()
        }

    }

    /**
     * Ends a hand: it stops every timer and reads each seat's entry for card type, card ids, score
     * and result. The local result appears at once. Opponents reveal one after another, 200 ms ×
     * (index + 1), with their score 500 ms after each reveal. The chips go to the winner after the
     * last reveal.
     */
    private fun over(overBean: OverBean) {
        lock.lock()
        val ivLight: AppCompatImageView = findViewById<AppCompatImageView>(R.id.ivLight)
        ivLight.setGone(false)
        val ivActionMask: AppCompatImageView = findViewById(R.id.ivActionMask)
        ivActionMask.setGone(false)
        val rvActions = findViewById<RecyclerView>(R.id.rvActions)
        rvActions.setVisible(false)
        var winPlayer: PlayerBean? = null
        // The index controls the staggered timing below.
        for (playerBean in playerList.withIndex()) {
            val index = playerBean.index
            val i = playerBean.value
            if (mPlayer != null && i.uid == mPlayer!!.uid) {
                stopActionTime()
            } else {
                i.view?.stopActionTime()
            }
            // The entry whose item 0 equals this uid. Item 1 is the result, item 2 the card ids,
            // item 3 the card type and item 4 the new score.
            val list = overBean.cs.firstOrNull {
                safeGet(it, index = 0).toString().toInt() == i.uid
            }
            // Card type and ids are stored before any reveal, so flipCardAnimation and
            // setCardTypeView see the final hand.
            i.cardType = safeGet(list, index = 3).toString().toInt()
            val cardList = safeGet(list, index = 2) as? List<*>
            i.cards?.let { cards ->
                for (card in cards.withIndex()) {
                    val cardIndex = card.index
                    val data = card.value
                    data.cardId = safeGet(cardList, index = cardIndex).toString().toInt()
                }
            }
            // The new score goes on the PlayerBean directly; seat labels refresh through the seat
            // view.
            i.score = safeGet(list, index = 4).toString().toInt()
            val winOrLoseScore = safeGet(list, index = 1).toString().toInt()
            // Any positive result marks the winner; if several are positive, the last one in
            // playerList wins.
            if (winOrLoseScore > 0) {
                winPlayer = i
            }
            // The width is needed to centre the result number on the info bar or the seat.
            val moneyViewWidth = calculationNumberImageViewWidth(winOrLoseScore)
            if (mPlayer != null && i.uid == mPlayer!!.uid) {
                findViewById<TextView>(R.id.tvMyChipCount).setVisible(false)
                // A hand that is already shown gets no flip. Only a compare loser has its status
                // image removed and its badge shown, or created if it has none. An unshown hand
                // flips instead.
                if (mPlayer?.isShowCard != false) {
                    if (i.isVSFailed) {
                        val action = playerStatusViewList[i.uid]
                        findViewById<FrameLayout>(R.id.flAddViewCanvas).removeView(action)
                        if (flMyCardType == null) {
                            setCardTypeView(i)
                        } else {
                            flMyCardType?.setGone(true)
                        }
                    }

                } else {
                    flipCardAnimation(i)
                }
                val scoreView = createScoreView(winOrLoseScore)
                val flParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                val llParent = findViewById<LinearLayoutCompat>(R.id.llMyInfo)
                // Centres the number over the info bar, 21 dp above its top.
                scoreView.x = llParent.x - ((moneyViewWidth - llParent.width) / 2)
                scoreView.y = llParent.y - 16.dp - 5.dp
                findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(scoreView, flParams)
                scoreView.startAnimate(winOrLoseScore)
            } else {
                val action = i.view
                if (action != null) {
                    // For example, with 4 seats, the opponent at index 1 reveals at 400 ms and
                    // shows its score at 900 ms.
                    App.post(200L * (index + 1)) {
                        if (isFinishing) return@post
                        flipCardAnimation(i)
                        action.over()
                        // The score appears 500 ms after the flip starts, when the cards are
                        // edge-on.
                        App.post(500) {
                            if (isFinishing) return@post
                            val scoreView = createScoreView(winOrLoseScore)
                            val position = action.winChipsPosition
                            scoreView.x = position[0] - moneyViewWidth / 2
                            scoreView.y = position[1]
                            findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(scoreView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                            scoreView.startAnimate(winOrLoseScore)
                            // The last index sends the chips to the winner right after its score
                            // appears, so the pot leaves after every reveal.
                            if (index == playerList.size - 1) {
                                winPlayer?.let { chipToWinner(it) }
                            }
                        }
                    }
                }
            }
        }
        // When the last seat is the local player or has no view, no reveal sends the chips, so a
        // timer at 200 ms × seat count + 500 does it instead.
        val lastPlayer = playerList.lastOrNull()
        if (lastPlayer != null && (lastPlayer.uid == mPlayer?.uid || lastPlayer.view == null)) {
            App.post(200L * playerList.size + 500) {
                if (isFinishing) return@post
                winPlayer?.let { chipToWinner(it) }
            }
        }
        lock.unlock()
    }

    /**
     * 手牌动画
     */
    private fun flipCardAnimation(playerBean: PlayerBean) {
        // Turns all three cards about the Y axis, 0 → 90 → 0 over 1 s. The badge is added at 500
        // ms, when the cards are edge-on. A hand with fewer than three entries is skipped.
        val one = safeGet<CardData>(playerBean.cards, index = 0) ?: return
        val two = safeGet<CardData>(playerBean.cards, index = 1) ?: return
        val three = safeGet<CardData>(playerBean.cards, index = 2) ?: return

        val set = AnimatorSet()

        val oneFlip = ObjectAnimator.ofFloat(one.cardView, "rotationY", 0f, 90f, 0f)
        val twoFlip = ObjectAnimator.ofFloat(two.cardView, "rotationY", 0f, 90f, 0f)
        val threeFlip = ObjectAnimator.ofFloat(three.cardView, "rotationY", 0f, 90f, 0f)
        set.playTogether(oneFlip, twoFlip, threeFlip)
        set.duration = 1000
        set.start()
        App.post(500) {
            if (isFinishing) return@post
            setCardTypeView(playerBean)
        }
    }

    //分数视图

    fun createScoreView(score: Int): NumberImageView {
        // Positive scores use the win glyphs; zero and negative use the lose glyphs. If the sign
        // bitmap failed to decode, the view is returned unconfigured.
        val action = NumberImageView(this)
        if (score > 0) {
            winSymbolBitmap?.let { action.setWin(true, winScoreNumberMap, it) }
        } else {
            loseSymbolBitmap?.let { action.setWin(true, loseScoreNumberMap, it) }
        }

        return action
    }


    /**
     * Decodes the zjhbs_ic_num_win_ or zjhbs_ic_num_lose_ resources: a sign ("plus" at 12 dp or
     * "minus" at 6 dp), the digits 0 to 9 at 16 dp and "decimal" at 6 dp, through
     * decodeProportionalBitmapFromResource.
     */
    private fun initMoneyNumberBitmap(isWin: Boolean) {
        val imgName = if (isWin) {
            "zjhbs_ic_num_win_"
        } else {
            "zjhbs_ic_num_lose_"
        }

        val moneyNumberMap = if (isWin) {
            winScoreNumberMap
        } else {
            loseScoreNumberMap
        }
        val moneyResId: Int = if (isWin) {
            resources.getIdentifier(imgName + "plus", "mipmap", packageName)
        } else {
            resources.getIdentifier(imgName + "minus", "mipmap", packageName)
        }
        // The win and lose sign bitmaps are kept in separate fields, so calling this once with
        // true and once with false fills both.
        if (isWin) {
            winSymbolBitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId, 12.dp)
        } else {
            loseSymbolBitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId, 6.dp)
        }
        for (index in 0..9) {
            val moneyResId1 = resources.getIdentifier(imgName + index, "mipmap", packageName)
            val moneyNumberBitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId1, 16.dp)
            // '0'.minus(0) is still '0', so '0' + index gives the keys '0' to '9'.
            moneyNumberMap[('0'.minus(0) + index)] = moneyNumberBitmap
        }
        val moneyResId1 = resources.getIdentifier(imgName + "decimal", "mipmap", packageName)
        val bitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId1, 6.dp)
        moneyNumberMap['.'] = bitmap
    }


    /**
     * Estimates the NumberImageView width from the digit count: (digits + 2) × 16 dp × 15 / 24,
     * plus 6 dp × 6 / 9, plus the sign (12 dp × 9 / 11 for wins, 6 dp × 9 / 6 otherwise). In whole
     * pixels at 1 px per dp, 250 gives 50 + 4 + 9 = 63.
     */
    private fun calculationNumberImageViewWidth(score: Int): Int {
        val scoreStr = abs(score).toString()
        //数字（位数+2）、小数点与正负号的宽度之和
        return (scoreStr.length + 2) * 16.dp * 15 / 24 + 6.dp * 6 / 9 + if (score > 0) 12.dp * 9 / 11 else 6.dp * 9 / 6
    }

    /**
     * 筹码移向赢家
     */
    fun chipToWinner(player: PlayerBean) {
        // Flies every chip in chipViewList to the winner in 500 ms, centring each chip on the
        // target. The local target is the info bar's top-right corner; an opponent's target is the
        // seat's winChipsPosition, or (0, 0) if the seat has no view. When the flight ends, the
        // chips are removed and the list cleared unless the activity is finishing.
        val tagetAnimatorSet = AnimatorSet()
        val list = arrayListOf<Animator>()
        val endX: Float
        val endY: Float
        // The local winner has no PlayerView, so the target comes from llMyInfo.
        if (mPlayer != null && player.uid == mPlayer!!.uid) {
            val myInfo: LinearLayoutCompat = findViewById(R.id.llMyInfo)
            endX = myInfo.x + myInfo.width
            endY = myInfo.y
        } else {
            val winChipsPosition = player.view?.winChipsPosition
            if (winChipsPosition != null) {
                endX = winChipsPosition[0]
                endY = winChipsPosition[1]
            } else {
                endX = 0f
                endY = 0f
            }
        }
        // Each chip's flight starts from its current x and y, so chips that already moved keep
        // their place.
        for (index in chipViewList.withIndex()) {
            val chip = index.value
            val tagetAnimatorX = ObjectAnimator.ofFloat(chip, "translationX", chip.x, endX - chip.width / 2)
            val tagetAnimatorY = ObjectAnimator.ofFloat(chip, "translationY", chip.y, endY - chip.height / 2)
            list.add(tagetAnimatorX)
            list.add(tagetAnimatorY)
        }
        tagetAnimatorSet.playTogether(list)
        tagetAnimatorSet.duration = 500
        // The list is cleared only after the flight, so a reset during the flight removes the
        // views itself.
        tagetAnimatorSet.addListener(onEnd = {
            if (!isFinishing) {
                val canvas = findViewById<FrameLayout>(R.id.flAddViewCanvas)
                chipViewList.forEach { canvas.removeView(it) }
                chipViewList.clear()
            }
        })
        tagetAnimatorSet.start()
    }

    private fun showWinBorderAnimation(player: PlayerBean) {
        ivWinBorder?.let {
            flParent.removeView(it)
            ivWinBorder = null
        }
        val card1 = safeGet(player.cards, 0)?.cardView ?: return
        val card3 = safeGet(player.cards, 2)?.cardView ?: return

        lock.lock()

        val ivWin = AppCompatImageView(this)
        ivWinBorder = ivWin

        // The border image is wider and taller than the three cards it surrounds
        val targetWidth = 322 * (card3.x + card3.width - card1.x) / 245
        val targetHeight = card1.height * 288 / 140
        val targetX = card1.x - (targetWidth - (card3.x + card3.width - card1.x)) / 2
        val targetY = card1.y - (targetHeight - card1.height) / 2 - getDp(5)
        ivWin.x = targetX
        ivWin.y = targetY

        val layoutParams = FrameLayout.LayoutParams(targetWidth.toInt(), targetHeight)
        flParent.addView(ivWin, layoutParams)

        GlideApp.with(this)
            .load(R.drawable.zjhbs_win)
            .override(targetWidth.toInt(), targetHeight)
            .into(ivWin)

        App.post(2000) {
            if (isFinishing) return@post
            flParent.removeView(ivWin)
            ivWinBorder = null
        }

        lock.unlock()
    }

    private fun showResultAnimation(isWin: Boolean) {
        val ivResult = AppCompatImageView(this)
        flAddViewCanvas.addView(ivResult, FrameLayout.LayoutParams(-2, -2).apply {
            gravity = Gravity.CENTER
        })
        GlideApp.with(this)
            .load(if (isWin) R.drawable.zjhbs_anim_result_win else R.drawable.zjhbs_anim_result_lose)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ) = false

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    val totalAnimationTime = 4900L
                    App.post(totalAnimationTime) {
                        if (isFinishing) return@post
                        flAddViewCanvas.removeView(ivResult)
                    }
                    return false
                }
            })
            .into(ivResult)
    }

    /**
     * Clears the state of the previous hand: turn, banker, compare mode, progress, the PlayerBeans
     * and the seat views. Removing every view from flAddViewCanvas takes the chips, cards, badges
     * and status images with it, and the lists that track them are cleared to match.
     */
    private fun reset() {
        ply = 0
        bankerId = 0
        isVS = false
        cvProgress = 0f
        // mPlayer has no seat view, so it is reset here as well as in the loop below.
        mPlayer?.reset()
        playerList.forEach { player ->
            player.view?.reset()
        }
        ivBanker.setGone(false)
        tvMyChipCount.setVisible(false)
        rflFoldMask.setGone(false)
        playerStatusViewList.clear()
        chipViewList.clear()
        // Chips, cards, badges and status images all live on this canvas.
        flAddViewCanvas.removeAllViews()
        clearMaskAnimationViews()
        ivNoNetPlayerLoadingView?.let {
            flParent.removeView(it)
            ivNoNetPlayerLoadingView = null
        }
        ivWinBorder?.let {
            flParent.removeView(it)
            ivWinBorder = null
        }
    }

    /**
     * Shown when the match ends without an award. A non-zero retry returns isApply with roomId so
     * the caller can enter again; 0 returns RESULT_OK without extras.
     */
    private fun kick() {
        GameLoseDialogFragment{ retry ->
            val intent = Intent()

            // Any non-zero value counts as applying again.
            if (retry != 0) {
                intent.putExtra("isApply", true)
                intent.putExtra("roomId", roomId)
            }

            setResult(Activity.RESULT_OK, intent)

            back2Pre()
        }.show(supportFragmentManager, "GameLoseDialogFragment")
    }

    /**
     * Deferred while paused and replayed by onResume. Otherwise it marks the match over and copies
     * the listed scores onto the seats. It then closes the game socket and leaves: "overtimes"
     * returns isOvertimes at once, an award of 0 opens the lose dialog, and any other award opens
     * the win dialog.
     */
    private fun sendaward(data: SendawardBean) {
        if (!isResume) {
            sendawardBean = data
            return
        }

        // Cleared first, so a later onResume does not replay it.
        sendawardBean = null

        isOver = true

        // Each entry's item 1 is compared with the uid and item 0 gives the score. Seats not
        // listed keep their scores.
        playerList.forEach { player ->
            val top10 = data.top10.firstOrNull {
                val id =  safeGet(it, 1)?.toString()?.toInt()
                id != null && player.uid == id
            } ?: return@forEach
            val score = safeGet(top10, 0)?.toString()?.toInt() ?: return@forEach
            // The local score is only written to the label, not to the PlayerBean.
            if (player.uid == mPlayer?.uid) {
                tvMyScore.text = score.toString()
                return@forEach
            }
            player.score = score
            player.view?.updateScore()
        }

        // Closed before any dialog, so the isOver flag set above keeps the disconnect handler
        // quiet.
        ZJHGameSocketHelper.closeSocket()

        // A timeout exit skips both dialogs and returns straight away.
        if (data.reason == "overtimes") {
            val intent = Intent()
            intent.putExtra("isOvertimes", true)
            setResult(Activity.RESULT_OK, intent)

            back2Pre()

            return
        }

        // 未获得奖励 输光啦
        if (data.award == 0) {
            // No award means the player lost out.
            kick()
        // 获得了奖励
        } else mPlayer?.run {
            // The win dialog shows the local uid, the rank and the award. A non-zero apply adds
            // isApply and roomId to the result.
            GameWinDialogFragment(uid, data.rank, data.award) { apply ->
                val intent = Intent()

                if (apply != 0) {
                    intent.putExtra("isApply", true)
                    intent.putExtra("roomId", roomId)
                }

                setResult(Activity.RESULT_OK, intent)

                back2Pre()
            }.show(supportFragmentManager, "GameWinDialogFragment")
        }
    }

    /**
     * Restores a hand already in progress from a snapshot, 100 ms after reset. For each entry it
     * sets the seat's flags, score and stake, and rebuilds a chip pile. It then sets the labels
     * and banner, places the cards directly at their dealt positions, fills the local card ids and
     * resumes the acting player's countdown.
     */
    private fun run2(data: Run2Bean) {
        lock.lock()

        // reset runs at once; the rebuild waits 100 ms inside the post below.
        reset()

        // The lock stays held from here until the end of the posted block.
        App.post(100) {
            if (isFinishing) return@post

            // Area around the pot where the chips are scattered
            val fromX = tvTotalChips.left - getDp(30)
            val toX = tvTotalChips.right + getDp(30)
            val fromY = tvTotalChips.top + getDp(15)
            val toY = llMyInfo.y.toInt() - getDp(32)

            for (item in data.cs) {
                // A missing uid, unknown seat, missing state or missing shown flag stops
                // processing the remaining entries.
                val playerId = safeGet(item, 0)?.toString()?.toIntOrNull() ?: break

                val player = playerList.firstOrNull { p -> p.uid == playerId } ?: break

                // Each entry starts with both flags cleared. State 2 then marks a fold and state 3
                // a lost compare.
                val state = safeGet(item, 1)?.toString()?.toIntOrNull() ?: break
                player.isFold = false
                player.isVSFailed = false
                when (state) {
                    2 -> { // 弃牌
                        player.isFold = true
                    }
                    3 -> { // lose
                        player.isVSFailed = true
                    }
                }
                // Item 4 equal to 1 means the hand is already shown; any other number means it is
                // not.
                val cardShown = safeGet(item, 4)?.toString()?.toIntOrNull() ?: break
                player.isShowCard = cardShown == 1

                safeGet(item, 8)?.toString()?.toIntOrNull()?.let { player.score = it }

                // A missing or non-numeric stake skips only this entry's chips and moves on to the
                // next.
                val chip = (safeGet(item, 2) ?: continue).toString().toIntOrNull() ?: continue
                player.chipCount = chip

                // The pile comes from findCombination over the values 1, 2, 5, 10 and 50, called
                // with data.round2 + 1 and, if that returns nothing, again with data.round2. Each
                // result entry maps a chip value to a count.
                var chips = findCombination(arrayOf(1,2,5,10,50), chip, data.round2+1)
                if (chips.size == 0) {
                    chips = findCombination(arrayOf(1,2,5,10,50), chip, data.round2)
                }

                chips.forEach { c ->
                    for (i in 1..c.value) {
                        val res = when(c.key) {
                            1 -> R.mipmap.zjhbs_sprite_chip_1
                            2 -> R.mipmap.zjhbs_sprite_chip_2
                            5 -> R.mipmap.zjhbs_sprite_chip_3
                            10 -> R.mipmap.zjhbs_sprite_chip_4
                            50 -> R.mipmap.zjhbs_sprite_chip_5
                            else -> 0
                        }
                        // An unknown chip value gets no view.
                        if (res == 0) continue
                        createChipView(c.key, res).apply {
                            x = Random.nextInt(fromX, toX).toFloat()
                            y = Random.nextInt(fromY, toY).toFloat()
                            flAddViewCanvas.addView(this, FrameLayout.LayoutParams(getDp(32), getDp(32)))
                            chipViewList += this
                        }
                    }
                }
            }
            tvMyChipCount.setVisible(true)
            tvMyChipCount.text = mPlayer?.chipCount.toString()

            // The match limits come from the snapshot, and the labels below use them immediately.
            Constants.gameMaxInning = data.desk_round
            Constants.gameMaxRound = data.max_round
            Constants.maxOvertimes = data.max_overtimes

            tvCurInning.text = "当前局数:${data.round}/${Constants.gameMaxInning}"
            tvGameRounds.text = "第 ${data.round2}/${Constants.gameMaxRound} 轮"
            // rm item 1 is shown as the minimum stake.
            tvMinChip.text = "最小注：${(data.rm[1] as Number).toInt()}"
            // pid item 0 gives the banker and item 1, further down, the acting player.
            setBankerFlag((data.pid[0] as Number).toInt())
            tvTotalChips.text = (data.chip[1] as Number).toInt().toString()

            overtimes = data.overtimes
            setOvertimes()

            // Put the cards straight to where their deal animation would end
            initCards().forEach { card ->
                card.cardView?.x = card.animations.last().endX
                card.cardView?.y = card.animations.last().endY
                card.cardView?.scaleX = card.animations.last().endScale
                card.cardView?.scaleY = card.animations.last().endScale
                card.cardView?.requestLayout()
            }
            // Only the local player's card ids come with the snapshot; opponents keep theirs unset
            // until over or vs fills them.
            mPlayer?.cardType = data.card_type
            // Ids are copied by position, and extra ids with no card entry are ignored.
            data.cards.forEachIndexed { index, card ->
                val cardId = (card as Number).toInt()
                safeGet(mPlayer?.cards, index)?.let {
                    it.cardId = cardId
                }
            }

            // A second 100 ms delay, after the cards have been placed: compare losers are greyed
            // or revealed, and a hand already shown is shown again with its badge but no animation
            // or sound.
            App.post(100) {
                if (isFinishing) return@post
                playerList.forEach { player ->
                    if (player.isVSFailed) setVSFailed(player)
                }
                mPlayer?.let { player ->
                    if (player.isShowCard) {
                        show(player.uid, player.cardType, player.cards?.map { it.cardId } ?: emptyList(), false, true, false)
                    }
                }
            }

            // Resume the countdown of the acting player from the time already spent
            val time = Constants.actionCountdownTime - data.time * 1000L
            // If the time is already used up, no actor is set and the pointer stays hidden until
            // the next event.
            if (time > 0) {
                // The countdown starts at the share already spent. With a 15000 ms turn and
                // data.time 5, 10000 ms are spent, so it starts at 240° and runs the last 120°,
                // which is 50 ticks or 5 s.
                var angle = (time * (360.0 / Constants.actionCountdownTime)).toFloat()
                if (angle < 0) angle = 0F

                // The acting player is pid item 1, whose opt from the snapshot becomes the local
                // buttons if that is the local player.
                val pid = (data.pid[1] as Number).toInt()

                findActioningPlayer(pid, data.opt, angle)
            }

            lock.unlock()
        }
    }

    // Places an animated waiting indicator centred on the player's avatar.
    private fun addConnectLoadingView(player: PlayerBean) {
        // A 50 dp square is placed so its centre is on avatarCenterPosition. The field is
        // overwritten on each call, and the view is attached only when that position exists.
        ivNoNetPlayerLoadingView = AppCompatImageView(this)
        ivNoNetPlayerLoadingView?.scaleType = ImageView.ScaleType.FIT_XY
        player.view?.avatarCenterPosition?.let { avatarCenterPosition ->
            ivNoNetPlayerLoadingView!!.x = avatarCenterPosition[0] - 25.dp
            ivNoNetPlayerLoadingView!!.y = avatarCenterPosition[1] - 25.dp
            GlideApp.with(this)
                .load(R.drawable.zjhbs_anim_wait_loading)
                .override(50.dp, 50.dp)
                .into(ivNoNetPlayerLoadingView!!)

            val frameLayout = findViewById<FrameLayout>(R.id.flParent)
            frameLayout.addView(ivNoNetPlayerLoadingView, FrameLayout.LayoutParams(50.dp, 50.dp))
        }
    }

    private fun hideLoadingView() {
    }

    private fun showLoadingView() {
    }

    /**
     * actionType runs from 1 to 6 as setActionList builds it. chip holds the amount for types 1,
     * 2, 3 and 5, and is null for 4 and 6.
     */
    data class ActionData(val actionType: Int, val chip: Int?) : HolderData

    /**
     * Styles one button per type with a background and a label image. Every branch sets both the
     * label image and the amount text visibility, so recycled rows never keep the last type's
     * state.
     */
    class ActionHolder(viewGroup: ViewGroup) :
        BaseHolder<ActionData>(viewGroup, R.layout.zjhbs_item_action) {
        override fun convert(data: ActionData) {
            // Only type 1 shows its amount as text. Types 2 to 5 show a label image, and type 6
            // shows only its background.
            when (data.actionType) {
                1 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(false)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(true)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_yellow)
                    itemView.findViewById<TextView>(R.id.tvActionChips).text = data.chip.toString()
                }
                2 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_green1)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_all)
                }
                3 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_blue_btn)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_pk)
                }
                4 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_blue_btn)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_flop)
                }
                5 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_yellow)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_call)
                }
                6 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(false)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_fold)
                }
            }
        }
    }
}
