/*
 * Timer task that calls retryConnect when no socket in socketList has a keyBean yet.
 */
package com.sd02.dobhallv.net

import com.sd02.dobhallv.utils.LogUtil
import java.util.TimerTask

class HandshakeTimeoutTask : TimerTask() {

    override fun run() {
        synchronized(SocketHelper.socketList) {
            SocketHelper.socketList.firstOrNull { it.keyBean != null }
        } ?: run {
            LogUtil.addLog("socket连接5秒后还未进行握手，切换到下一个socket地址", "")
            SocketHelper.retryConnect()
        }
    }

}
