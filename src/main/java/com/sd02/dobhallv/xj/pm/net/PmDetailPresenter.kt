/*
 * Sends a set of independent sport requests for a match and hands each outcome to its own
 * SportStateLiveData field. Every method subscribes on the IO scheduler and observes on the main
 * thread. It then posts either the response data or the Throwable, so observers only ever see
 * results on the UI thread. Two service instances come from different Retrofit managers.
 * getMatchDetail and getSportAnimBean use SportOBPBSubscriber, which hands over plain beans, and
 * the other methods unwrap BaseSportBean envelopes through SportNetSubscriber. No call depends on
 * another, so they may be made in any order.
 */
package com.sd02.dobhallv.xj.pm.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.xj.BaseSportBean
import com.sd02.dobhallv.xj.NetUnZipUtils
import com.sd02.dobhallv.xj.SportCategoryListBean
import com.sd02.dobhallv.xj.SportNetSubscriber
import com.sd02.dobhallv.xj.SportStateLiveData
import com.sd02.dobhallv.xj.XjBasePresenter
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.SportAnimBean
import com.sd02.dobhallv.xj.pm.data.SportAnimRequest
import com.sd02.dobhallv.xj.pm.data.SportBetBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean
import com.sd02.dobhallv.xj.pm.data.SportUserPreferenceBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PmDetailPresenter : XjBasePresenter() {

    /**
     * Used only by getMatchDetail and getSportAnimBean, whose responses reach onNext as bare beans
     * rather than BaseSportBean envelopes.
     */
    private val pmSportConvertService: SportPmService by lazy { SportPMSportRetrofitServiceManager.getInstance().create(SportPmService::class.java)}
    /**
     * Backs every remaining request except setUserPreference, which goes through SportServiceImpl;
     * like the field above, it is created lazily on first use.
     */
    private val pmSportService: SportPmService by lazy { SportPMRetrofitServiceManager.getInstance().create(SportPmService::class.java)}

    var sportMatchDetailData: SportStateLiveData<SportMatchListBean> =
        SportStateLiveData()
    var animData: SportStateLiveData<SportAnimBean> =
        SportStateLiveData()
    /**
     * Filled only by getMatchDetailByTournamentIdPB, after that method converts and parses the
     * string payload.
     */
    var listSportPageLiveData: SportStateLiveData<ArrayList<SportMatchListBean>> = SportStateLiveData()

    var sportCategoryData: SportStateLiveData<List<SportCategoryListBean>?> = SportStateLiveData()

    var categoryData: SportStateLiveData<List<SportCategoryBean>?> = SportStateLiveData()

    var lastMatchInfoStateData: SportStateLiveData<ArrayList<SportMatchLastBean>?> =
        SportStateLiveData()
    var maxMinStateData: SportStateLiveData<ArrayList<SportBetMaxMinBean>?> =
        SportStateLiveData()
    /**
     * Typed Any? because the response data is passed on without being read here.
     */
    var userPreferenceData: SportStateLiveData<Any?> = SportStateLiveData()
    var sportBetStateData: SportStateLiveData<Any?> =
        SportStateLiveData()

    var countJoinData: SportStateLiveData<List<CountJoinNumberBean>> = SportStateLiveData()

    /**
     * A null mid or cuid becomes an empty string, and the current epoch milliseconds go along as a
     * third argument, so repeated calls send values that differ from call to call.
     */
    fun getMatchDetail(mid: String?, cuid: String?) {
        pmSportConvertService.getMatchDetail(mid ?: "", cuid ?: "", "${System.currentTimeMillis()}")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportOBPBSubscriber<SportMatchListBean>() {
                // The bean has no envelope, so success is posted without code or msg, unlike the
                // BaseSportBean-based methods below.
                override fun onNext(tBaseBean: SportMatchListBean) {
                    super.onNext(tBaseBean)
                    sportMatchDetailData.postSuccess(tBaseBean)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportMatchDetailData.postError(t)
                }
            })
    }

    fun getSportAnimBean(mid: String?) {
        // mid is paired with the fixed strings "H5" and "Animation" and, unlike in getMatchDetail,
        // a null mid is passed through unchanged.
        pmSportConvertService.getSportAnimBean(SportAnimRequest(mid, "H5", "Animation"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportOBPBSubscriber<SportAnimBean>() {
                override fun onNext(tBaseBean: SportAnimBean) {
                    super.onNext(tBaseBean)
                    animData.postSuccess(tBaseBean)
                }


                override fun onError(t: Throwable) {
                    super.onError(t)
                    animData.postError(t)
                }
            })
    }

    fun getMatchDetailByTournamentIdPB(tid: String?) {
        pmSportService.getMatchDetailByTournamentIdPB(tid ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<String>() {

                override fun onNext(tBaseBean: BaseSportBean<String>) {
                    super.onNext(tBaseBean)
                    // Only a response whose code equals "0000000" is unpacked and posted. Any
                    // other code leaves listSportPageLiveData untouched, so observers receive
                    // neither success nor error for that response.
                    if (tBaseBean.code == "0000000") {
                        // data is a string that NetUnZipUtils.unZipNet converts into the JSON text
                        // Gson parses next.
                        val decrypt = NetUnZipUtils.unZipNet(tBaseBean.data)
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, which Gson needs in order to build SportMatchListBean items
                        // instead of generic maps.
                        val listType = object : TypeToken<ArrayList<SportMatchListBean>?>() {}.type
                        // Gson returns null when the converted text is null or empty, so the list
                        // is nullable and may be posted as null.
                        val list: ArrayList<SportMatchListBean>? =
                            Gson().fromJson(
                                decrypt,
                                listType
                            )
                        listSportPageLiveData.postSuccess(list, tBaseBean.code, tBaseBean.msg)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    listSportPageLiveData.postError(t)
                }
            })
    }

    fun getCategoryList(sportId: String?, mid: String?) {
        // Applies the same null-to-empty and timestamp handling as getMatchDetail, but through
        // pmSportService, with code and msg taken from the envelope.
        pmSportService.getCategoryList(
            sportId ?: "",
            mid ?: "",
            "${System.currentTimeMillis()}"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<List<SportCategoryListBean>?>() {
                override fun onNext(tBaseBean: BaseSportBean<List<SportCategoryListBean>?>) {
                    super.onNext(tBaseBean)
                    sportCategoryData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportCategoryData.postError(t)
                }
            })
    }

    fun getSportCategoryList(mid: String?, mcid: String?, cuid: String?) {
        // Unlike getCategoryList, null arguments are handed to the service unchanged and no
        // timestamp is added.
        pmSportService.getSportCategoryList(mid, mcid, cuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<List<SportCategoryBean>?>() {
                override fun onNext(tBaseBean: BaseSportBean<List<SportCategoryBean>?>) {
                    super.onNext(tBaseBean)
                    categoryData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    categoryData.postError(t)
                }
            })
    }

    /**
     * The request object is sent as is, and the possibly null list goes to lastMatchInfoStateData
     * together with code and msg.
     */
    fun getSportMatchLastInfo(sportMatchLastRequest: SportMatchLastRequest) {
        pmSportService.getSportMatchLastInfo(sportMatchLastRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<ArrayList<SportMatchLastBean>?>() {
                override fun onNext(tBaseBean: BaseSportBean<ArrayList<SportMatchLastBean>?>) {
                    super.onNext(tBaseBean)
                    lastMatchInfoStateData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    lastMatchInfoStateData.postError(t)
                }
            })
    }

    /**
     * The limits list is forwarded without checking code, so observers of maxMinStateData have to
     * inspect the code themselves.
     */
    fun queryMarketMaxMinBetMoney(sportBetMaxRequestBean: SportBetMaxRequestBean) {
        pmSportService.queryMarketMaxMinBetMoney(sportBetMaxRequestBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<ArrayList<SportBetMaxMinBean>?>() {
                override fun onNext(tBaseBean: BaseSportBean<ArrayList<SportBetMaxMinBean>?>) {
                    super.onNext(tBaseBean)
                    maxMinStateData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    maxMinStateData.postError(t)
                }
            })
    }

    fun setUserPreference(
        bean: SportUserPreferenceBean
    ) {
        // Goes through SportServiceImpl instead of either service field, but keeps the same
        // threading and posting pattern.
        SportServiceImpl.setUserPreference(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<Any?>() {
                override fun onNext(tBaseBean: BaseSportBean<Any?>) {
                    super.onNext(tBaseBean)
                    userPreferenceData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    userPreferenceData.postError(t)
                }
            })
    }


    /**
     * The bet response body stays untyped, so observers of sportBetStateData judge the outcome
     * from the posted code and msg.
     */
    fun sportBet(sportBetBean: SportBetBean) {
        pmSportService.sportBet(
            sportBetBean
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<Any?>() {
                override fun onNext(tBaseBean: BaseSportBean<Any?>) {
                    super.onNext(tBaseBean)
                    sportBetStateData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportBetStateData.postError(t)
                }
            })
    }

    /**
     * orderNumber is passed unchanged, and the returned list reaches countJoinData along with code
     * and msg.
     */
    fun countJointNumber(orderNumber: Int) {
        pmSportService.countJointNumber(orderNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<List<CountJoinNumberBean>>() {
                override fun onNext(tBaseBean: BaseSportBean<List<CountJoinNumberBean>>) {
                    super.onNext(tBaseBean)
                    countJoinData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    countJoinData.postError(t)
                }
            })
    }

}
