/*
 * ViewPager adapter that reuses HolderManager: each page is a newly created holder whose itemView
 * is both the page view and the key object. setNewData replaces the whole list. Because
 * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged destroys and rebuilds
 * all pages.
 */
package com.sd02.common.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.sd02.common.base.BaseV
import com.sd02.common.extension.nonNull
import com.sd02.common.util.ReflectUtils

/**
 *  ViewPager 适配器
 *
 *  添加Holder的方法统一为
 *  basePagerAdapter.register<TestHolder>()
 */
class BasePagerAdapter(val baseV: BaseV): PagerAdapter() {

    private val data = mutableListOf<HolderData>()

    var holderManager: HolderManager = HolderManager()

    override fun getItemPosition(`object`: Any): Int {
        // Forcing POSITION_NONE makes the pager drop every existing page on each data change,
        // because holders here are never updated in place.
        return POSITION_NONE
    }

    override fun getCount(): Int = data.size.nonNull()

    /**
     * instantiateItem returns the view itself, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Unlike BaseAdapter there is no fallback; an unregistered type throws here.
        val holder = holderManager.createViewHolder(container, data[position].itemType)
            ?: throw IllegalArgumentException("instantiateItem failed, position = $position")
        // No RecyclerView adapter exists here, so the holder's mBaseAdapter stays null.
        holder.bindOnCreate(baseV, null)
        container.addView(holder.itemView)
        // convert runs after the view has been added to the container, with the full page count.
        holder.bindBeforeConvert(count, data[position])
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : BaseHolder<*>> register() {
        ReflectUtils.getTypeClass(T::class.java, HolderData::class.java)?.let {
            // The same key scheme as BaseAdapter.register: the hashCode of the data class name
            // taken from T's type arguments.
            holderManager.mItemType2Holder[it.name.hashCode()] = T::class.java as Class<BaseHolder<out HolderData>>
        }
    }

    fun setNewData(data: MutableList<out HolderData>) {
        // The entries are copied, so later changes to the caller's list are not seen until
        // setNewData is called again.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

}
