/*
 * Timer task that re-requests the address list at the current xmlIndex.
 */
package com.sd02.dobhallv.net

import java.util.TimerTask

class RefetchAddressTask : TimerTask() {

    override fun run() {
        SocketHelper.getIpAndPortByXml(SocketHelper.xmlIndex)
    }

}
