/*
 * Shows a full-screen, scrollable list of game records. initView builds the adapter and then calls
 * Api.gameRecord with gt, a span from 1970-1-1 to today, 1 and 10. Results come back later as a
 * GameRecordEvent on the event bus, and processMessageEvent hands their data to the adapter. The
 * dialog listens on the bus from initView until it is dismissed or its view is destroyed. Each
 * RecordHolder row alternates its background color and colors the win or loss amount by its sign.
 */
package com.sd02.dobhallv.localgame.ui.qznn.widgets

import android.graphics.Color
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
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
import com.sd02.dobhallv.net.Api
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * gt is passed unchanged as the first argument of Api.gameRecord.
 */
class GameRecordDialog constructor(private val gt: String) : BaseDialogFragment() {
    /**
     * The no-argument constructor for re-creation uses an empty gt and sets the base class's
     * rebuilt flag.
     */
    constructor() : this("") { rebuilt = true }


    /**
     * The adapter stays null until initView, so an event arriving earlier is dropped by the safe
     * call.
     */
    private var adapter: BaseAdapter? = null

    /**
     * Runs on the main thread. It ignores other BusEvent types and any response whose body or data
     * is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processMessageEvent(event: BusEvent) {
        if (event is GameRecordEvent) {
            event.bean.body?.data?.let {
                adapter?.setList(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            dimAmount = 0f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_qznn_game_record
    }

    override fun initView() {
        super.initView()
        // Registered here and unregistered in dismiss, dismissAllowingStateLoss and onDestroyView,
        // so every close path stops delivery.
        EventBusHelper.register(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        // If getTypeClass returns null, no holder is registered for the record data type.
        adapter = BaseAdapter(this).apply {
            // Register the holder under the hash of its data type's class name
            ReflectUtils.getTypeClass(RecordHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = RecordHolder::class.java
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvRecord).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvRecord).adapter = adapter
        // The end date is today, formatted by TimeUtils; the start date is fixed, so the request
        // covers every earlier day.
        val date: String = TimeUtils.getDateFormatDate().format(Date())
        Api.gameRecord(gt, "1970-1-1", date, 1, 10)
    }

    override fun dismiss() {
        super.dismiss()
        EventBusHelper.unRegister(this)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        EventBusHelper.unRegister(this)
    }

    /**
     * Unregistering here also covers closes that never go through dismiss, for example when the
     * host tears down the fragment's view.
     */
    override fun onDestroyView() {
        EventBusHelper.unRegister(this)
        super.onDestroyView()
    }

    class RecordHolder(viewGroup: ViewGroup) :
        BaseHolder<GameRecordBean>(viewGroup, R.layout.item_qznn_game_record) {

        override fun convert(data: GameRecordBean) {
            // Even positions (0, 2, …) get #3D4B78 and odd ones get #262945. tvNo shows position +
            // 1, so the first row reads 1.
            if (absoluteAdapterPosition % 2 == 0) {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll)
                    .setBackgroundColor(Color.parseColor("#3D4B78"))
            } else {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll)
                    .setBackgroundColor(Color.parseColor("#262945"))
            }
            itemView.findViewById<TextView>(R.id.tvNo).text = "${absoluteAdapterPosition + 1}"
            itemView.findViewById<TextView>(R.id.tvRoom).text = data.room_type
            // Only positive amounts are red with an added "+"; zero and negative amounts are green
            // with their own sign. For example, 50 shows "+50", -20 shows "-20" and 0 shows "0".
            if (data.win_money > 0) {
                itemView.findViewById<TextView>(R.id.tvWinOrLose)
                    .setTextColor(Color.parseColor("#C01315"))
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "+${data.win_money}"
            } else {
                itemView.findViewById<TextView>(R.id.tvWinOrLose)
                    .setTextColor(Color.parseColor("#5F9563"))
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "${data.win_money}"
            }
            // The desk id and end time go on two lines of one text view.
            itemView.findViewById<TextView>(R.id.tvDeskIdAnTime).text =
                "${data.desk_uuid}\n${data.end_time}"
        }
    }
}
