/*
 * Builds one order detail entry for a bet slip. It takes the stake from a SportBetMaxMinBean,
 * match and market data from a SportMatchLastBean, and the remaining fields from a SportOlBean.
 * The JvmName function is a plain-argument form of the extension for Java callers.
 */
@file:JvmName("SportBetMaxMinBeanKt")

package com.sd02.dobhallv.xj.pm.data

import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.pm.util.SportBetUtils

fun SportBetMaxMinBean.getOrderDetailListBean(
        mSportMatchBean: SportMatchLastBean, seriesCallBackBean: SportOlBean?,
        currentRuleMenuBean: HomeMenuType?
    ): SportBetBean.SeriesOrdersBean.OrderDetailListBean {
        val bean = SportBetBean.SeriesOrdersBean.OrderDetailListBean()
        // The Double is written as text, so a stake of 10 becomes "10.0".
        bean.setBetAmount(singlePrice.toString())
        bean.setMatchId(mSportMatchBean.matchInfoId)
        bean.setMarketTypeFinally("EU")
        bean.setMarketId(mSportMatchBean.currentMarket.id)
        bean.setMatchInfo(mSportMatchBean.home + " v " + mSportMatchBean.away)
        bean.setPlayName(mSportMatchBean.playName)
        bean.setSportName(seriesCallBackBean?.sportName)
        bean.setMatchName(seriesCallBackBean?.matchName)
        // This throws if seriesCallBackBean or its hn is null. After this line the compiler treats
        // seriesCallBackBean as non-null, so later lines drop the safe call.
        bean.setPlaceNum(seriesCallBackBean?.hn!!)
        bean.setMatchProcessId(StringUtils.formatStringToInt(seriesCallBackBean.matchProcessId))
        // Only the first odds entry of the current market is used; an empty list throws
        // IndexOutOfBoundsException. The odds are stored both rounded by getRoundTwo and raw.
        bean.setOddFinally(
            StringUtils.getRoundTwo(
                mSportMatchBean.currentMarket.marketOddsList[0]
                    .oddsValue
            )
        )
        bean.setOdds(mSportMatchBean.currentMarket.marketOddsList[0].oddsValue)
        bean.setPlayId(mSportMatchBean.playId.toString())
        bean.setPlayOptionsId(mSportMatchBean.currentMarket.marketOddsList[0].id)
        bean.setPlayOptions(seriesCallBackBean.ot)
        bean.setDataSource(seriesCallBackBean.cds)
        // This throws if currentRuleMenuBean is null.
        bean.setMatchType(SportBetUtils.getMatchType(currentRuleMenuBean?.menuType!!))
        return bean
    }

fun SportBetMaxMinBean.setSinglePrice(price: Double) {
    singlePrice = price
}

@JvmName("getOrderDetailListBeanOf")
fun getOrderDetailListBean(
    bean: SportBetMaxMinBean, mSportMatchBean: SportMatchLastBean, seriesCallBackBean: SportOlBean?,
    currentRuleMenuBean: HomeMenuType?
) = bean.getOrderDetailListBean(mSportMatchBean, seriesCallBackBean, currentRuleMenuBean)
