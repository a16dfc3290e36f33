/*
 * Maps item types to holder classes and creates holders on demand. Keys are the hash of the data
 * class name, the same value HolderData.itemType returns, so a data class must be registered
 * before createViewHolder receives its type; unregistered types yield null.
 */
package com.sd02.common.adapter

import android.view.ViewGroup
import com.sd02.common.util.ReflectUtils

class HolderManager {

    var mItemType2Holder = HashMap<Int, Class<out BaseHolder<out HolderData>>>()

    fun addType(dataClass: Class<out HolderData>, holderClass: Class<out BaseHolder<*>>) {
        // A later call for the same data class replaces the earlier holder class.
        mItemType2Holder[dataClass.name.hashCode()] = holderClass
    }

    inline fun <reified D: HolderData, reified T: BaseHolder<D>> addType() {
        addType(D::class.java, T::class.java)
    }

    inline fun <reified T: BaseHolder<*>> register(){
        // 从 Holder 的泛型参数中取出对应的数据类型
        val dataClass: Class<*>? = ReflectUtils.getTypeClass(
            T::class.java,
            HolderData::class.java
        )
        // If no data class is found, the holder is not registered.
        dataClass?.let {
            mItemType2Holder[it.name.hashCode()] = T::class.java
        }
    }

    fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseHolder<HolderData>? {
        if (mItemType2Holder.containsKey(viewType)) {
            return mItemType2Holder[viewType]?.createVH(parent)
        }
        return null
    }

}
