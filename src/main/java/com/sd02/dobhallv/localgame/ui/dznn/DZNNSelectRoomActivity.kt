/*
 * Lists the rooms that BaseSelectRoomActivity puts into roomAdapter, one row each, and opens a
 * table for the chosen one. Tapping a row stores its roomId, points GameSocketHelper at that room
 * alone and starts the socket. toGame later opens table with starLevel, roomId, cardTypeMultiples
 * and gameGt in the bundle. Subclasses change only the gt constant, table and showHelp. The
 * records dialog uses whatever gameGt their setGameGt set.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.net.GameSocketHelper
import com.sd02.dobhallv.localgame.ui.BaseNNGameActivity
import com.sd02.dobhallv.localgame.ui.BaseSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.dznn.widgets.DZNNHelpDialog
import com.sd02.dobhallv.localgame.ui.dznn.widgets.GameRecordDialog
import com.sd02.dobhallv.models.LocalGameRoomBean

/**
 * 对战牛牛选择场：BaseSelectRoomActivity 放进 roomAdapter 的房间（本场次、开放中）一行一个，点击连上房间后进牌桌。
 * YQNNSelectRoomActivity、YBQZNNSelectRoomActivity 只换 gt、牌桌和帮助。
 */
open class DZNNSelectRoomActivity : BaseSelectRoomActivity() {

    companion object {
        /**
         * Each subclass declares its own gt and overrides setGameGt, so gameGt is what reaches the
         * bundle and the records dialog.
         */
        const val gt = 1051
    }

    /** 进入的牌桌 */
    open val table: Class<out BaseNNGameActivity> = DZNNActivity::class.java

    override fun getLayoutId(): Int = R.layout.act_dznn_select_room

    override fun setGameGt() {
        gameGt = gt
    }

    override fun setBgMusic() {
        // 没有选择场音乐
    }

    open fun showHelp() {
        DZNNHelpDialog(starLevel, cardTypeMultiples).show(supportFragmentManager, "DZNNHelpDialog")
    }

    override fun toGame() {
        // The keys starLevel and gt are the names of the tables' @ArgName fields. The roomId is
        // the one stored by the last row tap.
        go2Next(table, ActivityFlag.CAN_BACK.apply {
            bundle = bundleOf(
                "starLevel" to starLevel,
                "roomId" to roomId,
                "cardTypeMultiples" to cardTypeMultiples,
                "gt" to gameGt,
            )
        })
    }

    override fun initView() {
        initCommonView(findViewById(R.id.tvBroadcast), findViewById(R.id.tvMoney), findViewById(R.id.tvID),
            findViewById<RoundedImageView>(R.id.rivAvatar), findViewById(R.id.ivBack))
        super.initView()
        val rvRooms = findViewById<RecyclerView>(R.id.rvRooms)
        rvRooms.layoutManager = LinearLayoutManager(this)
        val adapter = BaseAdapter(this)
        // RoomHolder is registered the same way as RivalHolder in BaseDZNNActivity; a null result
        // registers nothing.
        ReflectUtils.getTypeClass(RoomHolder::class.java, HolderData::class.java)?.let {
            adapter.holderManager.mItemType2Holder[it.name.hashCode()] = RoomHolder::class.java
        }
        adapter.setOnItemClickListener { _, _, position ->
            val room = adapter.getItem(position) as? LocalGameRoomBean ?: return@setOnItemClickListener
            // A row that is not a LocalGameRoomBean is ignored. The address list holds only this
            // room: host h and port 9000 give "h:9000". The loading indicator is shown before the
            // socket starts.
            roomId = room.room_id
            GameSocketHelper.setAddresses(arrayListOf("${room.host}:${room.port}"))
            showActionLoading()
            GameSocketHelper.startGameSocket()
        }
        roomAdapter = adapter
        rvRooms.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.ivHelp).delayClick { showHelp() }
        findViewById<View>(R.id.ivRecord).delayClick {
            GameRecordDialog(gameGt.toString()).show(supportFragmentManager, "GameRecordDialog")
        }
    }

    class RoomHolder(viewGroup: ViewGroup) : BaseHolder<LocalGameRoomBean>(viewGroup, R.layout.item_dznn_room) {
        override fun convert(data: LocalGameRoomBean) {
            itemView.findViewById<TextView>(R.id.tvRoomTitle).text = data.title
            // Both amounts go through StringUtils.subZeroAndDot before they are shown.
            itemView.findViewById<TextView>(R.id.tvAnte).text = "底注：${StringUtils.subZeroAndDot(data.unit_money.toString())}"
            itemView.findViewById<TextView>(R.id.tvAccess).text = "入场：${StringUtils.subZeroAndDot(data.min_money.toString())}"
        }
    }
}
