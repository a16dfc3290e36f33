/*
 * Shows a team-management screen with a three-column tab grid of counts above a pager of three
 * list pages, one page per query type. Tab clicks move the pager, and page changes reselect the
 * matching tab, with curIndex recording the page. Each ListFragment requests its data through
 * Api.teamManage and receives the reply on the event bus, keeping only events whose rtype equals
 * its own type. The first accepted reply fills the tab counts through setTotal. The search button
 * re-queries only the fragment at the pager's current item.
 */
package com.sd02.dobhallv

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.adapter.PagerAdapter
import com.sd02.dobhallv.adapter.TabHolder
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.TabModel
import com.sd02.dobhallv.models.TeamManageBean
import com.sd02.dobhallv.models.TeamManageEvent
import com.sd02.dobhallv.models.TeamManagePrams
import com.sd02.dobhallv.net.Api
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fm_team_manage.*
import kotlinx.android.synthetic.main.fm_team_manage_list.*
import kotlinx.android.synthetic.main.item_team_manage_list.view.*

class TeamManageActivity : MyBaseActivity() {

    // Assigned in initView; initListener and setTotal use it, so initView must run before them.
    private lateinit var tabAdapter: BaseAdapter

    // List order matches the tab order and the pager pages: team, pay, active.
    private val fragments = ArrayList<ListFragment>()

    // Last page reported by the pager; setTotal uses it so the rebuilt tab list keeps the same tab
    // highlighted.
    private var curIndex = 0

    // Once true, setTotal returns at once, so the tab counts come only from the first accepted
    // reply.
    private var isSetTotal = false


    override fun initView() {
        rvTabs.layoutManager = GridLayoutManager(this, 3)
        val adapter = BaseAdapter(this)
        // register the holder under the hash of its data class name
        ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)?.let {
            adapter.holderManager.mItemType2Holder[it.name.hashCode()] = TabHolder::class.java
        }
        rvTabs.adapter = adapter
        val data = ArrayList<TabModel>()
        // Counts start as "0", and only the first tab starts selected, matching the pager's
        // initial page 0.
        data.add(TabModel("0", "团队人数", true))
        data.add(TabModel("0", "充值人数", false))
        data.add(TabModel("0", "今日活跃", false))
        adapter.setList(data)
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.getItem(position) as? TabModel)?.let {
                // Clicking the tab that is already selected does nothing.
                if (it.select) return@setOnItemClickListener
                // Clears the first selected tab it finds and stops there, because one tab is kept
                // selected. The labeled run lets return@loop leave forEachIndexed.
                run loop@{
                    adapter.data.forEachIndexed { index, model ->
                        (model as TabModel).let { item ->
                            if (item.select) {
                                item.select = false
                                adapter.notifyItemChanged(index)
                                return@loop
                            }
                        }
                    }
                }
                it.select = true
                adapter.notifyItemChanged(position)
                // Changing the page also fires onPageSelected, which recomputes every tab's
                // selection from the page position.
                vp2.setCurrentItem(position, true)
            }
        }
        tabAdapter = adapter

        val f1 = ListFragment()
        // The "type" value fills the @ArgName field in ListFragment and is sent as the request
        // type; replies must carry the same rtype.
        f1.arguments = bundleOf("type" to "team")

        val f2 = ListFragment()
        f2.arguments = bundleOf("type" to "pay")

        val f3 = ListFragment()
        f3.arguments = bundleOf("type" to "active")

        fragments.add(f1)
        fragments.add(f2)
        fragments.add(f3)

        vp2.adapter = PagerAdapter(this, fragments)
    }

    override fun initListener() {
        ivBack.delayClick {
            back2Pre()
        }

        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Selects only the tab at position; for example, position 2 leaves tabs 0 and 1
                // unselected.
                tabAdapter.data.forEachIndexed { index, it ->
                    (it as TabModel).select = index == position
                }

                curIndex = position
                tabAdapter.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        rtvSearch.delayClick {
            val value = retSearch.text.toString()
            // Blank or whitespace-only input shows a tip and sends no request.
            if (value.isBlank()) {
                showTips("请输入会员账号")
                return@delayClick
            }
            // Only the visible page re-queries; the other pages keep their earlier results and
            // their userId.
            fragments[vp2.currentItem].search(value)
        }

    }

    override fun initData() {
    }


    // One list page per query type. It loads in initData and again on each search, and it fills
    // its list from the bus event that answers its own type.
    class ListFragment : MyBaseFragment() {

        @ArgName
        private var type = "team"

        private lateinit var adapter: BaseAdapter

        /**
         * Sent as "0" until search replaces it with the typed account.
         */
        private var userId = "0"

        override fun getLayoutId(): Int = R.layout.fm_team_manage_list

        override fun useEventBus(): Boolean = true

        override fun processMessageEvent(event: BusEvent) {
            // Any bus event ends the loading state, including events meant for another page.
            hideActionLoading()
            when (event) {
                is ErrorEvent -> {
                    event.error?.let { showTips(it) }
                }
                is TeamManageEvent -> {
                    // All three fragments receive every TeamManageEvent, so each one drops replies
                    // whose rtype differs from its own type.
                    if (event.bean.body?.rtype != type) {
                        return
                    }
                    val team_num = event.bean.body.team_num
                    val pay_num = event.bean.body.pay_num
                    val active = event.bean.body.active
                    (mActivity as? TeamManageActivity)?.setTotal(team_num, pay_num, active)
                    adapter.setList(event.bean.body.data)
                }
            }
        }

        override fun initView() {
            rvList.layoutManager =
                    LinearLayoutManager(mContext)
            val adapter = BaseAdapter(this)
            rvList.adapter = adapter
            // register the holder under the hash of its data class name
            ReflectUtils.getTypeClass(ListHolder::class.java, HolderData::class.java)?.let {
                adapter.holderManager.mItemType2Holder[it.name.hashCode()] = ListHolder::class.java
            }
            // Inflated against rvList without attaching, so the adapter can show this view when
            // the list is empty.
            val empty = layoutInflater.inflate(R.layout.view_list_empty, rvList, false)
            adapter.setEmptyView(empty)
            this.adapter = adapter
        }

        override fun initListener() {
        }

        override fun initData() {
            Api.teamManage(
                    TeamManagePrams(
                            userId,
                            type
                    )
            )
        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {
        }

        fun search(id: String) {
            // Clears the old results so they are not shown while the new request is pending.
            adapter.setList(null)
            this.userId = id
            Api.teamManage(TeamManagePrams(this.userId, type))
        }
    }

    class ListHolder(viewGroup: ViewGroup) :
        BaseHolder<TeamManageBean>(viewGroup, R.layout.item_team_manage_list) {

        override fun convert(data: TeamManageBean) {
            // Positions 0 to 2 get the medal images and an empty rank text. From position 3 on,
            // the text is position plus one; for example, position 3 shows "4".
            when (absoluteAdapterPosition) {
                0 -> {
                    itemView.ivRank.setGone(true)
                    itemView.ivRank.setImageResource(R.mipmap.user_n1)
                    itemView.tvRank.text = ""
                }
                1 -> {
                    itemView.ivRank.setGone(true)
                    itemView.ivRank.setImageResource(R.mipmap.user_n2)
                    itemView.tvRank.text = ""
                }
                2 -> {
                    itemView.ivRank.setGone(true)
                    itemView.ivRank.setImageResource(R.mipmap.user_n3)
                    itemView.tvRank.text = ""
                }
                else -> {
                    itemView.ivRank.setGone(false)
                    itemView.tvRank.text = "${absoluteAdapterPosition + 1}"
                }
            }
            itemView.tvAccountName.text = data.username
            itemView.tvAccountId.text = "${data.uid}"
            itemView.tvPerformance.text = data.promotion
        }

    }

    override fun getLayoutId() = R.layout.fm_team_manage

    // Rebuilds the tabs with the counts as text and the selection taken from curIndex. For
    // example, curIndex 1 with counts 10, 4 and 2 gives tab texts "10", "4" and "2", with the
    // middle tab selected.
    fun setTotal(team: Int, pay: Int, active: Int) {
        if (isSetTotal) return
        isSetTotal = true

        val data = ArrayList<TabModel>()
        data.add(TabModel("$team", "团队人数", curIndex == 0))
        data.add(TabModel("$pay", "充值人数", curIndex == 1))
        data.add(TabModel("$active", "今日活跃", curIndex == 2))
        tabAdapter.setList(data)
    }
}
