/*
 * Data holder pairing a sport id with the match clock fields in mc.
 */
package com.sd02.dobhallv.xj.fb.data

data class FBTime(
    var sid: Int? = null,
    val mc: FBHomeListBean.RecordsBean.McBean? = null
)
