/*
 * Runs a betting table in which players stake chips on four zones (Tian, Di, Xuan, Huang) against
 * a dealer, driven by server events arriving through processMessageEvent. Those events move
 * gameStatus through waiting (0), betting (1), stopped and paying out (2) and resting (3). Each
 * event then rebuilds or animates the board: setEnter restores a round in progress, initZoneData
 * and sendCards deal five hands, and settlement runs a chain of coin animations that ends by
 * setting status 3. Local bets go through myBet and repeatBets, which deduct the balance at once,
 * draw a flying coin and send GameApi.brnnBet. Coin, card and card-type views are tracked in
 * coinsMap, dealerLoseCoinList, zoneDataList and cardTypeViews so that clearUI can remove them
 * between rounds.
 */
package com.sd02.dobhallv.localgame.ui.brnn

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.addListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.brnnSendCards
import com.sd02.dobhallv.localgame.getCardTypeView
import com.sd02.dobhallv.localgame.showResultView
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.sd02.dobhallv.localgame.models.BrnnBetEvent
import com.sd02.dobhallv.localgame.models.BrnnEnterBean
import com.sd02.dobhallv.localgame.models.BrnnEnterEvent
import com.sd02.dobhallv.localgame.models.BrnnFreeTimeEvent
import com.sd02.dobhallv.localgame.models.BrnnGameOverBean
import com.sd02.dobhallv.localgame.models.BrnnGameOverEvent
import com.sd02.dobhallv.localgame.models.BrnnMyBetEvent
import com.sd02.dobhallv.localgame.models.BrnnResultData
import com.sd02.dobhallv.localgame.models.BrnnWaitPlayerBetBean
import com.sd02.dobhallv.localgame.models.BrnnWaitPlayerBetEvent
import com.sd02.dobhallv.localgame.models.Card
import com.sd02.dobhallv.localgame.models.ChipData
import com.sd02.dobhallv.localgame.models.UpdateIntomoneyEvent
import com.sd02.dobhallv.localgame.net.GameApi
import com.sd02.dobhallv.localgame.ui.BaseNNGameActivity
import com.sd02.dobhallv.localgame.ui.brnn.widgets.BRNNHelpDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.GameFeedbackDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.GameRecordDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.VoiceSettingDialog

import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

import kotlinx.android.synthetic.main.act_brnn.*

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.random.Random

class BRNNActivity : BaseNNGameActivity() {
    /**
     * Read by setTips for the banner text, by myBet and the repeat button to allow betting only at
     * 1, by the countdown to play voice cues only at 1, and by setDeskId to leave rest state 3.
     */
    private var gameStatus = 0 // 0未开始  1下注  2停止下注  3休息
    /**
     * Only one timer runs at a time: startCountdown stops and replaces it, and onDestroy stops it.
     */
    private var timer: CountDownTimerSupport? = null
    /**
     * Seconds left as shown on screen. The timer listener decrements it once per tick instead of
     * deriving it from millisUntilFinished.
     */
    private var countdownNum = 0
    /**
     * Amount the player may still stake this round, capped by maxPlayerbetmoney. It is public
     * because ChipHolder reads it to grey out chips that cost more than it holds.
     */
    var residueChip = 0
    /**
     * Chip denominations in server order. Indexes into this list choose coin backgrounds and the
     * start column of my bet animation, and its values are used to split amounts into coins.
     */
    private val chipList = ArrayList<Int>()
    /**
     * Filled from nowMyBets when betting stops, so the repeat button can place the same stakes
     * again in the next round.
     */
    private val previousMyBets = HashMap<Int, ArrayList<Int>>() // 上局我的下注 (区域,筹码)
    private val nowMyBets = HashMap<Int, ArrayList<Int>>() // 当前我的下注 (区域,筹码)
    /**
     * Written only by setEnter from the server's per-zone totals.
     */
    private val totalBets = SparseIntArray() // 总下注
    private var selectChip = 0
    private var maxPlayerbetmoney = 0
    /**
     * Row height for the history grid, set after the first layout to one ninth of rvHistory's
     * height. Example: 900 px gives rows of 100 px. BrnnResultHolder reads it when binding.
     */
    var resultItemHeight = 0
    private var myMoney = 0.0
    private var minChip = 1
    /**
     * Time of the last chip sound. betAnimation plays the sound again only once more than 1000 ms
     * have passed, so a burst of bets makes one sound per second.
     */
    private var betAnimationSoundTime = 0L //避免声音播放太快的标志
    /**
     * Bet zone (0 to 3) mapped to the coin views drawn in that zone on clParent. Settlement moves
     * and removes these, and clearUI empties the map.
     */
    private val coinsMap = HashMap<Int, ArrayList<TextView>>()
    /**
     * Five entries once initZoneData has run: index 0 is the dealer's hand and 1 to 4 are the
     * Tian, Di, Xuan and Huang hands. initCards indexes it directly, so it must be filled before
     * cards are dealt.
     */
    private val zoneDataList = ArrayList<BrnnZoneData>()
    private var cardTypeViews = ArrayList<View>() // 牌型View
    /**
     * Coins created during settlement that fly from the dealer to zones the dealer lost. They are
     * kept here so the final animation can move them on and then remove them.
     */
    private val dealerLoseCoinList = ArrayList<TextView>()

    private var historyAdapter: BaseAdapter? = null
    private var chipAdapter: BaseAdapter? = null
    private var morePlayerAdapter: BaseAdapter? = null

    /**
     * Passed unchanged to BRNNHelpDialog together with cardTypeMultiples.
     */
    @ArgName
    private var starLevel = 0

    override fun setGameType() {
        gameType = TYPE
    }

    override fun getLayoutId(): Int = R.layout.act_brnn

    override fun setAnte(ante: String) {
    }

    /**
     * Updates the desk label. When the table is resting (3), it also restarts the cycle: status 0,
     * a three-second countdown, the waiting text and the start-game banner.
     */
    @SuppressLint("SetTextI18n")
    override fun setDeskId(deskId: String) {
        tvDeskNo.text = "牌桌编号：$deskId"
        when (gameStatus) {
            3 -> {
                gameStatus = 0
                startCountdown(3)
                setTips()
                showTips(1)
            }
        }
    }

    /**
     * Resets the board between rounds: it blanks both bet labels for each zone, hides numberView
     * and removes every dynamic view added by betting, dealing and settlement. Emptying
     * zoneDataList means initZoneData must run again before the next deal.
     */
    override fun clearUI() {
        numberView.setGone(false)
        tvMyBetTian.text = ""
        tvMyBetDi.text = ""
        tvMyBetXuan.text = ""
        tvMyBetHuang.text = ""
        tvTotalBetTian.text = ""
        tvTotalBetDi.text = ""
        tvTotalBetXuan.text = ""
        tvTotalBetHuang.text = ""

        // Each list is cleared as well as the map, because settlement code may still hold
        // references to these lists.
        for ((_, v) in coinsMap) {
            for (coin in v) {
                clParent.removeView(coin)
            }
            v.clear()
        }
        coinsMap.clear()

        for (coin in dealerLoseCoinList) {
            clParent.removeView(coin)
        }
        dealerLoseCoinList.clear()

        // Both the face view and the optional back view (cardView2, set only for the flipped fifth
        // card) are removed.
        for (zoneData in zoneDataList) {
            zoneData.cards?.let {
                for (card in it) {
                    flParent.removeView(card.cardView)
                    flParent.removeView(card.cardView2)
                }
            }
        }
        zoneDataList.clear()

        for (view in cardTypeViews) {
            flParent.removeView(view)
        }
        cardTypeViews.clear()
    }

    /**
     * Sets up the three lists. Each BaseAdapter has its holder class registered under the hash of
     * the class name that ReflectUtils.getTypeClass resolves for that holder, which is how the
     * adapter picks a holder for each data item.
     */
    override fun initView() {
        // 提示语移动到屏幕外
        flTips.translationX = -screenWidth().toFloat()

        // Height is unknown until layout, so the row height is computed in a one-shot layout
        // listener that removes itself after the first call.
        rvHistory.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                resultItemHeight = (rvHistory.height / 9.toDouble()).roundToInt()
                rvHistory.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Four columns, matching the four result entries that addHistory inserts per round.
        rvHistory.layoutManager = GridLayoutManager(this, 4)
        val adapter = BaseAdapter(this)
        val itemType = ReflectUtils.getTypeClass(BrnnResultHolder::class.java, HolderData::class.java)
        itemType?.let { type ->
            adapter.holderManager.mItemType2Holder[type.name.hashCode()] = BrnnResultHolder::class.java
        }
        rvHistory.adapter = adapter
        historyAdapter = adapter

        rvChips.layoutManager = GridLayoutManager(this, 5)
        val adapter2 = BaseAdapter(this)
        val itemType2 = ReflectUtils.getTypeClass(ChipHolder::class.java, HolderData::class.java)
        itemType2?.let { type ->
            adapter2.holderManager.mItemType2Holder[type.name.hashCode()] = ChipHolder::class.java
        }
        // Chip picker: a click on the chip already selected, or on one larger than residueChip, is
        // ignored. Otherwise every selected chip is cleared and rebound, so only one chip is
        // marked at a time.
        adapter2.setOnItemClickListener { a, view, position ->
            when (val item = a.getItem(position)) {
                is ChipData -> {
                    if (item.select || item.chip > residueChip) {
                        return@setOnItemClickListener
                    }
                    for ((i, data) in a.data.withIndex()) {
                        val d = data as? ChipData
                        d?.let { old ->
                            if (old.select) {
                                old.select = false
                                a.notifyItemChanged(i)
                            }
                        }
                    }
                    item.select = true
                    selectChip = item.chip
                    a.notifyItemChanged(position)
                }
            }
        }
        chipAdapter = adapter2
        rvChips.adapter = chipAdapter

        rvMorePlayers.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter3 = BaseAdapter(this)
        val itemType3 = ReflectUtils.getTypeClass(MorePlayerHolder::class.java, HolderData::class.java)
        itemType3?.let { type ->
            adapter3.holderManager.mItemType2Holder[type.name.hashCode()] = MorePlayerHolder::class.java
        }
        rvMorePlayers.adapter = adapter3
        morePlayerAdapter = adapter3

        // 设置庄家头像
        val avatarId = Random.nextInt(11, 21)
        // Picks a random dealer avatar from photo_sex_11 to photo_sex_20, since nextInt excludes
        // its upper bound of 21.
        val resId = resources?.getIdentifier(
            "photo_sex_$avatarId",
            "mipmap",
            packageName
        ) ?: R.mipmap.photo_sex_20
        ivZhuangAvatar.setImageResource(resId)
    }

    /**
     * Shows the current user's avatar and nickname. An avatar number outside 1..20 falls back to
     * 1.
     */
    override fun initData() {
        super.initData()
        Constants.curUserInfo?.apply {
            // 设置头像
            val id = if (avatar_no in 1..20) avatar_no else 1
            val resId =  resources?.getIdentifier(
                "photo_sex_$id",
                "mipmap",
                packageName
            ) ?: R.mipmap.photo_sex_20
            rivMyAvatar.setImageResource(resId)
            // 设置用户名
            tvMyID.text = nickname
        }
    }

    /**
     * Dispatches server events by type. Bodies are cast with as?, so a body of the wrong shape
     * skips that branch without changing any state.
     */
    @SuppressLint("SetTextI18n")
    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        when(event) {
            is BrnnEnterEvent -> { // 进入游戏
                // The board is cleared before the snapshot is applied, so coins and cards from an
                // earlier round never mix with the restored state.
                clearUI()
                (event.bean.body as? BrnnEnterBean)?.let { bean ->
                    if (flChipZoneTian.x == 0F) { // 可能遇到 x=0的情况，延迟刷一下数据
                        // setEnter places coins and cards from the zone views' coordinates, so it
                        // waits for one layout pass when the Tian zone still reports x = 0.
                        flChipZoneTian.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                flChipZoneTian.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                setEnter(bean)
                            }
                        })
                    } else {
                        setEnter(bean)
                    }
                }
            }
            is BrnnBetEvent -> { // 别人下注
                (event.bean.body as? List<*>)?.let { body ->
                    val zone = body.safeGet(0)?.toString()?.toInt() ?: 0
                    // The body is a list read by position: 0 is the zone, 1 that zone's new total,
                    // 3 the amount staked in this bet. Missing entries become 0.
                    val totalBet = body.safeGet(1)?.toString()?.toInt() ?: 0
                    val playerMoney = body.safeGet(3)?.toString()?.toInt() ?: 0
                    setTotalBet(zone, totalBet)
                    betAnimation(zone, playerMoney, false)
                }
            }
            is BrnnMyBetEvent -> { // 我下注结果
                (event.bean.body as? List<Int?>)?.apply {
                    // A result code of 0 ends the whole handler (the return leaves
                    // processMessageEvent) without updating the zone total. Any other code shows
                    // the server's total for the zone.
                    val resultCode = safeGet(0) ?: 0
                    if (resultCode == 0) {
                        return
                    }
                    val betZone = safeGet(1) ?: 0
                    val totalBet = safeGet(2) ?: 0
                    setTotalBet(betZone, totalBet)
                }
            }
            is BrnnWaitPlayerBetEvent -> { // 开始下注
                // A new betting round: fresh zone slots for the coming deal, the bet banner, all
                // four zones flashed, and the repeat button restyled from the previous round's
                // stakes.
                initZoneData()
                showTips(2)
                showZoneMask()
                setRepeatStatus()
                (event.bean.body as? BrnnWaitPlayerBetBean)?.apply {
                    gameStatus = 1
                    startCountdown(timeout)
                    setTips()
                }

            }
            is BrnnGameOverEvent -> { // 停止下注
                // If the player joined after betting opened, the zone slots may not exist yet, and
                // initCards would fail without them.
                if (zoneDataList.size == 0) {
                    initZoneData()
                }
                gameStatus = 2
                showTips(3)
                tvTips.text = "停止下注..."
                (event.bean.body as? BrnnGameOverBean)?.let { bean ->
                    startCountdown(bean.timeout)
                    // Timeline measured from this event: 2 s later the deal banner shows, 1 s
                    // after that the animated deal starts, and 6 s after the deal starts the
                    // result is settled. Each step first checks isFinishing, because the callbacks
                    // may fire after the screen closes.
                    App.post(2000) {
                        if (isFinishing) return@post
                        showTips(4)
                        tvTips.text = ""
                        // 发牌
                        App.post(1000) {
                            if (isFinishing) return@post
                            sendCards(true, bean.hands)
                            App.post(6000L) {
                                if (isFinishing){
                                    return@post
                                }
                                // Counts zones by the dealer's result: values above 0 count as
                                // dealer wins and all others as dealer losses. Example: [5, -3, 2,
                                // 1] gives poolCount 3 and winCount 1, so neither special banner
                                // is shown.
                                var poolCount = 0
                                var winCount = 0
                                bean.dealerpool.forEach {
                                    if (it.toInt() > 0) {//庄家赢的区域数量
                                        poolCount++
                                    } else {
                                        winCount++
                                    }
                                }

                                // When all four zones go the same way, a full-screen banner is
                                // shown first, and settlement runs only from its completion
                                // callback.
                                if (poolCount == 4 || winCount == 4) {//通吃通赔
                                    if (winCount == 4) {//通赔
                                       MediaPlayerHelper.getInstance().playSoundVoice("brnn_zhuang_tongpei.mp3")
                                    }
                                    val tongFlag = if (poolCount == 4) R.mipmap.bg_brnn_tongchi else R.mipmap.bg_brnn_tongpei
                                    val clTopParent = findViewById<ConstraintLayout>(R.id.clTopParent)
                                    showResultView(clTopParent,tongFlag){
                                        settlement(bean.mywin, bean.mypool, bean.dealerpool)
                                    }

                                } else {//不是通吃或通赔
                                    settlement(bean.mywin, bean.mypool, bean.dealerpool)
                                }
                            }
                        }
                    }
                }
                // 保存上局我的下注
                previousMyBets.clear()
                // This runs at once, before the delayed settlement. The list objects move into
                // previousMyBets; they are not copied. Clearing nowMyBets only empties the map, so
                // myBet and repeatBets start new lists for the next round.
                for ((k, v) in nowMyBets) {
                    previousMyBets[k] = v
                }
                nowMyBets.clear()
            }
            is BrnnFreeTimeEvent -> {
                gameStatus = 3
                clearUI()
            }
            is UpdateIntomoneyEvent -> { // 我的余额
                (event.bean.body as? Double)?.toDouble()?.let { money ->
                    myMoney = money
                    // Recomputed from the new balance alone, still capped by maxPlayerbetmoney.
                    tvMyMoney.text = myMoney.toString()
                    residueChip = min(maxPlayerbetmoney, myMoney.toInt())
                }
            }
        }
    }

    /**
     * Restores a round for a player who has just entered: status, balance, chips, history, other
     * players, countdown and per-zone totals. Coins are redrawn only during betting, and hands are
     * dealt without animation only when status is 2 and hands exist.
     */
    private fun setEnter(bean: BrnnEnterBean) {
        gameStatus = bean.step
        myMoney = bean.mymoney
        tvMyMoney.text = myMoney.toString()
        maxPlayerbetmoney = bean.max_playerbetmoney
        // What can still be staked is the balance minus what was already bet, capped by the table
        // limit. Example: limit 5000, balance 3000, already bet 500 gives min(5000, 2500) = 2500.
        residueChip = min(maxPlayerbetmoney, (bean.mymoney - bean.mybetmoney).toInt())
        setChips(bean.chips)
        setHistory(bean.path)
        setMorePlayers(bean.members)
        startCountdown(bean.timeout.toInt())
        totalBets.clear()
        for ((index, m) in bean.betmoneys.withIndex()) {
            totalBets.put(index, m.toInt())
            setTotalBet(index, m.toInt())
            // Coins are approximated from the zone total, because the individual bets are not in
            // the snapshot.
            if (gameStatus == 1) {
                setZoneBetIcons(index, m.toInt())
            }
        }
        for ((index, m) in bean.mybetmoneys.withIndex()) {
            setMyTotalZoneBet(index, m.toInt())
        }
        // Dealt without animation, so every card appears at its final place with its hand type
        // already shown.
        if (gameStatus == 2 && bean.hands.isNotEmpty()) {
            initZoneData()
            sendCards(false, bean.hands)
        }
        setTips()
    }

    /**
     * 上局是否有下注，设置重复下注的样式
     */
    private fun setRepeatStatus() {
        var sum = 0
        for ((_, v) in previousMyBets) {
            for (i in v) {
                sum += i
            }
        }
        if (sum > 0) {
            flRepeat.setBackgroundResource(R.mipmap.bg_brnn_repeated_betting1)
            ivRepeat.setImageResource(R.mipmap.ic_brnn_text_repeated_betting1)
        } else {
            flRepeat.setBackgroundResource(R.mipmap.bg_brnn_repeated_betting0)
            ivRepeat.setImageResource(R.mipmap.ic_brnn_text_repeated_betting0)
        }
    }

    /**
     * Most buttons also hide the llSetting panel, so it closes whenever the player does anything
     * else.
     */
    override fun initListener() {
        super.initListener()
        // 打开、关闭设置界面
        flSetting.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            // Toggles the settings panel between visible and gone.
            if (llSetting.visibility == View.VISIBLE) {
                llSetting.setGone(false)
            } else {
                llSetting.setGone(true)
            }
        }
        // 退出
        llBack.delayClick {
            llSetting.setGone(false)
            back2Pre()
        }
        // 声音设置界面
        llSetting.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            val dialog = VoiceSettingDialog()
            dialog.show(supportFragmentManager, "VoiceSettingDialog")
        }
        // 游戏记录
        llRecord.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            val dialog = GameRecordDialog("1031")
            dialog.show(supportFragmentManager, "GameRecordDialog")
        }
        // 游戏帮助
        llHelp.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            val dialog = BRNNHelpDialog(starLevel, cardTypeMultiples)
            dialog.show(supportFragmentManager, "BRNNHelpDialog")
        }
        // 游戏反馈
        llFeedback.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            val dialog = GameFeedbackDialog(gameType)
            dialog.show(supportFragmentManager, "GameFeedbackDialog")
        }
        // 打开其他玩家界面
        ivShowMorePlayers.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            ivShowMorePlayers.setVisible(false)
            changeMorePlayerVisible(true)
        }
        // 关闭其他玩家界面
        ivHideMorePlayer.delayClick {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            changeMorePlayerVisible(false)
            // The show button comes back after 500 ms, the same length as the slide in
            // changeMorePlayerVisible, so it reappears once the panel has moved away.
            App.post(500) {
                ivShowMorePlayers.setVisible(true)
            }
        }
        // Bet zones are numbered 0 to 3 in the order Tian, Di, Xuan, Huang. GameApi, coinsMap and
        // the text setters all use this numbering, while zoneDataList and dealt hands are shifted
        // up by one for the dealer.
        flChipZoneTian.setOnClickListener {
            myBet(0)
        }
        flChipZoneDi.setOnClickListener {
            myBet(1)
        }
        flChipZoneXuan.setOnClickListener {
            myBet(2)
        }
        flChipZoneHuang.setOnClickListener {
            myBet(3)
        }
        // 重复下注
        flRepeat.delayClick {
            // Repeating is allowed only while betting, and only if the whole previous stake fits
            // in residueChip. Example: a previous stake of 300 with residueChip 250 does nothing.
            if (gameStatus != 1) {
                return@delayClick
            }
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_click_button.mp3")
            llSetting.setGone(false)
            var sum = 0
            for ((_, v) in previousMyBets) {
                for (i in v) {
                    sum += i
                }
            }
            if (sum > residueChip) {
                return@delayClick
            }
            if (previousMyBets.size > 0) {
                repeatBets()
            }
        }
    }

    /**
     * Places one bet of the selected chip on a zone. Outside betting it flashes the no-bet notice
     * for 500 ms instead. The balance, residueChip and the zone label change before the server
     * replies.
     */
    private fun myBet(zone: Int) {
        llSetting.setGone(false)
        if (gameStatus != 1) {
            flNoBetTime.setGone(true)
            App.post(500) {
                flNoBetTime.setGone(false)
            }
            return
        }
        // A selected chip worth more than residueChip is rejected without any feedback.
        if (selectChip > residueChip) {
            return
        }
        // 头像跳动动画
        val anim: ObjectAnimator = ObjectAnimator.ofFloat(rivMyAvatar, "translationY", 0f, getDp(-10).toFloat(), 0f)
        anim.duration = 500
        anim.start()
        // Each click adds one entry to the zone's list, and the label shows the list's sum.
        // Example: chips 10 then 50 on zone 1 show 60 in tvMyBetDi.
        residueChip -= selectChip
        var bets = nowMyBets[zone]
        if (bets == null) {
            bets = ArrayList()
            nowMyBets[zone] = bets
        }
        bets.add(selectChip)
        var sum = 0
        for (b in bets) {
            sum += b
        }
        myMoney -= selectChip
        tvMyMoney.text = myMoney.toString()
        // The coin flies from the selected chip's column in rvChips to a random point inside the
        // zone.
        betAnimation(zone, selectChip, true)
        GameApi.brnnBet(zone, selectChip)
        when(zone) {
            0 -> tvMyBetTian.text = sum.toString()
            1 -> tvMyBetDi.text = sum.toString()
            2 -> tvMyBetXuan.text = sum.toString()
            3 -> tvMyBetHuang.text = sum.toString()
        }
    }

    // 重复下注
    private fun repeatBets() {
        // Replays last round's stakes zone by zone. Every previous chip is added locally and
        // animated, but each zone is sent to the server as one bet of its summed amount.
        var time = 0L
        for ((zone, bets) in previousMyBets) {
            var sum = 0
            var repeatSum = 0
            var betsTmp = nowMyBets[zone]
            if (betsTmp == null) {
                betsTmp = ArrayList()
                nowMyBets[zone] = betsTmp
            } else {
                for (i in betsTmp) {
                    sum += i
                }
            }
            // The label adds the replayed sum to whatever the player had already staked on that
            // zone this round. Example: 50 already placed plus a repeat of 100 shows 150.
            for (bet in bets) {
                betsTmp.add(bet)
                residueChip -= bet
                myMoney -= bet
                betAnimation(zone, bet, true)
                repeatSum += bet
            }
            tvMyMoney.text = myMoney.toString()
            // 各区域的下注请求依次间隔100ms发送
            App.post(time) {
                // Zones are sent 0 ms, 100 ms, 200 ms and so on apart, in the HashMap's iteration
                // order.
                GameApi.brnnBet(zone, repeatSum)
            }
            time += 100
            sum += repeatSum
            when(zone) {
                0 -> tvMyBetTian.text = sum.toString()
                1 -> tvMyBetDi.text = sum.toString()
                2 -> tvMyBetXuan.text = sum.toString()
                3 -> tvMyBetHuang.text = sum.toString()
            }
        }
    }

    /**
     * Creates five empty slots, the dealer at index 0 and the four zones at 1 to 4. Cards and the
     * hand type are filled later by initCards.
     */
    private fun initZoneData() {
        zoneDataList.clear()
        for (index in 0..4) {
            zoneDataList.add(BrnnZoneData(index, null, 0))
        }
    }

    /**
     * 移动 更多选手列表界面
     */
    private fun changeMorePlayerVisible(isShow: Boolean) {
        // Showing slides llMorePlayers from translationX 0 to -132 dp over 500 ms, and hiding
        // slides it back to 0.
        val startX = if (isShow) 0 else getDp(-132)
        val endX = if (isShow) getDp(-132) else 0
        val animator = ObjectAnimator.ofFloat(
            llMorePlayers,
            "translationX",
            startX.toFloat(),
            endX.toFloat()
        )
        animator.duration = 500
        animator.start()
    }

    /**
     * The first chip becomes both the selected chip and minChip. An empty list leaves nothing
     * selected, with selectChip and minChip set to 1.
     */
    private fun setChips(chips: List<Int>) {
        chipList.clear()
        chipList.addAll(chips)
        minChip = chips.safeGet(0) ?: 1
        val data = ArrayList<ChipData>().apply {
            for (b in chips) {
                add(ChipData(b))
            }
        }
        data.safeGet(0)?.let {
            it.select = true
        }
        chipAdapter?.setList(data)
        selectChip = minChip
    }

    /**
     * Only the first nine rows of history are used. Each row's values are flattened in order into
     * the four-column grid.
     */
    private fun setHistory(historyList: List<List<Int>>) {
        val datas = ArrayList<BrnnResultData>()
        for ((index, list) in historyList.withIndex()) {
            if (index > 8) {
                continue
            }
            for (i in list) {
                datas.add(BrnnResultData(i))
            }
        }
        historyAdapter?.setList(datas)
    }

    /**
     * Builds at most 20 entries. Each player list is read by position from 0 to 6, and every value
     * is converted through toString.
     */
    private fun setMorePlayers(playerList: List<List<Any>>) {
        val datas = ArrayList<PlayerData>().apply {
            for ((index, list) in playerList.withIndex()) {
                if (index >= 20) {
                    continue
                }
                add(PlayerData(
                    uid = list[0].toString().toInt(),
                    nickname = list[1].toString(),
                    avatarNo = list[2].toString().toInt(),
                    level = list[3].toString().toInt(),
                    vipLevel = list[4].toString().toInt(),
                    money = list[5].toString().toDouble(),
                    address = list[6].toString()
                ))
            }
        }
        morePlayerAdapter?.setList(datas)
    }

    /**
     * 给卡牌View设置数据，添加到界面
     */
    private fun sendCards(needAnim: Boolean, cardDatas: List<List<Any?>>) {
        // Deals the five hands. With animation, brnnSendCards moves the cards and calls back when
        // done; the fifth card of each hand is then flipped, one hand every 500 ms. Without
        // animation, cards are placed directly at their end positions.
        val cards = initCards(needAnim, cardDatas)
        if (needAnim) {
            brnnSendCards(cards) {
                if (isFinishing) {
                    return@brnnSendCards
                }
                cards.forEachIndexed { index, zoneCards ->
                    zoneCards.forEachIndexed { idx, card ->
                        if (idx == 4) {//发牌最后一张牌
                            // A back image is laid exactly over the fifth card's end position and
                            // kept as cardView2. The real face is set on cardView but turned to
                            // -180 degrees, ready for openCard to swap the two.
                            val countDownIv2 = AppCompatImageView(this)
                            countDownIv2.x = card.endX
                            countDownIv2.y = card.endY
                            countDownIv2.setImageResource(R.mipmap.ic_card_back)
                            FrameLayout.LayoutParams(getDp(36), getDp(49)).apply {
                                countDownIv2.layoutParams = this
                            }
                            card.cardView2 = countDownIv2
                            flParent.addView(countDownIv2)
                            card.cardView.setImageResource(card.imgId)
                            card.cardView.rotationY = -180f
                            // Staggered flips: the dealer's hand (index 0) at 500 ms and the Huang
                            // hand (index 4) at 2500 ms after dealing ends.
                            App.post(((index + 1) * 500).toLong()) {
                                if (isFinishing) {
                                    return@post
                                }
                                zoneDataList.safeGet(index)?.let { zoneData ->
                                    card.cardView2?.let { view ->//翻牌动画
                                        openCard(index, zoneData.cardType, view, card.cardView)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // 不需要动画
            for (zone in zoneDataList) {
                // Only the face views exist in this path, since cardView2 is set only by the
                // animated deal.
                zone.cards?.let { cs ->
                    for ((index, card) in cs.withIndex()) {
                        card.cardView.x = card.endX
                        card.cardView.y = card.endY
                        card.cardView2?.x = card.endX
                        card.cardView2?.y = card.endY
                        // The hand type is shown on the first card of each hand, the same card
                        // that openCard uses after a flip.
                        if (index == 0) { // 牌型显示在第一张牌上
                            addCardTypeView(zone.cardType, card.cardView, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 翻牌
     */
    fun openCard(index: Int, cardType: Int, fontView: AppCompatImageView, backView: AppCompatImageView) {
        // Flips a card by rotating the back view from 0 to 180 degrees and the face view from -180
        // to 0 together over 500 ms. At 250 ms, halfway through when both stand edge-on, the back
        // is hidden and the face shown, and the voice clip for the hand type is played.
        val animator1 = ObjectAnimator.ofFloat(fontView, "rotationY", 0F, 180F)
        val animator2 = ObjectAnimator.ofFloat(backView, "rotationY", -180F, 0F)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.playTogether(animator1, animator2)
        MediaPlayerHelper.getInstance().playSoundVoice("brnn_open_card.mp3")
        App.post(250) {
            if (isFinishing) {
                return@post
            }
            fontView.setGone(false)
            backView.setGone(true)
            /*
                判断类型，播放对应音频
             */
            MediaPlayerHelper.getInstance().playSoundVoice("nvtype$cardType.mp3")
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                if (isFinishing) {
                    return
                }
                // After the flip, the hand-type badge is placed on the first card of that hand.
                zoneDataList.safeGet(index)?.cards?.first()?.cardView?.let { cardView ->
                    addCardTypeView(cardType, cardView)
                }
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animatorSet.start()
    }

    /**
     * 创建牌型对应的View，并放到界面上
     * @param cardType 牌型
     * @param it 显示到哪个卡牌上，用卡牌的坐标设置牌型的坐标
     */
    private fun addCardTypeView(cardType: Int, it: View, needAnimation: Boolean = true) {
        // The badge is placed relative to the card: 15 dp right of its left edge and 34 dp (49 dp
        // card height minus 15 dp) below its top. With animation, it shrinks from 4x to 0.5x,
        // bounces to 1.5x and settles at 1x over one second while fading in.
        val view = getCardTypeView(this, cardType, cardTypeMultiples[cardType])
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.x = it.x + getDp(15)
        view.y = it.y + getDp(49) - getDp(15)
        flParent.addView(view, lp)
        if (needAnimation) {
            val animationSet = AnimatorSet()
            animationSet.duration = 1000
            animationSet.interpolator = AccelerateDecelerateInterpolator()
            val animator1 = ObjectAnimator.ofFloat(view, "scaleX", 4F, 0.5F, 1.5F, 1F)
            val animator2 = ObjectAnimator.ofFloat(view, "scaleY", 4F, 0.5F, 1.5F, 1F)
            val animator3 = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F, 1F, 1F)
            animationSet.playTogether(animator1, animator2, animator3)
            animationSet.start()
        }
        cardTypeViews.add(view)
    }

    /**
     * 生成牌对象，和牌View
     */
    private fun initCards(needAnim: Boolean, cardDatas: List<List<Any?>>): ArrayList<List<Card>> {
        // Creates a view for each card code and records it both in the returned list and in the
        // matching zoneDataList slot. cardDatas must not have more entries than zoneDataList,
        // because slots are looked up by index.
        val result = ArrayList<List<Card>>()
        for ((index, v) in cardDatas.withIndex()) {
            val list = v
            val zoneData = zoneDataList[index]
            if (zoneData.cards == null) {
                zoneData.cards = ArrayList<Card>()
            }
            val cardList = ArrayList<Card>()
            val cardType = list.safeGet(1)?.toString()?.toInt() ?: 0
            zoneData.cardType = cardType
            // Each hand is a list of card codes at position 0 and a hand type at position 1. A
            // missing type becomes 0, and a missing code list yields an empty hand.
            val cardCodes = list.safeGet(0) as? List<Number>
            cardCodes?.let { codes ->
                for ((i, cardCode) in codes.withIndex()) {
                    val cardId = resources.getIdentifier(
                        "ic_card_${cardCode.toLong()}",
                        "mipmap",
                        packageName
                    )
                    val accCardView = AppCompatImageView(this)
                    // With animation, the fifth card starts face-down so it can be flipped later
                    // by openCard.
                    if (needAnim && i == 4) { // 需要动画并且是最后一张牌
                        accCardView.setImageResource(R.mipmap.ic_card_back)
                    } else {
                        accCardView.setImageResource(cardId)
                    }
                    accCardView.layoutParams = FrameLayout.LayoutParams(getDp(36), getDp(49))
                    accCardView.id = View.generateViewId()

                    var card: Card? = null
                    // 闲家区域内相邻两张牌的水平间距
                    val accOffsetX = getDp(36) - (abs(getDp(36) * 5 - flChipZoneTian.width) + getDp(4)) / 4
                    // Centres cards vertically in the zone. The horizontal step above overlaps
                    // five 36 dp cards to fit the zone: for a 160 dp zone, |180 - 160| + 4 = 24,
                    // 24 / 4 = 6, so the step is 30 dp and the cards span 4 × 30 + 36 = 156 dp
                    // from a 2 dp inset.
                    val accOffsetY = (flChipZoneTian.height - getDp(49)) / 2
                    if (index == 0) { // 庄家
                        // Every card starts at the same point just below the dealer panel's right
                        // side; only its end point depends on the hand.
                        accCardView.x = clZhuang.x + clZhuang.width - getDp(36) - getDp(13)
                        accCardView.y = clZhuang.y + clZhuang.height + getDp(5)
                        // Dealer cards end in a row inside the dealer panel, 94 dp in and 18 dp
                        // apart.
                        val endX = clZhuang.x + getDp(94) + getDp(18) * i
                        val endY = clZhuang.y + getDp(9)
                        card = Card(0, cardId, accCardView, accCardView.x, accCardView.y, endX, endY, 1F)
                    } else if (index == 1) { // 天区
                        accCardView.x = clZhuang.x + clZhuang.width - getDp(36) - getDp(13)
                        accCardView.y = clZhuang.y + clZhuang.height + getDp(5)
                        val endX = flChipZoneTian.x + getDp(2) + accOffsetX * i
                        val endY = flChipZoneTian.y + accOffsetY
                        card = Card(index, cardId, accCardView, accCardView.x, accCardView.y, endX, endY, 1F)
                    } else if (index == 2) { // 地区
                        accCardView.x = clZhuang.x + clZhuang.width - getDp(36) - getDp(13)
                        accCardView.y = clZhuang.y + clZhuang.height + getDp(5)
                        val endX = flChipZoneDi.x + getDp(2) + accOffsetX * i
                        val endY = flChipZoneDi.y + accOffsetY
                        card = Card(index, cardId, accCardView, accCardView.x, accCardView.y, endX, endY, 1F)
                    } else if (index == 3) { // 玄区
                        accCardView.x = clZhuang.x + clZhuang.width - getDp(36) - getDp(13)
                        accCardView.y = clZhuang.y + clZhuang.height + getDp(5)
                        val endX = flChipZoneXuan.x + getDp(2) + accOffsetX * i
                        val endY = flChipZoneXuan.y + accOffsetY
                        card = Card(index, cardId, accCardView, accCardView.x, accCardView.y, endX, endY, 1F)
                    } else if (index == 4) { // 黄区
                        accCardView.x = clZhuang.x + clZhuang.width - getDp(36) - getDp(13)
                        accCardView.y = clZhuang.y + clZhuang.height + getDp(5)
                        val endX = flChipZoneHuang.x + getDp(2) + accOffsetX * i
                        val endY = flChipZoneHuang.y + accOffsetY
                        card = Card(index, cardId, accCardView, accCardView.x, accCardView.y, endX, endY, 1F)
                    }
                    if (card != null) {
                        cardList.add(card)
                        zoneData.cards?.add(card)
                        flParent.addView(card.cardView)
                    }
                }
            }
            result.add(cardList)
        }
        return result
    }

    /**
     * Shows the zone totals. Zones outside 0 to 3 are ignored.
     */
    private fun setTotalBet(zone: Int, bet: Int) {
        when(zone) {
            0 -> tvTotalBetTian.text = bet.toString()
            1 -> tvTotalBetDi.text = bet.toString()
            2 -> tvTotalBetXuan.text = bet.toString()
            3 -> tvTotalBetHuang.text = bet.toString()
        }
    }

    private fun setMyTotalZoneBet(zone: Int, betMoney: Int) {
        // A zero stake leaves the label unchanged, so zones the player did not bet on stay blank.
        if (betMoney == 0) return
        when(zone) {
            0 -> tvMyBetTian.text = betMoney.toString()
            1 -> tvMyBetDi.text = betMoney.toString()
            2 -> tvMyBetXuan.text = betMoney.toString()
            3 -> tvMyBetHuang.text = betMoney.toString()
        }
    }

    /**
     * Draws static coins that roughly represent a zone total, used when rebuilding a round on
     * entry. Coins land at random points at least 30 dp inside the zone's edges.
     */
    private fun setZoneBetIcons(zone: Int, money: Int) {
        val zoneView = when(zone) {
            0 -> flChipZoneTian
            1 -> flChipZoneDi
            2 -> flChipZoneXuan
            3 -> flChipZoneHuang
            else -> {
                return
            }
        }
        val xMin = zoneView.x.toInt() + getDp(30)
        val xMax = (zoneView.x.toInt() + zoneView.width) - getDp(30)
        val yMin = (zoneView.y + getDp(30)).toInt()
        val yMax = (zoneView.y + zoneView.height - getDp(30)).toInt()
        // Each chip value at or below the total gets a share of the total weighted by that value.
        // Coins are added until the share runs out. Example: chips [10, 50, 100] (sum 160) and
        // money 200 give 12.5 → 13 coins of 10, 62.5 → 2 coins of 50 and 125 → 2 coins of 100.
        var sum = chipList.sum()
        for ((index, c) in chipList.withIndex()) {
            if (money < c) {
                continue
            }
            var remainChip = money * c.toDouble() / sum
            while (remainChip > 0) {
                val coin = createCoin(c, index)
                coin.x = Random.nextInt(xMin, xMax).toFloat()
                coin.y = Random.nextInt(yMin, yMax).toFloat()
                val lp = ConstraintLayout.LayoutParams(getDp(20), getDp(20))
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                clParent.addView(coin, lp)
                var c2 = coinsMap[zone]
                if (c2 == null) {
                    c2 = ArrayList()
                    coinsMap[zone] = c2
                }
                c2.add(coin)
                remainChip -= c
            }
        }
    }

    /**
     * 筹码移动动画
     * @param money 下注筹码
     */
    private fun betAnimation(zone: Int, money: Int, isMy: Boolean) {
        // Animates one new coin from its source to a random point in the zone over 300 ms and
        // records it in coinsMap so settlement can move it later.
        if (System.currentTimeMillis() - betAnimationSoundTime > 1000) {
            betAnimationSoundTime = System.currentTimeMillis()
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_chip_move_short.mp3")
        }
        // Any zone outside 0 to 3 returns here, after the sound but before any view is created.
        val zoneView = when(zone) {
            0 -> flChipZoneTian
            1 -> flChipZoneDi
            2 -> flChipZoneXuan
            3 -> flChipZoneHuang
            else -> {
                return
            }
        }
        val xMin = zoneView.x.toInt() + getDp(30)
        val xMax = (zoneView.x.toInt() + zoneView.width) - getDp(30)
        val yMin = (zoneView.y + getDp(30)).toInt()
        val yMax = (zoneView.y + zoneView.height - getDp(30)).toInt()

        // 先在本地创建一个筹码View
        // 找出最后一个小于等于money的筹码下标，找不到就用最后一个
        var index = chipList.size - 1
        // Example: with chips [10, 50, 100], money 60 uses index 1 and money 5 keeps index 2,
        // because no chip is at or below it.
        for ((i, c) in chipList.withIndex()) {
            if (c <= money) {
                index = i
            }
        }
        val coin = createCoin(money, index)

        // 当前筹码坐标
        var startX =
            if (isMy) { // 我下注
                (rvChips.width - getDp(20)) / 10 + rvChips.x + getDp(10) + index * (rvChips.width - getDp(20)) / 5
            } else { // 别人下注
                // Other players' coins start at the more-players button, at a random height along
                // it.
                ivShowMorePlayers.x + getDp(10)
            }
        // My coins start just above rvChips, centred on the chip's column. With the picker's width
        // W split into five columns after a 10 dp inset on each side, column i is centred at x +
        // 10 + (W - 20)/10 + i(W - 20)/5.
        var startY =
            if (isMy) { // 我下注
                rvChips.y - getDp(10)
            } else { // 别人下注
                Random.nextInt(ivShowMorePlayers.y.toInt(), (ivShowMorePlayers.y + ivShowMorePlayers.height).toInt()).toFloat()
            }

        // 移动到的目标坐标
        val endX = Random.nextInt(xMin, xMax).toFloat()
        val endY = Random.nextInt(yMin, yMax).toFloat()

        // 设置初始坐标
        coin.x = startX.toFloat()
        coin.y = startY.toFloat()
        // The coin stays in clParent after the animation; settlement or clearUI removes it.
        clParent.addView(coin, ConstraintLayout.LayoutParams(getDp(20), getDp(20)))

        // 设置移动动画
        val animatorSet = AnimatorSet()
        val xAnim = ObjectAnimator.ofFloat(coin, "translationX", startX.toFloat(), endX)
        val yAnim = ObjectAnimator.ofFloat(coin, "translationY", startY.toFloat(), endY)
        animatorSet.duration = 300
        animatorSet.playTogether(xAnim, yAnim)
        animatorSet.start()
        // 把筹码View加到集合
        var c2 = coinsMap[zone]
        if (c2 == null) {
            c2 = ArrayList()
            coinsMap[zone] = c2
        }
        c2.add(coin)
    }

    /**
     * Builds a 20 dp coin label showing the amount, with the chip background numbered index + 1.
     */
    private fun createCoin(money: Int, index: Int): TextView {
        val whiteColor = Color.parseColor("#FFFFFF")
        val coin = TextView(this)
        coin.setBackgroundResource(resources?.getIdentifier(
            "bg_ybqznn_chip${index + 1}",
            "mipmap",
            packageName
        ) ?: 0)
        coin.text = money.toString()
        coin.textSize = 5F
        coin.gravity = Gravity.CENTER
        coin.setTextColor(whiteColor)
        return coin
    }

    /**
     * 结算动画
     */
    fun settlement(myWin: Double, myPool: List<Int>, dealerpool: List<Int>) {
        // Zones where the dealer lost (a negative value) flash; the dealerpool values also go into
        // the history list.
        showZoneMask(dealerpool[0] < 0, dealerpool[1] < 0, dealerpool[2] < 0, dealerpool[3] < 0)
        setTips()
        addHistory(dealerpool)
        val playerWinAnimationList = ArrayList<Animator>()
        val dealLoseAnimationList = ArrayList<Animator>()
        val animatorSet = AnimatorSet()
        // Coins from zones the dealer won fly to this point on the dealer panel.
        val zhuangX = clZhuang.x + getDp(40)
        val zhuangY = clZhuang.y + getDp(36)
        // Settlement runs up to three steps in a chain. First, coins on zones with dealerpool at
        // or above 0 fly to the dealer. Next, coins fly from the dealer to zones the dealer lost.
        // Last, settlementPlayersWinAnimation moves the remaining coins off the board and sets
        // status 3.
        for ((index, winMoney) in dealerpool.withIndex()) {
            val coins = coinsMap[index]
            if (winMoney >= 0) { // 庄家赢，区域筹码飞向庄家
                coins?.let {
                    for (coin in it) {
                        val coinX = coin.x
                        val coinY = coin.y
                        val coinXAnim = ObjectAnimator.ofFloat(coin, "translationX", coinX, zhuangX)
                        val coinYAnim = ObjectAnimator.ofFloat(coin, "translationY", coinY, zhuangY)
                        playerWinAnimationList.add(coinXAnim)
                        playerWinAnimationList.add(coinYAnim)
                    }
                }

            } else { // 庄家输，从庄家处飞出筹码到区域
                // 区域
                val zoneAreaLeft = clZhuang.x.toInt() + getDp(10)
                // For each coin on a zone the dealer lost, a matching coin starts at a random
                // point in a dealer box 10 to 70 dp across and 10 to 62 dp down, then flies to
                // within 10 dp of the original coin.
                val zoneAreaTop = clZhuang.y.toInt() + getDp(10)
                val zoneAreaRight = clZhuang.x.toInt() + getDp(70)
                val zoneAreaBottom = clZhuang.y.toInt() + getDp(62)
                coins?.let {
                    for (coin in it) {
                        val count = coin.text.toString().toInt()
                        // The coin's amount is read back from its own text to choose the same
                        // denomination. An amount not found in chipList gives index -1.
                        val v = createCoin(count, chipList.indexOf(count))
                        val xEnd = Random.nextInt(zoneAreaLeft, zoneAreaRight).toFloat()
                        val yEnd = Random.nextInt(zoneAreaTop, zoneAreaBottom).toFloat()
                        v.x = xEnd
                        v.y = yEnd
                        val lp = ConstraintLayout.LayoutParams(getDp(20), getDp(20))
                        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        clParent.addView(v, lp)
                        dealerLoseCoinList.add(v)
                        // 移动动画
                        val coinX = ObjectAnimator.ofFloat(v, "translationX", v.x, coin.x + Random.nextInt(getDp(-10), getDp(10)))
                        val coinY = ObjectAnimator.ofFloat(v, "translationY", v.y, coin.y + Random.nextInt(getDp(-10), getDp(10)))
                        dealLoseAnimationList.add(coinX)
                        dealLoseAnimationList.add(coinY)
                    }
                }
            }
        }
        // When the dealer collects nothing, the collect step is skipped and the chain starts at
        // the payout step.
        if (playerWinAnimationList.size > 0) {
            MediaPlayerHelper.getInstance().playSoundVoice("brnn_chip_move_long.mp3")
            animatorSet.duration = 500
            animatorSet.playTogether(playerWinAnimationList)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }
                override fun onAnimationEnd(animator: Animator) {
                    if (isFinishing) return
                    // Collected coins are removed only after their flight ends, and only for zones
                    // the dealer won. Coins on zones the dealer lost stay for the next step.
                    for ((index, com) in dealerpool.withIndex()) {
                        if (com >= 0) {
                            coinsMap[index]?.let {
                                for (v in it) {
                                    clParent.removeView(v)
                                }
                            }
                            coinsMap[index]?.clear()
                        }
                    }
                    // 庄家赔钱
                    if (dealLoseAnimationList.size > 0) {
                        settlementShowDealLoseAnimation(dealLoseAnimationList, this@BRNNActivity, myPool)
                    }
                }
                override fun onAnimationCancel(animator: Animator) {
                }
                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            animatorSet.start()
        } else {
            // 庄家赔钱
            if (dealLoseAnimationList.size > 0) {
                settlementShowDealLoseAnimation(dealLoseAnimationList, this, myPool)
            }
        }
        // The player's own win or loss appears at the same time as the coins, not at the end of
        // the chain.
        MediaPlayerHelper.getInstance().playSoundVoice("winlosechipmove.mp3")
        // 自己输赢数额
        myWinOrLoseNumber(myWin)
    }

    /**
     * 玩家赢钱，庄家赔动画
     */
    private fun settlementShowDealLoseAnimation(
        dealLoseAnimationList: ArrayList<Animator>, bre: BRNNActivity, myPool: List<Int>) {
        // Plays the dealer payout coins over 500 ms, then hands over to the final step unless the
        // activity is finishing.
        MediaPlayerHelper.getInstance().playSoundVoice("brnn_chip_move_long.mp3")
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        animatorSet.playTogether(dealLoseAnimationList)
        animatorSet.addListener(onEnd = {
            if (!bre.isFinishing) {
                settlementPlayersWinAnimation(myPool, bre, dealLoseAnimationList)
            }
        })
        animatorSet.start()
    }

    /**
     * 自己输赢数额
     */
    private fun myWinOrLoseNumber(myWin: Double) {
        // A result of exactly 0 shows nothing. Otherwise numberView gets the win or lose image and
        // colours and counts up to the absolute amount.
        if (myWin == 0.0) {
            return
        }
        numberView.setGone(true)
        if (myWin > 0) {
            numberView.iv?.setImageResource(R.mipmap.ic_text_win)
            numberView.tv?.setGradientStrokeColors(intArrayOf(Color.parseColor("#BD795D")))
            numberView.tv?.setGradientColors(intArrayOf(Color.parseColor("#F1E6D0"), Color.parseColor("#EDD789")))
        } else {
            numberView.iv?.setImageResource(R.mipmap.ic_text_lose)
            numberView.tv?.setGradientStrokeColors(intArrayOf(Color.parseColor("#4955AA")))
            numberView.tv?.setGradientColors(intArrayOf(Color.parseColor("#F3FDFF"), Color.parseColor("#A0D4E6")))
        }
        numberView.setWin(abs(myWin))
        numberView.setShowNum(abs(myWin).toString(), 2)
        numberView.startRun()
    }

    /**
     * 玩家赢钱，筹码飞向玩家区域
     */
    private fun settlementPlayersWinAnimation(list: List<Int>, bre: BRNNActivity, resultMoney: ArrayList<Animator>) {
        // Breaks each positive amount in myPool into coins placed in its zone. Then every coin
        // still on the board flies to the more-players button, and the player's new coins fly to
        // the bottom left. When the flight ends all coins are removed and the status becomes 3.
        val chipList: ArrayList<TextView> = ArrayList()
        for ((zone, size) in list.withIndex()) {
            if (size <= 0) {
                continue
            }
            var money = size
            // A zone index above 3 returns from the whole method before any animation starts.
            val zoneView = when (zone) {
                0 -> bre.flChipZoneTian
                1 -> bre.flChipZoneDi
                2 -> bre.flChipZoneXuan
                3 -> bre.flChipZoneHuang
                else -> {
                    return
                }
            }
            val xMin = zoneView.x.toInt() + getDp(30)
            val xMax = (zoneView.x.toInt() + zoneView.width) - getDp(30)
            val yMin = (zoneView.y + getDp(30)).toInt()
            val yMax = (zoneView.y + zoneView.height - getDp(30)).toInt()
            // 碎成筹码飞出去
            while (money > 0) {
                // Takes the last chip value not above the remainder, which is the largest one when
                // chips are in ascending order; if none fits, the remainder itself becomes one
                // coin.
                val value = bre.chipList.lastOrNull { it <= money } ?: money
                money -= value
                val coin = createCoin(value, bre.chipList.indexOf(value))
                coin.x = Random.nextInt(xMin, xMax).toFloat()
                coin.y = Random.nextInt(yMin, yMax).toFloat()
                val lp = ConstraintLayout.LayoutParams(getDp(20), getDp(20))
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                bre.clParent.addView(coin, lp)
                chipList.add(coin)
                // A remainder smaller than the smallest chip is dropped. Example: chips [10, 50,
                // 100] and 175 give coins 100, 50 and 10; the remaining 15 gives another 10, and
                // the last 5 is dropped.
                if (money < (bre.chipList.safeGet(0) ?: 1)) { // 钱不够一个最小单位了
                    money = 0
                }
            }
        }

        // 跑到玩家区域
        val animatorSet = AnimatorSet()
        animatorSet.duration = 500
        val animatorList = ArrayList<Animator>()
        // coinsMap now holds only coins from zones the dealer lost, because the dealer-won zones
        // were emptied in settlement.
        for ((_, v) in bre.coinsMap) {
            for (coin in v) {
                // 目标坐标 玩家区域左上角-10， 右下角+10
                val ivShowMorePlayer = bre.ivShowMorePlayers
                val coinXAnim = ObjectAnimator.ofFloat(coin, "translationX", coin.x, Random.nextInt(ivShowMorePlayer.x.toInt() - getDp(10), ivShowMorePlayer.x.toInt() + ivShowMorePlayer.width).toFloat() - getDp(10))
                val coinYAnim = ObjectAnimator.ofFloat(coin, "translationY", coin.y, Random.nextInt(ivShowMorePlayer.y.toInt() - getDp(10), ivShowMorePlayer.y.toInt() + ivShowMorePlayer.height).toFloat() + getDp(10))
                animatorList.add(coinXAnim)
                animatorList.add(coinYAnim)
            }
        }
        for (coin in bre.dealerLoseCoinList) {
            val ivShowMorePlayer = bre.ivShowMorePlayers
            val coinXAnim = ObjectAnimator.ofFloat(coin, "translationX", coin.x, Random.nextInt(ivShowMorePlayer.x.toInt() - getDp(10), ivShowMorePlayer.x.toInt() + ivShowMorePlayer.width).toFloat() - getDp(10))
            val coinYAnim = ObjectAnimator.ofFloat(coin, "translationY", coin.y, Random.nextInt(ivShowMorePlayer.y.toInt() - getDp(10), ivShowMorePlayer.y.toInt() + ivShowMorePlayer.height).toFloat() + getDp(10))
            animatorList.add(coinXAnim)
            animatorList.add(coinYAnim)
        }
        // The player's coins go to a random x between 15 and 30 dp and within 20 dp of clBottom's
        // top.
        for (coin in chipList) {
            // 目标坐标 只摆放左边 15~30 （我的金额视图x）
            val coinXAnim = ObjectAnimator.ofFloat(coin, "translationX", coin.x, Random.nextInt(getDp(15), getDp(30)).toFloat())
            val clBottom = bre.clBottom
            val coinYAnim = ObjectAnimator.ofFloat(coin, "translationY", coin.y, Random.nextInt(clBottom.y.toInt() - getDp(20), clBottom.y.toInt() + getDp(20)).toFloat())
            animatorList.add(coinXAnim)
            animatorList.add(coinYAnim)
        }
        animatorSet.playTogether(animatorList)
        animatorSet.addListener(onEnd = {
            if (!bre.isFinishing) {
                // 动画结束后移除所有筹码
                for ((_, v) in bre.coinsMap) {
                    for (coin in v) {
                        bre.clParent.removeView(coin)
                    }
                    v.clear()
                }
                for (coin in bre.dealerLoseCoinList) {
                    bre.clParent.removeView(coin)
                }
                bre.dealerLoseCoinList.clear()
                for (coin in chipList) {
                    bre.clParent.removeView(coin)
                }
                // resultMoney is the payout animator list from settlement, emptied once the chain
                // is done.
                resultMoney.clear()
                // This is the only place in the chain that sets status 3, so the rest banner
                // appears only when the final animation completes.
                bre.gameStatus = 3 //动画结束更新状态
                bre.setTips()
            }
        })
        animatorSet.start()
    }

    /**
     * 创建区域掩膜View，并放到界面上
     */
    private fun showZoneMaskCreateImgView(bre: BRNNActivity, x: Float, y: Float): AppCompatImageView {
        // Every mask is sized from the Tian zone, so all four zones are expected to share its
        // size.
        val mask = AppCompatImageView(bre)
        mask.setImageResource(R.mipmap.bg_brnn_zone_mask)
        val lp = FrameLayout.LayoutParams(bre.flChipZoneTian.width, bre.flChipZoneTian.height)
        mask.x = x
        mask.y = y
        bre.flParent.addView(mask, lp)
        return mask
    }

    /**
     * 区域闪烁掩膜
     * @param showTian 显示天区的掩膜
     * @param showDi 显示地区的掩膜
     * @param showXuan 显示玄区的掩膜
     * @param showHuang 显示黄区的掩膜
     */
    private fun showZoneMask(showTian: Boolean = true, showDi: Boolean = true, showXuan: Boolean = true, showHuang: Boolean = true) {
        // Flashes a mask over each chosen zone: alpha dips to 0.1 four times over 2 s, and the
        // masks are removed when the animation ends.
        val animatorSet = AnimatorSet()
        val zoneMaskList = ArrayList<Animator>()
        val maskViews = ArrayList<AppCompatImageView>()
        animatorSet.duration = 2000
        if (showTian) {
            val tianMask = showZoneMaskCreateImgView(this, flChipZoneTian.x, flChipZoneTian.y)
            maskViews.add(tianMask)
        }
        if (showDi) {
            val diMask = showZoneMaskCreateImgView(this, flChipZoneDi.x, flChipZoneDi.y)
            maskViews.add(diMask)
        }
        if (showXuan) {
            val xuanMask = showZoneMaskCreateImgView(this, flChipZoneXuan.x, flChipZoneXuan.y)
            maskViews.add(xuanMask)
        }
        if (showHuang) {
            val huangMask = showZoneMaskCreateImgView(this, flChipZoneHuang.x, flChipZoneHuang.y)
            maskViews.add(huangMask)
        }
        for (mask in maskViews) {
            val zoneMaskAnim = ObjectAnimator.ofFloat(mask,
                "alpha", 1F, 0.1F, 1F, 0.1F, 1F, 0.1F, 1F, 0.1F, 1F)
            zoneMaskList.add(zoneMaskAnim)
        }
        animatorSet.playTogether(zoneMaskList)
        animatorSet.addListener(onEnd = {
            for (mask in maskViews) {
                flParent.removeView(mask)
            }
        })
        animatorSet.start()
    }

    /**
     * 战绩
     */
    private fun addHistory(dealerPool: List<Int>) {
        // Prepends one result per dealerpool value and scrolls to the top.
        val datas = ArrayList<BrnnResultData>()
        for (i in dealerPool) {
            datas.add(BrnnResultData(i))
        }
        historyAdapter?.addData(0, datas)
        rvHistory.scrollToPosition(0)
        // The round that was on top has just moved down to positions 4 to 7, so those rows are
        // rebound; BrnnResultHolder then draws them with the icons it uses beyond position 3.
        historyAdapter?.notifyItemRangeChanged(4, 4)
    }

    /**
     * 显示提示
     */
    @SuppressLint("SetTextI18n")
    private fun setTips() {
        // Other status values leave the text as it was.
        when(gameStatus) {
            0 -> {
                tvTips.text = "准备中..."
            }
            1 -> {
                tvTips.text = "下注中..."
            }
            2 -> {
                tvTips.text = "派奖中..."
            }
            3 -> {
                tvTips.text = "休息时间..."
            }
        }
    }

    /**
     * Shows a digit countdown that starts at count. Digits are drawn from per-digit images: two
     * images for 10 and above (15 uses digits 1 and 5), and one for 0 to 9 with the second image
     * hidden.
     */
    private fun startCountdown(count: Int) {
        timer?.stop()
        timer = null
        countdownNum = count
        timer = CountDownTimerSupport(countdownNum * 1000L, 1000).apply {
            setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    if (llCountdown.visibility != View.VISIBLE) {
                        llCountdown.setGone(true)
                    }
                    if (countdownNum >= 10) {
                        ivCountdown2.setGone(true)
                        val nums = countdownNum.toString().toCharArray()
                        // Counts of three or more digits leave both images unchanged.
                        if (nums.size != 2) {
                            return
                        }
                        val resId1 = resources?.getIdentifier(
                            "ic_text_countdown_${nums[0]}",
                            "mipmap",
                            packageName
                        )
                        val resId2 = resources?.getIdentifier(
                            "ic_text_countdown_${nums[1]}",
                            "mipmap",
                            packageName
                        )
                        resId1?.let {
                            ivCountdown1.setImageResource(it)
                        }
                        resId2?.let {
                            ivCountdown2.setImageResource(it)
                        }
                    } else {
                        val resId = resources?.getIdentifier(
                            "ic_text_countdown_$countdownNum",
                            "mipmap",
                            packageName
                        )
                        resId?.let {
                            ivCountdown1.setImageResource(it)
                        }
                        ivCountdown2.setGone(false)
                    }
                    // During betting, a tick cue plays at 3 and 2 and a last-second cue at 1.
                    if (gameStatus == 1) { // 下注中需要播放语音
                        when (countdownNum) {
                            3, 2 -> {
                                MediaPlayerHelper.getInstance().playSoundVoice("brnn_bet_countdown.mp3")
                            }
                            1 -> {
                                MediaPlayerHelper.getInstance().playSoundVoice("brnn_bet_lasttime.mp3")
                            }
                        }
                    }
                    countdownNum--
                }

                // The countdown is hidden both when it runs out and when it is cancelled.
                override fun onFinish() {
                    llCountdown.setGone(false)
                }

                override fun onCancel() {
                    llCountdown.setGone(false)
                }

            })
        }
        timer?.start()
    }

    override fun onDestroy() {
        timer?.stop()
        timer = null
        super.onDestroy()
    }

    /**
     * Picks the banner image for a phase (1 start, 2 bet, 3 stop, 4 deal) with its voice cue. The
     * banner slides in over 500 ms, waits, and from 1000 ms slides out over 500 ms; it is then
     * hidden and moved back off screen on the left.
     */
    private fun showTips(status: Int) {
        when(status) {
            1 -> {
                ivStatus.setImageResource(R.mipmap.ic_brnn_text_start_game)
            }
            2 -> {
                MediaPlayerHelper.getInstance().playSoundVoice("brnn_please_bet.mp3")
                ivStatus.setImageResource(R.mipmap.ic_brnn_text_start_bet)
            }
            3 -> {
                MediaPlayerHelper.getInstance().playSoundVoice("brnn_stop_bet.mp3")
                ivStatus.setImageResource(R.mipmap.ic_brnn_text_start_stop_bet)
            }
            4 -> {
                ivStatus.setImageResource(R.mipmap.ic_brnn_text_start_send_cards)
            }
        }
        flTips.setVisible(true)
        val animator1 = ObjectAnimator.ofFloat(flTips, "translationX", -screenWidth().toFloat(), 0F)
        val animator2 = ObjectAnimator.ofFloat(flTips, "translationX", 0F, screenWidth().toFloat())
        animator1.duration = 500
        animator2.duration = 500
        animator2.startDelay = 1000
        animator1.start()
        animator2.start()
        animator2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }
            override fun onAnimationEnd(animator: Animator) {
                if (isFinishing) {
                    return
                }
                flTips.setVisible(false)
                // 重置提示语位置
                flTips.translationX = -screenWidth().toFloat()
            }
            override fun onAnimationCancel(animator: Animator) {
            }
            override fun onAnimationRepeat(animator: Animator) {
            }
        })
    }

    /**
     * One hand: slot index, its cards (null until the first card is created) and its hand type
     * from the server.
     */
    data class BrnnZoneData(val index: Int, var cards: ArrayList<Card>?, var cardType: Int)

    /**
     * Sets each history cell's height from resultItemHeight. A negative value shows one icon and a
     * positive value the other; positions 0 to 3 (the newest round) get the _1 variant and the
     * rest the _0 variant. Zero clears the image.
     */
    class BrnnResultHolder(viewGroup: ViewGroup) : BaseHolder<BrnnResultData>(viewGroup, R.layout.item_brnn_result) {
        override fun convert(data: BrnnResultData) {
            itemView.findViewById<FrameLayout>(R.id.flParent).layoutParams.height = (mContext as? BRNNActivity)?.resultItemHeight ?: 0
            if (data.win < 0) {
                itemView.findViewById<AppCompatImageView>(R.id.ivResult).setImageResource(if (absoluteAdapterPosition <= 3) R.mipmap.ic_brnn_history_1_1 else R.mipmap.ic_brnn_history_1_0)
            } else if (data.win > 0) {
                itemView.findViewById<AppCompatImageView>(R.id.ivResult).setImageResource(if (absoluteAdapterPosition <= 3) R.mipmap.ic_brnn_history_0_1 else R.mipmap.ic_brnn_history_0_0)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.ivResult).setImageResource(0)
            }
        }
    }

    /**
     * Draws a chip as a background plus one image per digit of its value. A chip above the
     * player's residueChip uses the grey background and the other digit set; this is checked only
     * when the item is bound.
     */
    class ChipHolder(viewGroup: ViewGroup) : BaseHolder<ChipData>(viewGroup, R.layout.item_brnn_chip) {
        override fun convert(data: ChipData) {
            val maxChip = (mContext as? BRNNActivity)?.residueChip ?: 0
            val nums = ArrayList<Int>()
            itemView.findViewById<AppCompatImageView>(R.id.ivSelect).setVisible(data.select)
            val chipStr = data.chip.toString()
            for (it in chipStr) {
                if (data.chip <= maxChip) {
                    nums.add(
                        mContext.resources?.getIdentifier(
                            "ic_ybqznn_chip_text_1_$it",
                            "mipmap",
                            mContext.packageName
                        ) ?: 0
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.ivChip).setImageResource(
                        mContext.resources?.getIdentifier(
                            "bg_ybqznn_chip${absoluteAdapterPosition + 1}",
                            "mipmap",
                            mContext.packageName
                        ) ?: 0
                    )
                } else {
                    nums.add(
                        mContext.resources?.getIdentifier(
                            "ic_ybqznn_chip_text_0_$it",
                            "mipmap",
                            mContext.packageName
                        ) ?: 0
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.ivChip)
                        .setImageResource(R.mipmap.bg_ybqznn_chip0)
                }
            }
            itemView.findViewById<LinearLayoutCompat>(R.id.llChips).removeAllViews()
            for (res in nums) {
                val image = AppCompatImageView(mContext)
                image.setImageResource(res)
                itemView.findViewById<LinearLayoutCompat>(R.id.llChips).addView(image)
            }
        }
    }

    /**
     * One entry in the side list, built by setMorePlayers from a positional list.
     */
    data class PlayerData(
        val uid: Int,
        val nickname: String,
        val avatarNo: Int,
        val level: Int,
        val vipLevel: Int,
        val money: Double,
        val address: String
    ) : HolderData

    /**
     * Shows the avatar, a masked nickname and the balance. Only the last three characters of the
     * nickname are shown, so "abcdef" appears as ****def.
     */
    class MorePlayerHolder(viewGroup: ViewGroup) : BaseHolder<PlayerData>(viewGroup, R.layout.item_brnn_more_player) {
        @SuppressLint("SetTextI18n")
        override fun convert(data: PlayerData) {
            val photoId: Int =
                mContext.resources?.getIdentifier("photo_sex_" + data.avatarNo, "mipmap", App.instance.packageName)
                    ?: R.mipmap.photo_sex_20
            itemView.findViewById<AppCompatImageView>(R.id.ivAvatar).setImageResource(photoId)
            // 取昵称后三位
            val nickName = if (data.nickname.length > 3) {
                data.nickname.substring(data.nickname.length - 3)
            } else {
                data.nickname
            }
            itemView.findViewById<TextView>(R.id.tvPlayerID).text = "账号：****$nickName"
            itemView.findViewById<TextView>(R.id.tvMoney).text = data.money.toString()
        }
    }

    override fun useEventBus(): Boolean = true

    companion object {
        /**
         * Set as gameType by setGameType.
         */
        const val TYPE = "nn100"
    }
}
