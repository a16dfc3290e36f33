package com.sd02.dobhallv.xj.pm.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.utils.GlideUtil
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean

/**
 * PM matches of the same league, with team logos and names, the score and a marker on the match
 * on screen.
 */
class SportSameGroupMatchAdapter(layoutResId: Int, data: ArrayList<SportMatchListBean>) :
    BaseQuickAdapter<SportMatchListBean, BaseViewHolder>(layoutResId, data) {

    private var selectMid: String? = null

    /**
     * Does not refresh the list; the caller sets the list afterwards.
     */
    fun setSelectMid(selectMid: String?) {
        this.selectMid = selectMid
    }

    override fun convert(holder: BaseViewHolder, item: SportMatchListBean) {
        holder.getView<TextView>(R.id.title_sport_name).text = item.tn
        if (ListUtil.isNotEmpty(item.mhlu)) {
            GlideUtil.loadOriginalImg(holder.getView<ImageView>(R.id.ivLeftTeam), Constants.IMAGE_SPORT_URL_PM + "/" + item.mhlu[0], 0, 0, 0, R.mipmap.icon_default_logo)
        }
        if (ListUtil.isNotEmpty(item.malu)) {
            GlideUtil.loadOriginalImg(holder.getView<ImageView>(R.id.ivRightTeam), Constants.IMAGE_SPORT_URL_PM + "/" + item.malu[0], 0, 0, 0, R.mipmap.icon_default_logo)
        }
        holder.getView<TextView>(R.id.tvLeftName).text = item.mhn
        holder.getView<TextView>(R.id.tvRightName).text = item.man
        // Same rule as the header: the part after "|" of the first msc entry, e.g. "S1|2:1" -> "2 - 1".
        var score = "0-0"
        if (ListUtil.isNotEmpty(item.msc)) {
            val parts = item.msc[0].split("|")
            if (parts.size > 1) {
                score = parts[1].replace(":", " - ")
            }
        }
        holder.getView<TextView>(R.id.tvMatchScore).text = score
        holder.getView<ImageView>(R.id.icon_match_select).visibility =
            if (item.mid == selectMid) View.VISIBLE else View.INVISIBLE
    }
}
