/*
 * Sets up a BaseNodeAdapter whose match title and child nodes are each drawn full width by their
 * own provider, and maps each node to a view type. An expand-all flag is stored for callers to set
 * and read.
 */
package com.sd02.dobhallv.xj.pm.adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class HomePmNormalListNewAdapter(val owner: LifecycleOwner, private val fragment: Fragment) :
    BaseNodeAdapter() {

    private var isAllExpand: Boolean = true

    private var childProvider: HomePmNormalMatchChildProvider

    init {
        addFullSpanNodeProvider(HomePmNormalMatchTitleProvider())
        childProvider = HomePmNormalMatchChildProvider(owner, fragment)
        addFullSpanNodeProvider(childProvider)
    }

    companion object {
        const val TYPE_HOME_PM_MATCH_TITLE = 0
        const val TYPE_HOME_PM_MATCH_CHILD = 1
    }

    /**
     * Only title nodes get type 0; every other node class falls to the child type.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is HomePmNormalMatchTitleNode -> TYPE_HOME_PM_MATCH_TITLE
            else -> TYPE_HOME_PM_MATCH_CHILD
        }
    }

    /**
     * Only stores the flag; no node is expanded or collapsed here.
     */
    fun expandOrCollapseAllNodes(isExpand: Boolean) {
        isAllExpand = isExpand
    }

    fun getIsAllExpand(): Boolean {
        return isAllExpand
    }
}
