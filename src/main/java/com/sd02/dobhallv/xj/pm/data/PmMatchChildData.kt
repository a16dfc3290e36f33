/*
 * Fills PmMatchChildData's display fields from a PmMatchListBean through separate extension
 * functions for time, logos, team names, score and hot-market pages. Each function reads only the
 * bean passed in and writes into the receiver, so the calls don't depend on one another's order.
 * handleLogo, handleTeamScore and handleBetPager leave a field as it was when the source is null,
 * empty or unmatched, so an earlier value survives.
 */
package com.sd02.dobhallv.xj.pm.data

import java.util.ArrayList
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.StringUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Fields are mutable vars because the handle functions below fill them in after construction.
 */
data class PmMatchChildData(var originalData: PmMatchListBean? = null, //后台返回的数据体
                            var displayTime: String? = null,    //展示的时间格式处理后的
                            var displayCalculateTime:OBTime? = null,
                            var firstTeamLogo: String? = null,  //第一个队Logo
                            var secondTeamLogo: String? = null, // 第二个队
                            var topTitle: String? = null,     //第一个队名字
                            var bottomTitle: String? =null,    // 第二个队的名字
                            var collection: Boolean = false,
                            var firstNum: String? = null,
                            var topScore:String?=null,
                            var bottomScore:String?=null,
                            var childPagerBeanList: ArrayList<HomePmChildPagerBean>?=null)


/**
 * An mmp other than "0" goes to OBTime.getTime. Only csid "1" and "2" pass the elapsed text from
 * StringUtils.getMatchTime(mst) and keep the OBTime in displayCalculateTime. Other sports pass ""
 * so only the label shows, and displayCalculateTime keeps its previous value.
 */
fun PmMatchChildData.handleTime(matchListBean: PmMatchListBean) {
    if (matchListBean.mmp != "0") {
        val obTime = OBTime(matchListBean.mst, matchListBean.mmp, matchListBean.mlet, matchListBean.mct, matchListBean.csid)
        if (matchListBean.csid == "1" || matchListBean.csid == "2") {
            val matchProcessName = StringUtils.getMatchTime(matchListBean.mst)
            this.displayTime = obTime.getTime(matchProcessName)
            this.displayCalculateTime = obTime
        } else {
            this.displayTime = obTime.getTime("")
        }
    } else {
        // A new formatter is made on each call, and it uses the device's default time zone and
        // locale.
        val sdf = SimpleDateFormat("MM/dd HH:mm")
        // Date(Long) reads the number as milliseconds since the epoch, so mgt must hold a
        // millisecond timestamp for the date to be right.
        val date = Date(StringUtils.formatStringToLong(matchListBean.mgt))
        this.displayTime = sdf.format(date)
    }
}

/**
 * Only the first entry of each logo list is used, joined to Constants.IMAGE_SPORT_URL_PM with a
 * "/".
 */
fun PmMatchChildData.handleLogo(matchListBean: PmMatchListBean) {
    if (!matchListBean.mhlu.isNullOrEmpty()) {
        this.firstTeamLogo = Constants.IMAGE_SPORT_URL_PM + "/" + matchListBean.mhlu?.get(0)
    }
    if (!matchListBean.malu.isNullOrEmpty()) {
        this.secondTeamLogo = Constants.IMAGE_SPORT_URL_PM + "/" + matchListBean.malu?.get(0)
    }
}

/**
 * Both names are copied as they are, including null.
 */
fun PmMatchChildData.handleTeamName(matchListBean: PmMatchListBean) {
    this.topTitle = matchListBean.mhn
    this.bottomTitle = matchListBean.man
}

/**
 * Scans msc for the first entry whose part before "|" is "S1", and splits its second part on ":"
 * into home and away scores. For example, "S1|2:1" gives topScore "2" and bottomScore "1". If no
 * entry matches, both scores stay as they were.
 */
fun PmMatchChildData.handleTeamScore(matchListBean: PmMatchListBean) {
    if (!matchListBean.msc.isNullOrEmpty()) {
        matchListBean.msc?.forEach {
            // The pipe is escaped because split takes a Regex here. dropLastWhile removes trailing
            // empty pieces.
            val son = it.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (son[0] == "S1") {
                val score = son[1].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                this.topScore = score[0]
                this.bottomScore = score[1]
                // forEach is inline, so this return leaves handleTeamScore itself, and later S1
                // entries are ignored.
                return
            }
        }
    }
}

/**
 * 这里规定热门玩法至多显示6个
 * 0-2为第一个
 * 2-4为第二个
 * 4-6为第三个
 */
fun PmMatchChildData.handleBetPager(matchListBean: PmMatchListBean) {
    // childPagerBeanList is replaced only when hps is non-empty. With more than 6 entries, only the
    // first 6 are paged.
    val homeRecommendChildPagerBeanList: ArrayList<HomePmChildPagerBean> =
        ArrayList()
    // One variable is reassigned to a new bean for each page, so every page is a separate object.
    var homePmChildPagerBean: HomePmChildPagerBean
    // 判断是否存在热门盘口筛数
    if (matchListBean.hps != null && matchListBean.hps!!.isNotEmpty()) {
        val hpsSize: Int = if (matchListBean.hps!=null) {
            matchListBean.hps!!.size
        } else {
            0
        }
        // Up to 4 entries make two pages, [0,min(2,size)) and [min(2,size),size). For example, 3 entries give pages of
        // 2 and 1. Each page's hps is a subList view of the original list, not a copy.
        if (hpsSize <= 4) { // 热门盘口小于等于4个分为两页，最大4个2x2
            // The first page takes entries [0, min(2, size)), along with the match fields every
            // page repeats. A null mc or tlev becomes 0, and a null mf becomes false.
            homePmChildPagerBean = HomePmChildPagerBean()
            homePmChildPagerBean.sportId = matchListBean.csid
            homePmChildPagerBean.sportName = matchListBean.csna
            homePmChildPagerBean.matchProcessId = matchListBean.mmp
            homePmChildPagerBean.tournamentId = matchListBean.tid
            homePmChildPagerBean.mc = matchListBean.mc?:0
            homePmChildPagerBean.matchName = matchListBean.tn
            homePmChildPagerBean.tournamentLevel = matchListBean.tlev?:0
            homePmChildPagerBean.mid = matchListBean.mid
            homePmChildPagerBean.isTf = matchListBean.mf?:false
            homePmChildPagerBean.hps = matchListBean.hps?.subList(0, minOf(2, hpsSize))
            homePmChildPagerBean.menuType = matchListBean.menuType
            homeRecommendChildPagerBeanList.add(homePmChildPagerBean)
            homePmChildPagerBean = HomePmChildPagerBean()
            homePmChildPagerBean.sportId = matchListBean.csid
            homePmChildPagerBean.sportName = matchListBean.csna
            homePmChildPagerBean.matchProcessId = matchListBean.mmp
            homePmChildPagerBean.tournamentId = matchListBean.tid
            homePmChildPagerBean.mc = matchListBean.mc?:0
            homePmChildPagerBean.matchName = matchListBean.tn
            homePmChildPagerBean.tournamentLevel = matchListBean.tlev?:0
            homePmChildPagerBean.mid = matchListBean.mid
            homePmChildPagerBean.isTf = matchListBean.mf?:false
            // The second page starts where the first ends. With only 1 entry it is the empty range
            // [1,1), so two pages are still produced.
            homePmChildPagerBean.hps = matchListBean.hps?.subList(minOf(2, hpsSize), matchListBean.hps!!.size)
            homePmChildPagerBean.menuType = matchListBean.menuType
            homeRecommendChildPagerBeanList.add(homePmChildPagerBean)
        } else { // 热门盘口大于4个分为3页，至多6个，2x3
            homePmChildPagerBean = HomePmChildPagerBean()
            homePmChildPagerBean.hps = matchListBean.hps?.subList(0, 2)
            homePmChildPagerBean.sportId = matchListBean.csid
            homePmChildPagerBean.matchProcessId = matchListBean.mmp
            homePmChildPagerBean.sportName = matchListBean.csna
            homePmChildPagerBean.tournamentId = matchListBean.tid
            // This branch assigns mc and mf directly, without the 0 and false defaults used for up
            // to 4 entries.
            homePmChildPagerBean.mc = matchListBean.mc
            homePmChildPagerBean.matchName = matchListBean.tn
            homePmChildPagerBean.tournamentLevel = matchListBean.tlev?:0
            homePmChildPagerBean.mid = matchListBean.mid
            homePmChildPagerBean.isTf = matchListBean.mf
            homePmChildPagerBean.menuType = matchListBean.menuType
            homeRecommendChildPagerBeanList.add(homePmChildPagerBean)
            homePmChildPagerBean = HomePmChildPagerBean()

            homePmChildPagerBean.hps = matchListBean.hps?.subList(2, 4)
            homePmChildPagerBean.sportId = matchListBean.csid
            homePmChildPagerBean.matchProcessId = matchListBean.mmp
            homePmChildPagerBean.sportName = matchListBean.csna
            homePmChildPagerBean.tournamentId = matchListBean.tid
            homePmChildPagerBean.mc = matchListBean.mc
            homePmChildPagerBean.matchName = matchListBean.tn
            homePmChildPagerBean.mid = matchListBean.mid
            homePmChildPagerBean.isTf = matchListBean.mf
            homePmChildPagerBean.tournamentLevel = matchListBean.tlev?:0
            homePmChildPagerBean.menuType = matchListBean.menuType
            homeRecommendChildPagerBeanList.add(homePmChildPagerBean)

            homePmChildPagerBean = HomePmChildPagerBean()
            homePmChildPagerBean.hps = matchListBean.hps?.subList(4, minOf(matchListBean.hps!!.size, 6))
            homePmChildPagerBean.sportId = matchListBean.csid
            homePmChildPagerBean.matchProcessId = matchListBean.mmp
            homePmChildPagerBean.sportName = matchListBean.csna
            homePmChildPagerBean.tournamentId = matchListBean.tid
            homePmChildPagerBean.mc = matchListBean.mc
            homePmChildPagerBean.matchName = matchListBean.tn
            homePmChildPagerBean.mid = matchListBean.mid
            homePmChildPagerBean.isTf = matchListBean.mf
            homePmChildPagerBean.tournamentLevel = matchListBean.tlev?:0
            homePmChildPagerBean.menuType = matchListBean.menuType
            homeRecommendChildPagerBeanList.add(homePmChildPagerBean)
        }
        // The list is replaced as a whole instead of being merged with any earlier pages.
        this.childPagerBeanList = homeRecommendChildPagerBeanList
    }
}
