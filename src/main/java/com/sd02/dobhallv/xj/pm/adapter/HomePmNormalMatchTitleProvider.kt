/*
 * Renders and toggles the header rows of the expandable match list. onCreateViewHolder returns a
 * typed holder that caches the row views, and convert fills that holder from a header node. A
 * click on the row asks the owning node adapter to expand or collapse that header, so the row is
 * bound again and the arrow follows the new state.
 */
package com.sd02.dobhallv.xj.pm.adapter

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
import com.sd02.dobhallv.config.Constants

class HomePmNormalMatchTitleProvider: BaseNodeProvider() {

    companion object {
        val FLAG_EXPAND_DATA = 1
    }

    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_home_pm_lsit_title

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        // Rows that are not header nodes, or that were not created by this provider's holder, are
        // left untouched.
        if (item !is HomePmNormalMatchTitleNode || holder !is SportHomeMatchTitleHolder) return
        holder.tvTitle.text = item.titleData?.title
        // Expanded rows show the arrow at its drawn orientation; collapsed rows turn it 180
        // degrees.
        if (item.isExpanded) {  // 展开
            holder.ivSportParentArrow?.rotation = 0f
        } else {  // 闭合
            holder.ivSportParentArrow?.rotation = 180f
        }

        // The logo is loaded only when the name is non-empty, from the image base URL joined with
        // a slash, e.g. a name x.png gives base + "/x.png".
        if (!item.titleData?.groupLogo.isNullOrEmpty()) {
            holder.logoImg.setImageURI(Constants.IMAGE_SPORT_URL_PM + "/" + (item.titleData?.groupLogo ?: ""))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return SportHomeMatchTitleHolder(view)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onClick(helper, view, data, position)
        // Toggles this header at the clicked position, with animation and adapter notification.
        getAdapter()?.expandOrCollapse(position, true, true)
    }
    class SportHomeMatchTitleHolder(view: View): BaseViewHolder(view) {
        val tvTitle: TextView = view.findViewById(com.sd02.kyqpv_1.R.id.tvTitle)
        val clItem: ConstraintLayout = view.findViewById(R.id.clItem)
        val ivSportParentArrow: ImageView = view.findViewById(R.id.ivSportParentArrow)
        val logoImg: SimpleDraweeView = view.findViewById(R.id.img_group)
    }
}
