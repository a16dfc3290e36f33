/*
 * Runs a four-seat card table screen where one player is banker and the others stake chips on four
 * betting zones. initView shows a waiting dialog and builds the chip adapter. initData then closes
 * that dialog and seeds the banker id, the remaining chips and the chip values. A GameStartEvent
 * from the bus starts the round through startGame and setPlayersUI, which map each player's uid to
 * a seat view in playerViews; betting later reads that map to find where a chip starts. Going by
 * the toggle in initListener, setGone(true) shows a view and setGone(false) hides it.
 */
package com.sd02.dobhallv.localgame.ui.ybqznn

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.forEach
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.sd02.dobhallv.localgame.delayClickWithSound
import com.sd02.dobhallv.localgame.models.ChipData
import com.sd02.dobhallv.localgame.models.GameActiveBean
import com.sd02.dobhallv.localgame.models.GameStartEvent
import com.sd02.dobhallv.localgame.models.Memberinfo
import com.sd02.dobhallv.localgame.net.GameApi
import com.sd02.dobhallv.localgame.startCommonGameView
import com.sd02.dobhallv.localgame.ui.BaseNNGameActivity
import com.sd02.dobhallv.localgame.ui.qznn.widgets.GameCannotBackDialog
import com.sd02.dobhallv.localgame.ui.ybqznn.widgets.GameFeedbackDialog
import com.sd02.dobhallv.localgame.ui.ybqznn.widgets.GameRecordDialog
import com.sd02.dobhallv.localgame.ui.ybqznn.widgets.GameWaitingStartDialog
import com.sd02.dobhallv.localgame.ui.ybqznn.widgets.YBQZNNHelpDialog
import com.sd02.dobhallv.localgame.widgets.NNPoolView
import com.sd02.dobhallv.localgame.widgets.NNTypesPopupWindow
import com.sd02.dobhallv.localgame.widgets.RunNumberView
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

class YBQZNNActivity : BaseNNGameActivity() {
    companion object {
        /**
         * Game type key handed to the base class by setGameType and sent with the automatic banker
         * bid in the countdown's onFinish.
         */
        const val TYPE = "srnnbet_ky"
    }

    override fun getLayoutId(): Int = R.layout.act_ybqznn

    /**
     * 是否亮牌了*/
    private var isTanPai = false

    /**
     * 游戏状态，0，等待，1，抢庄，2，下注，3，摊牌*/
    private var gameStatus = 0

    /**
     * Created in initView and dismissed by initData or startGame; dismissAllowingStateLoss does
     * not fail when the activity state is already saved.
     */
    private var gameWaitingStartDialog: GameWaitingStartDialog? = null

    /**
     * 庄id*/
    private var zhuangID = 0


    /**
     * 玩家视图*/
    private val playerViews: SparseArray<ConstraintLayout> = SparseArray()
    private var myCardAdapter: BaseAdapter? = null

    /**
     * Multiples offered in the banker bid. showAskBanker fills this list and shows entries 1 to 3
     * on the three buttons, and onFinish submits entry 0 when the bid timer runs out.
     */
    private val multiples = mutableListOf<Int>()
    private var timer: CountDownTimerSupport? = null
    /**
     * Number currently drawn by the countdown; onTick reads it and then lowers it by one each
     * second.
     */
    private var countdownNum = 0
    private var gameActive: GameActiveBean? = null



    /**
     * Passes every event to the base class first, then reacts only to GameStartEvent by starting
     * the round.
     */
    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        when (event) {
            is GameStartEvent ->{
                startGame()
            }
        }
    }

    override fun setGameType() {
        gameType = TYPE
    }

    override fun initView() {
        vPool = findViewById<NNPoolView>(R.id.nnPoolView)
        // The dialog's callback dismisses it and leaves through back2Pre, so closing it before the
        // game starts exits the table.
        val dialog = GameWaitingStartDialog {
            it.dismissAllowingStateLoss()
            back2Pre()
        }
        gameWaitingStartDialog = dialog
        dialog.show(supportFragmentManager, "GameWaitingStartDialog")
        //筹码列表，点击切换选中的筹码
        chipAdapter = BaseAdapter(this).apply {
            // Registers ChipHolder under the hash of the name of the HolderData type it binds, so
            // ChipData items in this adapter are drawn with that holder.
            ReflectUtils.getTypeClass(ChipHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = ChipHolder::class.java
            }
            setOnItemClickListener { _, _, position ->
                val chipData = getItem(position) as? ChipData ?: return@setOnItemClickListener
                // A tap changes nothing when the chip is already selected or costs more than
                // residueChip. With residueChip 40 from initData, tapping 50 is ignored while
                // tapping 30 is accepted.
                if (!chipData.select && chipData.chip <= residueChip) {
                    // Clears the previous selection and redraws only the rows whose state changed,
                    // so at most one chip stays selected.
                    data.forEachIndexed { index, holderData ->
                        val item = holderData as? ChipData
                        if (item != null && item.select) {
                            item.select = false
                            notifyItemChanged(index)
                        }
                    }
                    chipData.select = true
                    // selectChip is the value that every betting zone tap stakes.
                    selectChip = chipData.chip
                    notifyItemChanged(position)
                }
            }
        }
    }

    private var chipAdapter: BaseAdapter? = null
    /**
     * 底分值*/
    private var minChip = 1
    /**
     * 剩余筹码*/
    var residueChip = 0
    /**
     * 筹码集合*/
    private val chipList = mutableListOf<Int>()
    /**
     * 当前选择筹码大小*/
    private var selectChip = 0
    override fun initData() {
        super.initData()
        // showChip compares zhuangID with myId, so zhuangID must be set before showChip decides
        // between the chip grid and the banker's waiting text.
        zhuangID = 10086
        gameWaitingStartDialog?.dismissAllowingStateLoss()
        residueChip = 40
        // With residueChip at 40, ChipHolder draws the 50 chip in its unaffordable style.
        showChip(listOf(10, 20, 30, 40, 50))
    }

    override fun initListener() {
        super.initListener()
        // Toggles the settings panel: a visible panel is hidden, and a panel in any other state is
        // shown.
        findViewById<AppCompatImageView>(R.id.ivSetting).delayClickWithSound{
            if (findViewById<LinearLayoutCompat>(R.id.llSetting).visibility == View.VISIBLE) {
                findViewById<LinearLayoutCompat>(R.id.llSetting).setGone(false)
            } else {
                findViewById<LinearLayoutCompat>(R.id.llSetting).setGone(true)
            }
        }

        //返回
        findViewById<LinearLayoutCompat>(R.id.llBack).delayClickWithSound {
            // Once setPlayersUI has set inGame, the back button opens a dialog instead of calling
            // back2Pre.
            if (inGame) {
                GameCannotBackDialog().show(supportFragmentManager, "GameCannotBackDialog")
            }
            else {
                back2Pre()
            }
        }
        //音量设置
        findViewById<LinearLayoutCompat>(R.id.llVoiceSetting).delayClickWithSound {
        }
        //游戏记录
        findViewById<LinearLayoutCompat>(R.id.llRecord).delayClickWithSound {
            GameRecordDialog("10422").show(supportFragmentManager, "GameRecordDialog")
        }
        //牌型
        findViewById<LinearLayoutCompat>(R.id.llPaixing).delayClickWithSound {
            // Hides the settings panel before opening the card type popup under the settings
            // button.
            findViewById<LinearLayoutCompat>(R.id.llSetting).setGone(false)
            NNTypesPopupWindow(
                this@YBQZNNActivity,
                cardTypeMultiples
            )
                .showAsDropDown(findViewById(R.id.ivSetting))
        }
        //帮助
        findViewById<LinearLayoutCompat>(R.id.llHelp).delayClickWithSound {
            YBQZNNHelpDialog(cardTypeMultiples).show(supportFragmentManager, "QZNNHelpDialog")
        }
        //意见
        findViewById<LinearLayoutCompat>(R.id.llFeedback).delayClickWithSound {
            GameFeedbackDialog("srnnbet_ky").show(supportFragmentManager, "GameFeedbackDialog")
        }
        // Each zone passes its number, the local player's id and the selected chip value to
        // betting; selectChip stays 0 until a chip has been tapped.
        findViewById<View>(R.id.vBettingZone1).delayClickWithSound {
            betting(1, myId, selectChip)
        }
        findViewById<View>(R.id.vBettingZone2).delayClickWithSound {
            betting(2, myId, selectChip)
        }
        findViewById<View>(R.id.vBettingZone3).delayClickWithSound {
            betting(3, myId, selectChip)
        }
        findViewById<View>(R.id.vBettingZone4).delayClickWithSound {
            betting(4, myId, selectChip)
        }
    }

    /**
     * Adds a chip image for playerId's bet and works out where it should travel. A player who is
     * not yet seated in playerViews returns before anything is added.
     */
    private fun betting(bettingZone: Int, playerId: Int, bettingChip: Int) {
        if (playerViews.get(playerId) == null) return
        val chipImage = AppCompatImageView(this)
        // The drawable is chosen by the chip's position in chipList plus one, which matches
        // ChipHolder's naming. With chipList 10,20,30,40,50, a bet of 20 gives index 1 and
        // bg_ybqznn_chip2. A value not in the list gives index -1 and bg_ybqznn_chip0.
        // getIdentifier returns 0 when no such resource exists.
        chipImage.setImageResource(
            resources?.getIdentifier(
            "bg_ybqznn_chip${chipList.indexOf(bettingChip) + 1}", "mipmap", this@YBQZNNActivity.packageName)?:0)
        findViewById<ConstraintLayout>(R.id.clParent).addView(
            chipImage,
            ConstraintLayout.LayoutParams(23.getDp(), 23.getDp())
        )
        // playerId must have been put into playerViews by setPlayer. If it was not, the bet
        // returns above before any chip is placed.
        val playerView = playerViews.get(playerId)
        // The chip starts at the seat view's position.
        var startX = playerView.x
        var startY = playerView.y
        // Zone numbers outside 1 to 4 give null, and then no end point is computed.
        val bettingZoneView: View? = when (bettingZone) {
            1 -> {
                findViewById(R.id.vBettingZone1)
            }
            2 -> {
                findViewById(R.id.vBettingZone2)
            }
            3 -> {
                findViewById(R.id.vBettingZone3)
            }
            4 -> {
                findViewById(R.id.vBettingZone4)
            }
            else -> {
                null
            }
        }
        if (bettingZoneView != null) {
            // Subtracting 11.5dp, half of the chip's 23dp size, puts the chip's centre on the
            // zone's centre instead of its top left corner.
            var endX = bettingZoneView.x + bettingZoneView.width / 2 - 11.5.getDp()
            var endY = bettingZoneView.y + bettingZoneView.height / 2 -
                    11.5.getDp()
        }
    }

    override fun setAnte(ante: String) {

    }

    override fun setDeskId(deskId: String) {
        findViewById<TextView>(R.id.tvNo).text = deskId
    }

    /**
     * Closes the waiting dialog if it is still open, plays the start sound and animation, then
     * seats the players.
     */
    private fun startGame() {
        gameWaitingStartDialog?.dismissAllowingStateLoss()
        MediaPlayerHelper.getInstance()
            .playSoundVoice("game_start.mp3")
        //游戏开始动画
        startCommonGameView(
            findViewById(R.id.clParent),
            R.mipmap.bg_kpqznn_game_start
        ) {

        }
        //游戏开始，收集所有用户的Id，方便之后处理视图上的一些事情
        setPlayersUI()
    }

    /**
     * Seats up to four entries of playerList, in list order, in seats 1 to 4; safeGet skips
     * missing indices. Afterwards all four seat views are shown, whether or not each seat got a
     * player.
     */
    private fun setPlayersUI() {
        inGame = true
        //按照玩家列表顺序展示
        playerList.safeGet(0)?.let {
            setPlayer(
                this,
                it,
                findViewById(R.id.clPlayer1),
                findViewById(R.id.flPlayer1PhotoFrame),
                findViewById(R.id.ivPlayer1Avatar),
                findViewById(R.id.tvPlayer1ID),
                findViewById(R.id.tvPlayer1Money),
            )
        }
        playerList.safeGet(1)?.let {
            setPlayer(
                this,
                it,
                findViewById(R.id.clPlayer2),
                findViewById(R.id.flPlayer2PhotoFrame),
                findViewById(R.id.ivPlayer2Avatar),
                findViewById(R.id.tvPlayer2ID),
                findViewById(R.id.tvPlayer2Money),
            )
        }
        playerList.safeGet(2)?.let {
            setPlayer(
                this,
                it,
                findViewById(R.id.clPlayer3),
                findViewById(R.id.flPlayer3PhotoFrame),
                findViewById(R.id.ivPlayer3Avatar),
                findViewById(R.id.tvPlayer3ID),
                findViewById(R.id.tvPlayer3Money),
            )
        }

        playerList.safeGet(3)?.let {
            setPlayer(
                this,
                it,
                findViewById(R.id.clPlayer4),
                findViewById(R.id.flPlayer4PhotoFrame),
                findViewById(R.id.ivPlayer4Avatar),
                findViewById(R.id.tvPlayer4ID),
                findViewById(R.id.tvPlayer4Money),
            )
        }
        findViewById<ConstraintLayout>(R.id.clPlayer1).setGone(true)
        findViewById<ConstraintLayout>(R.id.clPlayer2).setGone(true)
        findViewById<ConstraintLayout>(R.id.clPlayer3).setGone(true)
        findViewById<ConstraintLayout>(R.id.clPlayer4).setGone(true)
    }

    private fun setPlayer(
        activity: YBQZNNActivity,
        member: Memberinfo,
        root: ConstraintLayout,
        playerPhotoFrameLayout: FrameLayout,
        playerAvatarImage: ImageView,
        playerId: TextView,
        pointTextView: TextView
    ) {
        playerPhotoFrameLayout.setBackgroundResource(R.mipmap.bg_player_level1)
        // betting depends on this uid-to-seat entry to find a bet's starting point.
        activity.playerViews.put(member.uid, root)
        try {
            // Avatar numbers outside 1 to 20 fall back to photo_sex_1. The try block keeps a
            // failed image lookup from stopping the rest of the seat setup.
            playerAvatarImage.setImageResource(
                activity.resources?.getIdentifier(
                    "photo_sex_${if (member.avatar_no in 1..20) member.avatar_no else 1}",
                    "mipmap",
                    activity.packageName
                )?:R.mipmap.photo_sex_20
            )
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the local player sees a full nickname. Others see four asterisks plus the last
        // three characters, so "player" becomes "****yer"; names of three characters or fewer are
        // appended whole.
        if (activity.myId == member.uid) {
            playerId.text = member.nickname
        }
        else {
            playerId.text = "****" +
                    if (member.nickname.length > 3) member.nickname.substring(
                        member.nickname.length - 3
                    ) else member.nickname
        }
        pointTextView.text = member.into_money.toString()
    }

    /**
     * Shows the banker bid panel. Indices 1 to 3 feed the three buttons and fall back to 1, 2 and
     * 3 when the list is shorter; a two-entry list gives r1 from the list, r2 = 2 and r3 = 3.
     * Index 0 is kept for the automatic bid in startCountdown.
     */
    private fun showAskBanker(multiples: List<Int>) {
        findViewById<LinearLayoutCompat>(R.id.llQiangZhuang).setGone(true)
        this.multiples.clear()
        this.multiples.addAll(multiples)
        val r1 = this.multiples.safeGet(1) ?: 1
        val r2 = this.multiples.safeGet(2) ?: 2
        val r3 = this.multiples.safeGet(3) ?: 3
        try {
            findViewById<AppCompatImageView>(R.id.ivQ1).setImageResource(
                resources.getIdentifier(
                    "ic_text_rate_1_$r1",
                    "mipmap",
                    this.packageName
                )
            )
            findViewById<AppCompatImageView>(R.id.ivQ2).setImageResource(
                resources.getIdentifier(
                    "ic_text_rate_1_$r2",
                    "mipmap",
                    this.packageName
                )
            )
            findViewById<AppCompatImageView>(R.id.ivQ3).setImageResource(
                resources.getIdentifier(
                    "ic_text_rate_1_$r3",
                    "mipmap",
                    this.packageName
                )
            )
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startCountdown(count: Int) {
        // Stops and drops any running timer, so only one countdown drives the shared countdownNum
        // and views.
        timer?.stop()
        timer = null
        countdownNum = count
        // Ticks once per second for count seconds.
        timer = CountDownTimerSupport(
            countdownNum * 1000L,
            1000L
        )
        timer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) {
                // Shows the countdown panel on any tick where it is not visible.
                if (findViewById<LinearLayoutCompat>(R.id.llCountdown).visibility != View.VISIBLE) {
                    findViewById<LinearLayoutCompat>(R.id.llCountdown).setGone(true)
                }
                // 10 is the only two-digit value drawn, as a "1" image plus a "0" image. Every
                // other value uses one image named after the number, with the second digit hidden.
                // Starting from 10, the ticks draw 10, 9, 8 and so on.
                if (countdownNum == 10) {
                    findViewById<AppCompatImageView>(R.id.ivCountdown1).setImageResource(R.mipmap.ic_text_countdown_1)
                    findViewById<AppCompatImageView>(R.id.ivCountdown2).setGone(true)
                    findViewById<AppCompatImageView>(R.id.ivCountdown2).setImageResource(R.mipmap.ic_text_countdown_0)
                } else {
                    resources?.getIdentifier(
                        "ic_text_countdown_$countdownNum",
                        "mipmap", this@YBQZNNActivity.packageName
                    )?.apply {
                        findViewById<AppCompatImageView>(R.id.ivCountdown1).setImageResource(this)
                    }
                    findViewById<AppCompatImageView>(R.id.ivCountdown2).setGone(false)
                }
                countdownNum -= 1
            }

            // Hides the countdown. During banker bidding (status 1), if the bid panel is still
            // shown, it submits multiples[0] for the player.
            override fun onFinish() {
                findViewById<LinearLayoutCompat>(R.id.llCountdown).setGone(false)
                if (gameStatus == 1 && findViewById<LinearLayoutCompat>(R.id.llQiangZhuang).visibility == View.VISIBLE) {
                    this@YBQZNNActivity.multiples.safeGet(0)?.let {
                        GameApi.reBanker(it, TYPE)
                    }
                } else if (gameStatus == 2 && zhuangID != myId) {

                }
                else if (gameStatus == 3) {
                    if (!isTanPai){
                    }
                }
            }

            // A cancelled timer only hides the countdown panel.
            override fun onCancel() {
                findViewById<LinearLayoutCompat>(R.id.llCountdown).setGone(false)
            }
        })
        timer?.start()
    }

    /**
     * Stores the chip values, removes every banker bid view except the banker's own, and sets
     * minChip to the first value or 1.
     */
    private fun showChip(chip: List<Int>) {
        chipList.clear()
        chipList.addAll(chip)
        if (qiangZhuangViews.size() > 1) {
            qiangZhuangViews.forEach { index, value ->
                if (index != zhuangID) {
                    findViewById<ConstraintLayout>(R.id.clParent).removeView(value)
                }
            }
        }
        minChip = chip.safeGet(0) ?: 1
        // Non-bankers get a grid with one column per chip; an empty list would give a span count
        // of 0, which GridLayoutManager rejects. The banker sees the waiting text and no chips
        // instead.
        if (zhuangID != myId) {
            findViewById<RecyclerView>(R.id.rvChips).setGone(true)
            findViewById<RecyclerView>(R.id.rvChips).layoutManager =
                GridLayoutManager(this, chip.size)
            findViewById<RecyclerView>(R.id.rvChips).adapter = chipAdapter
            val c = mutableListOf<ChipData>().apply {
                chip.forEach {
                    add(ChipData(it))
                }
            }
            chipAdapter?.setList(c)
        } else {
            findViewById<RecyclerView>(R.id.rvChips).setGone(false)
            findViewById<TextView>(R.id.tvLoadingOther).text = "请等待闲家下注..."
            findViewById<TextView>(R.id.tvLoadingOther).setGone(true)
        }
    }

    override fun clearUI() {}

    /**
     * Bid views keyed by player id; showChip removes each one whose key is not zhuangID.
     */
    private val qiangZhuangViews = SparseArray<LinearLayoutCompat>()
    private val bettingViews = SparseArray<LinearLayoutCompat>()
    private val settlementViews = SparseArray<RunNumberView>()
    private val winPlayerMaskViews = mutableListOf<AppCompatImageView>()
    private val cardTypeViews = mutableListOf<View>()
    private val okViews = mutableListOf<TextView>()


    /**
     * Draws one chip in the picker. When mContext is not a YBQZNNActivity, residueChip counts as
     * 0, so every positive chip is drawn as unaffordable.
     */
    class ChipHolder : BaseHolder<ChipData>{
        constructor(viewGroup: ViewGroup) : super(viewGroup,R.layout.item_ybqznn_chip)

        override fun convert(data: ChipData) {
            val residueChip = (mContext as? YBQZNNActivity)?.residueChip ?: 0
            val textLists = mutableListOf<Int>()
            // A selected chip shows vTop and the highlight background; any other chip hides vTop
            // and clears the background by passing 0.
            if (data.select) {
                itemView.findViewById<View>(R.id.vTop).setGone(false)
                itemView.findViewById<FrameLayout>(R.id.flParent)
                    .setBackgroundResource(R.mipmap.bg_ybqznn_select_chip)
            }
            else {
                itemView.findViewById<View>(R.id.vTop).setGone(true)
                itemView.findViewById<FrameLayout>(R.id.flParent)
                    .setBackgroundResource(0)
            }
            // Adds one digit image per character of the chip value, so 30 gives the digits 3 and
            // 0. Affordable chips use the text_1 digits and a chip image numbered by adapter
            // position plus one. Unaffordable chips use the text_0 digits and bg_ybqznn_chip0.
            data.chip.toString().forEach {
                if (data.chip <= residueChip) {
                    textLists.add(
                        mContext.resources?.getIdentifier(
                            "ic_ybqznn_chip_text_1_$it",
                            "mipmap", mContext.packageName
                        ) ?: 0
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.ivChip).setImageResource(
                        mContext.resources?.getIdentifier(
                            "bg_ybqznn_chip${absoluteAdapterPosition + 1}",
                            "mipmap", mContext.packageName
                        ) ?: 0
                    )
                }
                else {
                    textLists.add(
                        mContext.resources?.getIdentifier(
                            "ic_ybqznn_chip_text_0_$it",
                            "mipmap", mContext.packageName
                        )?:0
                    )
                    itemView.findViewById<AppCompatImageView>(R.id.ivChip)
                        .setImageResource(R.mipmap.bg_ybqznn_chip0)
                }

            }
            // Removes the old digits first, because holders are recycled and a reused row would
            // otherwise keep the previous chip's digits.
            itemView.findViewById<LinearLayoutCompat>(R.id.llChips).removeAllViews()
            textLists.forEach {
                val numImg = AppCompatImageView(mContext)
                numImg.setImageResource(it)
                itemView.findViewById<LinearLayoutCompat>(R.id.llChips).addView(numImg)
            }
        }

    }
}
