/*
 * Lists the rooms of a card game, each with a grid of past results and a countdown through four
 * phases, and joins the room the user taps. A GetRoomsEvent stores the rooms, reads the card-type
 * multiples and requests bet match info at once. Each BrnnBetMatchInfosEvent rebuilds one
 * BrnnRoomData per stored room, refreshes the list and schedules the next request 30000 ms later,
 * so polling continues while replies keep arriving. The RoomHolder instances read their result
 * cell size from this activity's fields, which are measured from the first laid-out grid. A tap
 * sets roomId and the socket address, and toGame hands starLevel, roomId and the multiples to
 * BRNNActivity.
 */
package com.sd02.dobhallv.localgame.ui.brnn

import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.models.BrnnResultData
import com.sd02.dobhallv.localgame.net.GameSocketHelper
import com.sd02.dobhallv.localgame.ui.BaseSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.brnn.widgets.BRNNHelpDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.GameRecordDialog
import com.sd02.dobhallv.models.BrnnBetMatchInfosEvent
import com.sd02.dobhallv.models.GetRoomsEvent
import com.sd02.dobhallv.models.LocalGameRoomBean
import com.sd02.dobhallv.net.Api
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener
import kotlinx.android.synthetic.main.act_brnn_select_room.*
import kotlinx.android.synthetic.main.item_brnn_result.view.*
import kotlinx.android.synthetic.main.item_brnn_room.view.*
import kotlin.math.abs

/**
 * 百人牛牛选择场
 *
 */
class BRNNSelectRoomActivity : BaseSelectRoomActivity() {

    /**
     * Handed to the base class through setGameGt and passed as text to GameRecordDialog.
     */
    companion object {
        const val gt = 1031
    }

    /**
     * All result holders share these sizes, which stay 0 until the first grid is measured. Width
     * is grid width / 11 and height is grid height / 4, so 44 cells fill 11 columns of 4 rows,
     * matching the 44-result cap.
     */
    var resultItemWidth = 0
    var resultItemHeight = 0

    /**
     * timeout is in seconds as the server sends it, and RoomHolder drops its sign with abs.
     */
    data class BrnnRoomData(
        val roomData: LocalGameRoomBean,
        val resultList: List<BrnnResultData>,
        val step: Int,//等待开始0，下注1，派奖2，休息3
        val timeout: Int,
    ) : HolderData

    class BrnnResultHolder(viewGroup: ViewGroup) :
        BaseHolder<BrnnResultData>(viewGroup, R.layout.item_brnn_result) {

        /**
         * If the context is not this activity, the size falls back to 0.
         */
        override fun convert(data: BrnnResultData) {
            val layoutParams = itemView.flParent.layoutParams
            layoutParams.width = (mContext as? BRNNSelectRoomActivity)?.resultItemWidth ?: 0
            layoutParams.height =
                (mContext as? BRNNSelectRoomActivity)?.resultItemHeight ?: 0
            // Only -1, 0 and 1 set the image, and any other value leaves the view as it was.
            when (data.win) {
                -1 -> itemView.ivResult.setImageResource(R.mipmap.ic_brnn_result_win)
                0 -> itemView.ivResult.setImageResource(0)
                1 -> itemView.ivResult.setImageResource(R.mipmap.ic_brnn_result_lose)
            }
        }
    }

    class RoomHolder(viewGroup: ViewGroup) :
        BaseHolder<BrnnRoomData>(viewGroup, R.layout.item_brnn_room) {

        /**
         * These persist across binds of the same holder, and setStep replaces the timer each time
         * it runs.
         */
        private var curStep = 0
        private var timer: CountDownTimerSupport? = null
        private var stepStr = ""

        override fun convert(data: BrnnRoomData) {
            val roomData = data.roomData
            // The last digit of room_level picks the image, so level 23 selects
            // bg_brnn_room_level_big3. getIdentifier returns 0 when no such resource exists.
            val identifierBg = App.instance.resources.getIdentifier(
                "bg_brnn_room_level_big${roomData.room_level % 10}",
                "mipmap",
                App.instance.packageName
            )
            val identifier = App.instance.resources.getIdentifier(
                "bg_brnn_room_level${roomData.room_level % 10}",
                "mipmap",
                App.instance.packageName
            )
            itemView.ivRoomLevelBg.setImageResource(identifierBg)
            itemView.ivRoomLevel.setImageResource(identifier)
            itemView.tvAccess.text = StringUtils.subZeroAndDot(roomData.min_money.toString())

            // Four rows laid out horizontally, so results fill column by column, four per column.
            itemView.rvResult.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.HORIZONTAL, false)
            // A new adapter is created on every bind, and BrnnResultHolder is registered under the
            // hash of its data type's class name, the same scheme initView uses for rooms.
            val adapter = createBaseAdapter{
                val typeClass = ReflectUtils.getTypeClass(BrnnResultHolder::class.java, HolderData::class.java)
                if (typeClass != null) {
                    holderManager.mItemType2Holder[typeClass.name.hashCode()] = BrnnResultHolder::class.java
                }
            }
            // Returning true consumes every touch, so the grid never scrolls. On release it
            // forwards a click to the item, so tapping the grid selects the room.
            itemView.rvResult.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    itemView.performClick()
                }
                true
            }
            itemView.rvResult.adapter = adapter
            // On the first bind before sizes exist, it waits for layout, stores the sizes, then
            // removes the listener so this runs once, and only then fills the list. Later binds
            // use the stored sizes directly.
            if ((mContext as? BRNNSelectRoomActivity)?.resultItemHeight == 0) {
                itemView.rvResult.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        (mContext as? BRNNSelectRoomActivity)?.resultItemWidth =
                            itemView.rvResult.width / 11
                        (mContext as? BRNNSelectRoomActivity)?.resultItemHeight =
                            itemView.rvResult.height / 4
                        itemView.rvResult.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        adapter.setList(data.resultList)
                    }
                })
            } else {
                adapter.setList(data.resultList)
            }
            // The countdown restarts from the server's step and remaining seconds on every bind.
            setStep(data.step, timeout = abs(data.timeout))
        }

        /**
         * Each call stops the previous timer before creating a new one, so only one countdown per
         * holder writes tvTime. Each tick shows the phase label followed by the remaining whole
         * seconds.
         */
        private fun setStep(step: Int, timeout: Int) {
            if ((mContext as? BRNNSelectRoomActivity)?.isFinishing == true) {
                return
            }
            this.curStep = step
            this.stepStr = when (step) {
                0 -> "等待开始"
                1 -> "下注中"
                2 -> "派奖中"
                3 -> "休息中"
                else -> ""
            }
            timer?.stop()
            timer = null
            timer = CountDownTimerSupport(timeout * 1000L, 1000L)
            timer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    itemView.tvTime.text = "${stepStr}..." + millisUntilFinished / 1000
                }

                // Once the server's time runs out, the phase advances locally through 0→1→2→3→0
                // until the next poll rebinds. Phases 1 and 2 get 16 seconds and 0 and 3 get 3, so
                // finishing step 3 starts step 0 with 3 seconds.
                override fun onFinish() {
                    if ((mContext as? BRNNSelectRoomActivity)?.isFinishing == true) {
                        return
                    }
                    curStep++
                    if (curStep > 3) {
                        curStep = 0;
                    }
                    val timeout2 = if (curStep == 1 || curStep == 2) {
                        16
                    } else {
                        3
                    }
                    setStep(curStep, timeout = timeout2)
                }

                override fun onCancel() {}
            })
            timer?.start()
        }

    }

    /**
     * Holds the rooms from the last GetRoomsEvent, which set the order and membership of the
     * displayed list.
     */
    private var roomList: List<LocalGameRoomBean>? = null

    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        if (event is GetRoomsEvent) {
            showActionLoading()
            roomList = event.bean.body
            // Only the first room with a non-blank multiple_room supplies the multiples.
            val cardTypeMultiples =
                roomList?.firstOrNull { !it.multiple_room.isNullOrBlank() }?.multiple_room
            cardTypeMultiples?.let {
                val cardTypeMultiples2 = mutableListOf<Int>()
                var i = 0
                // It reads a two-character slice at each even index, so "0305" yields [3, 5].
                while (i < cardTypeMultiples.length) {
                    if (i % 2 == 0) {
                        var curV = cardTypeMultiples.substring(i, (i + 2))
                        curV?.toInt()?.let {
                            cardTypeMultiples2.add(it)
                        }
                    }
                    i++
                }
                // The parsed list replaces the existing one only when both have the same count;
                // otherwise the previous multiples stay.
                if (cardTypeMultiples2.size == this@BRNNSelectRoomActivity.cardTypeMultiples.size) {
                    this@BRNNSelectRoomActivity.cardTypeMultiples = cardTypeMultiples2
                }
            }
            getRoomResult(true)
        } else if (event is BrnnBetMatchInfosEvent) {
            hideActionLoading()
            // Builds one entry per stored room in stored order. A room with no matching rid gets
            // step 0, timeout 0 and an empty result list.
            val roomList = mutableListOf<BrnnRoomData>()
            roomList.apply {
                this@BRNNSelectRoomActivity.roomList?.forEach {
                    val resultList = mutableListOf<BrnnResultData>()
                    var step = 0
                    var timeout = 0
                    event.bean.body?.forEach { rd ->
                        if (it.room_id == rd.rid) {
                            step = rd.step
                            timeout = rd.timeout.toInt()
                            // The nested path is flattened in order and stops at 44 results, one
                            // per grid cell.
                            rd.path.forEach { ss ->
                                ss.forEach { sss ->
                                    if (resultList.size < 44) {
                                        resultList.add(BrnnResultData(sss.toInt()))
                                    }
                                }
                            }
                        }
                    }
                    add(BrnnRoomData(it, resultList, step, timeout))
                }
            }
            roomAdapter?.setList(roomList)
            getRoomResult(false)
        }
    }

    /**
     * Room ids are collected now and used by the request, which is sent immediately when isFirst
     * is true and after 30000 ms otherwise.
     */
    private fun getRoomResult(isFirst: Boolean) {
        val roomsId = mutableListOf<Int>()
        roomList?.forEach {
            roomsId.add(it.room_id)
        }
        if (isFirst) {
            Api.getBetmatchInfos(roomsId)
        } else {
            App.post(30000) { Api.getBetmatchInfos(roomsId) }
        }
    }

    override fun setGameGt() {
        gameGt = gt
    }

    override fun getLayoutId(): Int {
        return R.layout.act_brnn_select_room
    }

    override fun toGame() {
        go2Next(
            BRNNActivity::class.java,
            ActivityFlag.CAN_BACK.apply {
                bundle = bundleOf(
                    "starLevel" to starLevel,
                    "roomId" to roomId,
                    "cardTypeMultiples" to cardTypeMultiples,
                )
            })
    }

    override fun setBgMusic() {
        bgMusicName = "brnn_bg.mp3"
    }

    override fun initView() {
        initCommonView(tvBroadcast, tvMoney, tvID, rivAvatar, ivBack)
        super.initView()
        rvRooms.layoutManager = LinearLayoutManager(this)
        val adapter = BaseAdapter(this)
        rvRooms.adapter = adapter
        val holderManager = adapter.holderManager
        val typeClass = ReflectUtils.getTypeClass(RoomHolder::class.java, HolderData::class.java)
        if (typeClass != null) {
            holderManager.mItemType2Holder[typeClass.name.hashCode()] = RoomHolder::class.java
        }
        // Clicks on items that are not BrnnRoomData are ignored. Otherwise it records the room,
        // points the socket at that room's single host:port and starts it.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position) as? BrnnRoomData ?: return@setOnItemClickListener
            roomId = data.roomData.room_id
            GameSocketHelper.setAddresses(arrayListOf("${data.roomData.host}:${data.roomData.port}"))
            showActionLoading()
            GameSocketHelper.startGameSocket()
        }
        roomAdapter = adapter
        // Disables item animations, so the list replaced on every poll is redrawn without change
        // animations.
        rvRooms.itemAnimator = null
    }


    override fun initListener() {
        super.initListener()
        // The help dialog shows the current starLevel and multiples, including any replaced by the
        // last GetRoomsEvent.
        ivHelp.delayClick {
            BRNNHelpDialog(starLevel, cardTypeMultiples).show(supportFragmentManager, "BRNNHelpDialog")
        }
        ivRecord.delayClick {
            GameRecordDialog(gt.toString()).show(supportFragmentManager, "GameRecordDialog")
        }
    }


}
