/*
 * Shows a full-screen win dialog with a champion or runner-up banner, the player's uid, the place
 * and the money won. Its two buttons pass 0 or 1 to the callback, and the fragment never dismisses
 * itself, so the callback's owner decides what happens next.
 */
package com.pg.zjhbs.ui

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.sd02.common.base.BaseDialogFragment

class GameWinDialogFragment(private val uid: Int, private val rank: Int, private val money: Int, private val callback:(position: Int) -> Unit) : BaseDialogFragment() {
    /**
     * Recreation path: it shows uid 0 and second place, and its empty callback leaves both buttons
     * without effect.
     */
    constructor() : this(0, 0, 0, {}) { rebuilt = true }


    override fun getLayoutId(): Int = R.layout.zjhbs_dialog_result_win

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart has shown the dialog, replacing the window's default size so
        // it fills the screen.
        dialog?.window?.apply {
            val lp = attributes
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            attributes = lp
        }
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            ?.fitsSystemWindows(false)
            ?.init()
    }

    override fun initView() {
        requireView().findViewById<AppCompatImageView>(R.id.ivFlag).setImageResource(if (rank == 1) R.mipmap.zjhbs_bg_champion else R.mipmap.zjhbs_bg_runnerup)
        requireView().findViewById<TextView>(R.id.tvUid).text = "恭喜玩家：$uid"
        // Any rank other than 1, such as 0 or 3, is shown as second place, which matches the
        // runner-up banner chosen above.
        requireView().findViewById<TextView>(R.id.tvRank).text = "在“炸金花极速赛”中获得第 ${if (rank == 1) 1 else 2} 名"
        requireView().findViewById<AppCompatTextView>(R.id.tvMoney).text = "${money}元"

        // swallow clicks on the background
        requireView().findViewById<ConstraintLayout>(R.id.clParent).setOnClickListener {  }

        requireView().findViewById<AppCompatImageView>(R.id.ivBackHall).clickWithSound {
            callback(0)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivApplyAgain).clickWithSound {
            callback(1)
        }
    }

}
