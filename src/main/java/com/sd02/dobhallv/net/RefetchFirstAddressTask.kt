/*
 * Timer task resetting xmlIndex to 0 and refetching the address at that index.
 */
package com.sd02.dobhallv.net

import java.util.TimerTask

class RefetchFirstAddressTask : TimerTask() {

    override fun run() {
        SocketHelper.xmlIndex = 0
        SocketHelper.getIpAndPortByXml(SocketHelper.xmlIndex)
    }

}
