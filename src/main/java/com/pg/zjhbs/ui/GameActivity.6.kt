package com.pg.zjhbs.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusFrameLayout
import com.pg.zjhbs.R
import com.pg.zjhbs.changeLight
import com.pg.zjhbs.model.FoldBean
import com.pg.zjhbs.model.PlayerBean
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.util.MediaPlayerHelper
import com.pg.zjhbs.view.CountdownView
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.glide.GlideApp
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.locks.ReentrantLock

class GameActivity : SimpleActivity() {
    private var opt: List<Any>? = null
    /**
     * Used to build the compare sound file name.
     */
    private var sexFlag = "w"       //发声文件中的性别标志
    internal val playerList = ArrayList<PlayerBean>()

    private var cvProgress = 0f
    private var scheduledFuture: ScheduledFuture<*>? = null

    private var vsMaskAnimationViewList: ArrayList<AppCompatImageView>? = null

    private var isVS = false    //是否选择比牌状态中

    private val lock = ReentrantLock()

    private var chipBaseAnimationDuration: Long = 700L

    private var isConnect = true

    internal var mPlayer: PlayerBean? = null

    //停止自己的操作倒计时
    private fun stopActionTime() {
        findViewById<CountdownView>(R.id.cvMine).setGone(false)
        findViewById<CountdownView>(R.id.cvMine).setAngle(0f)
        findViewById<AppCompatImageView>(R.id.ivActionMask).setGone(false)
        cvProgress = 0f
        // cancel(false) lets a tick already running finish rather than interrupting it.
        scheduledFuture?.cancel(false)
        scheduledFuture = null
    }

    private fun bet(player: PlayerBean, type: Int, chip: Int) {

        // 下注音效
        val chipSound = "zjhbs_gz_${
            if (player.sex == 1)
                "m"
            else
                "w"
        }.mp3"

        // 加注音效
        val raiseSound = "zjhbs_jz_${
            if (player.sex == 1)
                "m"
            else
                "w"
        }.mp3"

        var startChipsPositionX: Float
        var startChipsPositionY: Float

        if (mPlayer != null && player.uid == mPlayer!!.uid) {
            //自己下注
            findViewById<RecyclerView>(R.id.rvActions).setVisible(false)

            stopActionTime()

            startChipsPositionX = findViewById<Guideline>(R.id.glVertical).x - getDp(15)
            startChipsPositionY = findViewById<LinearLayoutCompat>(R.id.llMyInfo).bottom.toFloat()

            findViewById<TextView>(R.id.tvMyChipCount).text = player.chipCount.toString()
            findViewById<TextView>(R.id.tvMyScore).text = player.score.toString()

        } else {
            //其他人下注
            player.view?.stopActionTime()

            // Without a seat view there is no start point, so the bet gets no sound and no
            // animation. Chip and score labels are also left unchanged.
            val chipsStartPosition = player.view?.getChipsStartPosition()
                ?: return
            startChipsPositionX = chipsStartPosition[0]
            startChipsPositionY = chipsStartPosition[1]

            player.view?.updateChipCountAndScore()
        }

        when (type) {
            0 -> {
                //下注
                MediaPlayerHelper.getInstance().playSoundVoice(chipSound, 0, 0f)
            }
            1 -> {
                //加注
                MediaPlayerHelper.getInstance().playSoundVoice(raiseSound, 0, 0f)
            }
        }

        val animators = createChipsAnimation(chip, startChipsPositionX, startChipsPositionY)
        val animatorSet = AnimatorSet().apply {
            // With the default 700 ms base, the chip flight lasts 500 ms.
            duration = chipBaseAnimationDuration - 200
            playTogether(animators)
            addListener(BetListener())
        }
        animatorSet.start()
    }

    private fun clearMaskAnimationViews() {
        vsMaskAnimationViewList?.forEach {
            findViewById<FrameLayout>(R.id.flParent).removeView(it)
        }
        vsMaskAnimationViewList?.clear()
    }

    /**
     * 显示比牌图标
     */
    private fun showVSMaskAnimationView() {
        // Icons already showing means this is a repeat call, so it stops here rather than stacking
        // a second set.
        if ((vsMaskAnimationViewList?.size ?: 0) > 0) {
            return
        }
        if (vsMaskAnimationViewList == null) {
            vsMaskAnimationViewList = ArrayList()
        }
        playerList.forEach { player ->
            if ((mPlayer != null && player.uid == mPlayer!!.uid)
                || player.isFold || player.isVSFailed
            ) {
                return@forEach
            }
            // A bare return here leaves showVSMaskAnimationView itself, not just this player's
            // iteration. Any players after this one get no icon.
            val exposeCardView: ImageView =
                player.cards?.safeGet(0)?.cardView ?: return
            val jokerCardView: ImageView =
                player.cards?.safeGet(2)?.cardView ?: return

            val imageView = AppCompatImageView(this@GameActivity).apply {
                // Spans from the left edge of the first card to the right edge of the third card,
                // plus 20dp. Together with the 10dp left shift below, this leaves 10dp on each
                // side.
                val width = jokerCardView.let {
                    it.x + it.width - exposeCardView.x + getDp(20)
                }
                // Keeps the icon at a 194:144 width-to-height ratio. For example, a width of 291
                // px gives a height of 216 px.
                val height = 144 * width / 194
                x = exposeCardView.x - getDp(10)
                // Centres the icon vertically on the first card, whatever height the ratio
                // produces.
                y = exposeCardView.y - (height - exposeCardView.height) / 2
                this@GameActivity.findViewById<FrameLayout>(R.id.flParent)
                    .addView(this, FrameLayout.LayoutParams(width.toInt(), height.toInt()))
                // The click handler reads the uid back from this tag. A tag that doesn't parse as
                // an Int makes the click do nothing.
                tag = player.uid
                setOnClickListener {
                    val uid = it.tag.toString().toIntOrNull()
                    uid?.let { id ->
                        if (isVS) {
                            // When connected, all icons are removed at once. Otherwise a loading
                            // view is added for this player and the icons stay.
                            if (isConnect) {
                                clearMaskAnimationViews()
                            } else {
                                addConnectLoadingView(player)
                            }
                            // The compare cost is element 1 of opt, or 0 when it is missing or not
                            // a number.
                            val chip = opt.safeGet(1).toString().toIntOrNull() ?: 0
                            player.score -= chip
                            player.chipCount += chip
                            val tvTotalChips = this@GameActivity.findViewById<TextView>(R.id.tvTotalChips)
                            // toInt() throws if the total-chips text is not a plain integer.
                            tvTotalChips.text =
                                (tvTotalChips.text.toString().toInt() + chip).toString()

                            this@GameActivity.mPlayer?.let {
                                // Type 3 matches no branch in bet's sound switch, so only the chip
                                // animation plays here. The compare sound below is played instead.
                                bet(it, 3, chip)
                            }

                            MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_bp_$sexFlag.mp3", 0, 0f)

                            GameApi.vs(id)
                        }
                    }
                }
            }

            vsMaskAnimationViewList?.add(imageView)

            GlideApp.with(this@GameActivity).load(R.drawable.zjhbs_anim_bp)
                .override(imageView.layoutParams.width, imageView.layoutParams.height)
                .into(imageView)
        }
    }

    private fun show(
        uid: Int,
        cardType: Int,
        cards: List<Int>,
        needAnimation: Boolean = false,
        needAddCardTyeView: Boolean = false,
        needSound: Boolean = false
    ) {
        val player = playerList.firstOrNull {
            it.uid == uid
        } ?: return
        player.cardType = cardType
        player.isShowCard = true

        if (needSound) {
            //播放开牌音效
            val soundResPrefix = "zjhbs_kp_${
                if (player.sex == 1)
                    "m"
                else
                    "w"
            }.mp3"
            MediaPlayerHelper.getInstance().playSoundVoice(soundResPrefix, 0, 0f)
        }

        val exposeCardView: ImageView = player.cards?.safeGet(0)?.cardView ?: return
        val leftCardView: ImageView = player.cards?.safeGet(1)?.cardView ?: return
        val rightCardView: ImageView = player.cards?.safeGet(2)?.cardView ?: return
        // Only the local player's cards are turned face up. Other players keep their current
        // images.
        if (mPlayer != null && uid == mPlayer!!.uid) {
            //处理自己的操作
            player.cards?.forEachIndexed { index, card ->
                cards.safeGet(index)?.let { card.cardId = it }
                // getIdentifier returns 0 when no mipmap with that name exists.
                val identifier =
                    resources.getIdentifier(
                        "zjhbs_card_" + card.cardId,
                        "mipmap",
                        packageName
                    )
                card.cardView?.setImageResource(identifier)
            }
            if (needAddCardTyeView) {
                //显示牌型
                setCardTypeView(player)
            }
        }
        if (needAnimation) {
            //处理开牌动画
            val set = AnimatorSet()
            val animatorList = ArrayList<Animator>()
            // The first and third cards slide to the middle card's position and back within 200
            // ms.
            val leftValueAnimator: ValueAnimator =
                ObjectAnimator.ofFloat(
                    exposeCardView, "translationX",
                    exposeCardView.x, leftCardView.x, exposeCardView.x
                )
            val rightValueAnimator: ValueAnimator =
                ObjectAnimator.ofFloat(
                    rightCardView, "translationX",
                    rightCardView.x, leftCardView.x, rightCardView.x
                )
            animatorList.add(leftValueAnimator)
            animatorList.add(rightValueAnimator)
            set.playTogether(animatorList)
            set.duration = 200
            set.interpolator = AccelerateDecelerateInterpolator()
            // The listener shows a status icon while the cards move. At the end it clears the icon
            // and shows the card type.
            set.addListener(ShowListener(uid, this@GameActivity))
            set.start()
        }
    }

    private fun fold(foldBean: FoldBean) {

        val player = playerList.firstOrNull {
            it.uid == foldBean.uid
        } ?: return

        val exposeCardView: ImageView = player.cards.safeGet(0)?.cardView ?: return
        val leftCardView: ImageView = player.cards.safeGet(1)?.cardView ?: return
        val rightCardView: ImageView = player.cards.safeGet(2)?.cardView ?: return
        // The early returns above all come before the lock is taken.
        lock.lock()
        if (mPlayer != null && foldBean.uid == mPlayer!!.uid) {
            findViewById<RecyclerView>(R.id.rvActions).setVisible(false)

            stopActionTime()
        }
        setPlayerStatusView(foldBean.uid, R.mipmap.zjhbs_is_folded)
        player.isFold = true
        player.cardType = foldBean.card_type

        // A timed-out fold plays the deal-card sound instead of the player's voice line.
        when (foldBean.is_overtime) {
            true -> {
                //超时弃牌
                MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_deal_card.mp3", 0, 0f)
            }
            else -> {
                val soundResPrefix = if (player.sex == 1) "m" else "w"
                MediaPlayerHelper.getInstance()
                    .playSoundVoice("zjhbs_qp_$soundResPrefix.mp3", 0, 0f)
            }
        }
        if (mPlayer != null && player.uid == mPlayer!!.uid) {

            //自己弃牌，处理相关显示
            if (!player.isShowCard) {
                //亮出自己的牌
                foldBean.cards?.let {
                    show(foldBean.uid, foldBean.card_type, it, false, true)
                }
            } else {
                // 显示牌型
                setCardTypeView(player)
            }

            mPlayer?.cards?.forEach {
                //降低亮度，标识已弃牌
                (it.cardView as ImageView).changeLight(-60)
            }
            findViewById<RadiusFrameLayout>(R.id.rflFoldMask).setGone(true)
        } else {

            // Other players' cards are swapped for grey backs instead of being dimmed.
            exposeCardView.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            leftCardView.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            rightCardView.setImageResource(R.mipmap.zjhbs_cardbg_gray)
            player.view?.fold()
        }
        lock.unlock()
    }

    class BetListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            // Only fires if a repeat count is set on the animator. In this file the chip sound
            // normally plays once, at the end.
            MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_chip.mp3", 0, 0.0f)
        }

        override fun onAnimationEnd(animation: Animator?) {
            MediaPlayerHelper.getInstance().playSoundVoice("zjhbs_chip.mp3", 0, 0.0f)
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    class ShowListener(private val uid: Int, private val gameActivity: GameActivity) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            gameActivity.setPlayerStatusView(uid, 0)
            // first() throws if this uid has left playerList before the animation ends.
            gameActivity.setCardTypeView(gameActivity.playerList.first {
                uid == it.uid
            })
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            gameActivity.setPlayerStatusView(uid, R.mipmap.zjhbs_player_offline_status)
        }
    }
}
