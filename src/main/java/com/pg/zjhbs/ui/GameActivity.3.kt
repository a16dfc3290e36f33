package com.pg.zjhbs.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.animation.addListener
import androidx.core.content.res.ResourcesCompat
import com.pg.zjhbs.R
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.PlayerOrientation
import com.pg.zjhbs.model.RunBean
import com.pg.zjhbs.view.PlayerView
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import java.util.concurrent.locks.ReentrantLock
import kotlin.random.Random

/**
 * 游戏主界面
 */
class GameActivity : SimpleActivity() {
    private var mPlayer: PlayerBean? = null
    private var innings = 0
    private var rounds = 0
    private var overtimes = 0
    private lateinit var ivBanker: AppCompatImageView
    private var bankerId: Int = 0
    private val lock = ReentrantLock()
    private val chipViewList = ArrayList<TextView>()

    private val playerList = ArrayList<PlayerBean>()

    private var chipBaseAnimationDuration: Long = 700

    /**
     * Positions 1 to 6 go round the table. 1 to 3 are on the right with isLeft false, 4 to 6 on
     * the left with isLeft true, and any other position adds nothing.
     */
    private fun addPlayer(position: Int, player: PlayerBean) {
        when (position) {
            // 右下
            1 -> {
                val playerView = PlayerView(this).also {
                    it.isLeft = false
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
                // player.view is what later loops use to animate, mark the banker and remove the
                // player. Players without a view are skipped there.
                player.view = playerView
                playerView.id = View.generateViewId()
                player.setOrientation(PlayerOrientation.RIGHT1)
            }
            // 右上
            2 -> {
                val playerView = PlayerView(this).also {
                    it.isLeft = false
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
                player.setOrientation(PlayerOrientation.RIGHT2)
            }
            // 上右
            3 -> {
                val playerView = PlayerView(this).also {
                    it.isLeft = false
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
                player.setOrientation(PlayerOrientation.RIGHT3)
            }
            // 上左
            4 -> {
                val playerView = PlayerView(this).also {
                    it.isLeft = true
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
                player.setOrientation(PlayerOrientation.LEFT3)
            }
            // 左上
            5 -> {
                val playerView = PlayerView(this).also {
                    it.isLeft = true
                }
                val lp4 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.bottomToTop = findViewById<Guideline>(R.id.glHorizontal).id
                    // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so the view is pinned to the
                    // parent's start edge.
                    it.startToStart = 0
                    it.marginStart = getDp(20)
                    it.bottomMargin = getDp(25)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp4)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.setOrientation(PlayerOrientation.LEFT2)
            }
            // 左下
            6 -> {
                val playerView = PlayerView(this).also {
                    it.isLeft = true
                }
                val lp3 = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topToBottom = findViewById<Guideline>(R.id.glHorizontal).id
                    it.startToStart = 0
                    it.marginStart = getDp(35)
                    it.topMargin = getDp(10)
                }
                findViewById<ConstraintLayout>(R.id.clParent).addView(playerView, lp3)
                playerView.setPlayerData(player)
                player.view = playerView
                playerView.id = View.generateViewId()
                player.setOrientation(PlayerOrientation.LEFT1)
            }
        }
    }

    /**
     * Updates the shared limits in Constants before any text below reads them, so the round and
     * inning labels show the limits from this runBean. A null field keeps the previous limit.
     */
    private fun run(runBean: RunBean) {
        // ReentrantLock lets setBankerFlag take the lock again if the callback runs while run
        // still holds it.
        lock.lock()
        runBean.max_overtimes?.let { Constants.maxOvertimes = it }
        runBean.desk_round?.let { Constants.gameMaxInning = it }
        runBean.max_round?.let { Constants.gameMaxRound = it }
        // Each run starts back at round 1 of the new limit.
        rounds = 1
        overtimes = runBean.overtimes
        setOvertimes()
        findViewById<TextView>(R.id.tvGameRounds).text = "第 $rounds/${Constants.gameMaxRound} 轮"
        findViewById<TextView>(R.id.tvAdvancementPoint).text = "晋级分：${runBean.unitgrow_money2}"
        findViewById<TextView>(R.id.tvAdvancementPoint).setVisible(runBean.unitgrow_money2 > 0)
        // Eliminated players are looked for only when the counts differ. uidList starts as every
        // shown uid and loses each uid still in runBean.us, so what is left are the players to
        // take off the table.
        if (runBean.us.size != playerList.size) {
            val uidList = ArrayList<Int>().apply { playerList.forEach { add(it.uid) } }
            runBean.us.forEach {
                uidList.remove(it)
            }
            removeEliminatedPlayer(uidList)
        }
        // Banker flag, chip animations and dealing run only in this callback, while the texts
        // after it are set straight away.
        playRoundStartAnimation(runBean.round) {
            setBankerFlag(runBean.banker)
            val animatorList = ArrayList<Animator>()
            // 发筹码动画
            mPlayer?.let { player ->
                player.score = runBean.surplus_money_info.firstOrNull { (it[0].toDouble().toInt() == this@GameActivity.mPlayer?.uid) }?.safeGet(1)?.toInt() ?: 0
                player.setChipCount(runBean.unitgrow_money_t)
                findViewById<TextView>(R.id.tvMyScore).text = player.score.toString()
                // 加个随机时长让动画更加自然
                val duration = chipBaseAnimationDuration + Random.nextLong(-50, 50)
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
                    player.setChipCount(runBean.unitgrow_money_t)
                    view.updateChipCountAndScore()
                    // Sets the banker flag again from the player's view after the scores and chip
                    // counts have been updated.
                    if (player.uid == bankerId) {
                        val bankerPosition = view.playInfoPosition
                        ivBanker.x = bankerPosition[0] - getDp(6)
                        ivBanker.y = bankerPosition[1] - getDp(4)
                        ivBanker.setGone(true)
                    }
                    // 给每个玩家加一个筹码动画
                    view.chipsStartPosition.let { position ->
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
            AnimatorSet().apply {
                playTogether(animatorList)
                addListener(onEnd = { })
                start()
            }
            dealCards(initCards()) { }
        }
        // innings takes the round from runBean, matching the inning label below.
        innings = runBean.round
        findViewById<TextView>(R.id.tvCurInning).text = "当前局数:${runBean.round}/${Constants.gameMaxInning}"
        findViewById<TextView>(R.id.tvMinChip).text = "最小注：${runBean.unitgrow_money}"
        findViewById<TextView>(R.id.tvTotalChips).text = runBean.chip_count.toString()
        findViewById<TextView>(R.id.tvMyChipCount).setVisible(true)
        findViewById<TextView>(R.id.tvMyChipCount).text = runBean.unitgrow_money_t.toString()
        lock.unlock()
    }

    /**
     * The banker flag goes next to llMyInfo for the local player, otherwise next to the first
     * player with a view and a matching uid. If none match, the flag stays where it was, but
     * bankerId is still updated.
     */
    private fun setBankerFlag(banker: Int) {
        lock.lock()
        if (banker == mPlayer?.uid) {
            ivBanker.x = findViewById<LinearLayoutCompat>(R.id.llMyInfo).x - getDp(6)
            ivBanker.y = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y - getDp(4)
            ivBanker.setGone(true)
        } else {
            for (player in playerList) {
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
     * Removes both the view and the list entry. A uid with no matching player is ignored.
     */
    private fun removeEliminatedPlayer(uidList: ArrayList<Int>) {
        uidList.forEach { uid ->
            playerList.firstOrNull { it.uid == uid }?.let {
                findViewById<ConstraintLayout>(R.id.clParent).removeView(it.view)
                playerList.remove(it)
            }
        }
    }

    private fun createChipsAnimation(
        amount: Int,
        startPositionX: Float,
        startPositionY: Float
    ): ArrayList<Animator> {
        val toCenterRangeLeft = findViewById<TextView>(R.id.tvTotalChips).left - getDp(30)
        val toCenterRangeRight = findViewById<TextView>(R.id.tvTotalChips).right + getDp(30)
        val toCenterRangeTop = findViewById<TextView>(R.id.tvTotalChips).top + getDp(15)
        // Stops 32dp above llMyInfo, which matches the chip size, so a chip never lands on the
        // player's own info.
        val toCenterRangeBottom = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y.toInt() - getDp(32)
        var remainingChips = amount
        val animatorList = ArrayList<Animator>()

        // Splits the amount greedily into chips. For example, 63 gives 50, then 10 (13 is above
        // 10), then 2, then 1. An amount of zero or less adds no chips and returns an empty list.
        while (remainingChips > 0) {
            val chip: TextView

            when {
                remainingChips >= 50 -> {
                    chip = createChipView(50, R.mipmap.zjhbs_sprite_chip_5)
                    remainingChips -= 50
                }

                remainingChips > 10 -> {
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
            // Random.nextInt needs its upper bound above the lower one, or it throws. Here both
            // bounds come from the laid-out positions of tvTotalChips and llMyInfo.
            val endPositionX = Random.nextInt(toCenterRangeLeft, toCenterRangeRight).toFloat()
            val endPositionY = Random.nextInt(toCenterRangeTop, toCenterRangeBottom).toFloat()
            // Every chip is added at the canvas origin, so its translation values act as positions
            // inside flAddViewCanvas. Each chip adds two animators, one for X and one for Y.
            findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(
                chip,
                FrameLayout.LayoutParams(getDp(32), getDp(32))
            )
            // Keeps every chip view created, across all calls.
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

    private fun createChipView(score: Int, iconId: Int): TextView {
        return TextView(this).also {
            it.setBackgroundResource(iconId)
            it.text = score.toString()
            it.textSize = 8f
            it.typeface = ResourcesCompat.getFont(this, R.font.zjhbs_round_body)
            it.gravity = Gravity.CENTER_HORIZONTAL
            it.setPadding(0, getDp(10), 0, 0)
            it.setTextColor(Color.BLACK)
        }
    }

}
