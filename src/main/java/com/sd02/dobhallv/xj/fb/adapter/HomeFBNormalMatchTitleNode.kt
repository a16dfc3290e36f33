/*
 * Expandable group node: construction wraps each record in titleData.matchListBeans as a child
 * node, and that list becomes childNode.
 */
package com.sd02.dobhallv.xj.fb.adapter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sd02.dobhallv.xj.fb.data.FBSportMatchParentBean

data class HomeFBNormalMatchTitleNode(
    var titleData: FBSportMatchParentBean? = null,
    var childList: ArrayList<BaseNode>? = null
) : BaseExpandNode() {

    override val childNode: MutableList<BaseNode>

    /**
     * Any childList passed in is replaced; a null titleData or list gives an empty group.
     */
    init {
        childList = ArrayList()
        titleData?.matchListBeans?.forEach {
            val childNode = HomeFBNormalMatchChildNode()
            childNode.childData = it
            childList?.add(childNode)
        }
        childNode = childList as MutableList<BaseNode>
    }
}
