/*
 * Extension functions that turn an FBTime's sport id and match clock into display text, and that
 * advance the clock. getTime picks a period label from sid and mc.pe and adds the time string the
 * caller passes in. addTime moves mc.s forward by one second, with a cap for each sport.
 * getTimeStr formats mc.s, counting down for basketball. addTime changes the shared mc object, so
 * each call shifts what getTimeStr returns next.
 */
@file:JvmName("FBTimeKt")

package com.sd02.dobhallv.xj.fb.data

import com.sd02.dobhallv.xj.StringUtils

/**
 * Under sids 5 and 3, an unlisted pe code gives an empty string. Under sid 1, and for any other
 * sid, the raw time is returned instead. A null mc acts like an unlisted pe.
 */
fun FBTime.getTime(time: String): String {
    val value: StringBuilder = StringBuilder()

    when (sid) {

        5 -> {
            when (mc?.pe) {
                5001 -> value.append("未开赛")
                5002 -> value.append("第一盘")
                5004, 5003 -> value.append("第二盘")
                5006, 5005 -> value.append("第三盘")
                5008, 5007 -> value.append("第四盘")
                5010, 5009 -> value.append("第五盘")
            }
        }

        3 -> {
            when (mc?.pe) {
                3001 -> value.append(time)
                3005 -> value.append("第一节  $time")
                3007 -> value.append("第二节  $time")
                3009 -> value.append("第三节  $time")
                3011 -> value.append("第四节  $time")
                3012 -> value.append("加时  $time")
                3014 -> value.append("比赛结束")
                3015 -> value.append("等待加时")
            }
        }

        1 -> {
            when (mc?.pe) {
                1001 -> value.append("未开赛")
                1002 -> {
                    value.append("上半场  ")
                    value.append(time)
                }
                1003 -> value.append("中场休息")
                1004 -> {
                    value.append("下半场  ")
                    value.append(time)
                }
                1006 -> {
                    value.append("加时(1)")
                    value.append(time)
                }
                1008 -> {
                    value.append("加时(2)")
                    value.append(time)
                }
                1007,
                1012 -> value.append("等待加时")
                1010 -> value.append("点球大战")
                1013 -> value.append("等待点球")
                1011 -> value.append("已结束")
                else -> value.append(time)
            }
        }

        else -> {
            value.append(time)
        }
    }

    return value.toString()
}

fun FBTime.addTime() {
    when (sid) {
        FBSport.SOCCER.code -> {
            // Counting stops once s reaches 5400 seconds (90 minutes). If mc is null, the
            // safe-call assignment does nothing.
            if (90 * 60 > (mc?.s ?: 0)) mc?.s = (mc?.s ?: 0) + 1
        }
        FBSport.BASKETBALL.code -> {
            // Counting stops at 600 seconds, one ten-minute period.
            if (10 * 60 > (mc?.s ?: 0)) mc?.s = (mc?.s ?: 0) + 1
        }
    }
}

fun FBTime.getTimeStr(): String {
    return when (sid) {
        FBSport.SOCCER.code -> StringUtils.getMatchTime((mc?.s ?: 0).toLong())
        // Shows time remaining: with s = 150, "450" goes to the String overload.
        FBSport.BASKETBALL.code -> StringUtils.getMatchTime(((10 * 60) - (mc?.s ?: 0)).toString() + "")
        else -> {
            (mc?.s.toString() + "")
        }
    }
}
