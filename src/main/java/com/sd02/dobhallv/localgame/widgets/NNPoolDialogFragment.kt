/*
 * Shows a full-screen ranking dialog for a prize pool, built from an NNPoolBean passed to the
 * constructor. initView turns the bean's current and old rank rows into PlayerData lists, fills a
 * RecyclerView through PlayerHolder and starts a per-second countdown. The flag showOld picks
 * which data set setData shows: the history button sets it, and the close button clears it before
 * it would dismiss. setPool draws the pool total as one image per digit.
 */
package com.sd02.dobhallv.localgame.widgets

import android.widget.TextView
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.setVisible
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.models.NNPoolBean
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener
import kotlinx.android.synthetic.main.dialog_nn_pool.*
import kotlinx.android.synthetic.main.item_nn_pool_player.view.*

class NNPoolDialogFragment(private val poolBean: NNPoolBean?) : BaseDialogFragment() {
    // The no-argument path leaves poolBean null, so initView and setData return early and the
    // dialog shows only its bare layout.
    constructor() : this(null) { rebuilt = true }


    // The window is resized here, after super.onStart(), so that the dialog's window exists when
    // the width and height are set to MATCH_PARENT.
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
    }

    // When true, setData shows the old ranking. Only the history and close buttons change it.
    private var showOld = false

    // Kept so onDestroyView can stop the timer. Otherwise onTick would keep running after the
    // views are gone.
    private var countdown: CountDownTimerSupport? = null

    override fun onDestroyView() {
        countdown?.stop()
        countdown = null
        super.onDestroyView()
    }

    // Only assigned once poolBean is non-null. setData uses the same null guard, so it never reads
    // the adapter before assignment.
    private lateinit var adapter: BaseAdapter
    private val playerList = mutableListOf<PlayerData>()
    private val oldPlayerList = mutableListOf<PlayerData>()
    override fun initView() {
        super.initView()
        val poolBean = poolBean ?: return
        tvPoolTotal.text = poolBean.pool.money.toString()
        rvPlayer.layoutManager = LinearLayoutManager(context)
        adapter = BaseAdapter(this)
        // map the holder's data type to the holder class
        val typeClass = ReflectUtils.getTypeClass(PlayerHolder::class.java, HolderData::class.java)
        if (typeClass != null) {
            // The adapter looks holders up by the hash code of the data class name, so PlayerData
            // rows are built by PlayerHolder.
            adapter.holderManager.mItemType2Holder[typeClass.name.hashCode()] = PlayerHolder::class.java
        }

        // Each msg row is read by position: 0 is rank, 1 is user id, 3 is score and 4 is reward,
        // and index 2 is not used. Any slot that is missing or is not a Long falls back to 0 or
        // "".
        poolBean.pool.msg.forEach {
            playerList.add(
                PlayerData(
                    (it.safeGet(0) as? Long)?.toInt() ?: 0,
                    (it.safeGet(1) as? Long)?.toString() ?: "",
                    (it.safeGet(3) as? Long)?.toInt() ?: 0,
                    (it.safeGet(4) as? Long)?.toInt() ?: 0
                )
            )
        }

        poolBean.oldrankinfo.msg.forEach {
            oldPlayerList.add(
                PlayerData(
                    (it.safeGet(0) as? Long)?.toInt() ?: 0,
                    (it.safeGet(1) as? Long)?.toString() ?: "",
                    (it.safeGet(3) as? Long)?.toInt() ?: 0,
                    (it.safeGet(4) as? Long)?.toInt() ?: 0
                )
            )
        }

        adapter.setList(playerList)
        rvPlayer.adapter = adapter

        // The click only acts while the icon is visible. Hiding the icon and the countdown marks
        // that the history view is showing.
        ivHistoryReward.delayClick {
            if (ivHistoryReward.isVisible) {
                showOld = true
                ivHistoryReward.setVisible(false)
                tvCountdown.setVisible(false)
                setData()
            }
        }

        // Close works as a back step: from the history view it returns to the current ranking, and
        // only a press on the current view dismisses the dialog.
        ivClose.delayClick {
            if (showOld) {
                showOld = false
                ivHistoryReward.setVisible(true)
                tvCountdown.setVisible(true)
                setData()
            } else {
                dismissAllowingStateLoss()
            }
        }

        setData()

        // Seconds are turned into milliseconds with 1000 ms ticks. For example, surplus_second 90
        // gives 90000 ms, and a tick at 89500 ms shows 89 seconds, because the division is
        // integer.
        val cd = CountDownTimerSupport(poolBean.surplus_second * 1000L, 1000)
        cd.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onCancel() {

            }

            override fun onFinish() {

            }

            override fun onTick(millisUntilFinished: Long) {
                tvCountdown?.let {
                    val time = millisUntilFinished / 1000
                    it.text = TimeUtils.FormatMiss(time)
                }
            }
        })
        cd.start()
        countdown = cd
    }

    // Both branches fill the same views from different sources. In mypool or oldmypool, slot 0 is
    // the rank, slot 1 is the id, and slot 2 fills both score fields and the reward field.
    private fun setData() {
        val poolBean = poolBean ?: return
        if (showOld) {
            adapter.setList(oldPlayerList)
            tvPoolTotal.text = poolBean.oldrankinfo.money.toString()

            tvMyScore.text = (poolBean.oldmypool.safeGet(2) as? Long)?.toString()
            tvMyScore2.text = (poolBean.oldmypool.safeGet(2) as? Long)?.toString()
            // Text and background are cleared first because the when below sets only one of them.
            // Without the reset, a badge or number from the other view would stay.
            tvMyRank.text = ""
            tvMyRank.setBackgroundResource(0)
            // -1 shows a fixed label, ranks 1 to 3 show a badge image with no text, and any other
            // value, including a non-Long value that gives null, goes to the else branch as text.
            when ((poolBean.oldmypool.safeGet(0) as? Long)?.toInt()) {
                -1 -> tvMyRank.text = "未上榜"
                1 -> tvMyRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_1)
                2 -> tvMyRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_2)
                3 -> tvMyRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_3)
                else -> tvMyRank.text = (poolBean.oldmypool.safeGet(0) as? Long)?.toString()
            }
            tvMyId.text = poolBean.oldmypool.safeGet(1)?.toString()
            tvMyreward.text = poolBean.oldmypool.safeGet(2)?.toString()
            setPool(poolBean.oldrankinfo.money.toInt())

        } else {
            adapter.setList(playerList)
            tvPoolTotal.text = poolBean.pool.money.toString()

            tvMyScore.text = (poolBean.mypool.safeGet(2) as? Long)?.toString()
            tvMyScore2.text = (poolBean.mypool.safeGet(2) as? Long)?.toString()
            tvMyRank.text = ""
            tvMyRank.setBackgroundResource(0)
            when ((poolBean.mypool.safeGet(0) as? Long)?.toInt()) {
                -1 -> tvMyRank.text = "未上榜"
                1 -> tvMyRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_1)
                2 -> tvMyRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_2)
                3 -> tvMyRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_3)
                else -> tvMyRank.text = (poolBean.mypool.safeGet(0) as? Long)?.toString()
            }
            tvMyId.text = poolBean.mypool.safeGet(1)?.toString()
            tvMyreward.text = poolBean.mypool.safeGet(2)?.toString()
            setPool(poolBean.pool.money.toInt())
        }
    }

    // The old digit images are removed before new ones are added, so repeated calls don't pile up.
    // For example, 1205 becomes the string "1205" and gives four images named ic_nn_pool_big_num1,
    // ic_nn_pool_big_num2, ic_nn_pool_big_num0 and ic_nn_pool_big_num5.
    private fun setPool(pool: Int) {
        llMoney.removeAllViews()
        pool.toString().forEach {
            // With no context, no image is added for that character.
            context?.let { c ->
                // one mipmap image per digit, looked up by name
                val imgId = App.instance.resources.getIdentifier(
                    "ic_nn_pool_big_num${it}",
                    "mipmap",
                    App.instance.packageName
                )

                val img = AppCompatImageView(c)
                img.setImageResource(imgId)

                val imgParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Each digit gets 3 dp on each side, so neighbouring digits are 6 dp apart.
                imgParams.marginStart = getDp(3)
                imgParams.marginEnd = getDp(3)

                llMoney.addView(img, imgParams)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_nn_pool
    }

    // Implementing HolderData lets the adapter mapping in initView send these rows to
    // PlayerHolder.
    data class PlayerData(
        val rank: Int,
        val userId: String,
        val score: Int,
        val reward: Int
    ) : HolderData

    class PlayerHolder(viewGroup: ViewGroup) : BaseHolder<PlayerData>(viewGroup, R.layout.item_nn_pool_player) {
        /**
         * Text and background are reset each time because holders are reused. Ranks 1 to 3 get a
         * badge, and every other rank, including the fallback 0, is shown as a number.
         */
        override fun convert(data: PlayerData) {
            itemView.tvRank.text = ""
            itemView.tvRank.setBackgroundResource(0)
            when (data.rank) {
                1 -> itemView.tvRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_1)
                2 -> itemView.tvRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_2)
                3 -> itemView.tvRank.setBackgroundResource(R.mipmap.bg_nn_pool_rank_3)
                else -> itemView.tvRank.text = "${data.rank}"
            }
            itemView.tvUserid.text = data.userId
            itemView.tvScore.text = "${data.score}"
            itemView.tvReward.text = "${data.reward}"
        }
    }

}
