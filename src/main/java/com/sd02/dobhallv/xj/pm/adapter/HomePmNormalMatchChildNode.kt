/*
 * Leaf node holding optional PmMatchChildData; its childNode getter returns null, so the adapter
 * finds nothing to expand.
 */
package com.sd02.dobhallv.xj.pm.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.sd02.dobhallv.xj.pm.data.PmMatchChildData

data class HomePmNormalMatchChildNode(var childData: PmMatchChildData? = null) : BaseNode() {

    override val childNode: MutableList<BaseNode>?
        get() = null
}
