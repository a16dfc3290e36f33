/*
 * Generic base for list adapters that passes one item layout to BaseQuickAdapter.
 */
package com.sd02.dobhallv.xj

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class XjBaseAdapter<T, K : BaseViewHolder>(layoutRes: Int) :
    BaseQuickAdapter<T, K>(layoutRes) {

}
