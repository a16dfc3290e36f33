/*
 * Callback that first stops the current sound voice and then hands setZhuang one of the two player
 * layouts.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.constraintlayout.widget.ConstraintLayout
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper

class YQNNSetZhuangAction(
    private val activity: YQNNActivity,
) : () -> Unit {
    override fun invoke() {
        MediaPlayerHelper.getInstance().stopSoundVoice()
        // When no player has myId, playerMe is null and clPlayer2 is chosen. The same happens when
        // zhuangID does not match the local player's uid.
        val playerMe = activity.playerList.firstOrNull { it.uid == activity.myId }
        activity.setZhuang(activity.findViewById<ConstraintLayout>(
            if (playerMe != null && activity.zhuangID == playerMe.uid) {
                R.id.clPlayer1
            } else {
                R.id.clPlayer2
            }))
    }
}
