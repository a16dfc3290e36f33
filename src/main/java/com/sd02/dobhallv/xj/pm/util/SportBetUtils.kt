/*
 * Builds the request body for a single bet: a SportBetBean holding one series order with
 * seriesType 1, seriesSum 1, fullBet 0, and exactly one order detail. Both builders take the
 * market id, option id and odds from the first entry of the match's currentMarket.marketOddsList.
 * The first builder reads the match and tournament fields from the SportOlBean. The play builder
 * reads them from a SportMatchListBean and takes only the option fields and data source from the
 * SportOlBean. getMatchType maps a menu type to the matchType value that callers pass into these
 * builders.
 */
package com.sd02.dobhallv.xj.pm.util

import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.pm.data.SportBetBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean

class SportBetUtils {
    /**
     * Everything lives in the companion, so callers use SportBetUtils.getSportSingleBet and the
     * others without an instance, and no state is kept between calls.
     */
    companion object {
        /**
         * The market parts are read null-safely and fall back to null or 0. mCurrSeriesBean,
         * however, must be non-null and carry hn and tournamentLevel, because the !! further down
         * throws NullPointerException otherwise.
         */
        fun getSportSingleBet(
            money: String,
            mSportMatchBean: SportMatchLastBean,
            mCurrSeriesBean: SportOlBean?,
            matchType: Int
        ): SportBetBean {
            val betBean = SportBetBean()
            betBean.currencyCode = "CNY"
            betBean.deviceImei = ""
            betBean.deviceType = "3"
            // Reads the user id from UserCache, so a sport user must already be cached before a
            // bet is built.
            betBean.userId = UserCache.getSportUserBean().userId

            val seriesOrders = mutableListOf<SportBetBean.SeriesOrdersBean>()
            val seriesOrder = SportBetBean.SeriesOrdersBean()
            seriesOrder.seriesType = 1
            seriesOrder.seriesSum = 1
            seriesOrder.fullBet = 0
            val orderDetailList = mutableListOf<SportBetBean.SeriesOrdersBean.OrderDetailListBean>()
            val orderDetail = SportBetBean.SeriesOrdersBean.OrderDetailListBean()
            orderDetail.betAmount = money
            orderDetail.matchId = mSportMatchBean.matchInfoId
            orderDetail.marketTypeFinally = "EU"
            orderDetail.marketId = mSportMatchBean.currentMarket?.id
            orderDetail.matchInfo = mSportMatchBean.home + " v " + mSportMatchBean.away
            orderDetail.playName = mSportMatchBean.playName
            // With no market or odds list, both odds fields become 0. A non-null but empty odds
            // list still throws at get(0).
            orderDetail.oddFinally =
                StringUtils.getRoundTwo(mSportMatchBean.currentMarket?.marketOddsList?.get(0)?.oddsValue
                    ?: 0)
            orderDetail.odds = mSportMatchBean.currentMarket?.marketOddsList?.get(0)?.oddsValue ?: 0
            orderDetail.playId = mSportMatchBean.playId.toString()
            orderDetail.playOptionsId = mSportMatchBean.currentMarket?.marketOddsList?.get(0)?.id
            orderDetail.playOptions = mCurrSeriesBean?.ot
            orderDetail.playOptionName = mCurrSeriesBean?.on
            orderDetail.matchType = matchType

            // Splitting "a|b" gives ["a","b"], so scoreBenchmark becomes "b". A score with no "|"
            // gives a single element and leaves scoreBenchmark at its default.
            val mScore: List<String>? = mSportMatchBean.currentMarket?.score?.split("|")

            if (ListUtil.isNotEmpty(mScore)) {
                if ((mScore?.size ?: 0) > 1) {
                    orderDetail.scoreBenchmark = mScore?.get(1) ?: ""
                }
            }

            // hn is required here, whereas the play builder falls back to 0.
            orderDetail.placeNum = mCurrSeriesBean?.hn!!
            orderDetail.matchName = mCurrSeriesBean?.matchName
            orderDetail.sportName = mCurrSeriesBean?.sportName
            orderDetail.sportId = mCurrSeriesBean?.sportId
            // matchProcessId arrives as a string and is converted through
            // StringUtils.formatStringToInt.
            orderDetail.matchProcessId = StringUtils.formatStringToInt(mCurrSeriesBean?.matchProcessId)
            orderDetail.tournamentId = mCurrSeriesBean?.tournamentId
            orderDetail.tournamentLevel = mCurrSeriesBean?.tournamentLevel!!
            orderDetail.dataSource = mCurrSeriesBean?.cds
            // The nesting goes detail, then detail list, then series order, then seriesOrders; the
            // server receives the single bet in this one-element structure.
            orderDetailList.add(orderDetail)
            seriesOrder.orderDetailList = orderDetailList
            seriesOrders.add(seriesOrder)
            betBean.seriesOrders = seriesOrders

            return betBean
        }




        //玩法单关投注
        fun getSportPlaySingleBet(
            money: String,
            mSportMatchBean: SportMatchLastBean,
            olBean: SportOlBean,
            matchType: Int,
            sportMatchListBean: SportMatchListBean
        ): SportBetBean {
            // This builder has the same layout as getSportSingleBet but is strict about the
            // market: it needs currentMarket and marketOddsList non-null and holding at least one
            // entry, or it throws.
            val betBean = SportBetBean()
            betBean.currencyCode = "CNY"
            betBean.deviceImei = ""
            betBean.deviceType = "3"
            betBean.userId = UserCache.getSportUserBean().userId

            val seriesOrders = mutableListOf<SportBetBean.SeriesOrdersBean>()
            val seriesOrder = SportBetBean.SeriesOrdersBean()
            seriesOrder.seriesType = 1
            seriesOrder.seriesSum = 1
            seriesOrder.fullBet = 0
            val orderDetailList = mutableListOf<SportBetBean.SeriesOrdersBean.OrderDetailListBean>()
            val orderDetail = SportBetBean.SeriesOrdersBean.OrderDetailListBean()
            orderDetail.betAmount = money
            orderDetail.matchId = mSportMatchBean.matchInfoId
            orderDetail.marketTypeFinally = "EU"
            orderDetail.marketId = mSportMatchBean.currentMarket!!.id
            orderDetail.matchInfo = mSportMatchBean.home + " v " + mSportMatchBean.away
            orderDetail.playName = mSportMatchBean.playName
            orderDetail.oddFinally =
                StringUtils.getRoundTwo(mSportMatchBean.currentMarket!!.marketOddsList!![0].oddsValue)
            orderDetail.odds = mSportMatchBean.currentMarket!!.marketOddsList!![0].oddsValue
            orderDetail.playId = mSportMatchBean.playId.toString()
            orderDetail.playOptionsId = mSportMatchBean.currentMarket!!.marketOddsList!![0].id
            orderDetail.playOptions = olBean.ot
            orderDetail.playOptionName = olBean.on
            orderDetail.matchType = matchType

            val mScore: List<String>? = mSportMatchBean.currentMarket?.score?.split("|")

            if (ListUtil.isNotEmpty(mScore)) {
                if ((mScore?.size ?: 0) > 1) {
                    orderDetail.scoreBenchmark = mScore?.get(1) ?: ""
                }
            }
            orderDetail.placeNum = olBean.hn ?: 0
            // Match, sport, process and tournament fields come from sportMatchListBean here, not
            // from the option bean.
            orderDetail.matchName = sportMatchListBean.tn
            orderDetail.sportName = sportMatchListBean.csna
            orderDetail.sportId = sportMatchListBean.csid
            orderDetail.matchProcessId = StringUtils.formatStringToInt(sportMatchListBean.mmp)
            orderDetail.tournamentId = sportMatchListBean.tid
            orderDetail.tournamentLevel = sportMatchListBean.tlev
            orderDetail.dataSource = olBean.cds
            orderDetailList.add(orderDetail)
            seriesOrder.orderDetailList = orderDetailList
            seriesOrders.add(seriesOrder)
            betBean.seriesOrders = seriesOrders

            return betBean
        }

        /**
         * 根据菜单类型获取 matchType
         */
        fun getMatchType(menuType: Int): Int {
            // Menu types 1 and 3 give 2 and 100 gives 3; every other value, including 0 or
            // negatives, gives 1. For example, getMatchType(3) returns 2 and getMatchType(5)
            // returns 1.
            var finalMatchType: Int
            when (menuType) {
                1 -> finalMatchType = 2
                3 -> finalMatchType = 2
                100 -> finalMatchType = 3
                else -> finalMatchType = 1
            }
            return finalMatchType
        }
    }

}
