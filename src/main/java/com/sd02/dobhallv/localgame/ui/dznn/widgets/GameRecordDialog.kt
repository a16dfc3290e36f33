/*
 * Shows a full-screen dialog listing game records for the game type gt. initView registers on
 * EventBus, maps RecordHolder into a BaseAdapter, attaches it to rvRecord and calls
 * Api.gameRecord. Rows appear only when a GameRecordEvent reaches processMessageEvent on the main
 * thread. dismiss, dismissAllowingStateLoss and onDestroyView each unregister from EventBus.
 */
package com.sd02.dobhallv.localgame.ui.dznn.widgets

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.common.util.TimeUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.GameRecordBean
import com.sd02.dobhallv.models.GameRecordEvent
import com.sd02.dobhallv.models.GameRecordListBean
import com.sd02.dobhallv.net.Api

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameRecordDialog(private val gt: String) : BaseDialogFragment() {
    /**
     * No-argument constructor for recreation by the framework; it sets gt to an empty string and
     * rebuilt to true.
     */
    constructor() : this("") { rebuilt = true }

    /**
     * Null until initView runs, so an event that arrives earlier changes nothing.
     */
    private var adapter: BaseAdapter? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processMessageEvent(event: BusEvent) {
        when (event) {
            is GameRecordEvent -> {
                // The whole list is replaced by the new data; a null body or data returns without
                // touching the current list.
                adapter?.setList(event.bean.body?.data ?: return)
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_dznn_game_record

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            it.attributes = it.attributes.apply {
                dimAmount = 0f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }
    }

    override fun initView() {
        super.initView()
        EventBusHelper.register(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        adapter = BaseAdapter(this).apply {
            // Holders are keyed by the hash of their data type's class name
            ReflectUtils.getTypeClass(RecordHolder::class.java, HolderData::class.java)
                ?.let {
                    holderManager.mItemType2Holder[it.name.hashCode()] = RecordHolder::class.java
                }
        }
        requireView().findViewById<RecyclerView>(R.id.rvRecord).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvRecord).adapter = adapter
        // The range starts at 1970-1-1 and ends at today's date formatted by TimeUtils; no reply
        // is read here.
        Api.gameRecord(gt, "1970-1-1", TimeUtils.getDateFormatDate().format(Date()), 1, 10)
    }

    override fun dismiss() {
        super.dismiss()
        EventBusHelper.unRegister(this)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        EventBusHelper.unRegister(this)
    }

    override fun onDestroyView() {
        // Unregistering here also covers a destruction that goes through neither dismiss override.
        EventBusHelper.unRegister(this)
        super.onDestroyView()
    }

    class RecordHolder(viewGroup: ViewGroup) :
        BaseHolder<GameRecordBean>(viewGroup, R.layout.item_dznn_game_record) {
        override fun convert(data: GameRecordBean) {
            // absoluteAdapterPosition is 0-based, so the first row shows 1.
            itemView.findViewById<TextView>(R.id.tvNo).text = "${absoluteAdapterPosition + 1}"
            itemView.findViewById<TextView>(R.id.tvRoom).text = data.room_type
            // Only positive amounts get a plus sign and the first color. Zero and losses use the
            // second color and print as is, so -20 shows "-20" and 0 shows "0".
            if (data.win_money > 0) {
                itemView.findViewById<TextView>(R.id.tvWinOrLose)
                    .setTextColor(Color.parseColor("#C01315"))
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "+${data.win_money}"
            } else {
                itemView.findViewById<TextView>(R.id.tvWinOrLose)
                    .setTextColor(Color.parseColor("#38D347"))
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "${data.win_money}"
            }
            val span = SpannableString("${data.desk_uuid}\n${data.end_time}")
            // The color covers only the first desk_uuid.length characters. For example, "A12"
            // colors characters 0 to 3 and leaves the newline and end_time plain. A null desk_uuid
            // prints as "null" with a zero-length span, so nothing is colored.
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#83E2E8")),
                0,
                data.desk_uuid?.length ?: 0,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.tvDeskIdAnTime).text = span
        }
    }
}
