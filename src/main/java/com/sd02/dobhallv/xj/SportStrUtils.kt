/*
 * Turns a match from either feed into a period-and-time label by building that feed's time helper
 * and calling its getTime. A null bean returns the given time unchanged.
 */
package com.sd02.dobhallv.xj

import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.fb.data.FBMatchDetailBean
import com.sd02.dobhallv.xj.fb.data.FBTime
import com.sd02.dobhallv.xj.fb.data.getTime
import com.sd02.dobhallv.xj.pm.data.OBTime
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean
import com.sd02.dobhallv.xj.pm.data.getTime

/**
 * Period label plus time for the detail headers, by the same rules as FBTime and OBTime.
 */
object SportStrUtils {

    @JvmStatic
    fun getTime(bean: FBMatchDetailBean?, time: String): String {
        if (bean == null) return time
        // The detail's score block is copied into a list-item McBean, carrying over only s, pe and
        // isR, because FBTime takes that type. A null mc stays null.
        val mc = bean.mc?.let {
            FBHomeListBean.RecordsBean.McBean().apply {
                s = it.s
                pe = it.pe
                isR = it.isR
            }
        }
        return FBTime(bean.sid, mc).getTime(time)
    }

    @JvmStatic
    fun getTime(bean: SportMatchListBean?, time: String): String {
        if (bean == null) return time
        return OBTime(bean.mst, bean.mmp, bean.mlet, bean.mct, bean.csid).getTime(time)
    }
}
