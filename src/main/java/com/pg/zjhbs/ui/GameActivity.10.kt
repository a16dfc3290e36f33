package com.pg.zjhbs.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.pg.zjhbs.R
import com.pg.zjhbs.model.PlayerBean
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.SimpleActivity
import com.sd02.common.extension.dp
import com.sd02.common.extension.setGone
import com.sd02.common.glide.GlideApp

class GameActivity : SimpleActivity() {

    private var ivNoNetPlayerLoadingView: AppCompatImageView? = null

    // Places an animated waiting indicator centred on the player's avatar.
    private fun addConnectLoadingView(player: PlayerBean) {
        // Reassigned on every call, so the field refers only to the newest indicator, even when
        // the avatar position below is missing and nothing is added.
        ivNoNetPlayerLoadingView = AppCompatImageView(this)
        ivNoNetPlayerLoadingView?.scaleType = ImageView.ScaleType.FIT_XY
        // Without a player view or avatar centre, no indicator is attached.
        player.view?.avatarCenterPosition?.let { avatarCenterPosition ->
            ivNoNetPlayerLoadingView!!.x = avatarCenterPosition[0] - 25.dp
            ivNoNetPlayerLoadingView!!.y = avatarCenterPosition[1] - 25.dp
            // The override matches the 50.dp layout size, so the animation is decoded at the size
            // it is shown.
            GlideApp.with(this)
                .load(R.drawable.zjhbs_anim_wait_loading)
                .override(50.dp, 50.dp)
                .into(ivNoNetPlayerLoadingView!!)

            val frameLayout = findViewById<FrameLayout>(R.id.flParent)
            frameLayout.addView(ivNoNetPlayerLoadingView, FrameLayout.LayoutParams(50.dp, 50.dp))
        }
    }

    private fun hideLoadingView() {
    }

    private fun showLoadingView() {
    }

    /**
     * Only type 1 reads chip.
     */
    data class ActionData(val actionType: Int, val chip: Int?) : HolderData

    class ActionHolder(viewGroup: ViewGroup) :
        BaseHolder<ActionData>(viewGroup, R.layout.zjhbs_item_action) {
        override fun convert(data: ActionData) {
            // Types outside 1..6 change nothing, so the item keeps the state it had before.
            when (data.actionType) {
                // Type 1 is the only branch that writes the chip amount; the other branches set a
                // label image instead.
                1 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(false)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(true)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_yellow)
                    itemView.findViewById<TextView>(R.id.tvActionChips).text = data.chip.toString()
                }
                2 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_green1)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_all)
                }
                3 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_blue_btn)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_pk)
                }
                4 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_blue_btn)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_flop)
                }
                5 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(true)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_yellow)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText)
                        .setImageResource(R.mipmap.zjhbs_label_call)
                }
                // No label image is set here, so ivActionText keeps whatever image it last held.
                6 -> {
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionText).setGone(false)
                    itemView.findViewById<TextView>(R.id.tvActionChips).setGone(false)
                    itemView.findViewById<AppCompatImageView>(R.id.ivActionBg)
                        .setImageResource(R.mipmap.zjhbs_btn_fold)
                }
            }
        }
    }
}
