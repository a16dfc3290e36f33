/*
 * Shows records from Api.withdrawCheck in a ViewPager2 under two tab buttons. The activity makes
 * the request, and FlowDetailFragment takes the result as a WithdrawCheckEvent from the event bus
 * to fill its list, or shows a tip on an ErrorEvent. Only FlowDetailFragment is placed in the
 * pager, so the second tab shows a tip instead of paging. Each nested fragment registers its
 * holder class with BaseAdapter's holder manager, keyed by the hash of the holder's data type
 * name.
 */
package com.sd02.dobhallv

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.app.App
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.adapter.PagerAdapter
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.WithdrawCheckBean
import com.sd02.dobhallv.models.WithdrawCheckEvent
import com.sd02.dobhallv.models.WithdrawCheckListBean
import com.sd02.dobhallv.net.Api

class FlowReviewActivity : MyBaseActivity() {

    /**
     * Index of the highlighted tab. It starts at 0, so setTabUI(0) returns at once until another
     * index has been set.
     */
    private var curIndex = 0

    /**
     * The selected tab gets the first background colour and white text, and the other tab gets the
     * second background colour and black text. Calling it with the current index changes nothing.
     */
    private fun setTabUI(position: Int) {
        if (curIndex == position) {
            return
        }
        curIndex = position
        findViewById<RadiusTextView>(R.id.rtv1).delegate.setBackgroundColor(Color.parseColor(if (curIndex == 0) "#AC8E45" else "#F0F0F0"))
        findViewById<RadiusTextView>(R.id.rtv2).delegate.setBackgroundColor(Color.parseColor(if (curIndex == 1) "#AC8E45" else "#F0F0F0"))
        findViewById<RadiusTextView>(R.id.rtv1).setTextColor(Color.parseColor(if (curIndex == 0) "#FFFFFF" else "#000000"))
        findViewById<RadiusTextView>(R.id.rtv2).setTextColor(Color.parseColor(if (curIndex == 1) "#FFFFFF" else "#000000"))
    }

    override fun initData() {
        // The result is handled by FlowDetailFragment's processMessageEvent, not by this activity.
        App.post(200) {
            Api.withdrawCheck()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_flow_review
    }

    override fun initView() {
        // There is a single page, so 0 is the only valid item index for vp2.
        val fragmentList = ArrayList<Fragment>().apply {
            add(FlowDetailFragment())
        }
        findViewById<ViewPager2>(R.id.vp2).adapter = PagerAdapter(this, fragmentList)
    }

    override fun initListener() {
        super.initListener()
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<RadiusTextView>(R.id.rtv1).setOnClickListener {
            setTabUI(0)
            // The true argument makes the pager scroll smoothly to the page.
            findViewById<ViewPager2>(R.id.vp2).setCurrentItem(0, true)
        }
        findViewById<RadiusTextView>(R.id.rtv2).setOnClickListener {
            // Leaves curIndex and the pager unchanged.
            showTips("敬请期待")
        }
    }

    /**
     * Lists the withdrawCheck records. The adapter is built in initView and must exist before a
     * WithdrawCheckEvent arrives, since processMessageEvent uses it without a check.
     */
    class FlowDetailFragment : MyBaseFragment() {

        override fun useEventBus(): Boolean = true

        private lateinit var adapter: BaseAdapter

        /**
         * Binds four string fields of a record to the four text views of item_flow_detail.
         */
        class FlowDetailHolder(viewGroup: ViewGroup) : BaseHolder<WithdrawCheckBean>(viewGroup, R.layout.item_flow_detail) {
            override fun convert(data: WithdrawCheckBean) {
                itemView.findViewById<TextView>(R.id.tvFlowDetail1).text = data.actionTime
                itemView.findViewById<TextView>(R.id.tvFlowDetail2).text = data.bagEndMoney
                itemView.findViewById<TextView>(R.id.tvFlowDetail3).text = data.actionMoney
                itemView.findViewById<TextView>(R.id.tvFlowDetail4).text = data.payStatus
            }
        }

        override fun processMessageEvent(event: BusEvent) {
            // Every bus event hides the loading indicator first, whatever its type.
            hideActionLoading()
            when (event) {
                is ErrorEvent -> event.error?.let { showTips(it) }
                is WithdrawCheckEvent -> {
                    // The list is null when the response body is missing.
                    adapter.setList(event.bean.body?.data)
                }
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fm_flow_detail
        }

        override fun initView() {
            requireView().findViewById<RecyclerView>(R.id.rvFlowDetail).layoutManager = LinearLayoutManager(mContext)
            adapter = BaseAdapter(this).apply {
                // register the holder under the hash of its data type's name
                val typeClass = ReflectUtils.getTypeClass(FlowDetailHolder::class.java, HolderData::class.java)
                // If the generic data type can't be resolved, no holder is registered for this
                // list.
                if (typeClass != null) {
                    // The key is the hashCode of the data class's fully qualified name, so rows of
                    // that type are bound by FlowDetailHolder.
                    holderManager.mItemType2Holder[typeClass.name.hashCode()] = FlowDetailHolder::class.java
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvFlowDetail).adapter = adapter
            // Passing false inflates the empty view without attaching it to a parent.
            adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, requireView().findViewById<RecyclerView>(R.id.rv), false))
        }

        override fun initData() {

        }

        /**
         * Left empty, so visibility changes trigger no reload.
         */
        override fun onUserVisibilityChanged(userVisible: Boolean) {

        }
    }

    /**
     * Uses the same pattern as FlowDetailFragment for a three-column amount list in
     * rvAmountDetail. initView adds no instance of it to the pager.
     */
    class AmountDetailsFragment : MyBaseFragment() {

        override fun useEventBus(): Boolean = true

        private lateinit var adapter: BaseAdapter

        /**
         * Binds the time, flow type and real amount of a record to item_amount_detail.
         */
        class AmountDetailHolder(viewGroup: ViewGroup) : BaseHolder<WithdrawCheckBean>(viewGroup, R.layout.item_amount_detail) {
            override fun convert(data: WithdrawCheckBean) {
                itemView.findViewById<TextView>(R.id.tvAmountDetail1).text = data.actionTime
                itemView.findViewById<TextView>(R.id.tvAmountDetail2).text = data.flowType
                itemView.findViewById<TextView>(R.id.tvAmountDetail3).text = data.realMoney
            }
        }

        override fun processMessageEvent(event: BusEvent) {
            hideActionLoading()
            when (event) {
                is ErrorEvent -> event.error?.let { showTips(it) }
                is WithdrawCheckEvent -> {
                    // As in FlowDetailFragment, this replaces the whole list with the body's data,
                    // which may be null.
                    adapter.setList(event.bean.body?.data)
                }
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.fm_amount_detail
        }

        override fun initView() {
            requireView().findViewById<RecyclerView>(R.id.rvAmountDetail).layoutManager = LinearLayoutManager(mContext)
            adapter = BaseAdapter(this).apply {
                // register the holder under the hash of its data type's name
                val typeClass = ReflectUtils.getTypeClass(AmountDetailHolder::class.java, HolderData::class.java)
                // Without a resolved type, AmountDetailHolder is not registered.
                if (typeClass != null) {
                    // Uses the same key scheme as FlowDetailFragment, so both holders would map to
                    // the same key for WithdrawCheckBean within their own adapters.
                    holderManager.mItemType2Holder[typeClass.name.hashCode()] = AmountDetailHolder::class.java
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvAmountDetail).adapter = adapter
            // The empty view is inflated without attaching it to a parent.
            adapter.setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, requireView().findViewById<RecyclerView>(R.id.rv), false))
        }

        override fun initData() {

        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {

        }
    }

}
