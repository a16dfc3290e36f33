/*
 * Plays the settlement coin animation between the two player avatars when invoked, picking the
 * direction from the local player's winnings. Each endpoint is read from the activity's current
 * view positions at call time, so it has to run after layout has placed clPlayer1, clPlayer2 and
 * their avatars. Both directions pass clParent as the layout, last 1000 ms and end in a no-op
 * callback object.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.extension.getDp
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.settlementCoin
import com.sd02.dobhallv.localgame.models.Memberinfo

/**
 * 根据输赢播放结算金币动画
 */
class DZNNActivityBurnOpponentCardsSettlement(private val playerMe: Memberinfo?, private val activity: DZNNActivity)
    : () -> Unit {
    override fun invoke() {
        //自己输钱：金币从玩家1头像飞向玩家2头像
        if ((playerMe?.winOrLoseMoney ?: 0.0) < 0) {
            val layout = activity.findViewById<ConstraintLayout>(R.id.clParent)
            // Each point is the player container's position plus the avatar's offset inside it
            // plus half the avatar width, minus a dp offset. For clPlayer1.x = 100, avatar x = 20,
            // width = 80 and getDp(16) = 48, the start x is 100 + 20 + 40 - 48 = 112.
            settlementCoin(layout, activity.findViewById<ConstraintLayout>(R.id.clPlayer1).x
                    + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).x
                    + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2-
                    getDp(16),
                    activity.findViewById<ConstraintLayout>(R.id.clPlayer1).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2
                            - getDp(17),
                    activity.findViewById<ConstraintLayout>(R.id.clPlayer2).x
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).x
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2
                            - getDp(16),
                    activity.findViewById<ConstraintLayout>(R.id.clPlayer2).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2
                            - getDp(17),
                    duration = 1000L, endCallback = BurnOpponentCardsCallbackOne)
        } else {//否则金币从玩家2头像飞向玩家1头像
            val layout = activity.findViewById<ConstraintLayout>(R.id.clParent)
            // Same formula with the endpoints swapped, so the coins start at player 2's avatar and
            // land on player 1's, then finish with the second no-op callback.
            settlementCoin(layout, activity.findViewById<ConstraintLayout>(R.id.clPlayer2).x
                    + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).x
                    + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2
                    - getDp(16),
                    activity.findViewById<ConstraintLayout>(R.id.clPlayer2).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2
                            - getDp(17),
                    activity.findViewById<ConstraintLayout>(R.id.clPlayer1).x
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).x
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2
                            - getDp(16),
                    activity.findViewById<ConstraintLayout>(R.id.clPlayer1).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).y
                            + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2
                            - getDp(17),
                    duration = 1000L, endCallback = BurnOpponentCardsCallbackTwo)
        }
    }

}
