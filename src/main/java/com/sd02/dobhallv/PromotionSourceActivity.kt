/*
 * Shows a ranked list of promotion-source entries that the user can filter by account id. initData
 * shows a loading indicator and sends a request built from the three argument fields. The reply
 * arrives through processMessageEvent as an ExtensionSourceEvent or an ErrorEvent; entries are
 * appended to list and that batch is handed to adapter. The search button filters list by uid and
 * swaps the adapter contents. ListHolder draws each row with a rank taken from its adapter
 * position.
 */
package com.sd02.dobhallv

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusEditText
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.ExtensionSourceBean
import com.sd02.dobhallv.models.ExtensionSourceEvent
import com.sd02.dobhallv.models.ExtensionSourceListBean
import com.sd02.dobhallv.models.ExtensionSourceParams
import com.sd02.dobhallv.net.Api

class PromotionSourceActivity : MyBaseActivity() {
    private lateinit var adapter: BaseAdapter

    /**
     * Holds every entry received so far; search filters this copy, so a blank query can bring back
     * the full set after an earlier filter.
     */
    private val list = ArrayList<ExtensionSourceBean>()

    /**
     * Sent unchanged, together with category and dateType, in the ExtensionSourceParams that
     * initData builds.
     */
    @ArgName
    private var promotionType = 0

    @ArgName
    private var category = ""

    @ArgName
    private var dateType = 0

    override fun useEventBus(): Boolean {
        return true
    }

    override fun processMessageEvent(busEvent: BusEvent) {
        // Runs for every bus event, matched or not, so the loading indicator shown by initData is
        // cleared on success, on error and on anything else.
        hideActionLoading()

        when (busEvent) {
            is ErrorEvent -> {
                busEvent.error?.let { showTips(it) }
            }

            is ExtensionSourceEvent -> {
                // A null body or null data leaves both list and adapter untouched; adapter is
                // lateinit, so initView must have run before a response arrives.
                busEvent.bean.body?.let {
                    it.data?.let { data ->
                        list.addAll(data)
                        // Only this batch goes to the adapter, while list keeps every batch
                        // appended so far.
                        adapter.setList(data)
                    }

                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_promotion_srource
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter = BaseAdapter(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Map the holder's data type to the holder class so the adapter can create it
        val typeClass = ReflectUtils.getTypeClass(ListHolder::class.java, HolderData::class.java)
        if (typeClass != null) {
            // The key is the hash code of the data class's fully qualified name; if the lookup
            // returns null, no holder is registered.
            adapter.holderManager.mItemType2Holder[typeClass.name.hashCode()] = ListHolder::class.java
        }
        val emptyView = layoutInflater.inflate(R.layout.view_list_empty, findViewById(R.id.rv), false)
        adapter.setEmptyView(emptyView)
    }

    override fun initData() {
        showActionLoading()
        Api.promotionSource(ExtensionSourceParams(promotionType, category, dateType))
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }

        findViewById<TextView>(R.id.rtvSearch).delayClick {
            val searchText = findViewById<RadiusEditText>(R.id.retSearch).text.toString()
            // A blank query, including spaces only, shows the whole accumulated list again instead
            // of filtering.
            if (searchText.isBlank()) {
                adapter.setList(list)
                return@delayClick
            }

            val filterList = ArrayList<ExtensionSourceBean>()
            list.forEach {
                // Substring match, case-sensitive: a query of "23" keeps uid "10234" but not
                // "10324".
                if (it.uid.contains(searchText)) {
                    filterList.add(it)
                }
            }
            adapter.setList(filterList)
        }
    }

    class ListHolder(viewGroup: ViewGroup) : BaseHolder<ExtensionSourceBean>(viewGroup, R.layout.item_promotion_source) {
        @SuppressLint("SetTextI18n")
        override fun convert(data: ExtensionSourceBean) {

            // The rank comes from the row's position in the current adapter list, so after a
            // search the first match is drawn in first place, whatever its place in list.
            when (absoluteAdapterPosition) {
                0 -> {
                    // Each of the first three rows calls setGone with true, sets its own medal
                    // image and clears the number text.
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setGone(true)
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setImageResource(R.mipmap.user_n1)
                    itemView.findViewById<TextView>(R.id.tvRank).text = ""
                }
                1 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setGone(true)
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setImageResource(R.mipmap.user_n2)
                    itemView.findViewById<TextView>(R.id.tvRank).text = ""
                }
                2 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setGone(true)
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setImageResource(R.mipmap.user_n3)
                    itemView.findViewById<TextView>(R.id.tvRank).text = ""
                }
                else -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivRank).setGone(false)
                    // From the fourth row on, the rank is shown as text; for example, position 3
                    // gives "4".
                    itemView.findViewById<TextView>(R.id.tvRank).text = "${absoluteAdapterPosition + 1}"
                }
            }

            itemView.findViewById<TextView>(R.id.tvAccountId).text = data.uid
            itemView.findViewById<TextView>(R.id.tvPerformance).text = data.promotion
        }
    }
}
