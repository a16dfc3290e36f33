/*
 * Shows the user's game records from the last seven days in a full-screen dialog with three levels
 * of drill-down. initData asks GameApi for one page of records, and the reply comes back on the
 * main thread as a GameRecordEvent through the event bus. It is then appended to adapter1. The
 * detail button on a record asks for that desk's detail, which comes back as a
 * GameRecordDetailEvent and fills adapter2 with one row per round. A round's detail button fills
 * adapter3 with one row per player. The close button switches the layout groups g1, g2 and g3 back
 * one level before it finally dismisses the dialog.
 */
package com.pg.zjhbs.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.DeskInfoBean
import com.pg.zjhbs.model.GameRecordBean
import com.pg.zjhbs.model.GameRecordDetailEvent
import com.pg.zjhbs.model.GameRecordEvent
import com.pg.zjhbs.model.GameRecordListBean
import com.pg.zjhbs.net.GameApi
import com.pg.zjhbs.util.MyToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.BaseItemDecoration
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.getDp
import com.sd02.common.extension.screenHeight
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameRecordsDialogFragment : BaseDialogFragment() {

    /**
     * Page number sent with each records request; the load-more listener increments it before each
     * further request.
     */
    private var pageIndex = 1

    /**
     * The three adapters are created and assigned in initView, and the event handler and click
     * listeners use them. adapter1 holds record rows, adapter2 holds round rows and adapter3 holds
     * player rows.
     */
    private lateinit var adapter1: BaseAdapter
    private lateinit var adapter2: BaseAdapter
    private lateinit var adapter3: BaseAdapter

    /**
     * Desk of the record whose detail was last requested. It is set just before the detail
     * request, and round rows are only built while it is non-null.
     */
    private var deskId: String? = null

    /**
     * Receives replies to the GameApi requests on the main thread. It only gets events between the
     * register call in initView and the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processMessageEvent(event: BusEvent) {
        when (event) {
            is GameRecordEvent -> {
                val data = event.bean.body
                if (data != null) {

                    // The load-more spinner is stopped whenever a reply has a body, even if its
                    // list is null and nothing is appended.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRecord).finishLoadMore(0)

                    data.data?.also {
                        adapter1.addData(it)
                    }


                    // Load more stays on only while the server's total exceeds the rows already
                    // held. For example, with a total of 23, 20 loaded rows leave it on and 23
                    // turn it off. A null page or total counts as 0, which turns it off.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlRecord)
                        .setEnableLoadMore((data.page?.total ?: 0) > adapter1.data.size)

                }
            }
            is GameRecordDetailEvent -> {
                val data = event.bean.body
                if (data != null) {

                    // Switches the title and groups to the round-list level before the rows are
                    // built.
                    requireView().findViewById<AppCompatImageView>(R.id.ivTitle).setImageResource(
                        R.mipmap.zjhbs_record_info_title
                    )

                    requireView().findViewById<Group>(R.id.g1).setGone(false)
                    requireView().findViewById<Group>(R.id.g2).setGone(true)

                    val detail1Data = mutableListOf<Detail1Data>()

                    // Without logged-in user info, no round rows are built and adapter2 keeps its
                    // previous list.
                    val userInfo = Constants.userInfo
                    if (userInfo != null) {

                        val mySelfId = userInfo.userid

                        data.deskinfo?.also {


                            it.forEachIndexed { index, deskinfo ->

                                val round = deskinfo.round

                                // Only the final round gets an outcome; every earlier index is
                                // labelled as advanced. For example, with three rounds, indices 0
                                // and 1 are advanced and index 2 takes the outcome.
                                val status = when (index) {
                                    it.size - 1 -> {
                                        // A final round ended with reason "quit" or "overtimes"
                                        // shows the withdrawal label, whatever the ranks say.
                                        when (deskinfo.reason) {
                                            "quit", "overtimes" -> {
                                                "放弃比赛"
                                            }
                                            else -> {
                                                // The ranks map is keyed by the user id as a string.
                                                // For example, for user 123, {"123": 1} gives
                                                // champion and {"123": 2} gives runner-up. Any other
                                                // rank, a missing key or a null map gives
                                                // eliminated.
                                                deskinfo.ranks?.let {
                                                    if (it.containsKey(mySelfId.toString())) {
                                                        when (it[mySelfId.toString()]) {
                                                            1 -> {
                                                                "冠军"
                                                            }
                                                            2 -> {
                                                                "亚军"
                                                            }
                                                            else -> {
                                                                "淘汰"
                                                            }
                                                        }
                                                    } else "淘汰"
                                                } ?: "淘汰"
                                            }
                                        }
                                    }
                                    else -> {
                                        "晋级"
                                    }
                                }


                                // Each round gets its own player list, and that list becomes the
                                // round row's list for the third level.
                                val detail2Data = mutableListOf<Detail2Data>()

                                // Both values stay 0 if no entry in the round matches the current
                                // user. If several entries match, the last one wins.
                                var scoreChange = 0
                                var score = 0

                                deskinfo.info?.forEach { info ->

                                    if (info.uid == mySelfId) {
                                        scoreChange = info.money
                                        score = info.score
                                    }

                                    // The current user is shown by a fixed label, and everyone
                                    // else by the last four digits of their uid. For example, uid
                                    // 1234567 becomes ****4567. A uid of 12 becomes ****12,
                                    // because maxOf clamps the start index to 0.
                                    val nickname = when {
                                        Constants.userInfo != null && info.uid == Constants.userInfo!!.userid -> {
                                            "自己"
                                        }
                                        else -> {
                                            "****${
                                                info.uid.toString().substring(
                                                    maxOf(0, info.uid.toString().length - 4)
                                                )
                                            }"
                                        }
                                    }

                                    detail2Data.add(
                                        Detail2Data(
                                            nickname = nickname,
                                            cards = info.cards,
                                            cardType = info.ct,
                                            scoreChange = info.money,
                                            score = info.score,
                                            unitGroup = deskinfo.unitgrow_money2
                                        )
                                    )

                                }

                                // Rows are only added when a desk id has been stored by the detail
                                // click; otherwise the round is dropped.
                                deskId?.let {
                                    detail1Data.add(
                                        Detail1Data(
                                            deskId = it,
                                            round = "第${round}局",
                                            scoreChange = scoreChange,
                                            score = score,
                                            status = status,
                                            list = detail2Data
                                        )
                                    )
                                }

                            }

                        }

                        // Replaces any earlier detail list, so each detail request shows only its
                        // own desk's rounds.
                        adapter2.setList(detail1Data)

                    }

                }
            }
        }
    }

    /**
     * Sizing happens after super.onStart so that it applies to the dialog's existing window and
     * makes it fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setGravity(Gravity.CENTER)
            it.attributes = lp
        }
    }

    /**
     * Layout inflated by the base class; every view looked up below comes from it.
     */
    override fun getLayoutId() = R.layout.zjhbs_dialog_game_record

    /**
     * Shows the dialog full screen with the system bars hidden and no window-inset padding.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .fitsSystemWindows(false)
            .init()
    }

    /**
     * Builds the three lists and their click handling. It must run before any reply arrives,
     * because the event handler uses the lateinit adapters.
     */
    override fun initView() {

        // The background image is sized to the screen height minus 60 dp, then relaid out so the
        // new height takes effect.
        requireView().findViewById<AppCompatImageView>(R.id.ivBg).layoutParams.height =
            screenHeight() - getDp(60)
        requireView().findViewById<AppCompatImageView>(R.id.ivBg).requestLayout()

        // Registering here means replies to the request made in initData reach
        // processMessageEvent.
        EventBusHelper.register(this)

        requireView().findViewById<RecyclerView>(R.id.rvRecords).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvRecords)
            .addItemDecoration(BaseItemDecoration.create(true))

        val adapter = BaseAdapter(this)

        // map the holder's data type to the holder class
        ReflectUtils.getTypeClass(RecordHolder::class.java, HolderData::class.java)?.let {
            adapter.holderManager.mItemType2Holder[it.name.hashCode()] = RecordHolder::class.java
        }

        requireView().findViewById<RecyclerView>(R.id.rvRecords).adapter = adapter

        // Only these two child views in a record row raise item-child clicks.
        adapter.addChildClickViewIds(R.id.ivDetail, R.id.ivCopy)

        adapter.setOnItemChildClickListener { _, view, position ->
            when (val data = adapter.getItem(position)) {
                is GameRecordBean -> {
                    when (view.id) {
                        R.id.ivDetail -> {
                            // userid inside this apply block is the logged-in user's id. Without
                            // user info, the detail click does nothing.
                            Constants.userInfo?.apply {

                                // Only the date part before the first space of end_time is parsed,
                                // as yyyy/MM/dd. It is then re-formatted with the date format used
                                // for requests. SimpleDateFormat.parse throws when the text does
                                // not match that pattern.
                                val endTime = SimpleDateFormat(
                                    "yyyy/MM/dd",
                                    Locale.getDefault()
                                ).parse(data.end_time.split(" ")[0])

                                if (endTime != null) {
                                    // Stored before the request so that the detail reply can tag
                                    // each round row with this desk.
                                    deskId = data.desk_uuid
                                    GameApi.gameRecordDetail(
                                        userid.toString(), data.desk_uuid,
                                        TimeUtils.getDateFormatDate().format(endTime)
                                    )
                                }

                            }
                        }
                        R.id.ivCopy -> {
                            // Puts the record's desk id on the clipboard as unlabelled plain text,
                            // then shows a toast confirming the copy.
                            val copy = App.instance.getSystemService(Context.CLIPBOARD_SERVICE)
                                    as ClipboardManager
                            copy.setPrimaryClip(ClipData.newPlainText(null, data.desk_uuid))
                            MyToast.showToast(
                                adapter.context,
                                R.mipmap.zjhbs_zjh_fangqipai_icon,
                                "复制成功"
                            )
                        }
                    }
                }
            }
        }

        // The local adapter is published to the field only after its listeners are set up.
        adapter1 = adapter

        // Pull-to-refresh is never used. Load more starts off and is turned on by the first
        // records reply, and only if more rows remain.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRecord).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRecord).setEnableLoadMore(false)

        requireView().findViewById<RecyclerView>(R.id.rvRecordDetail1).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvRecordDetail1)
            .addItemDecoration(BaseItemDecoration.create(true))

        val adapter8 = BaseAdapter(this)

        // Same data-type-to-holder registration as for the record list, here for round rows.
        ReflectUtils.getTypeClass(RecordDetail1Holder::class.java, HolderData::class.java)?.let {
            adapter8.holderManager.mItemType2Holder[it.name.hashCode()] = RecordDetail1Holder::class.java
        }

        requireView().findViewById<RecyclerView>(R.id.rvRecordDetail1).adapter = adapter8

        // Only the round row's detail button raises child clicks.
        adapter8.addChildClickViewIds(R.id.ivDetail1Detail)

        adapter8.setOnItemChildClickListener { _, view, position ->

            when (val data = adapter8.getItem(position)) {
                is Detail1Data -> {
                    when (view.id) {
                        R.id.ivDetail1Detail -> {

                            requireView().findViewById<Group>(R.id.g2).setGone(false)
                            requireView().findViewById<Group>(R.id.g3).setGone(true)

                            // The player list stored in the round row is shown directly, with no
                            // further request.
                            adapter3.setList(data.list)

                        }
                    }
                }
            }

        }

        adapter2 = adapter8

        requireView().findViewById<RecyclerView>(R.id.rvRecordDetail2).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvRecordDetail2)
            .addItemDecoration(BaseItemDecoration.create(true))

        val adapter9 = BaseAdapter(this)

        // Same registration for player rows. This adapter has no click handling.
        ReflectUtils.getTypeClass(RecordDetail2Holder::class.java, HolderData::class.java)?.let {
            adapter9.holderManager.mItemType2Holder[it.name.hashCode()] = RecordDetail2Holder::class.java
        }

        requireView().findViewById<RecyclerView>(R.id.rvRecordDetail2).adapter = adapter9

        adapter3 = adapter9

    }

    /**
     * Requests records from seven days before now up to today, using the current pageIndex and a
     * page size of 10. The window is computed again on every call.
     */
    override fun initData() {

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        val endTime = calendar.time

        GameApi.gameRecord(
            Constants.apiGameId, TimeUtils.getDateFormatDate().format(endTime),
            TimeUtils.getDateFormatDate().format(Date()),
            pageIndex, 10
        )
    }

    /**
     * Wires the load-more paging and the step-back behaviour of the close button.
     */
    override fun initListener() {

        // Advances the page before requesting it, so the reply is appended after the rows already
        // held.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRecord).setOnLoadMoreListener {
            pageIndex++
            initData()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivClose).clickWithSound {

            // g3 is checked first, then g2. The dialog is only dismissed when neither group is
            // visible.
            if (requireView().findViewById<Group>(R.id.g3).visibility == View.VISIBLE) {

                requireView().findViewById<Group>(R.id.g3).setGone(false)
                requireView().findViewById<Group>(R.id.g2).setGone(true)

            } else if (requireView().findViewById<Group>(R.id.g2).visibility == View.VISIBLE) {

                // Restores the record-list title when leaving the round level.
                requireView().findViewById<AppCompatImageView>(R.id.ivTitle).setImageResource(
                    R.mipmap.zjhbs_title_yxjl
                )

                requireView().findViewById<Group>(R.id.g2).setGone(false)
                requireView().findViewById<Group>(R.id.g1).setGone(true)

            } else {

                dismissAllowingStateLoss()

            }

        }

    }

    /**
     * Unregisters before the base class is torn down, so no more replies are delivered to this
     * fragment.
     */
    override fun onDestroy() {

        EventBusHelper.unRegister(this)

        super.onDestroy()
    }

    /**
     * Binds one record row: desk id, room level and win amount.
     */
    class RecordHolder(viewGroup: ViewGroup) :
        BaseHolder<GameRecordBean>(viewGroup, R.layout.zjhbs_item_game_record1) {

        override fun convert(data: GameRecordBean) {

            itemView.findViewById<TextView>(R.id.tvDeskId).text = data.desk_uuid

            itemView.findViewById<TextView>(R.id.tvRoomLevel).text = data.room_level

            itemView.findViewById<TextView>(R.id.tvMoney).text = data.win_money.toString()

            // A positive win amount is drawn green; zero or a negative amount is drawn red.
            if (data.win_money > 0) {
                itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(Color.parseColor("#15A200"))
            } else {
                itemView.findViewById<TextView>(R.id.tvMoney).setTextColor(Color.parseColor("#FF3838"))
            }

        }

        /**
         * Each row sets a 1 dp divider in a fixed colour.
         */
        override fun divideSize(): Int {
            return getDp(1)
        }

        override fun divideColor() = Color.parseColor("#E1C297")
    }


    /**
     * One round row. The list field holds the per-player rows shown at the third level.
     */
    data class Detail1Data(
        val deskId: String,
        val round: String,
        val scoreChange: Int,
        val score: Int,
        val status: String,
        val list: List<Detail2Data>
    ) : HolderData

    /**
     * Binds one round row: round label, score change, score and status.
     */
    class RecordDetail1Holder(viewGroup: ViewGroup) :
        BaseHolder<Detail1Data>(viewGroup, R.layout.zjhbs_item_game_record_detail1_1) {

        override fun convert(data: Detail1Data) {

            itemView.findViewById<TextView>(R.id.tvDetail1No).text = data.round

            itemView.findViewById<TextView>(R.id.tvDetail1coreChange).text =
                data.scoreChange.toString()

            // A positive score change is green; zero or a negative change is red, as in the record
            // row.
            if (data.scoreChange > 0) {
                itemView.findViewById<TextView>(R.id.tvDetail1coreChange).setTextColor(
                    Color.parseColor(
                        "#15A200"
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.tvDetail1coreChange).setTextColor(
                    Color.parseColor(
                        "#FF3838"
                    )
                )
            }

            itemView.findViewById<TextView>(R.id.tvDetail1Score).text = data.score.toString()

            itemView.findViewById<TextView>(R.id.tvDetail1Status).text = data.status

        }

        override fun divideSize(): Int {
            return getDp(1)
        }

        override fun divideColor() = Color.parseColor("#E1C297")
    }


    /**
     * One player row in a round. unitGroup is taken from the round's unitgrow_money2 field.
     */
    data class Detail2Data(
        val nickname: String,
        val cards: List<Int>,
        val cardType: String,
        val scoreChange: Int,
        val score: Int,
        val unitGroup: Int
    ) : HolderData

    /**
     * Binds one player row, including its three card images.
     */
    class RecordDetail2Holder(viewGroup: ViewGroup) :
        BaseHolder<Detail2Data>(viewGroup, R.layout.zjhbs_item_game_record_detail2_1) {

        override fun convert(data: Detail2Data) {

            itemView.findViewById<TextView>(R.id.tvDetail2Nickname).text = data.nickname

            // Each card image is looked up by a resource name built from the card value. This
            // needs at least three entries in cards, or indexing throws. An id is null only when
            // resources is null.
            val cardId1 = mContext.resources?.getIdentifier(
                "zjhbs_card_${data.cards[0]}",
                "mipmap", mContext.packageName
            )
            val cardId2 = mContext.resources?.getIdentifier(
                "zjhbs_card_${data.cards[1]}",
                "mipmap", mContext.packageName
            )
            val cardId3 = mContext.resources?.getIdentifier(
                "zjhbs_card_${data.cards[2]}",
                "mipmap", mContext.packageName
            )

            cardId1?.also {
                itemView.findViewById<AppCompatImageView>(R.id.ivCard1).setImageResource(
                    it
                )
            }

            cardId2?.also {
                itemView.findViewById<AppCompatImageView>(R.id.ivCard2).setImageResource(
                    it
                )
            }

            cardId3?.also {
                itemView.findViewById<AppCompatImageView>(R.id.ivCard3).setImageResource(
                    it
                )
            }


            itemView.findViewById<TextView>(R.id.tvDetail2CardType).text = data.cardType

            itemView.findViewById<TextView>(R.id.tvDetail2ScoreChange).text =
                data.scoreChange.toString()

            // Uses the same colour rule as the round row: positive is green, anything else is red.
            if (data.scoreChange > 0) {
                itemView.findViewById<TextView>(R.id.tvDetail2ScoreChange).setTextColor(
                    Color.parseColor(
                        "#15A200"
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.tvDetail2ScoreChange).setTextColor(
                    Color.parseColor(
                        "#FF3838"
                    )
                )
            }

            itemView.findViewById<TextView>(R.id.tvDetail2Score).text = data.score.toString()

            itemView.findViewById<TextView>(R.id.tvDetail2UnitGroup).text =
                data.unitGroup.toString()

        }

        /**
         * Player rows use the same 1 dp divider and colour as the other lists.
         */
        override fun divideSize(): Int {
            return getDp(1)
        }

        override fun divideColor() = Color.parseColor("#E1C297")
    }

}
