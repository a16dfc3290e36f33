/*
 * Presenter that fetches match detail, places bets, loads single and series pass options and reads
 * the user's balance, posting each result into its own SportStateLiveData for observers to watch.
 * Each request runs on the RxJava io scheduler and delivers on the Android main thread through a
 * SportFBNetSubscriber. Each handler calls super first, then posts success (data, code as text,
 * message) or the Throwable. Callers trigger a method and observe the matching field; requests
 * share no state beyond these holders. Balance goes through homeFBService, every other call
 * through SportFBServiceImpl.
 */
package com.sd02.dobhallv.xj.fb.net

import com.sd02.dobhallv.xj.SportStateLiveData
import com.sd02.dobhallv.xj.XjBasePresenter
import com.sd02.dobhallv.xj.fb.data.BaseFBSportBean
import com.sd02.dobhallv.xj.fb.data.FBBalanceBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchRequest
import com.sd02.dobhallv.xj.fb.data.FBMatchDetailBean
import com.sd02.dobhallv.xj.fb.data.FBUserBalanceRequest
import com.sd02.dobhallv.xj.fb.data.SeriesPassRequest
import com.sd02.dobhallv.xj.fb.data.SinglePassBean
import com.sd02.dobhallv.xj.fb.data.SinglePassRequest

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FBSportPlayShowPresenter: XjBasePresenter() {

    /**
     * Built on first use, and only getFBBalance reads it, so the service is never created if the
     * balance is never requested.
     */
    private val homeFBService by lazy {
        SportFBRetrofitServiceManager.getInstance().create(SportFBService1::class.java)
    }

    /**
     * Both detail holders are fed by the same getMatchDetail endpoint; which one receives a result
     * depends only on whether getMatchDetail or getMatchInitDetail was called.
     */
    var sportMatchDetailData = SportStateLiveData<FBMatchDetailBean>()
    var sportMatchInitDetailData = SportStateLiveData<FBMatchDetailBean>()

    var fbBetMatchsData = SportStateLiveData<FBBetMatchBean>()
    /**
     * Element type is nullable while the response list is not, which is why singlePass and
     * seriesPass cast this holder before posting.
     */
    var singlePassData = SportStateLiveData<List<SinglePassBean?>>()

    var fbMutiBetMatchsData = SportStateLiveData<FBBetMatchBean>()
    var seriesPassData = SportStateLiveData<List<SinglePassBean?>>()

    var fbBalanceData = SportStateLiveData<FBBalanceBean>()


    /**
     * Fire-and-forget: the Disposable from subscribe is not kept, so a running request cannot be
     * cancelled from here.
     */
    fun getMatchDetail(mid: String) {
        SportFBServiceImpl.getMatchDetail(mid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportFBNetSubscriber<FBMatchDetailBean>() {
                override fun onNext(tBaseBean: BaseFBSportBean<FBMatchDetailBean>) {
                    // The base subscriber's onNext runs before the holder is updated, so its
                    // handling always precedes observers seeing the data.
                    super.onNext(tBaseBean)
                    sportMatchDetailData.postSuccess(
                        tBaseBean.data,
                        tBaseBean.code.toString(),
                        tBaseBean.message
                    )
                }

                override fun onError(t: Throwable) {
                    // Base handling runs first, then the raw Throwable is posted so observers can
                    // show their own error state.
                    super.onError(t)
                    sportMatchDetailData.postError(t)
                }
            })
    }

    fun getMatchInitDetail(mid: String) {
        SportFBServiceImpl.getMatchDetail(mid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportFBNetSubscriber<FBMatchDetailBean>() {
                override fun onNext(tBaseBean: BaseFBSportBean<FBMatchDetailBean>) {
                    super.onNext(tBaseBean)
                    sportMatchInitDetailData.postSuccess(
                        tBaseBean.data,
                        tBaseBean.code.toString(),
                        tBaseBean.message
                    )
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportMatchInitDetailData.postError(t)
                }
            })
    }

    /**
     * Success and failure land in fbBetMatchsData, separate from fbMutiBetMatchsData, which no
     * method here fills.
     */
    fun betMatch(fbBetMatchRequest: FBBetMatchRequest) {
        SportFBServiceImpl.betMatch(fbBetMatchRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportFBNetSubscriber<FBBetMatchBean>() {
                override fun onNext(tBaseBean: BaseFBSportBean<FBBetMatchBean>) {
                    super.onNext(tBaseBean)
                    fbBetMatchsData.postSuccess(
                        tBaseBean.data,
                        "" + tBaseBean.code,
                        tBaseBean.message
                    )
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    fbBetMatchsData.postError(t)
                }
            })
    }


    /**
     * Results go to singlePassData, while seriesPass posts the same bean type to seriesPassData,
     * so the two lists never overwrite each other.
     */
    fun singlePass(singlePassRequest: SinglePassRequest) {
        SportFBServiceImpl.singlePass(singlePassRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportFBNetSubscriber<List<SinglePassBean>>() {
                override fun onNext(tBaseBean: BaseFBSportBean<List<SinglePassBean>>) {
                    // The holder is cast to an Any? holder so a List<SinglePassBean> can be posted
                    // into a List<SinglePassBean?> holder; the cast is unchecked and only changes
                    // the static type.
                    super.onNext(tBaseBean)
                    (singlePassData as SportStateLiveData<Any?>).postSuccess(
                        tBaseBean.data,
                        "" + tBaseBean.code,
                        tBaseBean.message
                    )
                }


                override fun onError(t: Throwable) {
                    super.onError(t)
                    singlePassData.postError(t)
                }
            })


    }

    fun seriesPass(singlePassRequest: SeriesPassRequest) {
        SportFBServiceImpl.seriesPass(singlePassRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportFBNetSubscriber<List<SinglePassBean>>() {
                override fun onNext(tBaseBean: BaseFBSportBean<List<SinglePassBean>>) {
                    // Same cast as in singlePass, since seriesPassData has the same nullable
                    // element type.
                    super.onNext(tBaseBean)
                    (seriesPassData as SportStateLiveData<Any?>).postSuccess(
                        tBaseBean.data,
                        "" + tBaseBean.code,
                        tBaseBean.message
                    )
                }


                override fun onError(t: Throwable) {
                    super.onError(t)
                    seriesPassData.postError(t)
                }
            })


    }


    fun getFBBalance() {
        // A fresh FBUserBalanceRequest built with its no-argument constructor is sent on every
        // call.
        homeFBService.getUserBalance(FBUserBalanceRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportFBNetSubscriber<FBBalanceBean>() {
                override fun onNext(tBaseBean: BaseFBSportBean<FBBalanceBean>?) {
                    super.onNext(tBaseBean)
                    // The parameter is nullable, so a null response posts null data and message,
                    // and the template turns the null code into the text "null".
                    fbBalanceData.postSuccess(tBaseBean?.data, "${tBaseBean?.code}", tBaseBean?.message)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    fbBalanceData.postError(t)
                }
            })

    }

}
