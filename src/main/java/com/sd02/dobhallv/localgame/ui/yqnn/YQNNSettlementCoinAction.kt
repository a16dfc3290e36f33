/*
 * Callback that starts the settlement coin effect between the two player avatars inside clParent.
 * It reads the local player's winOrLoseMoney to choose the direction. For each avatar it computes
 * a point from the layout's position plus the avatar's own position. It then hands both points,
 * the value 1000 and a list callback to settlementCoin. In both branches the list callback is a
 * no-op object, so nothing runs on the list it receives.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sd02.common.extension.getDp
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.models.Memberinfo
import com.sd02.dobhallv.localgame.settlementCoin

/**
 * Can be null; a null player counts as 0.0 and so takes the else branch.
 */
class YQNNSettlementCoinAction(
    private val playerMe: Memberinfo?,
    private val activity: YQNNActivity,
) : () -> Unit {
    override fun invoke() {
        // Coins fly from the loser's avatar to the winner's avatar
        if ((playerMe?.winOrLoseMoney ?: 0.0) < 0) {
            // Each x coordinate is the container offset plus the avatar offset plus half the
            // avatar width, minus getDp(16). For example, clPlayer1.x 40, ivPlayer1Avatar.x 10 and
            // width 60 give 80 minus getDp(16).
            settlementCoin(
                activity.findViewById<ConstraintLayout>(R.id.clParent),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer1).x + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer1Avatar).x + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2 - getDp(
                    16),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer1).y + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer1Avatar).y + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2 - getDp(
                    17),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer2).x + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer2Avatar).x + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2 - getDp(
                    16),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer2).y + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer2Avatar).y + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2 - getDp(
                    17),
                1000
            ) { YQNNNoOpListActionOne(it) }
        } else {
            // These are the same two points as above, with the start and end swapped.
            settlementCoin(
                activity.findViewById<ConstraintLayout>(R.id.clParent),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer2).x + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer2Avatar).x + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2 - getDp(
                    16),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer2).y + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer2Avatar).y + activity.findViewById<AppCompatImageView>(R.id.ivPlayer2Avatar).width / 2 - getDp(
                    17),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer1).x + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer1Avatar).x + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2 - getDp(
                    16),
                activity.findViewById<ConstraintLayout>(R.id.clPlayer1).y + activity.findViewById<AppCompatImageView>(
                    R.id.ivPlayer1Avatar).y + activity.findViewById<AppCompatImageView>(R.id.ivPlayer1Avatar).width / 2 - getDp(
                    17),
                1000
            ) { YQNNNoOpListActionTwo(it) }
        }
    }
}
