/*
 * Places the banker marker by first stopping voice playback, then passing clPlayer1 to setZhuang
 * if the local player is the banker, or clPlayer2 otherwise.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.constraintlayout.widget.ConstraintLayout

import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper

/**
 * 设置庄家标识：自己是庄则标在玩家1，否则标在玩家2
 */
class DZNNActivityProcessMessageZhuang(private val activity: DZNNActivity)
    : () -> Unit {
    override fun invoke() {
        MediaPlayerHelper.getInstance().stopSoundVoice()//停止语音播放
        //找到自己的 playerinfo，判断自己是否为庄
        val isZhuang = activity.playerList.firstOrNull { it.uid == activity.myId }?.let { me -> activity.zhuangID == me.uid }
                ?: false
        val layout = activity.findViewById<ConstraintLayout>(if (isZhuang) R.id.clPlayer1 else R.id.clPlayer2)
        activity.setZhuang(layout)
    }

}
