/*
 * Leaf list node holding one match record; childNode is null, so it never expands.
 */
package com.sd02.dobhallv.xj.fb.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean

data class HomeFBNormalMatchChildNode(
    var childData: FBHomeListBean.RecordsBean? = null
) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null

}
