/*
 * Timer task that resets GameSocketHelper when keyBean is still null while tc is non-null.
 */
package com.sd02.dobhallv.localgame.net

import com.sd02.dobhallv.utils.LogUtil
import java.util.TimerTask

class StartGameSocketTimeoutTask: TimerTask(){
    override fun run() {
        // Once keyBean is set, or tc is null, a run has no effect, so a task that fires late
        // changes nothing.
        if(GameSocketHelper.keyBean==null &&GameSocketHelper.tc != null){
            LogUtil.addLog("socket连接5秒后还未进行握手，切换到下一个socket地址","")
            GameSocketHelper.resetSocket()
        }
    }
}
