/*
 * Shows the player's game records in a list that is filled asynchronously. initView registers the
 * dialog on the event bus, builds a BaseAdapter around RecordHolder, and only then calls
 * Api.gameRecord. A GameRecordEvent delivered on the main thread then hands its data to the
 * adapter through processMessageEvent. The bus registration is removed on either dismiss path and
 * in onDestroyView, so records only reach the dialog while it is shown.
 */
package com.sd02.dobhallv.localgame.ui.ybqznn.widgets

import android.graphics.Color
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.dialog_ybqznn_game_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * gt is passed through unchanged as the first argument of Api.gameRecord.
 */
class GameRecordDialog(private val gt: String) : BaseDialogFragment() {
    constructor() : this("") { rebuilt = true }


    /**
     * Stays null until initView, so a GameRecordEvent arriving earlier is ignored.
     */
    private var adapter: BaseAdapter?=null
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun processMessageEvent(event: BusEvent) {
        if (event is GameRecordEvent) {
            event.bean.body?.data?.let {
                adapter?.setList(it)
            }
        }
    }
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height =  WindowManager.LayoutParams.MATCH_PARENT
            attributes = lp
            val windowParams = attributes
            windowParams.dimAmount = 0.0f
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND

            attributes = windowParams
        }
    }


    override fun initView() {
        super.initView()
        EventBusHelper.register(this)
        with(ivClose) {
            delayClick(this) {
                dismissAllowingStateLoss()
            }
        }
        adapter= BaseAdapter(this).apply {
            // register RecordHolder under the hash of its data type's class name
            val typeClass = ReflectUtils.getTypeClass(RecordHolder::class.java, HolderData::class.java)
            // If no data type is resolved for RecordHolder, no holder is registered.
            if (typeClass != null) {
                holderManager.mItemType2Holder[typeClass.name.hashCode()] = RecordHolder::class.java
            }
        }
        rvRecord.layoutManager= LinearLayoutManager(context)
        rvRecord.adapter=adapter
        var dateFormatDate = TimeUtils.getDateFormatDate()
        // Asks for records from a fixed earliest date up to today's date, formatted with
        // TimeUtils' date format.
        Api.gameRecord(gt, "1970-1-1", dateFormatDate.format(Date()),1,10)

    }
    class RecordHolder(viewGroup: ViewGroup) : BaseHolder<GameRecordBean>(viewGroup, R.layout.item_qznn_game_record) {

        override fun convert(data: GameRecordBean) {
            // Rows alternate colours by position parity; for example, positions 0 and 2 share the
            // first colour and position 1 gets the second.
            if(absoluteAdapterPosition%2==0){
                itemView.findViewById<LinearLayoutCompat>(R.id.ll).setBackgroundColor(Color.parseColor("#3D4B78"))
            }else{
                itemView.findViewById<LinearLayoutCompat>(R.id.ll).setBackgroundColor(Color.parseColor("#262945"))
            }
            // The shown number is 1-based, so position 0 displays "1".
            itemView.findViewById<TextView>(R.id.tvNo).text="${this.absoluteAdapterPosition+1}"
            itemView.findViewById<TextView>(R.id.tvRoom).text=data.room_type
            // Only a positive win gets the "+" prefix and the first colour, and zero or losses
            // print as they are, e.g. 0 as "0" and -5 as "-5".
            if(data.win_money>0){
                itemView.findViewById<TextView>(R.id.tvWinOrLose).setTextColor(Color.parseColor("#C01315"))
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "+${data.win_money}"
            }else{
                itemView.findViewById<TextView>(R.id.tvWinOrLose).setTextColor(Color.parseColor("#5F9563"))
                itemView.findViewById<TextView>(R.id.tvWinOrLose).text = "${data.win_money}"
            }
            // Desk id and end time are shown on two lines of one text view.
            itemView.findViewById<TextView>(R.id.tvDeskIdAnTime).text = "${data.desk_uuid}\n${data.end_time}"
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Unregistering on both dismiss paths and in onDestroyView stops updates however the
        // dialog goes away.
        EventBusHelper.unRegister(this)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        EventBusHelper.unRegister(this)
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, so no event reaches the handler while the views
        // are being torn down.
        EventBusHelper.unRegister(this)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ybqznn_game_record
    }

}
