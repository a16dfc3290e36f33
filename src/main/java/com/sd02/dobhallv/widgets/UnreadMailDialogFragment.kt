/*
 * Full-screen dialog that lists mails vertically, with their count in the title. The adapter works
 * on its own copy, and the title is recounted from that copy after each tap. Each tap opens
 * MessageDetailActivity with the tapped MessageBean under "message" and removes that row, and an
 * empty copy closes the dialog.
 */
package com.sd02.dobhallv.widgets

import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.MessageDetailActivity
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.MessageBean

/**
 * Pops up the unread mails fetched at start. A tap opens the mail (which marks it read) and drops
 * it from this list; the dialog closes when none is left.
 */
class UnreadMailDialogFragment(private val list: ArrayList<MessageBean>) : BaseDialogFragment() {
    /**
     * A rebuilt dialog gets an empty list, so it shows a zero count and no rows.
     */
    constructor() : this(arrayListOf()) { rebuilt = true }


    override fun getLayoutId(): Int = R.layout.dialog_unread_mail

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        val layoutParams = win?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        win?.attributes = layoutParams
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<AppCompatImageView>(R.id.ivUnreadMailClose).delayClick {
            dismissAllowingStateLoss()
        }
        // The first count comes from the passed list, and later counts come from the adapter's
        // data.
        requireView().findViewById<TextView>(R.id.tvUnreadMailTitle).text = "未读消息(${list.size})"
        requireView().findViewById<RecyclerView>(R.id.rvUnreadMail).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = BaseAdapter(this@UnreadMailDialogFragment).apply {
                ReflectUtils.getTypeClass(UnreadMailHolder::class.java, HolderData::class.java)?.let {
                    holderManager.mItemType2Holder[it.name.hashCode()] = UnreadMailHolder::class.java
                }
                // A copy, so removing rows does not change the host's list.
                setList(ArrayList(list))
                setOnItemClickListener { _, _, position ->
                    val mail = getItem(position) as? MessageBean ?: return@setOnItemClickListener
                    // The mail was read from position before removal, so the detail screen and
                    // removeAt both refer to the row that was tapped.
                    go2Next(
                        MessageDetailActivity::class.java,
                        ActivityFlag.CAN_BACK.setBundle_2(bundleOf("message" to mail))
                    )
                    removeAt(position)
                    requireView().findViewById<TextView>(R.id.tvUnreadMailTitle).text =
                        "未读消息(${data.size})"
                    // Each tap lowers the count by one. With 3 mails the title goes (3), (2), (1),
                    // and the third tap closes the dialog.
                    if (data.isEmpty()) dismissAllowingStateLoss()
                }
            }
        }
    }

    class UnreadMailHolder(viewGroup: ViewGroup) :
        BaseHolder<MessageBean>(viewGroup, R.layout.item_unread_mail) {
        override fun convert(data: MessageBean) {
            itemView.findViewById<TextView>(R.id.tvUnreadMailItemTitle).text = data.title
            itemView.findViewById<TextView>(R.id.tvUnreadMailItemTime).text = data.send_time
            // content is rendered as HTML markup, and a null content becomes an empty string
            // first.
            itemView.findViewById<TextView>(R.id.tvUnreadMailItemContent).text =
                Html.fromHtml(data.content ?: "")
        }
    }
}
