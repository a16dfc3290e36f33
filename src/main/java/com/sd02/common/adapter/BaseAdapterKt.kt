/*
 * Creates holders by reflection from their class and offers a small builder that makes a
 * BaseAdapter for a page and configures it in one block.
 */
package com.sd02.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sd02.common.app.App
import com.sd02.common.base.BaseV
import com.sd02.common.extension.logE

/**
 * 反射创建holder时，优先寻找注解为LayoutId从XML创建，否则从ViewGroup寻找构造函数创建
 * 创建失败时返回空holder
 */
fun Class<out BaseHolder<out HolderData>>.createVH(parent: ViewGroup?): BaseHolder<HolderData> {
    var holder: BaseHolder<HolderData>? = null
    var layoutRes: Int? = null
    try {
        // A missing LayoutId annotation and an id of 0 both lead to the ViewGroup-constructor
        // branch.
        layoutRes = getAnnotation(LayoutId::class.java)?.id ?: 0
        if (layoutRes != 0) {
            // With no parent, inflation uses the application context and attaches to nothing.
            val v = LayoutInflater.from(parent?.context ?: App.instance).inflate(layoutRes, parent, false)
            holder = getDeclaredConstructor(View::class.java).newInstance(v) as BaseHolder<HolderData>
        } else {
            holder = getDeclaredConstructor(ViewGroup::class.java).newInstance(parent) as BaseHolder<HolderData>
        }
    } catch (e: Exception) {
        // Any failure, such as a missing constructor or an inflation error, is logged and
        // swallowed here.
        logE(this, "createVH failed $name \n ${e.printStackTrace()}")
    }
    // Callers never get null; a failed creation produces a holder with an empty layout and a no-op
    // convert.
    return holder ?: BaseHolder.getEmptyHolder()
}


inline fun BaseV.baseAdapter(block: BaseAdapter.() -> Unit): BaseAdapter {
    val adapter = BaseAdapter(this)
    // The block typically registers holder types before the adapter is handed to a list.
    adapter.block()
    return adapter
}
