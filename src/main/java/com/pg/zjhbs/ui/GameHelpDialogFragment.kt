/*
 * Shows a full-screen help dialog with four tab frames that share one image view. Picking a tab
 * highlights its frame, clears the old highlight and loads that tab's image URL from
 * Constants.roomImgConfig. A bundled image is passed as the error image for each tab. The field
 * index remembers the current tab so changeType knows which frame to clear. initView schedules the
 * first selection of tab 1 through App.post.
 */
package com.pg.zjhbs.ui

import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import android.widget.FrameLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pg.zjhbs.R
import com.pg.zjhbs.clickWithSound
import com.pg.zjhbs.config.Constants
import com.sd02.common.app.App
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.applyErrorImage
import com.sd02.common.extension.dp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenHeight
import com.sd02.common.glide.GlideApp
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GameHelpDialogFragment : BaseDialogFragment() {
    /**
     * Selected tab, 1 to 4; 0 means none, so the first changeType call clears no highlight because
     * no branch handles 0.
     */
    private var index: Int = 0

    override fun getLayoutId(): Int = R.layout.zjhbs_dialog_game_help
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            setGravity(Gravity.CENTER)
            attributes = layoutParams
        }
    }

    override fun initView() {
        // The background image is set to the screen height minus 60.dp. For example, on a 1080 px
        // screen where 60.dp comes to 180 px, it becomes 900 px tall; requestLayout applies the
        // height after the params are changed in place.
        val screenHeight = screenHeight()
        requireView().findViewById<AppCompatImageView>(R.id.ivBg).apply {
            val layoutParams = this.layoutParams
            layoutParams.height = screenHeight - 60.dp
        }.requestLayout()

        // changeType sizes the image from flImgs.width, which is only nonzero once that view has
        // been laid out, so the first selection is posted rather than run inline.
        App.post(100) {
            // Skips the selection if the activity is gone or finishing by the time the posted
            // block runs.
            if (activity != null && activity?.isFinishing != true) {
                changeType(1)
            }
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(false).init()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).clickWithSound {
            this@GameHelpDialogFragment.dismissAllowingStateLoss()
        }
        // Each frame maps to its tab number, 1 to 4.
        requireView().findViewById<FrameLayout>(R.id.flHelp1).clickWithSound {
            changeType(1)
        }
        requireView().findViewById<FrameLayout>(R.id.flHelp2).clickWithSound {
            changeType(2)
        }
        requireView().findViewById<FrameLayout>(R.id.flHelp3).clickWithSound {
            changeType(3)
        }
        requireView().findViewById<FrameLayout>(R.id.flHelp4).clickWithSound {
            changeType(4)
        }
    }

    /**
     * Returns early when the tab is already selected, so tapping it again neither reloads nor
     * scrolls. A type outside 1 to 4 matches no branch, but index is still stored and the scroll
     * still resets.
     */
    private fun changeType(type: Int) { //未选中
        if (index == type) {
            return
        }
        when (index) {
            1 -> {
                // Resource 0 removes the frame's background, which drops the highlight.
                requireView().findViewById<FrameLayout>(R.id.flHelp1).setBackgroundResource(0)
            }

            2 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp2).setBackgroundResource(0)
            }

            3 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp3).setBackgroundResource(0)
            }

            4 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp4).setBackgroundResource(0)
            }
        }
        when (type) {
            1 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp1)
                    .setBackgroundResource(R.drawable.zjhbs_bobby_togglebtn1)
                // The safe-call chain gives a null url when roomImgConfig or header is null; tabs
                // 1 to 4 read header positions 0 to 3.
                val url = Constants.roomImgConfig?.header?.safeGet(0)
                GlideApp.with(this).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(requireView().findViewById<FrameLayout>(R.id.flImgs).width, Int.MIN_VALUE)
                    .centerCrop().applyErrorImage(R.mipmap.zjhbs_help1)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivContent))
            }

            2 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp2)
                    .setBackgroundResource(R.drawable.zjhbs_bobby_togglebtn1)
                val url = Constants.roomImgConfig?.header?.safeGet(1)
                GlideApp.with(this).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(requireView().findViewById<FrameLayout>(R.id.flImgs).width, Int.MIN_VALUE)
                    .centerCrop().applyErrorImage(R.mipmap.zjhbs_help2)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivContent))
            }

            3 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp3)
                    .setBackgroundResource(R.drawable.zjhbs_bobby_togglebtn1)
                val url = Constants.roomImgConfig?.header?.safeGet(2)
                GlideApp.with(this).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(requireView().findViewById<FrameLayout>(R.id.flImgs).width, Int.MIN_VALUE)
                    .centerCrop().applyErrorImage(R.mipmap.zjhbs_help3)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivContent))
            }

            4 -> {
                requireView().findViewById<FrameLayout>(R.id.flHelp4)
                    .setBackgroundResource(R.drawable.zjhbs_bobby_togglebtn1)
                val url = Constants.roomImgConfig?.header?.safeGet(3)
                GlideApp.with(this).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(requireView().findViewById<FrameLayout>(R.id.flImgs).width, Int.MIN_VALUE)
                    .centerCrop().applyErrorImage(R.mipmap.zjhbs_help4)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivContent))
            }

        }
        // index is set only after the old highlight has been cleared, so the next call clears the
        // right frame.
        index = type
        // Scrolls to the top so each newly chosen image starts from its beginning.
        requireView().findViewById<NestedScrollView>(R.id.nsv).scrollTo(0, 0)
    }
}
