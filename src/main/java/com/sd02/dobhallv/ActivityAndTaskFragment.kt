package com.sd02.dobhallv

import android.text.Html
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.JsonSyntaxException
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.util.FileUtils
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseFragment
import com.sd02.dobhallv.base.isLogin
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.base.readFile
import com.sd02.dobhallv.models.ActivityBean
import com.sd02.dobhallv.models.ActivityListModel
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.ReceiveRecordEvent
import com.sd02.dobhallv.models.TaskBean
import com.sd02.dobhallv.models.TaskTypeBean
import com.sd02.dobhallv.models.TaskTypeListBean
import com.sd02.dobhallv.models.TaskTypeListEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.widgets.TaskDetailDialogFragment
import kotlinx.android.synthetic.main.fm_activity_and_task.*
import java.text.DecimalFormat

/**
 * Main tab 1: the activities (from the saved activity list file), the tasks (from the saved task
 * list file, then from the server when logged in) with their rewards to claim, and the record of
 * claimed rewards.
 */
class ActivityAndTaskFragment : MyBaseFragment() {

    private lateinit var adapter: BaseAdapter

    /** 0 = activities, 1 = tasks, 2 = claim records */
    private var curTab = 0
    private var recordPage = 1

    override fun getLayoutId(): Int = R.layout.fm_activity_and_task

    override fun useEventBus(): Boolean = true

    override fun initView() {
        rvActivityTask.layoutManager = LinearLayoutManager(mContext)
        adapter = BaseAdapter(this).apply {
            ReflectUtils.getTypeClass(ActivityHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = ActivityHolder::class.java
            }
            ReflectUtils.getTypeClass(TaskTypeHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = TaskTypeHolder::class.java
            }
            ReflectUtils.getTypeClass(TaskHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = TaskHolder::class.java
            }
            ReflectUtils.getTypeClass(ReceiveRecordHolder::class.java, HolderData::class.java)?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = ReceiveRecordHolder::class.java
            }
            setEmptyView(layoutInflater.inflate(R.layout.view_list_empty, rvActivityTask, false))
            addChildClickViewIds(R.id.rtvTaskReceive)
            setOnItemClickListener { _, _, position ->
                val task = getItem(position) as? TaskBean ?: return@setOnItemClickListener
                TaskDetailDialogFragment(task).show(childFragmentManager, "TaskDetailDialogFragment")
            }
            setOnItemChildClickListener { _, _, position ->
                val task = getItem(position) as? TaskBean ?: return@setOnItemChildClickListener
                if (!canReceive(task)) return@setOnItemChildClickListener
                if ((mActivity as? MainActivity)?.needLogin() == true) return@setOnItemChildClickListener
                showActionLoading()
                // An accepted claim has no reply of its own: the reloaded list shows it claimed.
                Api.receiveTaskNew(task.taskId, task.recordId)
                Api.getTaskNewList()
                Api.getAccountInfo()
            }
        }
        rvActivityTask.adapter = adapter

        srlActivityTask.setEnableRefresh(true)
        srlActivityTask.setEnableLoadMore(false)
        srlActivityTask.setOnRefreshListener { loadTab() }
        srlActivityTask.setOnLoadMoreListener {
            Api.receiveRecord(recordPage + 1, PAGE_SIZE)
        }
    }

    override fun initListener() {
        rtvActivityTab.delayClick { changeTab(0) }
        rtvTaskTab.delayClick { changeTab(1) }
        rtvReceiveRecordTab.delayClick {
            if ((mActivity as? MainActivity)?.needLogin() == true) return@delayClick
            changeTab(2)
        }
    }

    override fun initData() {
        setTabUI()
        loadTab()
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
    }

    private fun changeTab(tab: Int) {
        if (curTab == tab) return
        curTab = tab
        setTabUI()
        adapter.setList(null)
        loadTab()
    }

    private fun setTabUI() {
        listOf(rtvActivityTab, rtvTaskTab, rtvReceiveRecordTab).forEachIndexed { index, tv ->
            tv.setTextColor((if (index == curTab) "#FFFFFF" else "#AC8F43").toColorInt())
            tv.delegate.setBackgroundColor((if (index == curTab) "#AC8F43" else "#FFFFFF").toColorInt())
        }
        srlActivityTask.setEnableLoadMore(curTab == 2)
    }

    private fun loadTab() {
        when (curTab) {
            0 -> {
                adapter.setList(parse<ActivityListModel>(readListFile("_get_activity_new_list.json"))?.data)
                srlActivityTask.finishRefresh()
            }
            1 -> {
                parse<TaskTypeListBean>(readListFile("_get_task_new_list.json"))?.let { showTasks(it) }
                if (isLogin()) {
                    Api.getTaskNewList()
                } else {
                    srlActivityTask.finishRefresh()
                }
            }
            2 -> {
                recordPage = 1
                Api.receiveRecord(recordPage, PAGE_SIZE)
            }
        }
    }

    /**
     * The saved list file (written by the static file update), or else the copy in assets.
     */
    private fun readListFile(suffix: String): String? {
        val name = openIdName.substring(1) + suffix
        val saved = try {
            readFile(name)
        } catch (e: Exception) {
            null
        }
        return saved?.takeIf { it.isNotBlank() }
            ?: FileUtils.getAssetFileContent(requireContext(), "activities_data/$name")
    }

    private inline fun <reified T> parse(json: String?): T? = try {
        json?.let { SocketHelper.gson.fromJson(it, T::class.java) }
    } catch (e: JsonSyntaxException) {
        null
    }

    private fun showTasks(bean: TaskTypeListBean?) {
        adapter.setList(ArrayList<HolderData>().apply {
            bean?.data?.forEach { type ->
                add(type)
                addAll(type.customInfo)
            }
        })
    }

    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is ErrorEvent -> {
                if (event.tag == "receive_task_new" || event.tag == "get_task_new_list" ||
                    event.tag == "receive_record"
                ) {
                    hideActionLoading()
                    srlActivityTask.finishRefresh()
                    // MainActivity shows the error text.
                    srlActivityTask.finishLoadMore()
                }
            }
            is TaskTypeListEvent -> {
                hideActionLoading()
                srlActivityTask.finishRefresh()
                if (curTab == 1) showTasks(event.bean.body)
            }
            is ReceiveRecordEvent -> {
                srlActivityTask.finishRefresh()
                srlActivityTask.finishLoadMore()
                if (curTab != 2) return
                val body = event.bean.body ?: return
                val rows = body.records?.map { ReceiveRecordData(it) } ?: emptyList()
                val page = body.page?.pageindex ?: 1
                if (page <= 1) adapter.setList(rows) else adapter.addData(rows)
                recordPage = page
                srlActivityTask.setEnableLoadMore(page < (body.page?.pagecount ?: 0))
            }
        }
    }

    /** One claimed reward: the columns as the server sends them. */
    data class ReceiveRecordData(val columns: List<Any>) : HolderData

    class ActivityHolder(viewGroup: ViewGroup) :
        BaseHolder<ActivityBean>(viewGroup, R.layout.item_activity_info) {
        override fun convert(data: ActivityBean) {
            itemView.findViewById<TextView>(R.id.tvActivityName).text = data.activityName
            itemView.findViewById<TextView>(R.id.tvActivityDetail).text =
                Html.fromHtml(data.detail ?: "")
        }
    }

    class TaskTypeHolder(viewGroup: ViewGroup) :
        BaseHolder<TaskTypeBean>(viewGroup, R.layout.item_task_type) {
        override fun convert(data: TaskTypeBean) {
            itemView.findViewById<TextView>(R.id.tvTaskTypeName).text = data.taskName
        }
    }

    class TaskHolder(viewGroup: ViewGroup) :
        BaseHolder<TaskBean>(viewGroup, R.layout.item_task) {
        override fun convert(data: TaskBean) {
            val dcf = DecimalFormat("#0.##")
            itemView.findViewById<TextView>(R.id.tvTaskName).text = data.taskName
            itemView.findViewById<TextView>(R.id.tvTaskProgress).text =
                "进度：${dcf.format(data.amount)}/${dcf.format(data.ruleAmount)}"
            itemView.findViewById<TextView>(R.id.tvTaskReward).text = "奖励：${data.rewardAmount}元"
            itemView.findViewById<RadiusTextView>(R.id.rtvTaskReceive).apply {
                val can = canReceive(data)
                text = when {
                    data.receiveFlag == 1 -> "已领取"
                    can -> "领取"
                    else -> "未完成"
                }
                setTextColor((if (can) "#FFFFFF" else "#999999").toColorInt())
                delegate.setBackgroundColor((if (can) "#AC8F43" else "#EEEEEE").toColorInt())
            }
        }
    }

    class ReceiveRecordHolder(viewGroup: ViewGroup) :
        BaseHolder<ReceiveRecordData>(viewGroup, R.layout.item_receive_record) {
        override fun convert(data: ReceiveRecordData) {
            itemView.findViewById<TextView>(R.id.tvRecord1).text = data.columns.safeGet(0)?.toString()
            itemView.findViewById<TextView>(R.id.tvRecord2).text = data.columns.safeGet(1)?.toString()
            itemView.findViewById<TextView>(R.id.tvRecord3).text =
                data.columns.drop(2).joinToString(" ")
        }
    }

    companion object {
        private const val PAGE_SIZE = 20

        /** receiveFlag 1 = already claimed; a task can be claimed once its amount reaches the rule. */
        fun canReceive(task: TaskBean) = task.receiveFlag != 1 && task.amount >= task.ruleAmount
    }
}
