/*
 * Binds a sport-type menu item: a shortened name, its match count, an icon chosen from the full
 * name, and a selected or unselected look driven by isCheck. Selected items get a white icon tint
 * and white text on one background drawable. Other items get a dark icon tint and grey text on a
 * different drawable.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.XjBaseAdapter
import com.sd02.dobhallv.xj.pm.data.SportMenuBean

class PmHomeTypeMenuAdapter : XjBaseAdapter<SportMenuBean.SubListBean, BaseViewHolder>(R.layout.item_sport_pro) {

    override fun convert(baseViewHolder: BaseViewHolder, subListBean: SportMenuBean.SubListBean) {
        var title = subListBean.menuName
        // Names longer than four characters keep their first four plus an ellipsis, so a
        // six-character name becomes four characters and "..."; a name of exactly four characters
        // is shown whole.
        if (title.length > 4) {
            title = title.substring(0, 4) + "..."
        }
        baseViewHolder.setText(R.id.tvItemPro, title)
        // Concatenating with an empty string makes the count a string, so it is shown as text.
        baseViewHolder.setText(R.id.tvItemNum, "" + subListBean.count)
        val clProItem: ConstraintLayout = baseViewHolder.getView(R.id.clProItem)
        val ivSportLogo: ImageView = baseViewHolder.getView(R.id.ivSportLogo)
        // The icon is chosen from the untruncated name, so shortening the label does not affect
        // matching.
        setLogo(subListBean.menuName, ivSportLogo)

        if (subListBean.isCheck) {
            ivSportLogo.setColorFilter(ResUtil.getColor(R.color.white))
            clProItem.setBackground(ResUtil.getDrawable(R.drawable.shape_ae8d45_r5))
            baseViewHolder.setTextColor(R.id.tvItemPro, ResUtil.getColor(R.color.white))
            baseViewHolder.setTextColor(R.id.tvItemNum, ResUtil.getColor(R.color.white))
        } else {
            ivSportLogo.setColorFilter(ResUtil.getColor(R.color.color_202020))
            clProItem.setBackground(ResUtil.getDrawable(R.drawable.shape_white_d2d2d2_r5))
            baseViewHolder.setTextColor(R.id.tvItemPro, ResUtil.getColor(R.color.color_888888))
            baseViewHolder.setTextColor(R.id.tvItemNum, ResUtil.getColor(R.color.color_888888))
        }
    }

    /**
     * Checks run in order and the first match wins. Most test for a substring, so any name
     * containing basketball (篮球) gets the basketball icon, while American football and badminton
     * must match exactly. Names that match nothing fall back to the football icon.
     */
    private fun setLogo(menuName: String, ivSportLogo: ImageView) {
        // American football (美式足球) contains football (足球), so it must be tested before the
        // football substring check or it would get the football icon.
        if (menuName == "美式足球") {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_us_football)
        } else if (menuName.contains("足球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_football)
        } else if (menuName.contains("篮球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_basketball)
        } else if (menuName.contains("网球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_tennis)
        } else if (menuName.contains("斯诺克")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_srock)
        } else if (menuName == "羽毛球") {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_badminton)
        } else if (menuName.contains("棒球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_baseball)
        } else if (menuName.contains("排球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_volleyball)
        } else if (menuName.contains("冰球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_puck)
        } else if (menuName.contains("乒乓")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_pingpong)
        } else if (menuName.contains("手球")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_handball)
        } else if (menuName.contains("橄榄")) {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_rugby)
        } else {
            ivSportLogo.setImageResource(R.mipmap.icon_sport_football)
        }
    }
}
