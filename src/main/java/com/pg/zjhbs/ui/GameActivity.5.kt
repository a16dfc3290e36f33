package com.pg.zjhbs.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.animation.addListener
import com.pg.zjhbs.R
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.CardAnimationData
import com.pg.zjhbs.model.CardData
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.PlayerOrientation
import com.pg.zjhbs.view.CountdownView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenHeight
import com.sd02.common.extension.setGone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class GameActivity : SimpleActivity() {

    private lateinit var actionAdapter: BaseAdapter

    // 计时器相关
    private var cvExecutor: ScheduledExecutorService? = null
    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Countdown angle in degrees, from 0 up to 360. It is written only on the UI thread.
     */
    private var cvProgress: Float = 0f

    // cache
    private val playerList = arrayListOf<PlayerBean>()
    /**
     * Positional option array; setActionList reads indices 0 to 7.
     */
    private var opt: List<Any>? = null

    /**
     * Length of one card's flight in ms. Deal delays and the two-leg split are derived from it.
     */
    private var cardAnimationDuration = 300L

    // methods
    // Creates three face-down card views per player, each with the animations that move it to its seat.
    private fun initCards(): List<CardData> {
        val cards = ArrayList<CardData>()
        // Each hand is emptied first, so dealing again does not pile new cards onto the previous
        // hand.
        for (player in playerList) {
            if (player.cards == null) {
                player.cards = ArrayList()
            } else {
                player.cards?.clear()
            }
        }
        // Cards go out round-robin, one per player per round. With 4 players, i = 0..3 is round 0,
        // 4..7 is round 1 and 8..11 is round 2. An empty playerList yields an empty list and adds
        // no views.
        for (i in 0 until playerList.size * 3) {
            val position = i % playerList.size
            val player = playerList[position]
            val card = AppCompatImageView(this).apply {
                adjustViewBounds = true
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
                PlayerOrientation.MINE -> {
                    card.apply {
                        // These positions come from laid-out views. If called before layout, x, y
                        // and right read 0 and every path collapses to the top-left.
                        val startX: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).x - getDp(3)
                        val startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y
                        // dealCards animates translationX/Y with these same absolute values. That
                        // matches x/y only while the card's left/top stay 0, as for a FrameLayout
                        // child without gravity or margins.
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(70), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
                        val endX: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).right.toFloat() + getDp(25) + getDp(50) * time
                        val endY: Float = this@GameActivity.findViewById<LinearLayoutCompat>(R.id.llMyInfo).y
                        // A card's start is staggered by 70% of one card's flight, so cards
                        // overlap in flight. With 300 ms that is 0, 210 and 420 ms for rounds 0, 1
                        // and 2.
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
                            // This is a two-leg path: a 100 ms leg to the chip row, growing to
                            // half scale. It is followed by a 200 ms leg to the seat that starts
                            // just as the first ends. For round 1 that is 210–310 ms, then 310–510
                            // ms, so it lands at 720 ms for round 2 like the one-leg cards.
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

                PlayerOrientation.RIGHT3 -> {
                    card.apply {
                        var startX: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).x - getDp(23)
                        var startY: Float = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips).y + getDp(1)
                        x = startX
                        y = startY
                        layoutParams = FrameLayout.LayoutParams(getDp(48), -2)
                        id = View.generateViewId()
                        val cardAnimationList = arrayListOf<CardAnimationData>()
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

                PlayerOrientation.RIGHT2 -> {
                    card.apply {
                        // Starts a quarter of a 46 dp card to the left of llMyInfo's right edge.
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
            // A card is kept in both the dealt list and the player's hand only when its
            // orientation produced CardData.
            value?.let {
                cards.add(it)
                player.cards?.add(it)
            }
            // Every card view is added to the canvas, even when its orientation gave no CardData.
            // Such a view is never animated.
            findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(card)
        }
        return cards
    }

    /**
     * Plays every card's moves as one AnimatorSet and calls finishCallback once, when the last
     * move ends.
     */
    private fun dealCards(cards: List<CardData>, finishCallback: () -> Unit) {
        val animatorSet = AnimatorSet()
        val allAnimators = arrayListOf<Animator>()

        for (card in cards) {
            for (animation in card.animations) {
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

        // All animators start together, and the stagger comes only from startDelay. onEnd fires
        // once, after the latest card lands: 420 ms delay plus 300 ms is 720 ms at the default
        // duration.
        animatorSet.playTogether(allAnimators)
        animatorSet.addListener(onEnd = { finishCallback() })
        animatorSet.start()
    }

    private fun setActionList() {
        val dataList = arrayListOf<ActionData>()
        // opt is read by position. Index 5 enables the amounts listed at index 0. Every amount but
        // the last becomes type 1, and the last becomes type 2. Non-integer entries are skipped.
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
        // Index 3 enables type 3 with the amount at index 1. Index 4 enables type 5 with the
        // amount at index 2. A missing or non-numeric amount becomes 0.
        if (safeGet(opt, 3).toString().toIntOrNull() == 1) {
            val number = safeGet(opt, 1).toString().toIntOrNull() ?: 0
            dataList.add(ActionData(3, number))
        }
        // Index 7 enables type 4 and index 6 enables type 6; neither carries an amount. A flag
        // shows its action only when it parses as the integer 1. A null entry stringifies to
        // "null" and so leaves the action out.
        if (safeGet(opt, 7)?.toString()?.toIntOrNull() == 1) {
            dataList.add(ActionData(4, null))
        }
        if (safeGet(opt, 4).toString().toIntOrNull() == 1) {
            val number1 = safeGet(opt, 2).toString().toIntOrNull() ?: 0
            dataList.add(ActionData(5, number1))
        }
        if (safeGet(opt, 6).toString().toIntOrNull() == 1) {
            dataList.add(ActionData(6, null))
        }
        // Actions are listed in a fixed order, the index-0 amounts first and then types 3, 4, 5
        // and 6, whatever order opt holds them in.
        actionAdapter.setList(dataList)
    }

    private fun startActionTime(angle: Float = 0f) {
        findViewById<AppCompatImageView>(R.id.ivActionMask).layoutParams.width = getDp(80)
        // The mask is centred over llMyInfo by shifting it by half the size difference. Math.abs
        // means it always shifts left and up. With llMyInfo 60 dp wide, the 80 dp mask moves 10 dp
        // left.
        findViewById<AppCompatImageView>(R.id.ivActionMask).x = findViewById<LinearLayoutCompat>(R.id.llMyInfo).x - Math.abs(findViewById<LinearLayoutCompat>(R.id.llMyInfo).width - getDp(80)) / 2
        // The mask height is taken as 80 dp scaled by 199/147, about 108 dp, using integer
        // arithmetic.
        findViewById<AppCompatImageView>(R.id.ivActionMask).y = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y - Math.abs(findViewById<LinearLayoutCompat>(R.id.llMyInfo).height - getDp(80) * 199 / 147) / 2
        findViewById<AppCompatImageView>(R.id.ivActionMask).requestLayout()
        findViewById<AppCompatImageView>(R.id.ivActionMask).setGone(true)
        findViewById<CountdownView>(R.id.cvMine).setGone(true)
        findViewById<CountdownView>(R.id.cvMine).setAngle(angle)
        if (cvExecutor == null) {
            cvExecutor = Executors.newSingleThreadScheduledExecutor()
        }
        // The task starts at once and then runs every 100 ms on the background thread. View work
        // is posted back to the UI thread.
        scheduledFuture = cvExecutor?.scheduleWithFixedDelay({
            performScheduledTask()
        }, 0, 100, TimeUnit.MILLISECONDS)
    }

    private fun performScheduledTask() {
        runOnUiThread {
            val progress: Float = cvProgress
            // Progress is in degrees. A full 360 ends the countdown before anything more is drawn.
            if (progress >= 360f) {
                stopActionTime()
                return@runOnUiThread
            }
            // Below 45° it is green, below 225° yellow, and from 225° to 360° red.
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
            findViewById<CountdownView>(R.id.cvMine).setAngle(cvProgress)
            // Each tick adds the share of 360° that 100 ms is of actionCountdownTime. With 15000
            // the step is 2.4°, and the sweep completes after 150 ticks, about 15 s if that value
            // is in milliseconds.
            cvProgress += (360.0 * 100 / Constants.actionCountdownTime).toFloat()
        }
    }

}
