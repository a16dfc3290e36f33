/*
 * Builds the match-clock text for an OBTime by choosing a label from csid and the mmp code, then
 * appending the supplied time text where that label needs it. The caller formats the time
 * beforehand. This function only adds a period name in front of it, replaces it with a status
 * word, or, for some csid values, shows a round number taken from mct instead.
 */
package com.sd02.dobhallv.xj.pm.data

import com.sd02.dobhallv.xj.pm.util.NumberUtil
import java.math.BigDecimal

/**
 * 比赛时间展示区
 *
 */
fun OBTime.getTime(time: String): String {

    val mmpString = StringBuilder()
    val pt = mmp
    // Under csid "1", any mmp code not listed falls to the else branch and shows only the time
    // text, so an unknown code appears as a bare clock.
    if (csid == "1") {
        when (pt) {
            "6" -> mmpString.append("上半场  ").append(time)
            "7" -> mmpString.append("下半场  ").append(time)
            "31" -> mmpString.append("中场休息")
            "32" -> mmpString.append("等待加时")
            "33" -> mmpString.append("加时(1)").append(time)
            "42" -> mmpString.append("加时(2)").append(time)
            "50" -> mmpString.append("点球大战")
            "80" -> mmpString.append("已结束")
            "41" -> mmpString.append("加时(1)").append(time)
            "34" -> mmpString.append("点球大战")
            "90" -> mmpString.append("已结束")
            "110" -> mmpString.append("加时(2)").append(time)
            "120" -> mmpString.append("点球大战")
            "999" -> mmpString.append("已结束")
            else -> mmpString.append(time)//具体某分开始
        }

    } else if (csid == "2") {
        // This when has no else. An unlisted mmp, for example "41", leaves the builder empty, and
        // the function returns "". Codes "301" to "303" show mlet in place of the time argument.
        when (pt) {
            "13" -> mmpString.append("第一节" + time)
            "14" -> mmpString.append("第二节" + time)
            "15" -> mmpString.append("第三节" + time)
            "16" -> mmpString.append("第四节" + time)
            "0" -> mmpString.append(time)
            "999" -> mmpString.append("比赛结束")
            "40" -> mmpString.append("加时" + time)
            "301" -> mmpString.append("第二节" + mlet)
            "302" -> mmpString.append("第三节" + mlet)
            "303" -> mmpString.append("第四节" + mlet)

        }

    } else if (csid == "5") {
        // Only mmp "0" shows the time. Any other code shows a round label built from mct, and a
        // null mct counts as 0.
        when (pt) {
            "0" -> mmpString.append(time)
            else -> mmpString.append("第" + NumberUtil.bigDecimal2chineseNum(BigDecimal(mct?:0)) + "盘")
        }
    } else if (csid=="7"||csid=="8"||csid=="10") {
        // These csid values ignore both mmp and the time argument. With mct 3, the text is 第, then
        // NumberUtil's Chinese form of 3, then 局.
        mmpString.append("第" + NumberUtil.bigDecimal2chineseNum(BigDecimal(mct?:0)) + "局")
    } else {
        mmpString.append(time)
    }
    return   mmpString.toString()

}
