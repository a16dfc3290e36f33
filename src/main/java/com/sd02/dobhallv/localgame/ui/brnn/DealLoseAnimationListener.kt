package com.sd02.dobhallv.localgame.ui.brnn

import android.animation.Animator
import android.widget.TextView

/**
 * 庄家赔钱动画
 */
@Suppress("DuplicatedCode")
internal class DealLoseAnimationListener(private val activity:BRNNActivity, private val myPool:List<String>,private val dealerLoseList:ArrayList<TextView>): Animator.AnimatorListener{
    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
        if (!activity.isFinishing){
            // The next settlement stage starts only from this animation's end, and not at all once
            // the activity is finishing.
            BRNNActivity.settlementPlayersWinAnimation(myPool,activity,dealerLoseList)
        }

    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
