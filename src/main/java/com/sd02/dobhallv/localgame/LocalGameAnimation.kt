/*
 * Top-level functions that animate card-game views with ObjectAnimator and AnimatorSet: dealing
 * cards, revealing a hand with a hand-type badge, full-screen start and result banners, and coins
 * flying between two points. Most functions animate the cardView of each Card between that card's
 * start and end coordinates; the rest create their own views, add them to a parent and remove them
 * when done. Staggering comes from per-animator startDelay inside one playTogether set, not from
 * sequenced sets. The reveal functions chain their stages instead, starting the next AnimatorSet
 * from the previous set's onAnimationEnd. Callers learn of completion only through the callback
 * passed in, run from an end listener or from a block posted with App.post.
 */
package com.sd02.dobhallv.localgame

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.sd02.common.app.App
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.models.Card

/**
 * Every card gets translation, scale and alpha animators of the same duration, all in one set.
 * Their start delay uses integer division, so cards are grouped into batches of step that start
 * together. Example: step = 2 and delay = 200 gives cards 0 and 1 a delay of 0, cards 2 and 3 a
 * delay of 200, and card 4 a delay of 400. step must be nonzero, because integer division by zero
 * throws.
 */
fun qznnSendCards(cards: List<Card>, step: Int, duration: Long, delay: Long, finishCallback: () -> Unit) {
    val aSet = AnimatorSet()
    val list = mutableListOf<Animator>()
    for ((i, item) in cards.withIndex()) {
        val tX = ObjectAnimator.ofFloat(item.cardView, "translationX", item.startX, item.endX)
        val tY = ObjectAnimator.ofFloat(item.cardView, "translationY", item.startY, item.endY)
        // Scale grows from half size to the card's own target scale, so a card whose scale is 1
        // ends at natural size.
        val sX = ObjectAnimator.ofFloat(item.cardView, "scaleX", 0.5f, item.scale)
        val sY = ObjectAnimator.ofFloat(item.cardView, "scaleY", 0.5f, item.scale)
        val alpha = ObjectAnimator.ofFloat(item.cardView, "alpha", 0.0f, 1.0f)
        tX.duration = duration
        tY.duration = duration
        sX.duration = duration
        sY.duration = duration
        alpha.duration = duration
        tX.startDelay = i / step * delay
        tY.startDelay = i / step * delay
        sX.startDelay = i / step * delay
        sY.startDelay = i / step * delay
        alpha.startDelay = i / step * delay
        list.add(tX)
        list.add(tY)
        list.add(sX)
        list.add(sY)
        list.add(alpha)
    }
    // Because each child keeps its own delay, the set ends when the last batch ends: (cards.size -
    // 1) / step * delay + duration. With 5 cards, step 2, delay 200 and duration 300, that is 2 *
    // 200 + 300 = 700 ms.
    aSet.playTogether(list)
    aSet.start()
    aSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Runs once when the whole set ends, not once per card.
            finishCallback()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    })
}

//抢庄牛牛亮牌/开除牛牛亮牌
fun qznnLeadCards(viewGroup: ViewGroup, cardType: Int, cards: List<Card>, cardTypeMultiples: List<Int>, isInRight: Boolean, finishCallback: (vCardType: LinearLayoutCompat) -> Unit) {
    // Runs in three stages, each started from the previous stage's end listener: the cards slide
    // together into a stack, then they show their face images and spread back out, and finally a
    // hand-type badge pops in over the hand.
    val aSet = AnimatorSet()
    val list = mutableListOf<Animator>()
    // The stack anchor is the first card when isInRight is true and the last card otherwise.
    val leadLastCard =
        if (isInRight) cards.first() else cards.run {
            last()
        }
    val cardWidth = leadLastCard.cardView.width
    // Each card stacks half a card width to the left of the anchor's end position. Example: endX
    // 300 and width 80 give toX 260. If the view has not been laid out yet, its width is 0 and toX
    // equals endX.
    val toX = leadLastCard.endX - cardWidth * 0.5f
    for (item in cards) {
        // Each slide starts from the card's endX, so the cards are expected to be resting at their
        // dealt positions already.
        val leadTransX = ObjectAnimator.ofFloat(item.cardView, "translationX", item.endX, toX)
        list.add(leadTransX)
    }
    aSet.playTogether(list)
    // The duration set on the AnimatorSet applies to every child animator, so each slide lasts 500
    // ms.
    aSet.duration = 500
    aSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            val revealSet = AnimatorSet()
            val revealList = mutableListOf<Animator>()
            for ((i, item) in cards.withIndex()) {
                // The face image is swapped in while the cards are still stacked at toX, just
                // before they spread.
                item.cardView.setImageResource(item.imgId)
                // Two cards end 10 dp past their dealt position: indices 0 and 1 when isInRight is
                // true, indices 3 and 4 otherwise. With fewer than four cards and isInRight false,
                // no card gets an offset.
                val offsetX = when {
                    isInRight && (i == 0 || i == 1) -> getDp(10)
                    !isInRight && (i == 3 || i == 4) -> getDp(10)
                    else -> 0
                }
                val rT = ObjectAnimator.ofFloat(item.cardView, "translationX", toX, item.endX + offsetX)
                revealList.add(rT)
            }
            revealSet.duration = 500
            revealSet.playTogether(revealList)
            revealSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // The badge anchor is the opposite end from the stack anchor: the last card
                    // when isInRight is true, the first card otherwise.
                    val leadLastView = (if (isInRight) cards.last() else cards[0]).cardView
                    // The multiple is looked up by using cardType as an index into
                    // cardTypeMultiples; 0 is passed when safeGet returns null.
                    val imvCardType = getCardTypeView(
                        viewGroup.context,
                        cardType,
                        cardTypeMultiples.safeGet(cardType) ?: 0
                    )
                    imvCardType.apply {
                        x = leadLastView.x + getDp(6)
                        // Places the badge 6 dp in from the anchor card's left edge, with its top
                        // 18 dp above the card's bottom edge, so it overlaps the lower part of the
                        // card.
                        y = leadLastView.y + leadLastView.height - getDp(18)
                        viewGroup.addView(this)
                        // The callback gets the badge right after it is added and before its pop
                        // animation starts. From then on the caller holds the only reference it
                        // needs to remove the badge later.
                        finishCallback.invoke(this)
                    }
                    val typeAnimatorSet = AnimatorSet().apply {
                        duration = 1000
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                    // The four keyframes are evenly spaced over the 1000 ms, so the badge shrinks
                    // from 4x to 0.5x, overshoots to 1.5x and settles at 1x in roughly 333 ms
                    // steps. The alpha keyframes make it fully opaque after the first third.
                    val scaleX = ObjectAnimator.ofFloat(imvCardType, "scaleX", 4f, 0.5f, 1.5f, 1f)
                    val scaleY = ObjectAnimator.ofFloat(imvCardType, "scaleY", 4f, 0.5f, 1.5f, 1f)
                    val alpha = ObjectAnimator.ofFloat(imvCardType, "alpha", 0f, 1f, 1f, 1f)
                    typeAnimatorSet.playTogether(scaleX, scaleY, alpha)
                    typeAnimatorSet.start()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            revealSet.start()
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    })
    // Stage one starts only after its listener is attached, so the chain into stage two cannot be
    // missed.
    aSet.start()
}

//开牌牛牛亮牌
fun kpqznnLeadCards(viewGroup: ViewGroup, cardType: Int, cards: List<Card>, cardTypeMultiples: List<Int>, finishCallback: (vCardType: LinearLayoutCompat) -> Unit) {
    // Follows the same three stages as qznnLeadCards, with three differences: the stack anchor is
    // always the last card, no card gets an extra spread offset, and the badge is always placed on
    // the first card.
    val aSet = AnimatorSet()
    val list = mutableListOf<Animator>()
    val leadLastCard = cards.run {
        last()
    }
    val cardWidth = leadLastCard.cardView.width
    val toX = leadLastCard.endX - cardWidth * 0.5f
    for (item in cards) {
        val leadTransX = ObjectAnimator.ofFloat(item.cardView, "translationX", item.endX, toX)
        list.add(leadTransX)
    }
    aSet.playTogether(list)
    aSet.duration = 500
    aSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // The later stages run only when cards is non-empty. The first stage's anchor,
            // however, is already read with last() before this check.
            if (!cards.isNullOrEmpty()) {
                val revealSet = AnimatorSet()
                val revealList = mutableListOf<Animator>()
                for ((_, item) in cards.withIndex()) {
                    item.cardView.setImageResource(item.imgId)
                    val rT = ObjectAnimator.ofFloat(item.cardView, "translationX", toX, item.endX)
                    revealList.add(rT)
                }
                revealSet.duration = 500
                revealSet.playTogether(revealList)
                revealSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        if (cards.isNotEmpty()) {
                            val leadLastView = cards[0].cardView
                            val imvCardType = getCardTypeView(
                                viewGroup.context,
                                cardType,
                                cardTypeMultiples.safeGet(cardType) ?: 0
                            )
                            imvCardType.apply {
                                x = leadLastView.x + getDp(6)
                                y = leadLastView.y + leadLastView.height - getDp(18)
                                viewGroup.addView(this)
                                // As in qznnLeadCards, the caller receives the badge before its
                                // 1000 ms pop animation has played.
                                finishCallback.invoke(this)
                            }
                            val typeAnimatorSet = AnimatorSet().apply {
                                duration = 1000
                                interpolator = AccelerateDecelerateInterpolator()
                            }
                            val scaleX = ObjectAnimator.ofFloat(imvCardType, "scaleX", 4f, 0.5f, 1.5f, 1f)
                            val scaleY = ObjectAnimator.ofFloat(imvCardType, "scaleY", 4f, 0.5f, 1.5f, 1f)
                            val alpha = ObjectAnimator.ofFloat(imvCardType, "alpha", 0f, 1f, 1f, 1f)
                            typeAnimatorSet.playTogether(scaleX, scaleY, alpha)
                            typeAnimatorSet.start()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                revealSet.start()
            }
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    })
    aSet.start()
}

/**
 * Adds an image centred in the parent through constraints on all four parent edges, scales it from
 * 0 to full size in 500 ms, then removes it and calls finishCallback in a block posted with
 * App.post(500L). The image therefore stays fully visible for about half a second after it has
 * grown.
 */
fun startCommonGameView(vParent: ConstraintLayout, bgId: Int = R.mipmap.bg_game_start, finishCallback: () -> Unit) {
    val imageView = ImageView(vParent.context).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        setImageResource(bgId)
    }
    vParent.addView(imageView)
    val scx = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f)
    val scy = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f)
    val gameStartAnimatorSet = AnimatorSet().apply {
        duration = 500
    }
    gameStartAnimatorSet.playTogether(scx, scy)
    gameStartAnimatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            try {
                // The removal and the callback happen together inside the posted block, so the
                // callback always runs after the banner has been removed.
                App.post(500L) {
                    vParent.removeView(imageView)
                    finishCallback.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    })
    gameStartAnimatorSet.start()
}

/**
 * Wraps the banner in a FrameLayout that fills the whole parent, because MATCH_CONSTRAINT is used
 * with all four parent constraints, and paints that layer with a translucent black background.
 * Removing the container later also removes the centred image.
 */
fun kpqznnStartGame(vParent: ConstraintLayout, finishCallback: () -> Unit) {
    val flContainer = FrameLayout(vParent.context).apply {
        setBackgroundColor(Color.parseColor("#8F000000"))
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }
    val imageView = ImageView(vParent.context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        setImageResource(R.mipmap.bg_game_start_kpqznn)
    }
    flContainer.addView(imageView)
    vParent.addView(flContainer)
    // Three keyframes over 700 ms grow the image from 0 past full size to 1.3x and then back to
    // 1x, giving a small overshoot.
    val scx = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1.3f, 1f)
    val scy = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1.3f, 1f)
    val gameStartAnimatorSet = AnimatorSet().apply {
        duration = 700
    }
    gameStartAnimatorSet.playTogether(scx, scy)
    gameStartAnimatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            try {
                // Waits 700 ms after the scale animation ends before removing the whole dimmed
                // layer and calling finishCallback.
                App.post(700L) {
                    vParent.removeView(flContainer)
                    finishCallback.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    })
    gameStartAnimatorSet.start()
}

/**
 * Same grow, hold and remove sequence as startCommonGameView, except that the caller chooses the
 * image resource and there is no default.
 */
fun showResultView(vParent: ConstraintLayout, imgId: Int, finishCallback: () -> Unit) {
    val imageView = ImageView(vParent.context).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        setImageResource(imgId)
    }
    vParent.addView(imageView)
    val scx = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f)
    val scy = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f)
    val gameStartAnimatorSet = AnimatorSet().apply {
        duration = 500
    }
    gameStartAnimatorSet.playTogether(scx, scy)
    gameStartAnimatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            try {
                App.post(500L) {
                    vParent.removeView(imageView)
                    finishCallback.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    })
    gameStartAnimatorSet.start()
}

/**
 * Cards are dealt in pairs that share a base delay of (i / 2) * 300 ms. On each card's own
 * timeline, the card nudges 12 dp right from 0 to 200 ms, flips from -50 to 0 degrees on Y while
 * shooting 49 dp left of startX from 200 to 500 ms, then flies to its end position and grows to
 * full scale from 500 to 1000 ms. Example: card 3 has base 300, so it lands at 1300 ms.
 */
fun dznnSendAllCard(cards: List<Card>, finishCallback: () -> Unit) {
    val aSet = AnimatorSet()
    val list = mutableListOf<Animator>()
    for ((i, item) in cards.withIndex()) {
        setGone(item.cardView, false)
        // These preset values equal the first frame of the flip and the two scale animators, so a
        // card waiting out its start delay already shows the pose those animators start from.
        item.cardView.rotationY = -50f
        item.cardView.scaleX = 0.7f
        item.cardView.scaleY = 0.7f
        // Called through App.post at the card's base delay. It calls setGone with true only while
        // the view still has a parent.
        val discard = {
            item.cardView.takeIf {
                it.parent != null
            }?.let {
                setGone(item.cardView, true)
            }
        }
        // Cards are dealt two at a time, 300ms apart
        val coverDiscardTime = i / 2 * 300
        App.post(coverDiscardTime.toLong()) {
            discard.invoke()
        }
        val leadCardAT = ObjectAnimator.ofFloat(item.cardView, "translationX", item.startX, item.startX + getDp(12))
        leadCardAT.duration = 200
        leadCardAT.startDelay = coverDiscardTime.toLong()
        list.add(leadCardAT)
        val flipAR = ObjectAnimator.ofFloat(item.cardView, "rotationY", -50f, 0f)
        flipAR.duration = 300
        flipAR.startDelay = 200 + coverDiscardTime.toLong()
        // This slide starts from startX rather than from the nudged position, so it begins at the
        // card's original spot.
        val sendCardFastOutAT = ObjectAnimator.ofFloat(item.cardView, "translationX", item.startX, item.startX - getDp(49))
        sendCardFastOutAT.duration = 300
        sendCardFastOutAT.startDelay = 200 + coverDiscardTime.toLong()
        list.add(flipAR)
        list.add(sendCardFastOutAT)
        // Continues from exactly where the fast-out slide stopped (startX minus 49 dp), so the two
        // translationX animators join without a jump.
        val sendCardSlowInAT = ObjectAnimator.ofFloat(item.cardView, "translationX", item.startX - getDp(49), item.endX)
        sendCardSlowInAT.duration = 500
        sendCardSlowInAT.startDelay = 500 + coverDiscardTime.toLong()
        val sendCardTY = ObjectAnimator.ofFloat(item.cardView, "translationY", item.startY, item.endY)
        sendCardTY.duration = 500
        sendCardTY.startDelay = 500 + coverDiscardTime.toLong()
        val sendCardSX = ObjectAnimator.ofFloat(item.cardView, "scaleX", 0.7f, 1f)
        sendCardSX.duration = 500
        sendCardSX.startDelay = 500 + coverDiscardTime.toLong()
        val sendCardSY = ObjectAnimator.ofFloat(item.cardView, "scaleY", 0.7f, 1f)
        sendCardSY.duration = 500
        sendCardSY.startDelay = 500 + coverDiscardTime.toLong()
        list.add(sendCardSlowInAT)
        list.add(sendCardTY)
        list.add(sendCardSX)
        list.add(sendCardSY)
    }
    // The set ends when the last card lands: (cards.size - 1) / 2 * 300 + 1000 ms, which is 1600
    // ms for 5 cards.
    aSet.playTogether(list)
    aSet.start()
    aSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            finishCallback()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    })
}

/**
 * Spawns count coin views at the start point. Each coin moves to the end point over duration, with
 * coin i delayed by i * 100 ms. With the defaults of 15 coins and 500 ms, the last coin arrives at
 * 14 * 100 + 500 = 1900 ms.
 */
fun settlementCoin(
    viewGroup: ViewGroup,
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float,
    duration: Long = 500,
    count: Int = 15,
    endCallback: ((List<AppCompatImageView>) -> Unit)?
) {
    val coins = mutableListOf<AppCompatImageView>()
    val animatorList = mutableListOf<Animator>()
    for (i in 0 until count) {
        // Setting x and y places the view before any animation runs. The translation animators
        // then drive the view from startX/startY to endX/endY.
        val coinView = AppCompatImageView(viewGroup.context).apply {
            x = startX
            y = startY
        }
        viewGroup.addView(coinView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        coins.add(coinView)
        ObjectAnimator.ofFloat(coinView, "translationX", startX, endX).apply {
            this.duration = duration
            startDelay = i * 100L
            animatorList.add(this)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The coin image is assigned only when that coin's own movement begins, so
                    // coins still waiting out their delay have no image and draw nothing.
                    coinView.setImageResource(R.mipmap.ic_nn_coin)
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Each coin is removed from viewGroup as soon as its horizontal movement ends.
                    // All of them are therefore already detached when endCallback receives the
                    // list.
                    viewGroup.removeView(coinView)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
        // The vertical animator has the same duration and delay as the horizontal one, so each
        // coin moves in a straight line. Only the horizontal animator carries the listener that
        // sets the image and removes the view.
        ObjectAnimator.ofFloat(coinView, "translationY", startY, endY).apply {
            this.duration = duration
            startDelay = i * 100L
            animatorList.add(this)
        }
    }
    AnimatorSet().apply {
        playTogether(animatorList)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                endCallback?.invoke(coins)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        start()
    }
}

/**
 * Builds and starts one AnimatorSet per group of cards, all right away. Group i waits i * 500 ms,
 * and card j within a group waits another 100 * j ms. The set duration of 500 ms applies to every
 * child. Example: group 2, card 3 starts at 1000 + 300 = 1300 ms and lands at 1800 ms.
 */
fun brnnSendCards(cards: List<List<Card>>, finishCallback: () -> Unit) {
    for ((i, list) in cards.withIndex()) {
        val aSet = AnimatorSet()
        aSet.startDelay = i * 500L
        aSet.duration = 500
        val animatorList = mutableListOf<Animator>()
        for ((j, item) in list.withIndex()) {
            val tX = ObjectAnimator.ofFloat(item.cardView, "translationX", item.startX, item.endX)
            val tY = ObjectAnimator.ofFloat(item.cardView, "translationY", item.startY, item.endY)
            val sX = ObjectAnimator.ofFloat(item.cardView, "scaleX", 0.5f, item.scale)
            val sY = ObjectAnimator.ofFloat(item.cardView, "scaleY", 0.5f, item.scale)
            tX.startDelay = 100 * j.toLong()
            tY.startDelay = 100 * j.toLong()
            sX.startDelay = 100 * j.toLong()
            sY.startDelay = 100 * j.toLong()
            animatorList.add(tX)
            animatorList.add(tY)
            animatorList.add(sX)
            animatorList.add(sY)
        }
        aSet.playTogether(animatorList)
        aSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Only the set of the last group in the list calls finishCallback, whether or not
                // an earlier group with more cards is still moving. An empty list creates no set,
                // so the callback never runs.
                if (i == cards.size - 1) {
                    finishCallback.invoke()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // The deal sound plays once per group, each time that group's set reports its
                // start.
                MediaPlayerHelper.getInstance().playSoundVoice("brnn_sendcard.mp3")
            }

        })
        aSet.start()
    }
}
