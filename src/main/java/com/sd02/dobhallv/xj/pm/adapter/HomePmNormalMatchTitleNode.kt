/*
 * Expandable header node that, when constructed, wraps each entry of the title data in a child
 * node and exposes those nodes as its children.
 */
package com.sd02.dobhallv.xj.pm.adapter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sd02.dobhallv.xj.pm.data.PmMatchTitleData

data class HomePmNormalMatchTitleNode(var titleData: PmMatchTitleData? = null, var childList: ArrayList<BaseNode>? = null) : BaseExpandNode(){

    init {
        // The child list is always rebuilt from the title data
        this.childList = ArrayList()
        val data = this.titleData?.data
        if (data != null) {
            for (entity in data) {
                val node = HomePmNormalMatchChildNode()
                node.childData = entity
                this.childList?.add(node)
            }
        }
    }

    /**
     * Declared after the init block, so it captures the rebuilt list; reassigning childList later
     * does not change what this property returns.
     */
    override val childNode: MutableList<BaseNode>? = this.childList
}
