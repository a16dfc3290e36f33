/*
 * Base list holder that binds data to views: setting mData runs convert, and setting mBaseV runs
 * onContextSet. Adapters call bindOnCreate once after creation and bindBeforeConvert on every
 * bind, in that order. The holder registers on the event bus while its view is attached and
 * unregisters when it is detached. Both an attach listener and the adapter's callbacks drive this,
 * and mBusRegistered keeps each change from happening twice. The item view is tagged with the
 * holder so divider decorations can read its IDivide values, which are all 0 by default.
 */
package com.sd02.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.common.R
import com.sd02.common.app.App
import com.sd02.common.base.BaseV
import com.sd02.common.event.BusEvent
import com.sd02.common.event.IEventSubscriber
import com.sd02.common.extension.getContextFromBaseV

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 *  Base Holder 通用Holder
 *  此Holder主要用于注入data和View的绑定
 *
 *  在mData注入data的时候，调用convert
 *
 *  请使用 @see [createVH] 进行创建
 */
abstract class BaseHolder<T : HolderData>(override val containerView: View) : BaseViewHolder(containerView),
    IDivide, LayoutContainer,IEventSubscriber {

    companion object {
        fun getEmptyHolder(): BaseHolder<HolderData> {
            // Used as the fallback when reflective creation fails; it shows the empty layout and
            // ignores its data.
            return object : BaseHolder<HolderData>(createItemView()) {
                override fun convert(data: HolderData) {

                }
            }
        }

        private fun createItemView(parent: ViewGroup? = null, layoutId: Int = R.layout.__common_empty_layout): View {
            // Without a parent, inflation uses the application context; attachToRoot is false so
            // RecyclerView or ViewPager can add the view itself.
            val context = parent?.context ?: App.instance
            return LayoutInflater.from(context).inflate(layoutId, parent, false)
        }
    }

    /**
     * The context of the page the list is on (the application before a page is bound).
     */
    protected val mContext: Context
        /**
         * Renamed for the JVM because the property's getter would otherwise clash with the
         * function getMContext().
         */
        @JvmName("mContextOf")
        get() = getMContext()

    var mData: T? = null
        set(value) {
            // The field is set before convert so convert can read mData; assigning null keeps the
            // current views unchanged.
            field = value
            if (value != null) {
                convert(value)
            }
        }

    var mBaseV: BaseV? = null
        set(value) {
            field = value
            // onContextSet runs on every non-null assignment, so binding the same holder twice
            // calls it twice.
            if (value != null){
                onContextSet()
            }
        }
    var mAdapterCount = 0
    var mBaseAdapter: BaseAdapter? = null
    private var mBusRegistered = false

    init {
        // BaseItemDecoration reads this tag to find the holder behind a child view.
        itemView.setTag(R.id.__common_holder,this)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                setBusRegistered(true)
            }

            override fun onViewDetachedFromWindow(v: View) {
                setBusRegistered(false)
            }
        })
    }

    private fun setBusRegistered(registered: Boolean) {
        // Example: on attach, the listener sets true and registers; the adapter's forwarded
        // callback then calls with true again and returns here.
        if (registered == mBusRegistered) return
        mBusRegistered = registered
        if (registered) registerEventBus() else unRegisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    override fun onMessageEvent(event: BusEvent) {
        // It is declared again with @Subscribe so EventBus can find a subscriber method on the
        // holder class; the body just uses the interface's behaviour.
        super.onMessageEvent(event)
    }

    /**
     * 设置context时触发
     * */
    open fun onContextSet(){}

    /**
     * Inflates layoutId against the parent, or with the application context when the parent is
     * null.
     */
    constructor(parent: ViewGroup?, @LayoutRes layoutId: Int) : this(createItemView(parent, layoutId))

    fun bindOnCreate(baseV: BaseV, baseAdapter: BaseAdapter?) {
        // mBaseV is set first, so onContextSet runs while mBaseAdapter is still null at creation.
        mBaseV = baseV
        mBaseAdapter = baseAdapter
    }


    fun bindBeforeConvert(itemCount: Int, itemData: T?) {
        // Null data is ignored completely; the stored count is not updated either.
        itemData?.let {
            mAdapterCount = itemCount
            mData = it
        }
    }

    /**
     * 绑定注入数据
     * 此方法出现在adapter即将绑定数据
     */
    abstract fun convert(data: T)

    fun getMContext(): Context {
        return mBaseV.getContextFromBaseV()
    }

    /**
     * 刷新此Holder
     * */
    fun refresh() {
        // Runs convert again with the current data; does nothing before any data has been bound.
        mData?.let { convert(it) }
    }

    /**
     * 不占布局地隐藏view
     * */
    fun hideView(id: Int) {
        // An id that is not in this item's views is silently ignored.
        getViewOrNull<View>(id)?.visibility = View.GONE
    }

    /**
     * 显示View
     * */
    fun showView(id: Int) {
        getViewOrNull<View>(id)?.visibility = View.VISIBLE
    }


    open fun onViewAttachedToWindow() {
        setBusRegistered(true)
    }

    open fun onViewDetachedFromWindow() {
        setBusRegistered(false)
    }

    /**
     * 分割线颜色
     * */
    override fun divideColor(): Int {
        // With a size of 0 the decoration draws no visible divider; subclasses override these
        // values to show one.
        return 0
    }

    /**
     * 分割线大小
     * */
    override fun divideSize(): Int {
        return 0
    }

    /**
     * 分割线左边距
     * */
    override fun divideLeftMargin(): Int {
        return 0
    }

    /**
     * 分割线右边距
     * */
    override fun divideRightMargin(): Int {
        return 0
    }



    @SuppressLint("CheckResult")
    inline fun createBaseAdapter(block: BaseAdapter.() -> Unit): BaseAdapter {
        // Requires bindOnCreate to have run; before that, mBaseV is null and the !! throws.
        return mBaseV!!.baseAdapter(block)
    }
}
