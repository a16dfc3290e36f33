package com.pg.zjhbs.ui

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pg.zjhbs.R
import com.pg.zjhbs.calculateRotatedCorners
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.model.PlayerOrientation
import com.pg.zjhbs.util.MediaPlayerHelper
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.glide.GlideApp

class GameActivity : SimpleActivity() {
    private var ply = 0
    private var opt : List<Any>? = null
    private var rounds = 0
    private var mPlayer: PlayerBean? = null
    private val playerList: MutableList<PlayerBean> = mutableListOf()
    
    private fun playRoundStartAnimation(round: Int, finishCallback: () -> Unit) {
        MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_start_sound.mp3")
        val animImage = AppCompatImageView(this)
        // The overlay fills flParent and is added last, so it is drawn above the existing children
        // until it is removed.
        findViewById<FrameLayout>(R.id.flParent).addView(animImage, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        })
        // If no drawable matches the round number, getIdentifier returns 0, so the load fails and
        // onLoadFailed still removes the overlay and calls finishCallback. The round start
        // therefore never waits on a missing asset.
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
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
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
                        // Play the animation once, then remove it and continue
                        resource.setLoopCount(1)
                        // For GIFs this callback is the only path that removes animImage and calls
                        // finishCallback.
                        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                findViewById<FrameLayout>(R.id.flParent).removeView(animImage)
                                finishCallback()
                            }
                        })
                    } else {
                        // A non-animated result has nothing to wait for, so the overlay is removed
                        // at once.
                        findViewById<FrameLayout>(R.id.flParent).removeView(animImage)
                        finishCallback()
                    }
                    // Returning false lets Glide still set the drawable into animImage, which is
                    // what starts the GIF playing.
                    return false
                }
            })
            .into(animImage)
    }
    
    private fun findActioningPlayer(ply: Int, opt: List<Any>, angle: Float = 0f) {
        // A ply of 0 means no one is acting, and no view state is touched.
        if (ply == 0) {
            return
        }
        val uid = mPlayer?.uid
        if (uid != null && ply == uid) {
            setOpt(opt)
        } else {
            // The round label is refreshed only on other players' turns. A non-numeric entry at
            // index 8 leaves it unchanged, and it redraws only when the round differs from the
            // stored one.
            val round = opt.safeGet(8).toString().toIntOrNull()
            if (round != null && (rounds != round)) {
                rounds = round
                findViewById<TextView>(R.id.tvGameRounds).text = "第 $round/${Constants.getGameMaxRound()} 轮"
            }
        }
        // The timers and pointer restart only when the acting uid changes. Repeated updates for
        // the same player leave the running countdown alone.
        if (this.ply != ply) {
            this.ply = ply
            setPlayerAction(angle)
            setLightViewPosition()
        }
    }
    
    private fun setPlayerAction(angle: Float = 0f) {
        val playerId = mPlayer?.uid
        // On the local player's turn the action list is shown and every other player's countdown
        // is stopped.
        if (playerId != null && ply == playerId) {
            startActionTime(angle)
            setActionList()
            findViewById<RecyclerView>(R.id.rvActions).setVisible(true)
            playerList.forEach {
                it.view?.stopActionTime()
            }
        } else {
            stopActionTime()
            findViewById<RecyclerView>(R.id.rvActions).setVisible(false)
            playerList.forEach {
                if (it.uid == ply) {
                    findViewById<AppCompatImageView>(R.id.ivActionMask).apply {
                        // The width change is applied by the requestLayout call below, after the
                        // mask has been moved.
                        layoutParams.width = 72.getDp()
                    }
                    // Inside forEach this return leaves setPlayerAction itself, so players later
                    // in the list keep their timers running.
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
        // The pointer is made visible before the lookup, so it stays shown even when no player
        // matches ply.
        if (findViewById<AppCompatImageView>(R.id.ivLight).visibility != View.VISIBLE) {
            findViewById<AppCompatImageView>(R.id.ivLight).visibility = View.VISIBLE
        }
        val player = playerList.find { it.uid == ply }
        if (player == null) {
            return
        }
        when (player.orientation) {
            PlayerOrientation.MINE -> {
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 45f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(45f)[3]
                val infoX = findViewById<LinearLayoutCompat>(R.id.llMyInfo).x
                // The target point is 30dp below the top of the local player's info block.
                val infoY = findViewById<LinearLayoutCompat>(R.id.llMyInfo).y + 30.getDp()
                // Both branches give infoX - corner.first. For example, corner 100 and target 40
                // give -60.
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                // Both branches give infoY - corner.second, so the translation is always the
                // target minus the chosen rotated corner.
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
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 290f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(290f)[3]
                val infoX = playerView.x
                // The target is the player view's left edge at its bottom.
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
            PlayerOrientation.LEFT1 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 70f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                val corner = playerBmp.calculateRotatedCorners(70f)[3]
                // The target is 30dp right of and 15dp above where this player's cards start.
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
                // The target is the top-right corner of the player view.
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
            PlayerOrientation.LEFT3 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 130f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                // The corner is taken from a 140° rotation while the view is set to 130°, and this
                // case uses corner index 2 instead of 3.
                val corner = playerBmp.calculateRotatedCorners(140f)[2]
                val infoX = playerView.x
                // The target is the vertical middle of the player view's left edge.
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
            PlayerOrientation.RIGHT3 -> {
                val playerView = player.view ?: return
                findViewById<AppCompatImageView>(R.id.ivLight).rotation = 220f
                val playerBmp = findViewById<AppCompatImageView>(R.id.ivLight)
                // Like LEFT3, this case reads corner index 2.
                val corner = playerBmp.calculateRotatedCorners(220f)[2]
                // The target is 60dp right of the player view's left edge, at its top.
                val infoX = playerView.x + 60.getDp()
                val infoY = playerView.y
                val thisX = if (corner.first > infoX) {
                    -(corner.first - infoX)
                } else {
                    infoX - corner.first
                }
                // This test is the reverse of the other cases, but both branches still give infoY
                // - corner.second.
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
}
