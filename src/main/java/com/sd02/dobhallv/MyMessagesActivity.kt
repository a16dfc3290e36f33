package com.sd02.dobhallv

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.aries.ui.view.radius.RadiusTextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.adapter.PagerAdapter
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.models.MailListEvent
import com.sd02.dobhallv.models.MessageBean
import com.sd02.dobhallv.models.MessageListBean
import com.sd02.dobhallv.net.Api

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyMessagesActivity:MyBaseActivity() {
    class MessageHolder(parent: ViewGroup):BaseHolder<MessageBean>(parent,R.layout.item_message){
        override fun convert(data: MessageBean) {
            val type=(mBaseV as? MessageListFragment)?.type?:1
            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(if(type==1) R.mipmap.user_icon_gonggao else R.mipmap.user_icon_tongzhi)
            itemView.findViewById<TextView>(R.id.tvTitle).text=data.title
            itemView.findViewById<TextView>(R.id.tvTips).text=Html.fromHtml(data.content)
            itemView.findViewById<TextView>(R.id.tvTime).text=data.send_time
        }
    }

    class MessageListFragment: MyBaseFragment(){
        @ArgName
        var type=1//1 系统消息  2 个人消息

        private var isLoad=false
        private var toDetailPage=false

        private lateinit var adapter:BaseAdapter
        @Subscribe(threadMode = ThreadMode.MAIN)
        override fun processMessageEvent(event: BusEvent) {
            super.processMessageEvent(event)
            hideActionLoading()
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            when(event){
                is MailListEvent->{
                    val bean=(event.mailListBean.body as? MessageListBean)?:return
                    adapter.setList(bean.data)
                }
            }
        }
        override fun getLayoutId(): Int = R.layout.fm_list

        override fun initView() {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
            requireView().findViewById<RecyclerView>(R.id.rv).layoutManager= LinearLayoutManager(mContext)
            val adapter=BaseAdapter(this)
            val emptyView=layoutInflater.inflate(R.layout.view_list_empty,requireView().findViewById<RecyclerView>(R.id.rv),false)
            adapter.setEmptyView(emptyView)
            val holderManager=adapter.holderManager
            val clz=ReflectUtils.getTypeClass(MessageHolder::class.java, HolderData::class.java)
            if(clz!=null){
                holderManager.mItemType2Holder[clz.name.hashCode()]=MessageHolder::class.java
            }
            requireView().findViewById<RecyclerView>(R.id.rv).adapter=adapter
            adapter.setOnItemClickListener { _, _, position ->
                val bean=adapter.getItem(position) as? MessageBean ?:return@setOnItemClickListener
                val flag=ActivityFlag.CAN_BACK
                flag.bundle=bundleOf("message" to bean)
                go2Next(MessageDetailActivity::class.java, flag)
                toDetailPage=true
                (mActivity as? MyMessagesActivity)?.delUnreadCount(type==1)
            }
            this.adapter=adapter
        }

        override fun initData() {
        }

        override fun initListener() {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
                Api.getMessages(type,-1,1,99,"in")
            }
        }

        override fun onResume() {
            super.onResume()
            EventBusHelper.register(this)
            if(!isLoad){
                isLoad=true
                Api.getMessages(type,-1,1,99,"in")
            }else if(toDetailPage){
                toDetailPage=false
                Api.getMessages(type,-1,1,99,"in")
            }
        }

        override fun onPause() {
            super.onPause()
            EventBusHelper.unRegister(this)
        }

        override fun onUserVisibilityChanged(userVisible: Boolean) {
        }

        override fun useEventBus(): Boolean = false
    }

    private var unreadSystem=0//系统消息未读数量
    private var unreadPersonal=0//个人消息未读数量

    private val fragmentList= arrayListOf<MessageListFragment>()
    override fun getLayoutId(): Int = R.layout.fm_my_messages

    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        hideActionLoading()
        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        when(event){
            is MailListEvent->{
                val page=((event.mailListBean.body as? MessageListBean)?:return).page?:return
                unreadSystem=page.system_count
                unreadPersonal=page.personal_count
                findViewById<RadiusTextView>(R.id.rtvUnreadSystem).setGone(page.system_count>0)
                findViewById<RadiusTextView>(R.id.rtvUnreadSystem).text=page.system_count.toString()
                findViewById<RadiusTextView>(R.id.rtvUnreadPersonal).setGone(page.personal_count>0)
                findViewById<RadiusTextView>(R.id.rtvUnreadPersonal).text=page.personal_count.toString()
            }
        }
    }

    override fun useEventBus(): Boolean = true

    override fun initView() {
        fragmentList.add(MessageListFragment().apply {
            arguments= bundleOf("type" to 1)
        })
        fragmentList.add(MessageListFragment().apply {
            arguments= bundleOf("type" to 2)
        })

        findViewById<ViewPager2>(R.id.vp).adapter=PagerAdapter(this,fragmentList)
        findViewById<ViewPager2>(R.id.vp).offscreenPageLimit=1

        val tabTitleList= arrayListOf("系统消息","个人消息")
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout),findViewById<ViewPager2>(R.id.vp)){tab, pos->
            tab.text=tabTitleList[pos]
        }.attach()
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<AppCompatImageView>(R.id.ivCS).delayClick {
            val flag=ActivityFlag.CAN_BACK
            flag.bundle=bundleOf("url" to cmsChargeUrl,"title" to "客服")
            go2Next(WebViewActivity::class.java, flag)
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if(tab==null) return
                val title=(tab.text?:return).toString().trim()
                val tabStr=SpannableString(title)
                tabStr.setSpan(StyleSpan(Typeface.BOLD),0,title.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tab.text=tabStr
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if(tab==null) return
                val title=(tab.text?:return).toString().trim()
                val tabStr=SpannableString(title)
                tabStr.setSpan(StyleSpan(Typeface.NORMAL),0,title.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tab.text=tabStr
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        findViewById<ViewPager2>(R.id.vp).setCurrentItem(0)
    }

    fun delUnreadCount(isSystem:Boolean){
        if(isSystem){
            unreadSystem--
            findViewById<RadiusTextView>(R.id.rtvUnreadSystem).setGone(unreadSystem>0)
            findViewById<RadiusTextView>(R.id.rtvUnreadSystem).text=unreadSystem.toString()
        }else{
            unreadPersonal--
            findViewById<RadiusTextView>(R.id.rtvUnreadPersonal).setGone(unreadPersonal>0)
            findViewById<RadiusTextView>(R.id.rtvUnreadPersonal).text=unreadPersonal.toString()
        }
    }
}
