/*
 * Full-screen dialog that lists game records in a RecyclerView. initView registers the dialog on
 * the event bus, builds a BaseAdapter with RecordHolder registered by reflection, attaches it to
 * the list and calls Api.gameRecord. Rows appear only once a GameRecordEvent reaches
 * processMessageEvent. Either dismiss path and onDestroyView undo the bus registration, so events
 * that arrive after closing are not delivered.
 */
package com.sd02.dobhallv.localgame.ui.kpqznn.widgets

import android.annotation.SuppressLint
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
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameRecordDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_kpqznn_game_record

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = layoutParams
            // The attributes are assigned back so the window applies them; the dim flag is set
            // with dimAmount 0, so no shade is drawn.
            attributes = attributes.apply {
                dimAmount = 0f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }
    }

    override fun initView() {
        super.initView()

        // Unregistered in both dismiss overrides and in onDestroyView.
        EventBusHelper.register(this)

        // -----------------------  关闭  -------------------------
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {

            dismissAllowingStateLoss()
        }

        // -----------------------  请求列表  -------------------------

        adapter = BaseAdapter(this).apply {

            // Register the holder under the hash of its data type's class name
            ReflectUtils.getTypeClass(RecordHolder::class.java, HolderData::class.java)?.run {
                // If getTypeClass returns null, run is skipped and no holder is registered for
                // that type.
                holderManager.mItemType2Holder[name.hashCode()] = RecordHolder::class.java
            }

        }

        // Inside run, layoutManager and adapter resolve to the RecyclerView's own properties, so
        // the dialog's adapter field has to be reached through this@GameRecordDialog.
        requireView().findViewById<RecyclerView>(R.id.rvRecord).run {


            layoutManager = LinearLayoutManager(this@GameRecordDialog.context)
            adapter = this@GameRecordDialog.adapter
        }

        // The end date is today's date, formatted by TimeUtils.getDateFormatDate(), so the range
        // runs from the fixed start date up to now.
        Api.gameRecord(
            "1055",
            "1970-1-1",
            TimeUtils.getDateFormatDate().format(Date()),
            1,
            10
        )
    }

    /**
     * Stays null until initView runs; processMessageEvent uses a safe call, so an event that
     * arrives earlier changes nothing.
     */
    private var adapter: BaseAdapter? = null

    /**
     * Runs on the main thread, so the adapter can be updated directly. Other BusEvent types are
     * ignored, and so is an event with a missing body or data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun processMessageEvent(event: BusEvent) {

        if (event is GameRecordEvent) {
            event.bean.body?.data?.run {


                adapter?.setList(this)
            }


        }
    }

    /**
     * Binds one GameRecordBean row. The number comes from absoluteAdapterPosition plus one, so it
     * is 1-based: position 0 shows "1".
     */
    class RecordHolder(viewGroup: ViewGroup) :
        BaseHolder<GameRecordBean>(viewGroup, R.layout.item_kpqznn_game_record) {

        @SuppressLint("SetTextI18n")
        override fun convert(data: GameRecordBean) {

            itemView.findViewById<TextView>(R.id.tvNo).text = (absoluteAdapterPosition + 1).toString()

            itemView.findViewById<TextView>(R.id.tvRoom).text = data.room_type

            // Only positive winnings get a sign added: 30 shows "+30", 0 shows "0", and -20
            // already carries its "-".
            if (data.win_money > 0) {
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "+" + data.win_money
            } else {
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = data.win_money.toString()
            }

            // Rows alternate: resource 0 clears the background at positions 0, 2 and 4, while
            // positions 1, 3 and 5 get bg_kpqznn_game_record.
            if (absoluteAdapterPosition % 2 == 0) {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll).setBackgroundResource(0)
            } else {
                itemView.findViewById<LinearLayoutCompat>(R.id.ll).setBackgroundResource(
                    R.mipmap.bg_kpqznn_game_record
                )

            }

            // Desk id and end time share one TextView, split over two lines.
            itemView.findViewById<TextView>(R.id.tvDeskIdAnTime).text = data.desk_uuid + "\n" + data.end_time
        }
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
     * Unregistering before super.onDestroyView also covers a teardown that does not pass through
     * either dismiss override.
     */
    override fun onDestroyView() {
        EventBusHelper.unRegister(this)

        super.onDestroyView()
    }
}
