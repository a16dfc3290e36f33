/*
 * Runs a two-seat Niu-Niu table that is driven by bus events. processMessageEvent turns each
 * server message into UI steps: game start, opponent selection, banker bidding, betting, dealing,
 * opening the cards and settlement. Card views are created at runtime inside clParent and tracked
 * in cardViews, and myCards and opponentCards hold face/back pairs, so clearUI can tear a round
 * down before startGame or a reconnect rebuilds it. Player actions go out through GameApi and come
 * back as events that move the table on. Variant behaviour comes from the abstract callback
 * factories, which this class posts or attaches at fixed moments.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.sd02.dobhallv.localgame.dznnSendAllCard
import com.sd02.dobhallv.localgame.getCardTypeView
import com.sd02.dobhallv.localgame.models.AskBankerEvent
import com.sd02.dobhallv.localgame.models.Card
import com.sd02.dobhallv.localgame.models.ComeEvent
import com.sd02.dobhallv.localgame.models.CommitEvent
import com.sd02.dobhallv.localgame.models.DZNNDealEvent
import com.sd02.dobhallv.localgame.models.EnterEvent
import com.sd02.dobhallv.localgame.models.GameOverEvent
import com.sd02.dobhallv.localgame.models.GameStartEvent
import com.sd02.dobhallv.localgame.models.GrabBankerInfoEvent
import com.sd02.dobhallv.localgame.models.GrabBankerResultEvent
import com.sd02.dobhallv.localgame.models.Memberinfo
import com.sd02.dobhallv.localgame.models.ReEnterEvent
import com.sd02.dobhallv.localgame.models.StartChipEvent
import com.sd02.dobhallv.localgame.net.GameApi
import com.sd02.dobhallv.localgame.startCommonGameView
import com.sd02.dobhallv.localgame.ui.BaseNNGameActivity
import com.sd02.dobhallv.localgame.ui.dznn.widgets.AutoRecyclerView
import com.sd02.dobhallv.localgame.ui.dznn.widgets.GameFeedbackDialog
import com.sd02.dobhallv.localgame.ui.dznn.widgets.GameRecordDialog
import com.sd02.dobhallv.localgame.ui.dznn.widgets.VoiceSettingDialog
import com.sd02.dobhallv.localgame.ui.qznn.widgets.GameCannotBackDialog
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

/**
 * 两人牛牛牌桌（对战牛牛 DZNNActivity、YQNNActivity 共用）：选对手、抢庄、下注、发牌、搓牌/开牌、结算。
 * 玩家1（clPlayer1）是自己，玩家2（clPlayer2）是对手。setGone(true) 显示，setGone(false) 隐藏。
 * 子类给出模块名、帮助对话框和各步骤的回调（ui/dznn、ui/yqnn 里的那些类）。
 */
abstract class BaseDZNNActivity : BaseNNGameActivity() {

    /** 子类用 @ArgName 从 extras 读（ArgHelper 只填运行时类自己声明的字段） */
    protected abstract val starLevel: Int
    /**
     * Passed as a string to GameRecordDialog from the record button.
     */
    protected abstract val gt: Int

    /**
     * 庄家id，-1 表示还没有定庄
     */
    var zhuangID = -1

    /**
     * 选对手时滚动的头像列表
     */
    val selectRivalAdapter: BaseAdapter by lazy { BaseAdapter(this) }

    /**
     * One countdown shared by every phase. startCountdown stops the previous one before replacing
     * it, and clearUI, GameOverEvent and onDestroy also stop it.
     */
    private var timer: CountDownTimerSupport? = null
    /**
     * Every view made by createCardView and showCardType is recorded here, so that clearUI can
     * remove it from clParent.
     */
    private val cardViews = mutableListOf<View>() // 桌面上的牌和牌型
    /**
     * Five entries after a deal. cardView is the face placed in my row, and cardView2 is the back
     * that flies in and covers it.
     */
    private val myCards = mutableListOf<Card>()
    /**
     * The faces start as card-back images and get real images only at GameOverEvent, from the
     * codes sent for the opponent.
     */
    private val opponentCards = mutableListOf<Card>()
    /**
     * Set when my CommitEvent arrives. It blocks further commit requests, stops the post-deal
     * prompt, and tells GameOverEvent whether my cards still need opening.
     */
    private var isCommit = false

    override fun getLayoutId(): Int = R.layout.act_dznn

    /** 帮助对话框 */
    abstract fun showHelp()

    /** 搓牌：掀开自己的一张牌（调用 burnMyCard） */
    protected abstract fun burnCard(iv: AppCompatImageView): () -> Unit

    /** 搓牌稍后：隐藏牌背 */
    protected abstract fun showMyCard(iv: AppCompatImageView): () -> Unit

    /** 标出庄家 */
    protected abstract fun markZhuang(): () -> Unit

    /** 亮出对手的一张牌 */
    protected abstract fun showOpponentCard(card: Card): () -> Unit

    /** 结算金币动画 */
    protected abstract fun settlement(playerMe: Memberinfo?): () -> Unit

    /** 选对手滚动结束 */
    protected abstract fun rivalSelected(): () -> Unit

    /** 发牌结束：显示搓牌、开牌按钮 */
    protected abstract fun cardsSent(): () -> Unit

    /** 开牌翻转结束：牌背换成牌面 */
    protected abstract fun openCardListener(back: AppCompatImageView, face: AppCompatImageView): Animator.AnimatorListener

    override fun setAnte(ante: String) {
        findViewById<TextView>(R.id.tvAnte).text = "底注：$ante"
    }

    @SuppressLint("SetTextI18n")
    override fun setDeskId(deskId: String) {
        findViewById<TextView>(R.id.tvDeskNo).text = "牌桌编号：$deskId"
    }

    /**
     * Resets everything a round leaves behind, so it must run before a new round draws; startGame
     * and ReEnterEvent both call it first. It leaves the burn and open buttons hidden.
     */
    override fun clearUI() {
        timer?.stop()
        // The views are removed before the list is cleared; clearing first would lose the only
        // references to views still on screen.
        cardViews.forEach { findViewById<ConstraintLayout>(R.id.clParent).removeView(it) }
        cardViews.clear()
        myCards.clear()
        opponentCards.clear()
        isCommit = false
        // -1 means there is no banker yet.
        zhuangID = -1
        findViewById<TextView>(R.id.tvPlayer1Zhuang).setGone(false)
        findViewById<TextView>(R.id.tvPlayer2Zhuang).setGone(false)
        findViewById<TextView>(R.id.tvPlayer1Tips).text = ""
        findViewById<TextView>(R.id.tvPlayer2Tips).text = ""
        findViewById<LinearLayoutCompat>(R.id.llOperate).removeAllViews()
        findViewById<AppCompatImageView>(R.id.ivStart).setGone(false)
        findViewById<AppCompatImageView>(R.id.ivOpenCard).setGone(false)
        findViewById<TextView>(R.id.tvTips).text = ""
    }

    /**
     * RivalHolder is registered under the hash of the class name that ReflectUtils.getTypeClass
     * returns; if that returns null, nothing is registered.
     */
    override fun initView() {
        val rvSelectRival = findViewById<AutoRecyclerView>(R.id.rvSelectRival)
        rvSelectRival.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ReflectUtils.getTypeClass(RivalHolder::class.java, HolderData::class.java)?.let {
            selectRivalAdapter.holderManager.mItemType2Holder[it.name.hashCode()] = RivalHolder::class.java
        }
        rvSelectRival.adapter = selectRivalAdapter
        findViewById<TextView>(R.id.tvTips).text = "等待其他玩家加入..."
    }

    override fun initListener() {
        // super runs first, and the buttons below are bound after it.
        super.initListener()
        findViewById<View>(R.id.ivBack).delayClick {
            // While a round runs, leaving is refused with a dialog. inGame is cleared 3 s after
            // GameOverEvent.
            if (inGame) {
                GameCannotBackDialog().show(supportFragmentManager, "GameCannotBackDialog")
            } else {
                back2Pre()
            }
        }
        findViewById<View>(R.id.tvVoice).delayClick {
            VoiceSettingDialog().show(supportFragmentManager, "VoiceSettingDialog")
        }
        findViewById<View>(R.id.tvRecord).delayClick {
            GameRecordDialog(gt.toString()).show(supportFragmentManager, "GameRecordDialog")
        }
        findViewById<View>(R.id.tvHelp).delayClick {
            showHelp()
        }
        findViewById<View>(R.id.tvFeedback).delayClick {
            GameFeedbackDialog(gameType).show(supportFragmentManager, "GameFeedbackDialog")
        }
        // 搓牌：依次掀开自己的牌
        findViewById<AppCompatImageView>(R.id.ivStart).delayClick {
            // The button hides at once, so the burn is not started twice. Each card with a back is
            // burned 200 ms after the previous one: indexes 0..4 start at 0, 200, 400, 600 and 800
            // ms.
            findViewById<AppCompatImageView>(R.id.ivStart).setGone(false)
            myCards.forEachIndexed { index, card ->
                card.cardView2?.let { App.post(index * 200L, burnCard(it)) }
            }
        }
        // 开牌：提交给服务器
        findViewById<AppCompatImageView>(R.id.ivOpenCard).delayClick {
            // The reply, CommitEvent, sets isCommit and hides both buttons.
            if (!isCommit) {
                GameApi.commit(gameType)
            }
        }
    }

    /**
     * The isFinishing check drops events that reach a closing activity. Each branch ignores an
     * event whose body is null.
     */
    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        if (isFinishing) return
        when (event) {
            is GameStartEvent -> startGame()
            // 有人进入：刷新两个座位
            is EnterEvent, is ComeEvent -> setPlayers()
            is AskBankerEvent -> event.bean.body?.let { bean ->
                findViewById<TextView>(R.id.tvTips).text = "抢庄中..."
                // Each allowed multiple becomes a button and 0 means no bid. For example, [0, 1,
                // 2] gives 不抢, 抢1倍 and 抢2倍, and the value of the tapped button goes to
                // GameApi.reBanker.
                startCountdown(bean.timeout.toInt())
                showOperate(bean.multiple.map { if (it == 0) "不抢" to it else "抢${it}倍" to it }) {
                    GameApi.reBanker(it, gameType)
                }
            }
            is GrabBankerInfoEvent -> event.bean.body?.let { bean ->
                if (bean.uid == myId) findViewById<LinearLayoutCompat>(R.id.llOperate).removeAllViews()
                playerTips(bean.uid).text = if (bean.multiple == 0) "不抢" else "抢${bean.multiple}倍"
            }
            is GrabBankerResultEvent -> event.bean.body?.let { bean ->
                zhuangID = bean.bid
                findViewById<LinearLayoutCompat>(R.id.llOperate).removeAllViews()
                playerTips(bean.bid).text = "庄x${bean.grab_multiple}"
                markZhuang().invoke()
            }
            is StartChipEvent -> event.bean.body?.let { bean ->
                zhuangID = bean.bid
                startCountdown(bean.timeout.toInt())
                // The banker does not bet. Only the other seat gets chip buttons, one per value in
                // bean.chip.
                if (bean.bid == myId) {
                    findViewById<TextView>(R.id.tvTips).text = "等待闲家下注..."
                } else {
                    findViewById<TextView>(R.id.tvTips).text = "请下注"
                    showOperate(bean.chip.map { "${it}倍" to it }) {
                        // The buttons are cleared and my tip is set without waiting for a reply.
                        GameApi.chipIn(it, gameType)
                        findViewById<LinearLayoutCompat>(R.id.llOperate).removeAllViews()
                        playerTips(myId).text = "下注${it}倍"
                    }
                }
            }
            is DZNNDealEvent -> event.bean.body?.let { bean ->
                findViewById<LinearLayoutCompat>(R.id.llOperate).removeAllViews()
                findViewById<TextView>(R.id.tvTips).text = "发牌中..."
                startCountdown(bean.timeout.toInt())
                // Only my card codes arrive here. The opponent's row is drawn with backs until
                // GameOverEvent.
                sendAllCards(bean.cards)
            }
            is CommitEvent -> event.bean.body?.let { bean ->
                // 自己开牌：亮出牌面和牌型
                isCommit = true
                // Both buttons are hidden. openMyCards then flips only the backs that were not
                // burned.
                findViewById<AppCompatImageView>(R.id.ivStart).setGone(false)
                findViewById<AppCompatImageView>(R.id.ivOpenCard).setGone(false)
                openMyCards()
                showCardType(myCards, bean.type)
                findViewById<TextView>(R.id.tvTips).text = "等待对手开牌..."
            }
            is GameOverEvent -> event.bean.body?.let { bean ->
                timer?.stop()
                findViewById<AppCompatImageView>(R.id.ivStart).setGone(false)
                findViewById<AppCompatImageView>(R.id.ivOpenCard).setGone(false)
                var playerMe: Memberinfo? = null
                // Each settled uid updates its playerList member: into_money grows by final, so
                // 100.0 with a final of -20.0 becomes 80.0. That is the balance setPlayers shows
                // later.
                bean.infos?.forEach { info ->
                    val member = playerList.firstOrNull { it.uid == info.uid }
                    member?.winOrLoseMoney = info.final
                    member?.cardType = info.type
                    member?.let { it.into_money += info.final }
                    if (info.uid == myId) {
                        playerMe = member
                        if (!isCommit) {
                            openMyCards()
                            showCardType(myCards, info.type)
                        }
                    } else {
                        // 亮出对手的牌
                        opponentCards.forEachIndexed { index, card ->
                            info.cards.safeGet(index)?.let { code -> card.cardView.setImageResource(cardRes(code)) }
                            // Each opponent face gets the image for the code at its index, and a
                            // missing code keeps the back image. The faces are revealed at 200 ms
                            // steps.
                            App.post(index * 200L, showOpponentCard(card))
                        }
                        showCardType(opponentCards, info.type)
                    }
                }
                // A missing member counts as 0.0: +15.0 shows a win, -15.0 a loss, and 0.0 a draw.
                findViewById<TextView>(R.id.tvTips).text = when {
                    (playerMe?.winOrLoseMoney ?: 0.0) > 0 -> "你赢了 +${playerMe?.winOrLoseMoney}"
                    (playerMe?.winOrLoseMoney ?: 0.0) < 0 -> "你输了 ${playerMe?.winOrLoseMoney}"
                    else -> "平局"
                }
                // The settlement animation starts 1 s after the result. At 3 s the seats are
                // refreshed with the new balances, and inGame is cleared so back leaves without
                // the dialog. The isFinishing check covers closing during that wait.
                App.post(1000, settlement(playerMe))
                App.post(3000) {
                    if (isFinishing) return@post
                    setPlayers()
                    inGame = false
                }
            }
            is ReEnterEvent -> event.bean.body?.let { bean ->
                // 断线重连：恢复庄家和自己的牌
                clearUI()
                // inGame is set after clearUI, so back is refused again while the restored round
                // runs.
                inGame = true
                setPlayers()
                // Only a positive bid counts as a banker; otherwise zhuangID stays at the -1 that
                // clearUI set.
                if (bean.bid > 0) {
                    zhuangID = bean.bid
                    markZhuang().invoke()
                }
                bean.infos?.firstOrNull { it.uid == myId }?.let { info ->
                    if (info.cards.isNotEmpty()) {
                        // My cards are dealt again with the full animation, and the opponent row
                        // is rebuilt as backs.
                        sendAllCards(info.cards)
                    }
                }
                startCountdown(bean.timeout.toInt())
            }
        }
    }

    /**
     * Open so a variant can add a step; DZNNActivity starts opponent selection after it.
     */
    protected open fun startGame() {
        clearUI()
        inGame = true
        MediaPlayerHelper.getInstance().playSoundVoice("game_start.mp3")
        startCommonGameView(findViewById(R.id.clParent)) {}
        setPlayers()
    }

    /**
     * 选对手：头像列表滚动 1.5 秒后停下，再显示对手
     */
    protected fun selectOpponent() {
        // Twenty stock avatars, numbers 1..20, the range avatarRes accepts. They are not taken
        // from playerList.
        val rivals = (1..20).map { RivalData(avatarRes(it)) }
        selectRivalAdapter.setList(rivals)
        val rvSelectRival = findViewById<AutoRecyclerView>(R.id.rvSelectRival)
        findViewById<AppCompatImageView>(R.id.ivSelectRivalCursor).setGone(true)
        rvSelectRival.startAutoScrolling()
        // After 1.5 s the scroll stops wherever it is, and then rivalSelected runs.
        App.post(1500) {
            rvSelectRival.stopAutoScrolling()
            rivalSelected().invoke()
        }
    }

    /**
     * "Me" is the member whose uid is myId, and the opponent is the first member with any other
     * uid. Player 2's panel is shown only when such a member exists.
     */
    private fun setPlayers() {
        val me = playerList.firstOrNull { it.uid == myId }
        val opponent = playerList.firstOrNull { it.uid != myId }
        me?.let {
            findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).setImageResource(avatarRes(it.avatar_no))
            findViewById<TextView>(R.id.tvPlayer1ID).text = it.nickname
            findViewById<TextView>(R.id.tvPlayer1Money).text = it.into_money.toString()
        }
        findViewById<ConstraintLayout>(R.id.clPlayer2).setGone(opponent != null)
        opponent?.let {
            // The nickname keeps only its last three characters. "player123" shows as "****123",
            // and a name of three characters or fewer, such as "ab", shows whole as "****ab".
            findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).setImageResource(avatarRes(it.avatar_no))
            // 对手只显示昵称后三位
            findViewById<TextView>(R.id.tvPlayer2ID).text = "****" +
                    if (it.nickname.length > 3) it.nickname.substring(it.nickname.length - 3) else it.nickname
            findViewById<TextView>(R.id.tvPlayer2Money).text = it.into_money.toString()
        }
    }

    /**
     * 在玩家区域显示庄家标识
     */
    fun setZhuang(layout: ConstraintLayout) {
        // Decided only by the layout id: clPlayer1 marks me, and any other layout marks the
        // opponent. Both axes pulse 1 → 1.1 → 1 together over 500 ms.
        val isPlayer1 = layout.id == R.id.clPlayer1
        findViewById<TextView>(R.id.tvPlayer1Zhuang).setGone(isPlayer1)
        findViewById<TextView>(R.id.tvPlayer2Zhuang).setGone(!isPlayer1)
        val scale = ObjectAnimator.ofFloat(layout, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 1f, 1.1f, 1f)
        AnimatorSet().apply {
            duration = 500
            playTogether(scale, scaleY)
            start()
        }
    }

    /**
     * 搓牌：稍后隐藏牌背，露出下面的牌面
     */
    fun burnMyCard(iv: AppCompatImageView) {
        // A 300 ms delay before the showMyCard action, added to the 200 ms stagger from the burn
        // button.
        App.post(300, showMyCard(iv))
    }

    /**
     * 发牌：自己5张（牌面在下、牌背在上），对手5张（都是牌背），两两发出
     */
    private fun sendAllCards(cards: List<Int>) {
        val clParent = findViewById<ConstraintLayout>(R.id.clParent)
        val cardW = getDp(40)
        val cardH = getDp(54)
        // Every card starts at the centre of clParent. With a width of 800 px and cardW of 80 px,
        // startX is 360 and firstX is 400 - 200 = 200. The targets are then 200, 280, 360, 440 and
        // 520, a 400 px row centred in the parent.
        val startX = (clParent.width - cardW) / 2f
        val startY = (clParent.height - cardH) / 2f
        val firstX = clParent.width / 2f - cardW * 2.5f
        val sendList = mutableListOf<Card>()
        for (i in 0 until 5) {
            val endX = firstX + cardW * i
            // 自己的牌
            val myFace = createCardView(cardRes(cards.safeGet(i) ?: 0), cardW, cardH, endX, clParent.height - cardH - getDp(64).toFloat())
            val myBack = createCardView(R.mipmap.ic_card_back, cardW, cardH, startX, startY)
            // Faces stay hidden until the flying backs land.
            myFace.setGone(false)
            myCards.add(Card(myId, cardRes(cards.safeGet(i) ?: 0), myFace, startX, startY, endX, myFace.y, 1f, myBack))
            // sendList gets only the backs: for each i, mine and then the opponent's.
            sendList.add(Card(myId, R.mipmap.ic_card_back, myBack, startX, startY, endX, myFace.y, 1f))
            // 对手的牌
            val opFace = createCardView(R.mipmap.ic_card_back, cardW, cardH, endX, getDp(64).toFloat())
            val opBack = createCardView(R.mipmap.ic_card_back, cardW, cardH, startX, startY)
            opFace.setGone(false)
            opponentCards.add(Card(0, 0, opFace, startX, startY, endX, opFace.y, 1f, opBack))
            sendList.add(Card(0, R.mipmap.ic_card_back, opBack, startX, startY, endX, opFace.y, 1f))
        }
        MediaPlayerHelper.getInstance().playSoundVoice("brnn_sendcard.mp3")
        dznnSendAllCard(sendList) {
            // Guards against the activity closing while the deal animation runs.
            if (isFinishing) return@dznnSendAllCard
            // 牌面放到牌背下面，搓牌时掀开牌背即可看到
            (myCards + opponentCards).forEach { card -> card.cardView.setGone(true) }
            (myCards + opponentCards).forEach { card -> card.cardView2?.bringToFront() }
            if (!isCommit) {
                findViewById<TextView>(R.id.tvTips).text = "请搓牌或开牌"
                cardsSent().invoke()
            }
        }
    }

    /**
     * 开牌：牌背翻转 90° 后换成牌面
     */
    private fun openMyCards() {
        // A card with no back, or whose back is no longer visible after a burn, is skipped. The
        // others turn edge-on in 250 ms, and openCardListener then swaps in the face.
        myCards.forEach { card ->
            val back = card.cardView2 ?: return@forEach
            if (back.visibility != View.VISIBLE) return@forEach
            ObjectAnimator.ofFloat(back, "rotationY", 0f, 90f).apply {
                duration = 250
                addListener(openCardListener(back, card.cardView))
                start()
            }
        }
    }

    /**
     * Anchored to the top-start of clParent and then moved by x and y, so positions are absolute
     * within the parent.
     */
    private fun createCardView(res: Int, w: Int, h: Int, x: Float, y: Float): AppCompatImageView {
        val clParent = findViewById<ConstraintLayout>(R.id.clParent)
        val iv = AppCompatImageView(this)
        iv.setImageResource(res)
        val lp = ConstraintLayout.LayoutParams(w, h)
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        iv.x = x
        iv.y = y
        clParent.addView(iv, lp)
        cardViews.add(iv)
        return iv
    }

    /**
     * Nothing is drawn for an empty list. The label sits one card width (40dp) right of the first
     * card's target and 18dp above the bottom of the 54dp card. Its multiple falls back to 1 when
     * cardTypeMultiples has no entry, and type 10 plays nvtype10.mp3.
     */
    private fun showCardType(cards: List<Card>, cardType: Int) {
        val first = cards.firstOrNull() ?: return
        val view = getCardTypeView(this, cardType, cardTypeMultiples.safeGet(cardType) ?: 1)
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        view.x = first.endX + getDp(40)
        view.y = first.endY + getDp(54) - getDp(18)
        findViewById<ConstraintLayout>(R.id.clParent).addView(view, lp)
        cardViews.add(view)
        MediaPlayerHelper.getInstance().playSoundVoice("nvtype$cardType.mp3")
    }

    /**
     * 在操作区放一排按钮，点击回调按钮对应的值
     */
    private fun showOperate(buttons: List<Pair<String, Int>>, onClick: (Int) -> Unit) {
        val llOperate = findViewById<LinearLayoutCompat>(R.id.llOperate)
        // Each call replaces the whole row of buttons.
        llOperate.removeAllViews()
        buttons.forEach { (text, value) ->
            val tv = TextView(this)
            tv.text = text
            tv.textSize = 14f
            tv.gravity = Gravity.CENTER
            tv.setTextColor(Color.WHITE)
            tv.setBackgroundResource(R.drawable.bg_localgame_button)
            tv.setPadding(getDp(12), getDp(6), getDp(12), getDp(6))
            val lp = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.marginStart = getDp(6)
            lp.marginEnd = getDp(6)
            // The button's value, not its label, is passed on.
            tv.delayClick { onClick(value) }
            llOperate.addView(tv, lp)
        }
    }

    /**
     * Any uid other than mine maps to seat 2.
     */
    private fun playerTips(uid: Int): TextView =
        findViewById(if (uid == myId) R.id.tvPlayer1Tips else R.id.tvPlayer2Tips)

    /**
     * Replaces any running countdown. count seconds become count * 1000 ms with 1 s ticks, and
     * each tick shows whole seconds by integer division, so 9,999 ms left shows 9. The label hides
     * on finish or cancel.
     */
    private fun startCountdown(count: Int) {
        timer?.stop()
        val tvCountdown = findViewById<TextView>(R.id.tvCountdown)
        timer = CountDownTimerSupport(count * 1000L, 1000L).apply {
            setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    tvCountdown.setGone(true)
                    tvCountdown.text = (millisUntilFinished / 1000).toString()
                }

                override fun onFinish() {
                    tvCountdown.setGone(false)
                }

                override fun onCancel() {
                    tvCountdown.setGone(false)
                }
            })
            start()
        }
    }

    /**
     * Numbers outside 1..20 fall back to 1: 7 gives photo_sex_7, and 25 gives photo_sex_1.
     */
    private fun avatarRes(avatarNo: Int): Int =
        resources.getIdentifier("photo_sex_${if (avatarNo in 1..20) avatarNo else 1}", "mipmap", packageName)

    /**
     * The resource is found by name at runtime: code 12 resolves ic_card_12.
     */
    private fun cardRes(code: Int): Int =
        resources.getIdentifier("ic_card_$code", "mipmap", packageName)

    override fun onDestroy() {
        // Stops the countdown so it does not keep ticking after the activity goes.
        timer?.stop()
        super.onDestroy()
    }

    data class RivalData(val avatarRes: Int) : HolderData

    /**
     * Registered in initView and shows one stock avatar per scrolled item.
     */
    class RivalHolder(viewGroup: ViewGroup) : BaseHolder<RivalData>(viewGroup, R.layout.item_dznn_select_rival) {
        override fun convert(data: RivalData) {
            itemView.findViewById<AppCompatImageView>(R.id.ivAvatar).setImageResource(data.avatarRes)
        }
    }
}
