package com.pg.zjhbs.ui

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.aries.ui.view.radius.RadiusFrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pg.zjhbs.R
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.VSBean
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.util.MediaPlayerHelper
import com.sd02.common.app.App
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.getStatusBarHeight
import com.sd02.common.extension.getDp
import com.sd02.common.glide.GlideApp
import java.util.concurrent.locks.ReentrantLock

class GameActivity : SimpleActivity() {

    private var flMyCardType: FrameLayout? = null
    private var isResume = false

    private var mPlayer: PlayerBean? = null
    private var ply = 0
    private val lock = ReentrantLock()
    private var playerStatusViewList = HashMap<Int, AppCompatImageView>()
    private val playerList = arrayListOf<PlayerBean>()
    private var isConnect = true

    private fun vs(vsBean: VSBean) {
        val ivLight = findViewById<AppCompatImageView>(R.id.ivLight)
        ivLight.setGone(false)
        // Only a single triple in pid is handled. Anything else returns before chips or players
        // change. chip[0], chip[2] and chip[3] are then read without a size check.
        if (vsBean.pid.size != 1 || vsBean.pid[0].size != 3) {
            return
        }

        // pid[0] holds the uids of the initiator, the winner and the loser
        val canVsId = vsBean.pid[0][0]

        val tvTotalChips = findViewById<TextView>(R.id.tvTotalChips)
        tvTotalChips.text = vsBean.chip[2].toString()

        playerList.firstOrNull { player -> player.uid == canVsId }?.apply {
            val chip = vsBean.chip[0]
            // The bet animation is skipped when isGZYZ is set or when the initiator is the local
            // player.
            if (!vsBean.isGZYZ && mPlayer?.uid != canVsId) {
                bet(this, 3, chip)
            }
            // score is set now, but its text changes only after 1400 ms. chipCount text changes at
            // once.
            score = vsBean.surplus_money.toInt()
            chipCount = vsBean.chip[3]
            if (mPlayer?.uid == uid) {
                stopActionTime()
                findViewById<TextView>(R.id.tvMyChipCount).text = chipCount.toString()
            } else {
                view?.updateChipCount()
                view?.stopActionTime()
            }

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
        // These returns come before lock(), so a missing winner or loser never leaves the lock
        // held.
        val winPlayer = playerList.firstOrNull { player -> player.uid == winUid } ?: return
        val losePlayer = playerList.firstOrNull { player -> player.uid == loseUid } ?: return

        // No return may be added between here and unlock(), or the lock stays held.
        // setPlayerStatusView locks again on this thread, which works only because the lock is
        // reentrant.
        lock.lock()
        // When not resumed, there is no animation: the loser is marked at once and
        // findActioningPlayer gets no 0.8f factor.
        if (isResume) {
            val vsView = layoutInflater.inflate(R.layout.zjhbs_view_vs, findViewById(R.id.flParent), false)
            // -1, -1 is MATCH_PARENT in both directions.
            val layoutParams = FrameLayout.LayoutParams(-1, -1)
            layoutParams.gravity = Gravity.CENTER
            val ivActive = vsView.findViewById<AppCompatImageView>(R.id.ivActive)
            val ivPassive = vsView.findViewById<AppCompatImageView>(R.id.ivPassive)
            val clActive = vsView.findViewById<ConstraintLayout>(R.id.clActive)
            val clPassive = vsView.findViewById<ConstraintLayout>(R.id.clPassive)
            var ivWin: AppCompatImageView
            var ivLose: AppCompatImageView
            // The initiator always takes the active side. Only which result view counts as the win
            // one changes, depending on whether the initiator won.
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

            App.post(100) {
                if (!this@GameActivity.isFinishing) {
                    // The override width is the screen width plus the status bar height. The
                    // height stays at the GIF's own size.
                    GlideApp.with(this)
                        .load(R.drawable.zjhbs_anim_vs)
                        .override(screenWidth() + getStatusBarHeight(), Target.SIZE_ORIGINAL)
                        .addListener(object : RequestListener<Drawable> {

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // A failed load ends like the no-animation path, but with the 0.8f
                                // factor and the vs view removed.
                                setVSFailed(losePlayer)
                                findViewById<FrameLayout>(R.id.flParent).removeView(vsView)
                                findActioningPlayer(resultPly, vsBean.opt, 0.8f)
                                // Returning false lets Glide go on updating the target as usual.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                if (resource is GifDrawable) {
                                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                        override fun onAnimationEnd(drawable: Drawable?) {
                                            if (!this@GameActivity.isFinishing) {
                                                ivVS.setGone(true)
                                                ivWin.setVisible(true)
                                                ivLose.setImageResource(R.mipmap.zjhbs_vs_failed)
                                                ivLose.setVisible(true)
                                                // The win badge fades 1700 ms after the GIF ends.
                                                App.post(1700) {
                                                    ivWin.alpha = 0f
                                                }
                                                // hide the side on which the loser is shown
                                                if (canVsId == winUid) {
                                                    clPassive.setGone(true)
                                                } else {
                                                    clActive.setGone(true)
                                                }
                                                // All three end steps run only if the GIF reaches
                                                // its end. A GIF that never ends leaves vsView in
                                                // place.
                                                App.post(1400) {
                                                    findViewById<FrameLayout>(R.id.flParent).removeView(vsView)
                                                    setVSFailed(losePlayer)
                                                    findActioningPlayer(resultPly, vsBean.opt, 0.8f)
                                                }
                                            }
                                        }
                                    })
                                    // The animation callback fires only after an explicit start.
                                    resource.start()
                                } else {
                                    // A non-GIF drawable has no end to wait for, so the result is
                                    // applied at once.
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
            setVSFailed(losePlayer)
            findActioningPlayer(resultPly, vsBean.opt)
        }
        // In the animated path, setVSFailed runs later than this. It then reads the cards and
        // cardType set below.
        losePlayer.isVSFailed = true

        var index: Int
        index = 0
        // Copies vsBean.cards into the loser's card slots by position: index 1 fills slot 0, and
        // so on.
        for (card in vsBean.cards) {
            index++
            losePlayer.cards?.safeGet(index - 1)?.cardId = card
        }
        losePlayer.cardType = vsBean.card_type

        lock.unlock()
    }

    private fun setVSFailed(losePlayer: PlayerBean) {
        setPlayerStatusView(losePlayer.uid, R.mipmap.zjhbs_is_failed)
        // For the local player, the card type badge is revealed. The cards are shown only if
        // isShowCard is still false.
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
            // Other players are grayed and folded only when all three card views exist.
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
     * One status view is kept per uid. Later statuses swap its image instead of adding a view.
     * Nothing happens if the uid is unknown or the first or third card view is missing.
     */
    private fun setPlayerStatusView(uid: Int, statusImgId: Int) {
        val player = playerList.firstOrNull { it.uid == uid } ?: return
        player.cards?.safeGet(0)?.cardView?.let { startCard ->
            player.cards?.safeGet(2)?.cardView?.let { endCard ->
                lock.lock()
                var view = playerStatusViewList[player.uid]
                if (view == null) {
                    view = AppCompatImageView(this)
                    view.adjustViewBounds = true
                    val layoutParams: ViewGroup.LayoutParams
                    if (player.uid == mPlayer?.uid) {
                        layoutParams = FrameLayout.LayoutParams(-2, -2)
                        view.x = startCard.x + (endCard.x + endCard.right - startCard.x) / 2 - 43.getDp()
                        view.y = startCard.y + startCard.height - 35.getDp() - 27.getDp()
                    } else {
                        // Example: a width of 175 px gives a height of 54 px, centred on the first
                        // card's height.
                        val itemWidth = (endCard.x + endCard.right - startCard.x)
                        val itemHeight = itemWidth * 54 / 175
                        view.x = startCard.x
                        view.y = startCard.y + (startCard.height - itemHeight) / 2f
                        layoutParams = FrameLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
                    }
                    findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(view, layoutParams)
                }
                view.setImageResource(statusImgId)
                playerStatusViewList[player.uid] = view
                lock.unlock()
            }
        }
    }

    private fun setCardTypeView(player: PlayerBean) {
        val cards = player.cards ?: return
        // Unlike the safeGet paths, this throws if the first or third card view is null.
        val startCard = cards[0].cardView!!
        val endCard = cards[2].cardView!!
        val layout = FrameLayout(this)
        layout.setBackgroundResource(R.mipmap.zjhbs_zjh_paixing_bg)
        val view = AppCompatImageView(this)
        view.adjustViewBounds = true
        val layoutParams = FrameLayout.LayoutParams(-2, -2)
        layoutParams.gravity = Gravity.CENTER
        // The image is looked up by name from cardType. getIdentifier returns 0 when no such
        // mipmap exists.
        view.setImageResource(resources.getIdentifier("zjhbs_ic_card_type_" + player.cardType, "mipmap", packageName))
        layout.addView(view, layoutParams)
        layout.x = startCard.x + (endCard.x + endCard.right - startCard.x) / 2 - 39.getDp()
        // Other players' badges sit 35dp * 0.8 up, matching their 0.8 scale.
        layout.y = startCard.y + startCard.height - (if (player.uid == mPlayer?.uid) 35.getDp() else 35.getDp() * 0.8f).toFloat()
        findViewById<FrameLayout>(R.id.flAddViewCanvas).addView(layout, FrameLayout.LayoutParams(78.getDp(), 30.getDp()))
        if (player.uid == mPlayer?.uid) {
            // Kept so setVSFailed can unhide the local badge.
            flMyCardType = layout
        } else {
            layout.scaleX = 0.8f
            layout.scaleY = 0.8f
        }
    }

    private fun actionFold() {
        findViewById<AppCompatImageView>(R.id.ivLight).setGone(false)
        findViewById<RecyclerView>(R.id.rvActions).setVisible(false)
        stopActionTime()
        GameApi.fold()
        // Local fold effects are applied only while isConnect is false.
        if (!isConnect && mPlayer != null) {
            mPlayer?.apply {
                // Any missing card view returns before the status badge or isFold is set.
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

}
