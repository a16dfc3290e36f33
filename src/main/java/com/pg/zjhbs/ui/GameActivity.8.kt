package com.pg.zjhbs.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.animation.addListener
import androidx.recyclerview.widget.RecyclerView
import com.pg.zjhbs.R
import com.pg.zjhbs.model.CardData
import com.pg.zjhbs.model.GZYZBean
import com.pg.zjhbs.model.OverBean
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.util.BitmapScaleUtil
import com.pg.zjhbs.view.NumberImageView
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.dp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.extension.statusBarHeight
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs

class GameActivity : SimpleActivity() {
    private val lock: ReentrantLock = ReentrantLock()

    private var playerStatusViewList: HashMap<Int, AppCompatImageView> = hashMapOf()

    private var flMyCardType: FrameLayout? = null

    //筹码视图
    val chipViewList: ArrayList<TextView> = arrayListOf()

    var mPlayer: PlayerBean? = null
    val playerList: ArrayList<PlayerBean> = arrayListOf()

    private val winScoreNumberMap: HashMap<Char, Bitmap> = hashMapOf()
    private val loseScoreNumberMap: HashMap<Char, Bitmap> = hashMapOf()

    private var winSymbolBitmap: Bitmap? = null
    private var loseSymbolBitmap: Bitmap? = null

    private fun gzyz(bean: GZYZBean) {
        if (mPlayer != null && bean.gzyz_uid == mPlayer!!.uid) {
            findActioningPlayer(bean.ply, bean.opt)
        } else {
            findViewById<TextView>(R.id.tvTotalChips).text = bean.chip_count.toString()
            // If the uid is not in playerList, the method stops here and the turn does not move
            // on.
            val player = playerList.firstOrNull { it.uid == bean.gzyz_uid } ?: return
            player.chipCount = bean.chip2
            player.score = player.score - bean.chip
            bet(player, 4, bean.chip)
            showGZYZAnimation()
            // Waits the same 1000 ms the banner stays on screen before the turn moves on.
            App.post(1000) {
                if (isFinishing) return@post
                findActioningPlayer(bean.ply, bean.opt)
            }
        }

    }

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

        // Starts fully off the left edge and slides until centred. Example: width 1920 px, status
        // bar 72 px, 259 dp = 777 px gives (1920 + 72 − 777) / 2 = 607.5 px.
        val animator = ObjectAnimator.ofFloat(ivImage, "translationX", -259.dp.toFloat(), (screenWidth() + statusBarHeight - 259.dp).toFloat() / 2.0f)
        animator.duration = 500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        // The lock taken above is released only here, one second later, after the banner has been
        // removed.
        App.post(1000) {
            if (isFinishing) return@post
            findViewById<FrameLayout>(R.id.flParent).removeView(ivImage)
            lock.unlock()
        }

    }

    private fun over(overBean: OverBean) {
        lock.lock()
        val ivLight: AppCompatImageView = findViewById<AppCompatImageView>(R.id.ivLight)
        ivLight.setGone(false)
        val ivActionMask: AppCompatImageView = findViewById(R.id.ivActionMask)
        ivActionMask.setGone(false)
        val rvActions = findViewById<RecyclerView>(R.id.rvActions)
        rvActions.setVisible(false)
        var winPlayer: PlayerBean? = null
        for (playerBean in playerList.withIndex()) {
            val index = playerBean.index
            val i = playerBean.value
            if (mPlayer != null && i.uid == mPlayer!!.uid) {
                stopActionTime()
            } else {
                i.view?.stopActionTime()
            }
            // Each cs entry is a list: [0] uid, [1] win or loss for this round, [2] card ids, [3]
            // card type, [4] new score.
            val list = overBean.cs.firstOrNull {
                safeGet(it, index = 0).toString().toInt() == i.uid
            }
            i.cardType = safeGet(list, index = 3).toString().toInt()
            val cardList = safeGet(list, index = 2) as? List<*>
            i.cards?.let { cards ->
                for (card in cards.withIndex()) {
                    val cardIndex = card.index
                    val data = card.value
                    // Card ids are matched to the player's cards by position.
                    data.cardId = safeGet(cardList, index = cardIndex).toString().toInt()
                }
            }
            i.score = safeGet(list, index = 4).toString().toInt()
            val winOrLoseScore = safeGet(list, index = 1).toString().toInt()
            if (winOrLoseScore > 0) {
                winPlayer = i
            }
            val moneyViewWidth = calculationNumberImageViewWidth(winOrLoseScore)
            if (mPlayer != null && i.uid == mPlayer!!.uid) {
                findViewById<TextView>(R.id.tvMyChipCount).setVisible(false)
                // A null isShowCard counts as shown, so the cards are not flipped.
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
                // Centres the score view over llMyInfo. Example: width 200 and score view 260 give
                // x − 30.
                scoreView.x = llParent.x - ((moneyViewWidth - llParent.width) / 2)
                scoreView.y = llParent.y - 16.dp - 5.dp
                findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(scoreView, flParams)
                scoreView.startAnimate(winOrLoseScore)
            } else {
                val action = i.view
                if (action != null) {
                    // Other players are revealed one by one, 200 ms apart, starting 200 ms after
                    // the call.
                    App.post(200L * (index + 1)) {
                        if (isFinishing) return@post
                        flipCardAnimation(i)
                        action.over()
                        App.post(500) {
                            if (isFinishing) return@post
                            val scoreView = createScoreView(winOrLoseScore)
                            val position = action.winChipsPosition
                            scoreView.x = position[0] - moneyViewWidth / 2
                            scoreView.y = position[1]
                            findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(scoreView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                            scoreView.startAnimate(winOrLoseScore)
                            // Only the callback for the last index moves the chips, and it runs at
                            // least 200 ms after every earlier player's. winPlayer is read when
                            // the callback runs, after the loop has finished, so it holds the last
                            // player with a positive result.
                            if (index == playerList.size - 1) {
                                winPlayer?.let { chipToWinner(it) }
                            }
                        }
                    }
                }
            }
        }
        lock.unlock()
    }

    /**
     * 手牌动画
     */
    private fun flipCardAnimation(playerBean: PlayerBean) {
        // Needs all three cards. With fewer, nothing flips and no card type view is shown.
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
        // The set rotates 0→90→0 over 1000 ms, so at 500 ms the cards are edge-on; the card type
        // view is shown at that moment.
        App.post(500) {
            if (isFinishing) return@post
            setCardTypeView(playerBean)
        }
    }

    //分数视图

    fun createScoreView(score: Int): NumberImageView {
        val action = NumberImageView(this)
        // Zero and negative scores both use the lose bitmaps.
        if (score > 0) {
            winSymbolBitmap?.let { action.setWin(true, winScoreNumberMap, it) }
        } else {
            loseSymbolBitmap?.let { action.setWin(true, loseScoreNumberMap, it) }
        }

        return action
    }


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
        if (isWin) {
            winSymbolBitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId, 12.dp)
        } else {
            loseSymbolBitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId, 6.dp)
        }
        // Digit resources are named with the prefix followed by 0 to 9, and the point by
        // "decimal".
        for (index in 0..9) {
            val moneyResId1 = resources.getIdentifier(imgName + index, "mipmap", packageName)
            val moneyNumberBitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId1, 16.dp)
            // Keys are the characters '0' to '9', matching the digits of a score string.
            moneyNumberMap[('0'.minus(0) + index)] = moneyNumberBitmap
        }
        val moneyResId1 = resources.getIdentifier(imgName + "decimal", "mipmap", packageName)
        val bitmap = BitmapScaleUtil.decodeProportionalBitmapFromResource(resources, moneyResId1, 6.dp)
        moneyNumberMap['.'] = bitmap
    }


    private fun calculationNumberImageViewWidth(score: Int): Int {
        // abs keeps a minus sign out of the digit count, because the sign is added as its own
        // term.
        val scoreStr = abs(score).toString()
        //数字（位数+2）、小数点与正负号的宽度之和
        return (scoreStr.length + 2) * 16.dp * 15 / 24 + 6.dp * 6 / 9 + if (score > 0) 12.dp * 9 / 11 else 6.dp * 9 / 6
    }

    /**
     * 筹码移向赢家
     */
    fun chipToWinner(player: PlayerBean) {
        val tagetAnimatorSet = AnimatorSet()
        val list = arrayListOf<Animator>()
        val endX: Float
        val endY: Float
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
                // With no view to aim at, chips move towards the canvas origin.
                endX = 0f
                endY = 0f
            }
        }
        for (index in chipViewList.withIndex()) {
            val chip = index.value
            // Subtracting half the size centres each chip on the target point.
            val tagetAnimatorX = ObjectAnimator.ofFloat(chip, "translationX", chip.x, endX - chip.width / 2)
            val tagetAnimatorY = ObjectAnimator.ofFloat(chip, "translationY", chip.y, endY - chip.height / 2)
            list.add(tagetAnimatorX)
            list.add(tagetAnimatorY)
        }
        tagetAnimatorSet.playTogether(list)
        tagetAnimatorSet.duration = 500
        tagetAnimatorSet.addListener(onEnd = {
            if (!isFinishing) {
                val canvas = findViewById<FrameLayout>(R.id.flAddViewCanvas)
                chipViewList.forEach { canvas.removeView(it) }
                chipViewList.clear()
            }
        })
        tagetAnimatorSet.start()
    }


}
