/*
 * Requests the match filter list from SportPmService on the IO scheduler and switches to the main
 * thread for the result. The result goes into sportScreenData: the data, code and msg on success,
 * or the Throwable on failure, for the UI to observe.
 */
package com.sd02.dobhallv.xj.pm.net

import com.sd02.dobhallv.xj.BaseSportBean
import com.sd02.dobhallv.xj.SportNetSubscriber
import com.sd02.dobhallv.xj.SportStateLiveData
import com.sd02.dobhallv.xj.XjBasePresenter
import com.sd02.dobhallv.xj.pm.data.SportScreenBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 赛事筛选列表
 */
class PMFilterPresenter : XjBasePresenter() {
    /**
     * Built on first access, so the Retrofit service is created at most once for each presenter
     * instance.
     */
    private val pmService: SportPmService by lazy { SportPMRetrofitServiceManager.getInstance().create(SportPmService::class.java) }

    var sportScreenData: SportStateLiveData<List<SportScreenBean>?> =
        SportStateLiveData()

    fun getSportScreen(type: String?,
                       euid: String?,
                       cuid: String?,
                       device: String?,
                       rdm: String?,
                       inputText: String?) {
        // Each call starts its own subscription and all of them post to the same sportScreenData,
        // so with overlapping calls the response that arrives last wins.
        pmService.getSportScreen(type, euid, cuid, device, rdm, inputText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<List<SportScreenBean>?>() {
                override fun onNext(tBaseBean: BaseSportBean<List<SportScreenBean>?>) {
                    super.onNext(tBaseBean)
                    sportScreenData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    sportScreenData.postError(t)
                }
            })
    }

}
