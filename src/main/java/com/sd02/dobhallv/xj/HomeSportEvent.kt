/*
 * Holds app-wide event channels for the ob, pm and fb sports screens, one field per kind of event
 * such as bets, match details, collections, clearing and balances. Because the object is a
 * singleton, every caller that reads a field gets the same instance. Exactly two fields, the pm
 * and fb balances, are plain MutableLiveData; all the others are SingleLiveEvent.
 */
package com.sd02.dobhallv.xj

import androidx.lifecycle.MutableLiveData

import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.pm.data.MgBean
import com.sd02.dobhallv.xj.pm.data.PmMatchChildData
import com.sd02.dobhallv.xj.pm.data.SingleLiveEvent
import com.sd02.dobhallv.xj.pm.data.SportOlBean

object HomeSportEvent {
    /**
     * The ob game selection carries a String, while the fb selection below carries a list of Ints.
     */
    val obGameSelectEvent = SingleLiveEvent<String>()

    val fbGameSelectEvent = SingleLiveEvent<ArrayList<Int>>()

    /** ob详情页 普通投注 */
    val onDetailNormalBetEvent = SingleLiveEvent<SportOlBean>()

    /** ob首页 普通投注 */
    val onNormalBetEvent = SingleLiveEvent<SportOlBean>()

    /** ob冠军 普通投注 */
    val onChampionNormalBetEvent = SingleLiveEvent<SportOlBean>()

    /** ob串关详情 投注 */
    val onSeriesDetailBetEvent = SingleLiveEvent<SportOlBean>()

    val onCollectBetEvent = SingleLiveEvent<SportOlBean>()

    val onSeriesAddMatchEvent = SingleLiveEvent<SportOlBean>()

    /** pm正常详情 */
    val onOBNormalMatchDetailEvent = SingleLiveEvent<PmMatchChildData>()

    val pmMoneyChangeEvent = SingleLiveEvent<Boolean>()

    /** 收藏pm */
    val onOBNormalMatchCollectionEvent = SingleLiveEvent<PmMatchChildData>()

    /** pm余额 */
    val pmBalanceEvent = MutableLiveData<Double>()

    /** pm串关详情 */
    val onOBCollectionMatchDetailEvent = SingleLiveEvent<PmMatchChildData>()

    /**
     * The clear, bet-change, collection-success and fb refresh events carry a Long instead of a
     * data bean.
     */
    val onPmClearAllEvent = SingleLiveEvent<Long>()

    val onPmBetChangeEvent = SingleLiveEvent<Long>()

    /** pm串关收藏 */
    val onOBCollectionMatchCollectionEvent = SingleLiveEvent<PmMatchChildData>()

    val onCollectionSuccessEvent = SingleLiveEvent<Long>()

    val fbBalanceRefreshEvent = SingleLiveEvent<Long>()

    /**
     * The fb balance is held as a String, whereas pmBalanceEvent holds a Double.
     */
    val fbBalanceEvent = MutableLiveData<String>()

    /** 清空fb串关投注记录 */
    val fbSeriesClearAllEvent = SingleLiveEvent<Long>()

    val fbMoneyChangeEvent = SingleLiveEvent<Boolean>()

    /** fb正常详情投注事件 */
    val onFBNormalDetailBetEvent = SingleLiveEvent<MgBean.MksBean.OpBean>()

    /** fb串关详情投注事件 */
    val onFBSeriesDetailBetEvent = SingleLiveEvent<MgBean.MksBean.OpBean>()

    /** FB首页普通投注*/
    val onFBNormalBetEvent = SingleLiveEvent<FBBetMatchInfoBean>()

    /** FB串关投注*/
    val onFBSeriesBetEvent = SingleLiveEvent<FBBetMatchInfoBean>()

    /**
     * Carries one fb home list record, unlike the fb bet events above, which carry OpBean or
     * FBBetMatchInfoBean.
     */
    val onFBDetailEvent = SingleLiveEvent<FBHomeListBean.RecordsBean>()
}
