/*
 * Draws and toggles the group header rows of the match list. onCreateViewHolder builds a
 * SportHomeMatchTitleHolder, which convert needs in order to fill the title, arrow and logo from a
 * HomeFBNormalMatchTitleNode. A tap on the row asks the owning adapter to expand or collapse that
 * group.
 */
package com.sd02.dobhallv.xj.fb.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sd02.dobhallv.R

class HomeFBNormalMatchTitleProvider : BaseNodeProvider() {

    override val layoutId: Int = R.layout.item_home_pm_lsit_title
    override val itemViewType: Int = 0

    companion object {
        val FLAG_EXPAND_DATA = 0x01
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        // Any other node or holder type is left unbound, so the holder must come from
        // onCreateViewHolder below.
        if (item is HomeFBNormalMatchTitleNode && holder is SportHomeMatchTitleHolder) {
            holder.tvTitle.text = item.titleData?.title
            // The arrow sits at 0° when the group is open and is flipped 180° when it is
            // collapsed.
            if (item.isExpanded) {
                holder.ivSportParentArrow.rotation = 0f
            } else {
                holder.ivSportParentArrow.rotation = 180f
            }
            // The logo comes from the first match record only; an empty or null list passes null.
            holder.logoImg.setImageURI(item.titleData?.matchListBeans?.firstOrNull()?.lg?.lurl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(context).inflate(layoutId, parent, false)
        return SportHomeMatchTitleHolder(view)
    }

    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        super.onClick(helper, view, data, position)
        // 折叠和展开
        getAdapter()?.expandOrCollapse(position, true, true)
    }

    /**
     * Finds the header views once per row so convert can set them directly.
     */
    class SportHomeMatchTitleHolder(view: View) : BaseViewHolder(view) {
        val tvTitle: TextView = view.findViewById(com.sd02.kyqpv_1.R.id.tvTitle)
        val clItem: ConstraintLayout = view.findViewById(R.id.clItem)
        val ivSportParentArrow: ImageView = view.findViewById(R.id.ivSportParentArrow)
        val logoImg: SimpleDraweeView = view.findViewById(R.id.img_group)
    }
}
