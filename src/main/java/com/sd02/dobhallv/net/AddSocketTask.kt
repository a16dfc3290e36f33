/*
 * Timer task that creates a socket and appends a fresh model for it to socketList.
 */
package com.sd02.dobhallv.net

import java.util.TimerTask

class AddSocketTask : TimerTask() {

    override fun run() {
        SocketHelper.socketList.add(SocketHelper.createSocket().run {
            SocketHelper.SocketModel(tag, this, null, null, false)
        })
    }

}
