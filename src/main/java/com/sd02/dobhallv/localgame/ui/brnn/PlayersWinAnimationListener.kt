package com.sd02.dobhallv.localgame.ui.brnn

import android.animation.Animator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sd02.dobhallv.R

@Suppress("DuplicatedCode")
internal class PlayersWinAnimationListener(private val activity:BRNNActivity,private val dealerLoseList:ArrayList<TextView>,private val toMeCoinList:ArrayList<TextView>):
    Animator.AnimatorListener{
    override fun onAnimationStart(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
        // Coin views are removed and their lists cleared only while the activity is alive.
        // Otherwise nothing changes, including gameStatus.
        if (!activity.isFinishing){
            activity.dealerLoseCoinList.forEach {
                activity.findViewById<ConstraintLayout>(R.id.clParent).removeView(it)
            }
            dealerLoseList.clear()
            activity.coinsMap.forEach { coins ->
                coins.value.forEach {
                    activity.findViewById<ConstraintLayout>(R.id.clParent).removeView(it)
                }
                coins.value.clear() //结算也要移除金币
            }
            activity.coinsMap.clear()
            toMeCoinList.forEach {
                activity.findViewById<ConstraintLayout>(R.id.clParent).removeView(it)
            }
            toMeCoinList.clear()
            // Status is set before setTips so the tips read the new value.
            activity.gameStatus = 3 //动画结束更新状态
            activity.setTips()
        }
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
