package com.sd02.dobhallv.localgame.ui.brnn

import androidx.constraintlayout.widget.ConstraintLayout

import com.sd02.common.app.App
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.MediaPlayerHelper
import com.sd02.dobhallv.localgame.models.BrnnGameOverBean
import com.sd02.dobhallv.localgame.showResultView

internal class GameOverDelayAction(private val activity:BRNNActivity,private val bean:BrnnGameOverBean):()->Unit {
    override fun invoke() {
        if (activity.isFinishing){
            return
        }
        activity.sendCards(true,bean.hands)
        // Results are handled 6000 ms after the hands are shown. The activity may finish during
        // that wait, so it is checked again.
        App.post(6000L) {
            if (activity.isFinishing){
                return@post
            }
            var poolCount = 0
            var winCount = 0
            bean.dealerpool.forEach {
                if (it.toInt() > 0) {//庄家赢的区域数量
                    poolCount++
                } else {
                    winCount++
                }
            }

            // Only when all four zones go one way is the banner shown, and settlement then waits
            // for its callback instead of running at once.
            if (poolCount == 4 || winCount == 4) {//通吃通赔
                if (winCount == 4) {//通赔
                   MediaPlayerHelper.getInstance().playSoundVoice("brnn_zhuang_tongpei.mp3")
                }
                val tongFlag = if (poolCount == 4) R.mipmap.bg_brnn_tongchi else R.mipmap.bg_brnn_tongpei
                val clTopParent = activity.findViewById<ConstraintLayout>(R.id.clTopParent)
                showResultView(clTopParent,tongFlag){
                    activity.settlement(bean.mywin, bean.mypool, bean.dealerpool)
                }

            } else {//不是通吃或通赔
                activity.settlement(bean.mywin, bean.mypool, bean.dealerpool)
            }
        }
    }
}
