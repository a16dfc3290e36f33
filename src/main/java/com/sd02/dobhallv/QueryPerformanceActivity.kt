/*
 * Shows a performance query page with three tabs for the promotion types "all", "direct" and
 * "indirect", a "today"/"yesterday" time filter, and a per-category list. Selecting a tab or
 * confirming the filter updates the shared state curIndex or timeType and calls initData, which
 * sends Api.getPromotion. The reply arrives as a GetPromotionEvent in processMessageEvent, which
 * rebuilds the tab figures and the list. Tapping a list row on a tab other than "all" opens
 * PromotionSourceActivity with the current tab, category and time filter.
 */
package com.sd02.dobhallv

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.adapter.FilterTypeHolder
import com.sd02.dobhallv.adapter.TabHolder
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.FilterTypeModel
import com.sd02.dobhallv.models.GetPromotionEvent
import com.sd02.dobhallv.models.PerformanceQueryItem
import com.sd02.dobhallv.models.PerformanceQueryListBean
import com.sd02.dobhallv.models.TabModel
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.RadiusRecyclerView

import java.text.DecimalFormat

class QueryPerformanceActivity : MyBaseActivity() {


    override fun useEventBus(): Boolean {
        return true
    }

    override fun processMessageEvent(event: BusEvent) {
        // Every incoming event hides the loading indicator shown by initData, whether it is an
        // error or a result.
        hideActionLoading()
        if (event is ErrorEvent) {
            event.error?.let { it1 -> showTips(it1) }
        }
        if(event is GetPromotionEvent){
            // Uses the same index-to-type mapping as initData; an index outside 0..2 stops
            // handling here.
            val type = when(curIndex){
                0->"all"
                1->"direct"
                2->"indirect"
                else -> return
            }
            // Drops replies for a tab that is no longer current. For example, if the user taps tab
            // 1 while an "all" request is pending, the "all" reply has promotion_type "all", which
            // is not "direct", so it is discarded. A null body also fails this test and is
            // dropped.
            if(event.bean.body?.promotion_type != type){
                return
            }
            val tabData = arrayListOf<TabModel>()
            val format = DecimalFormat("#0.00")
            // The cast smart-casts body so its fields can be read below; it throws
            // ClassCastException if body is any other type.
            event.bean.body as PerformanceQueryListBean
            // Amounts use the pattern #0.00, so 1234.5 becomes "1234.50". Each tab's select flag
            // comes from the reply's promotion_type, which already matches curIndex.
            tabData.add(TabModel(format.format(event.bean.body.all_promotion_sum), "总业绩",event.bean.body.promotion_type == "all"))
            tabData.add(TabModel(format.format(event.bean.body.self_promotion_sum), "直属业绩",event.bean.body.promotion_type == "direct"))
            tabData.add(TabModel(format.format(event.bean.body.agent_promotion), "非直属业绩",event.bean.body.promotion_type=="indirect"))
            tabAdapter.setList(tabData)
            // The list is replaced only when data is non-null; a null list leaves the previous
            // rows on screen.
            event.bean.body.data?.let {
                listAdapter.setList(it)
            }
        }
    }

    /**
     * Both adapters are assigned in initView and later filled by processMessageEvent.
     */
    private lateinit var tabAdapter: BaseAdapter
    private lateinit var listAdapter: BaseAdapter
    /**
     * Holds the type of the last confirmed FilterTypeModel (0 today, 1 yesterday) and is sent both
     * to the API and to PromotionSourceActivity.
     */
    private var timeType:Int = 0
    /**
     * Position of the selected tab (0..2); it selects the request type and filters replies.
     */
    private var curIndex:Int = 0
    override fun getLayoutId(): Int {
        return R.layout.fm_query_performance
    }

    override fun initView() {
        val rvTypes = findViewById<RecyclerView>(R.id.rvTypes)
        rvTypes.layoutManager = GridLayoutManager(this, 3)
        rvTypes.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        val adapter = BaseAdapter(this)
        // register the holder under its model type
        ReflectUtils.getTypeClass(FilterTypeHolder::class.java, HolderData::class.java)?.let {
            // Registers the holder under the hash of the class name that ReflectUtils.getTypeClass
            // returns; if that call returns null, no holder is registered.
            adapter.holderManager.mItemType2Holder[it.name.hashCode()] = FilterTypeHolder::class.java
        }
        val data = arrayListOf<FilterTypeModel>()
        // "Today" starts out selected, which matches the initial timeType of 0.
        data.add(FilterTypeModel(0,"今天",true))
        data.add(FilterTypeModel(1,"昨天"))
        adapter.setList(data)
        adapter.setOnItemClickListener { _, _, position ->
            // 获取被点击的 item 数据
            adapter.getItem(position)?.let {
                if (it is FilterTypeModel) {
                    // Tapping the item that is already selected does nothing. Otherwise the
                    // previous selection is cleared first, so only one item is marked. This only
                    // stages the choice; timeType changes on confirm.
                    if (it.select) return@setOnItemClickListener
                    for ((index, any) in adapter.data.withIndex()) {
                        val item = any as FilterTypeModel
                        if (item.select) {
                            item.select = false
                            adapter.notifyItemChanged(index)
                            break
                        }
                    }
                    it.select = true
                    adapter.notifyItemChanged(position)
                }
            }
        }
        rvTypes.adapter = adapter
        val rvTabs = findViewById<RadiusRecyclerView>(R.id.rvTabs)
        rvTabs.layoutManager = GridLayoutManager(this,3)
        tabAdapter = BaseAdapter(this)
        ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)?.let {
            tabAdapter.holderManager.mItemType2Holder[it.name.hashCode()] = TabHolder::class.java
        }
        rvTabs.adapter = tabAdapter
        val list = arrayListOf<TabModel>()
        // Placeholder figures are shown until the first reply. "All" is selected here to match the
        // initial curIndex of 0.
        list.add(TabModel("0.00","总业绩",true))
        list.add(TabModel("0.00","直属业绩",false))
        list.add(TabModel("0.00","非直属业绩",false))
        tabAdapter.setList(list)
        tabAdapter.setOnItemClickListener { _, _, position ->
            // 获取被点击的 item 数据
            tabAdapter.getItem(position)?.let {
                if (it is TabModel) {
                    if (it.select) return@setOnItemClickListener
                    for ((index, any) in tabAdapter.data.withIndex()) {
                        val item = any as TabModel
                        if (item.select) {
                            item.select = false
                            tabAdapter.notifyItemChanged(index)
                            break
                        }
                    }
                    it.select = true
                    // curIndex is set before initData, so both the request and the reply filter
                    // use the new tab.
                    curIndex = position
                    tabAdapter.notifyItemChanged(position)
                    initData()
                }
            }
        }
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        listAdapter = BaseAdapter(this)
        ReflectUtils.getTypeClass(PerformanceHolder::class.java, HolderData::class.java)?.let {
            listAdapter.holderManager.mItemType2Holder[it.name.hashCode()] = PerformanceHolder::class.java
        }
        rvList.adapter = listAdapter
        listAdapter.setOnItemClickListener { _, _, position ->
            if(curIndex == 0) return@setOnItemClickListener
            listAdapter.getItem(position)?.let {
                if (it is PerformanceQueryItem) {
                    // promotionType is curIndex-1, so "direct" is passed as 0 and "indirect" as 1,
                    // together with the row's category and the confirmed timeType.
                    go2Next(PromotionSourceActivity::class.java, ActivityFlag.CAN_BACK.apply { bundle =
                        bundleOf("promotionType" to curIndex-1, "category" to it.category,"dateType" to timeType) })
                }
            }
        }
    }

    override fun initData() {
        showActionLoading()
        val type = when(curIndex){
            0->"all"
            1->"direct"
            2->"indirect"
            else -> return
        }
        // The return value is not used; the page updates when the matching GetPromotionEvent
        // reaches processMessageEvent.
        Api.getPromotion(timeType,type)
    }

    override fun initListener() {
        delayClick(findViewById<AppCompatImageView>(R.id.ivBack)){
            back2Pre()
        }
        delayClick(findViewById<TextView>(R.id.tvFilter)){
            // Toggles the filter panel based on its current visibility. The arrow points down when
            // the panel is closed and up when it is open.
            if(findViewById<FrameLayout>(R.id.flFilter).visibility == View.VISIBLE){
                findViewById<FrameLayout>(R.id.flFilter).setGone(false)
                findViewById<TextView>(R.id.tvFilter).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.user_ic_triangle_down_s7,0)
            }else{
                findViewById<FrameLayout>(R.id.flFilter).setGone(true)
                findViewById<TextView>(R.id.tvFilter).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.user_ic_triangle_up_s7,0)
            }
        }
        // Tapping the panel backdrop closes it the same way the toggle does.
        delayClick(findViewById<FrameLayout>(R.id.flFilter)){
            findViewById<FrameLayout>(R.id.flFilter).setGone(false)
            findViewById<TextView>(R.id.tvFilter).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.user_ic_triangle_down_s7,0)
        }
        delayClick(findViewById<RadiusTextView>(R.id.rtvReset)){
            // Reset only moves the selection back to the first item, "today"; the title and
            // timeType stay unchanged until confirm.
            val adapter = findViewById<RecyclerView>(R.id.rvTypes).adapter as? BaseAdapter
            val data = adapter?.data
           data?.forEachIndexed { index, any ->
                val type = any as FilterTypeModel
               if(index == 0){
                   type.select = true
                   adapter?.notifyItemChanged(0)
               }else if(type.select){
                   type.select = false
                   adapter?.notifyItemChanged(index)
               }
            }
        }
        delayClick(findViewById<RadiusTextView>(R.id.rtvConfirm)){
            val adapter = findViewById<RecyclerView>(R.id.rvTypes).adapter as? BaseAdapter
            // Confirm commits the selected filter to the title and timeType and reloads. If
            // nothing is selected, the panel just closes.
            val type = adapter?.data?.find { (it as FilterTypeModel).select } as? FilterTypeModel
            if(type !=null){
                findViewById<TextView>(R.id.tvFilter).text = type.title
                this.timeType = type.type
                initData()
            }
            findViewById<FrameLayout>(R.id.flFilter).setGone(false)
            findViewById<TextView>(R.id.tvFilter).setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.user_ic_triangle_down_s7,0)
        }
    }


    /**
     * Binds a PerformanceQueryItem row for listAdapter: the background image is chosen by
     * category, and any unlisted category, such as null, falls back to user_yj_caipiao. Promotion
     * and bonus are formatted with #0.00, so 0 shows as "0.00".
     */
    class PerformanceHolder(viewGroup: ViewGroup) : BaseHolder<PerformanceQueryItem>(viewGroup, R.layout.item_query_performance) {
        override fun convert(data: PerformanceQueryItem) {

            val res = when(data.category){
                "video"->{
                    R.mipmap.user_yj_shixun
                }
                "sport"->{
                    R.mipmap.user_yj_tiyu
                }
                "chese"->{
                    R.mipmap.user_yj_qipai
                }
                "fish"->{
                    R.mipmap.user_yj_buyu
                }
                "ele"->{
                    R.mipmap.user_yj_dianzi
                }
                else->{
                    R.mipmap.user_yj_caipiao
                }
            }
            itemView.findViewById<AppCompatImageView>(R.id.ivBg).setBackgroundResource(res)
            val format = DecimalFormat("#0.00")
            itemView.findViewById<TextView>(R.id.tvCount1).text = format.format(data.promotion)
            itemView.findViewById<TextView>(R.id.tvCount2).text = format.format(data.bonus)
        }
    }
}
