/*
 * Holds one row of a node-based list, and turns that row's fields into pager pages and status
 * text. getMatchPagerBeanList splits hps into at most two HomePmChildPagerBean pages. getSportTime
 * builds a label from csid and mmp. calculateSportTime moves mst forward by one on each call,
 * reformats it into mstStr and posts the text to the node's handler, so that handler must be set
 * before ticking for the text to reach anyone.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.os.Handler
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.entity.node.BaseNode
import com.sd02.dobhallv.xj.pm.data.HomePmChildPagerBean
import com.sd02.dobhallv.xj.pm.data.HpsBean
import com.sd02.dobhallv.xj.pm.data.TypeBean
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.pm.util.NumberUtil
import java.math.BigDecimal

/**
 * A data class, so equals, hashCode and copy cover only the constructor properties; mst, mstStr,
 * mf, msc and menuType are var so the row can be updated in place.
 */
data class HomePmNormalListChildNode(
    val mcid: String? = null,
    val tnjc: String? = null,
    val csna: String? = null,
    val tid: String? = null,
    var mst: String? = null,
    var mstStr: String? = null,
    val msgInt: Long? = null,
    val srid: String? = null,
    val mcg: Int? = null,
    val cosCorner: Boolean? = null,
    val cosPunish: Boolean? = null,
    val mdsc: Any? = null,
    val mc: Int? = null,
    val manualWeight: Int? = null,
    var mf: Boolean? = null,
    val mgt: String? = null,
    val maid: String? = null,
    val mct: Int? = null,
    val tlev: Int? = null,
    val mhlut: String? = null,
    val mo: Int? = null,
    val mp: Int? = null,
    val csid: String? = null,
    val ms: Int? = null,
    val cmec: String? = null,
    val mle: Int? = null,
    val lurl: String? = null,
    val cosOvertime: Boolean? = null,
    val mhn: String? = null,
    val betAmount: String? = null,
    val cds: String? = null,
    val highLight: Int? = null,
    val operationTournamentSort: Int? = null,
    val mhs: Int? = null,
    val mlet: String? = null,
    val cosPenalty: Boolean? = null,
    val mhid: String? = null,
    val mid: String? = null,
    val mess: String? = null,
    val mmp: String? = null,
    val operationHotSortTop: Int? = null,
    val mms: Int? = null,
    val operationNotopSort: Int? = null,
    val seid: String? = null,
    val malut: String? = null,
    val man: String? = null,
    val operationSort: Int? = null,
    val mat: String? = null,
    val mng: Int? = null,
    val mvs: Int? = null,
    val operationHotSort: Int? = null,
    val tf: Boolean? = null,
    val th: Int? = null,
    val cosPromotion: Boolean? = null,
    val mfo: Any? = null,
    val mft: Int? = null,
    val tn: String? = null,
    val hpsOvertime: List<Any>? = null,
    val malu: List<String>? = null,
    val frmhn: List<String>? = null,
    val hpsCorner: List<Any>? = null,
    val hpsPunish: List<Any>? = null,
    val mhlu: List<String>? = null,
    val frman: List<String>? = null,
    val hps: ArrayList<HpsBean>? = null,
    val hpsAdd: List<HpsBean>? = null,
    val hpsPenalty: List<Any>? = null,
    var msc: List<String>? = null,
    val hpsPromotion: List<Any>? = null,
    val currHpsBean: HpsBean? = null,
    val hpsStrs: List<String>? = null,
    val isHalf : Boolean = false,
    val seoy: String? = null,
    val onTn: String? = null,
    var menuType : Int? = null,
    val typeBean: TypeBean? = null,
) : BaseNode(){
    // A null childNode leaves this node with no children in the BaseNode tree.
    override val childNode: MutableList<BaseNode>? = null
    // These four properties are declared in the body, not the constructor, so copy() and equality
    // ignore them; a copied node starts with all four null.
    var childPagerBeanList : ArrayList<HomePmChildPagerBean>? = null
    var onPageChangeListener: ViewPager2.OnPageChangeCallback? = null
    // calculateSportTime posts each new mstStr through this handler and skips posting while it is
    // null.
    var handler: Handler? = null
    var observer: Observer<Boolean>? = null
}

/**
 * Returns a fresh list; it is empty when hps is null or empty.
 */
fun HomePmNormalListChildNode.getMatchPagerBeanList(): ArrayList<HomePmChildPagerBean> {
    val list: ArrayList<HomePmChildPagerBean> = ArrayList()

    if (hps.isNullOrEmpty()) {
        return list
    }

    // Elvis binds tighter than <=, so this compares (size or 0) with 3.
    if (hps?.size ?: 0 <= 3) {
        val bean = HomePmChildPagerBean()
        bean.sportId = csid
        bean.sportName = csna
        bean.matchProcessId = mmp
        bean.tournamentId = tid
        bean.mc = mc ?: 0
        bean.matchName = tn
        bean.tournamentLevel = tlev ?: 0
        bean.mid = mid
        bean.isTf = mf ?: false
        // subList returns views backed by hps rather than copies, so changes to hps show through
        // the pages.
        bean.hps = hps?.subList(0, hps?.size ?: 0)
        list.add(bean)
    } else if (hps?.size ?: 0 <= 6) {
        var bean = HomePmChildPagerBean()
        bean.hps = hps?.subList(0, 3)
        bean.sportId = csid
        bean.matchProcessId = mmp
        bean.sportName = csna
        bean.tournamentId = tid
        // Unlike the single-page branch, mc and mf are passed through without defaults here, so
        // they may stay null.
        bean.mc = mc
        bean.matchName = tn
        bean.tournamentLevel = tlev ?: 0
        bean.mid = mid
        bean.isTf = mf
        list.add(bean)

        bean = HomePmChildPagerBean()
        bean.hps = hps?.subList(3, hps?.size ?: 0)
        bean.sportId = csid
        bean.matchProcessId = mmp
        bean.sportName = csna
        bean.tournamentId = tid
        bean.mc = mc
        bean.matchName = tn
        bean.mid = mid
        bean.isTf = mf
        bean.tournamentLevel = tlev ?: 0
        list.add(bean)
    }
    return list
}
/**
 * 比赛进行中的状态和时间
 */
fun HomePmNormalListChildNode.getSportTime(time: String): String {
    // The label depends on csid first and then on mmp, which becomes an empty string when null.
    val sb = StringBuilder()
    var matchMainPlayType = mmp ?: ""
    when (csid) {
        "1" -> {
            when (matchMainPlayType) {
                "6" -> sb.append("上半场  ").append(time)
                "7" -> sb.append("下半场  ").append(time)
                "31" -> sb.append("中场休息")
                "33", "41" -> sb.append("加时(1)").append(time)
                "34" -> sb.append("点球大战")
                "32" -> sb.append("等待加时")
                "120" -> sb.append("点球大战")
                "999" -> sb.append("已结束")
                "80" -> sb.append("已结束")
                "90" -> sb.append("已结束")
                "50" -> sb.append("点球大战")
                "42", "110" -> sb.append("加时(2)").append(time)
                else -> sb.append(time)
            }
        }
        "2" -> {
            // Under csid "2", an mmp code not listed appends nothing, so the result is an empty
            // string. Codes 301–303 append mlet instead of the time argument.
            when (matchMainPlayType) {
                "40" -> sb.append("加时").append(time)
                "13" -> sb.append("第一节").append(time)
                "14" -> sb.append("第二节").append(time)
                "15" -> sb.append("第三节").append(time)
                "16" -> sb.append("第四节").append(time)
                "999" -> sb.append("比赛结束")
                "0" -> sb.append(time)
                "301" -> sb.append("第二节").append(mlet)
                "302" -> sb.append("第三节").append(mlet)
                "303" -> sb.append("第四节").append(mlet)
            }
        }
        "5" -> {
            if (matchMainPlayType == "0") {
                sb.append(time)
            } else {
                // The label is built from mct converted into a Chinese numeral, with 0 used when
                // mct is null.
                sb.append("第").append(NumberUtil.bigDecimal2chineseNum(BigDecimal(mct ?: 0))).append("盘")
            }
        }
        "7", "8", "10" -> sb.append("第").append(NumberUtil.bigDecimal2chineseNum(BigDecimal(mct ?: 0))).append("局")
        else -> sb.append(time)
    }
    return sb.toString()
}

/**
 * 计算比赛进行时间
 */
fun HomePmNormalListChildNode.calculateSportTime() {
    // An mmp of "0" leaves mst, mstStr and the handler untouched.
    if (mmp == "0") {
        return
    }
    if (csid == "1") {
        // mle picks the limit in minutes, 90 by default. For example, mle 46 gives 95, so mst
        // stops rising at 5700.
        val matchTime = when (mle) {
            46 -> 95
            1 -> 80
            9 -> 70
            10 -> 60
            11 -> 50
            else -> 90
        }
        // mst grows by one per call only while it is below matchTime × 60. Once it reaches the
        // limit, it stays there.
        if (matchTime * 60 > StringUtils.formatStringToInt(mst)) {
            mst = StringUtils.formatStringToInt(mst).plus(1).toString()
        }
        mstStr = StringUtils.getMatchTime(mst)
        handler?.run {
            val msg = obtainMessage()
            msg.obj = mstStr
            sendMessage(msg)
        }
    } else if (csid == "2") {
        // Here the limit defaults to 10 minutes, or 20 for mle 17 and 12 for mle 7.
        val matchTime = when (mle) {
            17 -> 20
            7 -> 12
            else -> 10
        }
        if (matchTime * 60 > StringUtils.formatStringToInt(mst)) {
            mst = StringUtils.formatStringToInt(mst).plus(1).toString()
        }
        // The text shows the remaining count, not the elapsed one. With mle 7 and mst "700", mst
        // becomes 701 and the formatted value is 720 − 701 = 19.
        mstStr = StringUtils.getMatchTime((matchTime * 60 - StringUtils.formatStringToInt(mst)).toString())
        // Each call sends one message whose obj is the formatted string.
        handler?.run {
            val msg = obtainMessage()
            msg.obj = mstStr
            sendMessage(msg)
        }
    }
}
