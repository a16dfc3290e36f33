/*
 * A node-based list adapter with a title provider and a child provider, both full-span. Title
 * nodes get type 0 and every other node type 1.
 */
package com.sd02.dobhallv.xj.fb.adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class HomeFBNormalListAdapter(owner: LifecycleOwner, fragment: Fragment) : BaseNodeAdapter() {

    companion object {
        const val TYPE_HOME_PM_MATCH_TITLE = 0
        const val TYPE_HOME_PM_MATCH_CHILD = 1
    }

    /**
     * Only stored and returned; nothing in this class expands or collapses nodes.
     */
    private var isAllExpand = true
    private val fragment: Fragment
    val owner: LifecycleOwner

    /**
     * Kept so refreshMenuType can forward a new menu type to the child provider.
     */
    private var childProvider: HomeFBNormalMatchChildProvider? = null

    init {
        this.owner = owner
        this.fragment = fragment

        addFullSpanNodeProvider(HomeFBNormalMatchTitleProvider())
        childProvider = HomeFBNormalMatchChildProvider(this.owner, this.fragment)
        addFullSpanNodeProvider(childProvider!!)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return if (data[position] is HomeFBNormalMatchTitleNode) TYPE_HOME_PM_MATCH_TITLE else TYPE_HOME_PM_MATCH_CHILD
    }

    fun expandOrCollapseAllNodes(isExpand: Boolean) {
        this.isAllExpand = isExpand
    }

    fun refreshMenuType(type: Int) {
        childProvider?.refreshMenuType(type)
    }

    fun getIsAllExpand(): Boolean {
        return this.isAllExpand
    }


}
