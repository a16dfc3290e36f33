/*
 * Drives a RecyclerView list on top of BaseMultiItemQuickAdapter, where each item's itemType picks
 * a holder class through a shared HolderManager. A holder is built reflectively when its view is
 * created and is bound once to the page (BaseV) and to this adapter. On each bind, convert hands
 * the item and the item count to the holder, whose mData setter then runs the holder's own
 * convert. Attach and detach callbacks are passed on so holders can switch their event bus
 * registration.
 */
package com.sd02.common.adapter

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.sd02.common.base.BaseV
import com.sd02.common.util.ReflectUtils

/**
 * Base适配器
 */
class BaseAdapter(var baseV: BaseV) : BaseMultiItemQuickAdapter<HolderData, BaseHolder<HolderData>>(mutableListOf()) {
    val holderManager = HolderManager()

    override fun getDefItemViewType(position: Int): Int {
        // The view type comes from the data object itself; the !! throws if no item exists at the
        // position.
        return getItem(position)!!.itemType
    }

    override fun createBaseViewHolder(view: View): BaseHolder<HolderData> {
        return QuickHolder(view)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<HolderData> {
        // If the manager returns null for a type, the library's default holder creation is used
        // and bindOnCreate is not called on it.
        return holderManager.createViewHolder(parent, viewType)?.apply { bindOnCreate(baseV, this@BaseAdapter) }
            ?: super.onCreateDefViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseHolder<HolderData>, item: HolderData) {
        // The item count is stored before the data because setting the data runs convert right
        // away, and convert may read the count.
        holder.bindBeforeConvert(itemCount, item)
    }

    fun addType(dataClass: Class<out HolderData>, holderClass: Class<out BaseHolder<*>>) {
        holderManager.addType(dataClass, holderClass)
    }

    /**
     * 添加类型
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified D : HolderData, reified T : BaseHolder<D>> addType() {
        holderManager.addType(D::class.java, T::class.java as Class<BaseHolder<out HolderData>>)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : BaseHolder<*>> addTypeByHolder() {
        // The key is the hashCode of the name of the HolderData subclass found in T's type
        // arguments; if none is found, nothing is registered and no error is raised.
        ReflectUtils.getTypeClass(T::class.java, HolderData::class.java)
            ?.let{ holderManager.mItemType2Holder[it.name.hashCode()] = T::class.java as Class<BaseHolder<out HolderData>> }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : BaseHolder<*>> register() {
        ReflectUtils.getTypeClass(T::class.java, HolderData::class.java)
            ?.let{ holderManager.mItemType2Holder[it.name.hashCode()] = T::class.java as Class<BaseHolder<out HolderData>> }
    }

    override fun onViewAttachedToWindow(holder: BaseHolder<HolderData>) {
        super.onViewAttachedToWindow(holder)
        // The holder's own attach listener also reacts to this event; the holder ignores the
        // second call because its registration is already in that state.
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseHolder<HolderData>) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

}
