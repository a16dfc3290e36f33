package com.pg.zjhbs.ui

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pg.zjhbs.R
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.findCombination
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.Run2Bean
import com.pg.zjhbs.model.SendawardBean
import com.pg.zjhbs.net.ZJHGameSocketHelper
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.data.ArgName
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.glide.GlideApp
import kotlinx.android.synthetic.main.zjhbs_activity_game.*
import java.util.concurrent.locks.ReentrantLock
import kotlin.random.Random

class GameActivity : SimpleActivity() {

    @ArgName
    private var roomId = 0

    private var isResume = false

    private var mPlayer: PlayerBean? = null
    private lateinit var ivBanker: AppCompatImageView
    private var ivNoNetPlayerLoadingView: AppCompatImageView? = null
    private var ivWinBorder: AppCompatImageView? = null
    private var ply = 0
    private val lock = ReentrantLock()
    private var playerStatusViewList = hashMapOf<Int, AppCompatImageView>()
    private var bankerId = 0
    private val chipViewList = arrayListOf<TextView>()
    private val playerList = arrayListOf<PlayerBean>()
    private var sendawardBean: SendawardBean? = null

    private var isVS = false
    private var isOver = false
    private var overtimes = 0

    private var cvProgress = 0f

    private fun showWinBorderAnimation(player: PlayerBean) {
        ivWinBorder?.let {
            flParent.removeView(it)
            ivWinBorder = null
        }
        // The border needs the first and third card. Without either, nothing is shown, though any
        // previous border has already been removed.
        val card1 = safeGet(player.cards, 0)?.cardView ?: return
        val card3 = safeGet(player.cards, 2)?.cardView ?: return

        lock.lock()

        val ivWin = AppCompatImageView(this)
        ivWinBorder = ivWin

        // The border image is wider and taller than the three cards it surrounds
        val targetWidth = 322 * (card3.x + card3.width - card1.x) / 245
        val targetHeight = card1.height * 288 / 140
        // Centers the border on the card row; the extra 5 dp lifts it above vertical center.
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

        // The border lasts 2000 ms, and the field is cleared so reset() won't remove it again.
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
                    // The timer starts only once the image has loaded, so a failed load leaves
                    // ivResult in flAddViewCanvas until reset() clears it.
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

    private fun reset() {
        ply = 0
        bankerId = 0
        isVS = false
        cvProgress = 0f
        mPlayer?.reset()
        playerList.forEach { player ->
            player.view?.reset()
        }
        ivBanker.setGone(false)
        tvMyChipCount.setVisible(false)
        rflFoldMask.setGone(false)
        playerStatusViewList.clear()
        chipViewList.clear()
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

    private fun kick() {
        GameLoseDialogFragment{ retry ->
            val intent = Intent()

            // A non-zero answer asks the caller to apply again for the same room.
            if (retry != 0) {
                intent.putExtra("isApply", true)
                intent.putExtra("roomId", roomId)
            }

            setResult(Activity.RESULT_OK, intent)

            back2Pre()
        }.show(supportFragmentManager, "GameLoseDialogFragment")
    }

    private fun sendaward(data: SendawardBean) {
        // While not resumed, the award is only stored in sendawardBean; no score, socket or
        // navigation change happens.
        if (!isResume) {
            sendawardBean = data
            return
        }

        sendawardBean = null

        isOver = true

        playerList.forEach { player ->
            val top10 = data.top10.firstOrNull {
                // A top10 entry holds the score at index 0 and the uid at index 1. toInt() throws
                // on a non-numeric string.
                val id =  safeGet(it, 1)?.toString()?.toInt()
                id != null && player.uid == id
            } ?: return@forEach
            val score = safeGet(top10, 0)?.toString()?.toInt() ?: return@forEach
            // The local player's score goes only to tvMyScore; player.score is left unchanged.
            if (player.uid == mPlayer?.uid) {
                tvMyScore.text = score.toString()
                return@forEach
            }
            player.score = score
            player.view?.updateScore()
        }

        // The socket closes before any dialog or navigation.
        ZJHGameSocketHelper.closeSocket()

        // On an overtime ending, the caller is told via "isOvertimes" and no win or lose dialog is
        // shown.
        if (data.reason == "overtimes") {
            val intent = Intent()
            intent.putExtra("isOvertimes", true)
            setResult(Activity.RESULT_OK, intent)

            back2Pre()

            return
        }

        // 未获得奖励 输光啦
        if (data.award == 0) {
            kick()
        // 获得了奖励
        } else mPlayer?.run {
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

    private fun run2(data: Run2Bean) {
        // The lock is released only at the end of the block posted below, not when this method
        // returns. ReentrantLock lets the main thread take it again, so showWinBorderAnimation can
        // still run meanwhile.
        lock.lock()

        reset()

        App.post(100) {
            if (isFinishing) return@post

            // Area around the pot where the chips are scattered
            val fromX = tvTotalChips.left - getDp(30)
            val toX = tvTotalChips.right + getDp(30)
            val fromY = tvTotalChips.top + getDp(15)
            val toY = llMyInfo.y.toInt() - getDp(32)

            for (item in data.cs) {
                // Entry layout: 0 uid, 1 state, 2 chips, 4 card-shown flag, 8 score. A missing
                // uid, unknown player, state or flag stops all remaining entries, not just this
                // one.
                val playerId = safeGet(item, 0)?.toString()?.toIntOrNull() ?: break

                val player = playerList.firstOrNull { p -> p.uid == playerId } ?: break

                val state = safeGet(item, 1)?.toString()?.toIntOrNull() ?: break
                // Both flags are cleared first, so any state other than 2 or 3 leaves the player
                // active.
                player.fold = false
                player.VSFailed = false
                when (state) {
                    2 -> { // 弃牌
                        player.fold = true
                    }
                    3 -> { // lose
                        player.VSFailed = true
                    }
                }
                val cardShown = safeGet(item, 4)?.toString()?.toIntOrNull() ?: break
                player.showCard = cardShown == 1

                safeGet(item, 8)?.toString()?.toIntOrNull()?.let { player.score = it }

                // A missing chip value skips only this player's chip drawing; flags set above stay
                // applied.
                val chip = (safeGet(item, 2) ?: continue).toString().toIntOrNull() ?: continue
                player.chipCount = chip

                // If no combination fits round2 + 1, it retries with round2. An empty result draws
                // no chips.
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
                        // Denominations without a sprite are skipped.
                        if (res == 0) continue
                        createChipView(c.key, res).apply {
                            // nextInt's upper bound is exclusive and must exceed the lower, or it
                            // throws.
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

            Constants.gameMaxInning = data.desk_round
            Constants.gameMaxRound = data.max_round
            Constants.maxOvertimes = data.max_overtimes

            tvCurInning.text = "当前局数:${data.round}/${Constants.gameMaxInning}"
            tvGameRounds.text = "第 ${data.round2}/${Constants.gameMaxRound} 轮"
            // rm[1] is the minimum bet, pid[0] the banker, pid[1] the acting player, chip[1] the
            // pot.
            tvMinChip.text = "最小注：${(data.rm[1] as Number).toInt()}"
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
            mPlayer?.cardType = data.card_type
            data.cards.forEachIndexed { index, card ->
                val cardId = (card as Number).toInt()
                // Ids beyond the local player's cards are ignored.
                safeGet(mPlayer?.cards, index)?.let {
                    it.cardId = cardId
                }
            }

            // Posted again so fold marks and the card reveal run after this whole block, including
            // the countdown.
            App.post(100) {
                if (isFinishing) return@post
                playerList.forEach { player ->
                    if (player.VSFailed) setVSFailed(player)
                }
                mPlayer?.let { player ->
                    if (player.showCard) {
                        show(player.uid, player.cardType, player.cards?.map { it.cardId } ?: emptyList(), false, true, false)
                    }
                }
            }

            // Resume the countdown of the acting player from the time already spent
            val time = Constants.actionCountdownTime - data.time * 1000L
            if (time > 0) {
                var angle = (time * (360.0 / Constants.actionCountdownTime)).toFloat()
                if (angle < 0) angle = 0F

                val pid = (data.pid[1] as Number).toInt()

                findActioningPlayer(pid, data.opt, angle)
            }

            lock.unlock()
        }
    }

}
