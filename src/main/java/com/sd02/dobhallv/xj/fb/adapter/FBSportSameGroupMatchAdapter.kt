/*
 * Binds one row of a list of matches: league name, both team logos and names, a score taken from
 * the nsg entries, and a marker on the row whose id equals the stored selection. Logos and names
 * are set only when ts holds at least two teams.
 */
package com.sd02.dobhallv.xj.fb.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.utils.GlideUtil
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.fb.data.FBMatchDetailBean
import com.sd02.kyqpv_1.R

class FBSportSameGroupMatchAdapter : BaseQuickAdapter<FBMatchDetailBean, BaseViewHolder> {

    private var selectId = 0

    constructor(layoutResId: Int, data: ArrayList<FBMatchDetailBean>) : super(layoutResId, data)
    constructor(layoutResId: Int) : super(layoutResId)

    /**
     * Only stores the id; nothing is redrawn here, so rows show the new marker only after they are
     * bound again.
     */
    fun setSelectMid(selectId: Int) {
        this.selectId = selectId
    }

    override fun convert(helper: BaseViewHolder, item: FBMatchDetailBean) {
        helper.getView<TextView>(R.id.title_sport_name).text = item.lg.na

        val ivLeftTeam = helper.getView<ImageView>(R.id.ivLeftTeam)
        val ivRightTeam = helper.getView<ImageView>(R.id.ivRightTeam)
        val tvLeftName = helper.getView<TextView>(R.id.tvLeftName)
        val tvRightName = helper.getView<TextView>(R.id.tvRightName)
        val tvMatchScore = helper.getView<TextView>(R.id.tvMatchScore)

        if (ListUtil.isNotEmpty(item.ts) && item.ts.size >= 2) {
            val leftImgUrl = item.ts[0].lurl
            val rightImgUrl = item.ts[1].lurl
            GlideUtil.loadOriginalImg(ivRightTeam, rightImgUrl, 0, 0, 0, com.sd02.dobhallv.R.mipmap.icon_default_logo)
            GlideUtil.loadOriginalImg(ivLeftTeam, leftImgUrl, 0, 0, 0, com.sd02.dobhallv.R.mipmap.icon_default_logo)
            tvLeftName.text = item.ts[0].na
            tvRightName.text = item.ts[1].na
        }

        // Cleared first so a recycled row shows no old score when no entry matches.
        tvMatchScore.text = ""
        val nsg = item.nsg
        if (ListUtil.isNotEmpty(nsg)) {
            for (i in 0 until nsg.size) {
                // Each matching entry overwrites the text, so the last one wins; sc values 2.0 and
                // 1.0 show as "2 - 1".
                if (nsg[i].pe % 1000 == 1 && nsg[i].tyg == 5 && nsg[i].sc.size >= 2) {
                    tvMatchScore.text =
                        nsg[i].sc[0].toInt().toString() + " - " + nsg[i].sc[1].toInt().toString()
                }
            }
        }

        val icon_match_select: ImageView = helper.getView(com.sd02.dobhallv.R.id.icon_match_select)
        if (item.id == selectId) {
            icon_match_select.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's space, so row layout does not shift when the selection
            // moves.
            icon_match_select.visibility = View.INVISIBLE
        }
    }
}
