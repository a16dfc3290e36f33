/*
 * Shows one seat at a card table: avatar, nickname, score, chip count, a drop marker and a
 * circular countdown. setLeft must run first, because it inflates the left or right layout and
 * binds every lateinit view. The other methods then read the held PlayerBean or these views. The
 * countdown runs on a single-thread scheduler, created when first needed, whose ticks post back to
 * cv until cvProgress reaches 360 degrees; onDetachedFromWindow shuts it down. The position
 * getters return coordinates for animating cards and chips to and from this seat.
 */
package com.pg.zjhbs.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.ui.view.radius.RadiusFrameLayout
import com.pg.zjhbs.R
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.PlayerBean
import com.sd02.common.extension.dp
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class PlayerView : ConstraintLayout {
    /**
     * Picks which layout setLeft inflated; winChipsPosition reads it to pick an edge of the info
     * panel.
     */
    private var isLeft: Boolean = false
    private lateinit var tvPlayerUserName: TextView
    private lateinit var ivPlayerAvatar: AppCompatImageView
    private lateinit var tvPlayerScore: TextView
    private lateinit var tvPlayerChipCount: TextView
    private lateinit var clParent: ConstraintLayout
    private lateinit var llPlayerInfo: LinearLayoutCompat
    private lateinit var cv: CountdownView
    private lateinit var rflDrop: RadiusFrameLayout
    private var player: PlayerBean? = null

    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Guards startActionTime so a second call cannot schedule a second ticking task while one is
     * running.
     */
    private var isActioning = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Any view access before this call throws UninitializedPropertyAccessException, since all
     * bound views are lateinit.
     */
    fun setLeft(isLeft: Boolean) {
        this.isLeft = isLeft
        if (isLeft) {
            LayoutInflater.from(context).inflate(R.layout.zjhbs_view_left_player, this, true)
                .apply {
                    clParent = findViewById(R.id.clLeftPlayer)
                    llPlayerInfo = findViewById(R.id.llLeftPlayerInfo)
                    ivPlayerAvatar = findViewById(R.id.ivLeftPlayerAvatar)
                    tvPlayerUserName = findViewById(R.id.tvLeftPlayerUserName)
                    tvPlayerScore = findViewById(R.id.tvLeftPlayerScore)
                    tvPlayerChipCount = findViewById(R.id.tvLeftPlayerChipCount)
                    cv = findViewById(R.id.cvLeft)
                    rflDrop = findViewById(R.id.rflLeftDrop)
                }
        } else {
            LayoutInflater.from(context).inflate(R.layout.zjhbs_view_right_player, this, true)
                .apply {
                    clParent = findViewById(R.id.clRightPlayer)
                    llPlayerInfo = findViewById(R.id.llRightPlayerInfo)
                    ivPlayerAvatar = findViewById(R.id.ivRightPlayerAvatar)
                    tvPlayerUserName = findViewById(R.id.tvRightPlayerUserName)
                    tvPlayerScore = findViewById(R.id.tvRightPlayerScore)
                    tvPlayerChipCount = findViewById(R.id.tvRightPlayerChipCount)
                    cv = findViewById(R.id.cvRight)
                    rflDrop = findViewById(R.id.rflRightDrop)
                }
        }
    }

    fun setPlayerData(player: PlayerBean) {
        this.player = player
        // Removes the literal text "&zwnj;" from the nickname before showing it.
        tvPlayerUserName.text = player.nickname.replace("&zwnj;", "")
        ivPlayerAvatar.setImageResource(player.avatarId)
        tvPlayerScore.text = player.score.toString()
    }

    fun getPlayerData() = player

    fun updateChipCount() {
        player?.run {
            tvPlayerChipCount.text = chipCount.toString()
            tvPlayerChipCount.setVisible(true)
        }
    }

    fun updateScore() {
        player?.run { tvPlayerScore.text = score.toString() }
    }

    fun updateChipCountAndScore() {
        player?.run {
            tvPlayerChipCount.text = chipCount.toString()
            tvPlayerChipCount.setVisible(true)
            tvPlayerScore.text = score.toString()
        }
    }

    /**
     * Current sweep in degrees, advanced only inside the posted tick.
     */
    private var cvProgress = 0f
    private var executor: ScheduledExecutorService? = null

    /**
     * @param angle 角度
     */
    fun startActionTime(angle: Float = 0f) {
        if (isActioning) return
        cv.angle = 0f
        cvProgress = angle
        isActioning = true
        cv.setGone(true)
        cv.angle = angle
        // The executor is reused across countdowns and recreated here after onDetachedFromWindow
        // has nulled it.
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor()
        }
        // Each tick runs on the scheduler thread, so performScheduledTask hands the work to
        // cv.post to touch the view on the UI thread.
        scheduledFuture = executor?.scheduleWithFixedDelay({
            performScheduledTask()
        }, 0, 100, TimeUnit.MILLISECONDS)
    }

    private fun performScheduledTask() {
        cv.post {
            // Colour bands: below 45 degrees green, 45 to under 225 yellow, 225 and up red.
            if (cvProgress >= 360f) {
                stopActionTime()
            } else {
                if (cvProgress < 45f) {
                    cv.baseColor = Color.GREEN
                } else if (cvProgress < 225) {
                    cv.baseColor = Color.YELLOW
                } else {
                    cv.baseColor = Color.RED
                }
                cv.angle = cvProgress
                // Each 100 ms tick adds 36000 / actionCountdownTime degrees, so the sweep reaches
                // 360 after about actionCountdownTime milliseconds. For example, with 10000 each
                // step is 3.6 degrees and about 100 ticks are needed.
                cvProgress += (36000.0 / Constants.actionCountdownTime).toFloat()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // cancel(false) lets a tick that is already running finish. The executor then gets up to 2
        // seconds to end before shutdownNow.
        scheduledFuture?.cancel(false)
        scheduledFuture = null
        isActioning = false
        // 关闭线程池
        executor?.shutdown()
        try {
            if (executor?.awaitTermination(2, TimeUnit.SECONDS) == false) {
                executor?.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor?.shutdownNow()
        }
        // Nulled so a later startActionTime builds a fresh executor instead of scheduling on a
        // shut one.
        executor = null
        super.onDetachedFromWindow()
    }

    fun stopActionTime() {
        // Does nothing unless cv is VISIBLE, so repeat calls from fold or reset are harmless.
        if (cv.visibility == VISIBLE) {
            cv.setGone(false)
            cv.angle = 0f
            cvProgress = 0f
            scheduledFuture?.cancel(false)
            scheduledFuture = null
            isActioning = false
        }
    }

    /**
     * Returns three values: the info panel's x in the parent, this view's y, and the panel's y
     * inside this view.
     */
    val playInfoPosition get() = floatArrayOf(x + llPlayerInfo.x, y, llPlayerInfo.y)

    fun getPlayerInfoViewWidth() = llPlayerInfo.width

    fun getPlayerInfoViewHeight() = llPlayerInfo.height

    /**
     * Places cards 2dp below the chip count. On the right side, a 108dp span is aligned to the
     * chip count's right edge.
     */
    fun getCardsStartPosition(isLeft: Boolean) = if (isLeft) {
        floatArrayOf(x + tvPlayerChipCount.x, y + tvPlayerChipCount.height + 2.dp)
    } else {
        floatArrayOf(x + tvPlayerChipCount.x + tvPlayerChipCount.width - 108.dp, y + tvPlayerChipCount.height + 2.dp)
    }

    fun getChipsStartPosition() = floatArrayOf(x + ivPlayerAvatar.x + 20.dp, y + ivPlayerAvatar.y)

    /**
     * Offsets by half the absolute size difference between the info panel and a 72dp-wide mask
     * whose height is scaled by 199/147. For example, a 100dp-wide panel moves x left by 14dp.
     */
    fun getActionMaskPosition() =
        floatArrayOf(
            (x + llPlayerInfo.x) - abs(llPlayerInfo.width - 72.dp) / 2,
            (y - abs(llPlayerInfo.height - 72.dp * 199 / 147) / 2)
        )

    /**
     * The left seat uses the panel's right edge, the right seat its left edge.
     */
    val winChipsPosition get() = if (isLeft) {
        floatArrayOf(x + llPlayerInfo.x + llPlayerInfo.width, y)
    } else {
        floatArrayOf(x + llPlayerInfo.x, y)
    }

    /**
     * Unlike the other getters, this returns the avatar centre in screen coordinates.
     */
    val avatarCenterPosition: FloatArray get() {
        val locationOnScreen = IntArray(2)
        ivPlayerAvatar.getLocationOnScreen(locationOnScreen)
        return floatArrayOf(
            (locationOnScreen[0] + ivPlayerAvatar.width / 2).toFloat(),
            (locationOnScreen[1] + ivPlayerAvatar.height / 2).toFloat()
        )
    }

    /**
     * Stops the countdown, then calls setGone(true) on the drop marker; reset passes false to it.
     */
    fun fold() {
        stopActionTime()
        rflDrop.setGone(true)
    }

    fun over() {
        tvPlayerChipCount.setVisible(false)
    }

    /**
     * Clears the seat for a new round: hides the chip count, reverts the drop marker, stops the
     * countdown and resets the held PlayerBean.
     */
    fun reset() {
        tvPlayerChipCount.setVisible(false)
        rflDrop.setGone(false)
        stopActionTime()
        player?.reset()
    }
}
