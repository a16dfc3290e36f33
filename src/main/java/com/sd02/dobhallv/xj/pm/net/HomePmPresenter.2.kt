package com.sd02.dobhallv.xj.pm.net

import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.pm.data.PmMatchListBean
import com.sd02.dobhallv.xj.webSocket.JWebSocketClientService

import org.json.JSONObject

/**
 * Sends nothing for a null or empty list or a null receiver. The mids are joined with commas, so
 * mids 5 and 9 give "5,9".
 */
fun JWebSocketClientService?.sendMsgMatch(sportMatchList: ArrayList<PmMatchListBean>?) {
    if (ListUtil.isNotEmpty(sportMatchList)) {
        val value = JSONObject()
        value.put("cmd", "C8")
        val sb = java.lang.StringBuilder()
        sportMatchList?.forEachIndexed { index, s ->
            if (index != 0) {
                sb.append(",${s.mid}")
            } else {
                sb.append(s.mid)
            }
        }
        value.put("mid", sb.toString())
        value.put("hpid", "1,4,2,17,19,18")
        value.put("cufm", "m")
        this?.sendMsg(value.toString())
    }
}
