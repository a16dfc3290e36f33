/*
 * Loads football sports data and places bets through SportFBService1, publishing each outcome to
 * its own observable holder. Every network method sends its call on the io scheduler and delivers
 * on the Android main thread. It lets SportFBNetSubscriber handle the result first, then posts
 * success or error to the matching field, so a screen observes a field and triggers the method.
 * Paired methods such as getFBList and getFBListRefresh, or betSingleMatch and betMutiMatch, send
 * the same request but write to separate fields, keeping first loads and refreshes, or single and
 * multiple bets, apart. sendRequestWithOkHttp is separate: it fetches raw text from a fixed
 * address on a new thread and publishes the cip value it finds.
 */
package com.sd02.dobhallv.xj.fb.net

import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.SportStateLiveData
import com.sd02.dobhallv.xj.XjBasePresenter
import com.sd02.dobhallv.xj.fb.data.BaseFBSportBean
import com.sd02.dobhallv.xj.fb.data.FBBalanceBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchRequest
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.fb.data.FBLeauesRequest
import com.sd02.dobhallv.xj.fb.data.FBListRequest
import com.sd02.dobhallv.xj.fb.data.FBSportLegueBean
import com.sd02.dobhallv.xj.fb.data.FBStatisticalBean
import com.sd02.dobhallv.xj.fb.data.FBUserBalanceRequest
import com.sd02.dobhallv.xj.fb.data.SeriesPassRequest
import com.sd02.dobhallv.xj.fb.data.SinglePassBean
import com.sd02.dobhallv.xj.fb.data.SinglePassRequest
import com.sd02.dobhallv.xj.pm.data.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class HomeFBPresenter : XjBasePresenter() {
    /**
     * Built on first use from the shared SportFBRetrofitServiceManager instance, so the Retrofit
     * proxy is not created until a request method runs.
     */
    private val homeFBService: SportFBService1 by lazy { SportFBRetrofitServiceManager.getInstance().create(
        SportFBService1::class.java) }

    /**
     * Receives the cip value parsed by parseJSONWithJSONObject; it is set with postValue because
     * it is written from a background thread.
     */
    var ipInfoState = SingleLiveEvent<String>()
    /**
     * Each SportStateLiveData here is fed by exactly one method of this class and holds either the
     * data with the code as text and the message, or the Throwable that ended the call.
     */
    var fbBalanceData = SportStateLiveData<FBBalanceBean>()
    var fbStatisticalData = SportStateLiveData<FBStatisticalBean>()
    var fbSportScreenData = SportStateLiveData<List<FBSportLegueBean>>()
    var fbListData = SportStateLiveData<FBHomeListBean>()
    var fbStatisticalRefreshData = SportStateLiveData<FBStatisticalBean>()
    var fbListRefreshData = SportStateLiveData<FBHomeListBean>()

    var fbBetMatchsData = SportStateLiveData<FBBetMatchBean>()
    var fbMutiBetMatchsData = SportStateLiveData<FBBetMatchBean>()
    var singlePassData = SportStateLiveData<List<SinglePassBean>>()
    var seriesPassData = SportStateLiveData<List<SinglePassBean>>()

    fun sendRequestWithOkHttp() {
        // execute() blocks until the response arrives, so the call runs on a plain new thread
        // rather than the caller's; any failure, such as no network, is only printed.
        Thread(Runnable{
            try {
                val client = OkHttpClient()
                val request =Request.Builder().url(com.sd02.dobhallv.config.Constants.ipLookupUrl).build()
                val response = client.newCall(request).execute()
                // When the body is null, the safe call leaves responseData null and nothing is
                // parsed or posted.
                val responseData = response.body()?.string()
                // 拿到数据之后，进行解析
                if (responseData != null) {
                    parseJSONWithJSONObject(responseData)
                }
            }catch (e :Exception){
                e.printStackTrace()
            }
        }).start()

    }

    /**
     * Cuts the first brace-delimited block out of text that may wrap JSON in other characters,
     * then reads its cip string.
     */
    private fun parseJSONWithJSONObject(jsonData: String){
        try {
            // For abc{"cip":"x"}; the first { is at index 3 and the first } at 13, so substring(3,
            // 14) gives {"cip":"x"}; text is kept only up to the first closing brace. When either
            // brace is missing, the fallback cannot be parsed, JSONObject throws, and the catch
            // below swallows it, so ipInfoState is not updated.
            var json = if(jsonData.contains("{") && jsonData.contains("}")){
                jsonData.substring(jsonData.indexOf("{"),jsonData.indexOf("}")+1)
            }else{
                ""
            }

           val jsonObject  = JSONObject(json)

            // getString throws when cip is absent, which also ends in the catch without posting
            // anything.
            val ipInfo = jsonObject.getString("cip") //返回cip字段的内容
            ipInfoState.postValue(ipInfo)

        }catch (e :Exception){
            e.printStackTrace()
        }
    }

    /**
     * Posts the balance response as success whatever its code is; only a call that ends in onError
     * reaches postError.
     */
    fun getFBBalance(){
        homeFBService.getUserBalance(FBUserBalanceRequest()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBBalanceBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBBalanceBean>?) {
                        super.onNext(tBaseBean)
                        // (code).toString() turns code 0 into "0", and gives "null" when the
                        // wrapper itself is null.
                        fbBalanceData?.postSuccess(tBaseBean?.data, (tBaseBean?.code).toString(), tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbBalanceData?.postError(t)
                    }
                })
    }

    fun getFbStatistical(){
        homeFBService.getFbStatistical(FBUserBalanceRequest()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBStatisticalBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBStatisticalBean>?) {
                        super.onNext(tBaseBean)
                        // Unlike getFbStatisticalRefresh, this treats only code 0 as success. Any
                        // other code, or a null wrapper, is reported through postError with a
                        // Throwable made here, so observers see it on the error path.
                        if (null != tBaseBean && tBaseBean.code == 0){
                            fbStatisticalData?.postSuccess(tBaseBean?.data, (tBaseBean?.code).toString(), tBaseBean?.message)
                        }else{
                            fbStatisticalData?.postError(Throwable(""))
                        }
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbStatisticalData?.postError(t)
                    }
                })
    }

    /**
     * type may be null and is copied as is into the request; results land in fbSportScreenData.
     */
    fun getFBSportScreen(type: Int?, sportId: Int){
        var request = FBLeauesRequest()
        request.type = type
        request.sportId = sportId
        homeFBService.getLeagues(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<List<FBSportLegueBean>>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<List<FBSportLegueBean>>?) {
                        super.onNext(tBaseBean)
                        fbSportScreenData?.postSuccess(tBaseBean?.data, (tBaseBean?.code).toString(), tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbSportScreenData?.postError(t)
                    }
                })
    }

    /**
     * All arguments are copied into a new FBListRequest and the response goes to fbListData, while
     * getFBListRefresh sends the same request to fbListRefreshData.
     */
    fun getFBList(current: Int, orderBy: Int, type: Int ,sportId: Int, size: Int, leagueIds: List<Int>?){
        var request = FBListRequest()
        request.current = current
        request.orderBy = orderBy
        request.type = type
        request.sportId = sportId
        request.size = size
        // leagueIds is set only when the list has items, so a null or empty list leaves the field
        // as the request's constructor left it.
        if (ListUtil.isNotEmpty(leagueIds)) {
            request.leagueIds = leagueIds
        }
        homeFBService.getFBList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBHomeListBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBHomeListBean>?) {
                        super.onNext(tBaseBean)
                        fbListData?.postSuccess(tBaseBean?.data, (tBaseBean?.code).toString(), tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbListData?.postError(t)
                    }
                })
    }

    /**
     * Same endpoint and request as getFbStatistical, but any code is posted as success, and to
     * fbStatisticalRefreshData.
     */
    fun getFbStatisticalRefresh(){
        homeFBService.getFbStatistical(FBUserBalanceRequest()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBStatisticalBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBStatisticalBean>?) {
                        super.onNext(tBaseBean)
                        fbStatisticalRefreshData?.postSuccess(tBaseBean?.data, (tBaseBean?.code).toString(), tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbStatisticalRefreshData?.postError(t)
                    }
                })
    }

    /**
     * Builds the request exactly as getFBList does; only the target field differs, letting a
     * refresh be told apart from a first load.
     */
    fun getFBListRefresh(current: Int, orderBy: Int,  type: Int ,sportId: Int, size: Int, leagueIds: List<Int>?){
        var request = FBListRequest()
        request.current = current
        request.orderBy = orderBy
        request.type = type
        request.sportId = sportId
        request.size = size
        if (ListUtil.isNotEmpty(leagueIds)) {
            request.leagueIds = leagueIds
        }
        homeFBService.getFBList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBHomeListBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBHomeListBean>?) {
                        super.onNext(tBaseBean)
                        fbListRefreshData?.postSuccess(tBaseBean?.data, (tBaseBean?.code).toString(), tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbListRefreshData?.postError(t)
                    }
                })
    }

    /**
     * Sends the request, which may be null, to betMatch and posts to fbBetMatchsData; betMutiMatch
     * uses the same endpoint and differs only in the field it writes.
     */
    fun betSingleMatch(fbBetMatchRequest: FBBetMatchRequest?){
        homeFBService.betMatch(fbBetMatchRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBBetMatchBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBBetMatchBean>) {
                        super.onNext(tBaseBean)
                        // Concatenating with an empty prefix gives the same text as toString, for
                        // example code 0 becomes "0".
                        fbBetMatchsData?.postSuccess(tBaseBean?.data,""+tBaseBean?.code,tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbBetMatchsData?.postError(t)
                    }
                })
    }

    /**
     * Same call as betSingleMatch, reported through fbMutiBetMatchsData so observers of multiple
     * bets do not receive single bet results.
     */
    fun betMutiMatch(fbBetMatchRequest: FBBetMatchRequest?){
        homeFBService.betMatch(fbBetMatchRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<FBBetMatchBean>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<FBBetMatchBean>) {
                        super.onNext(tBaseBean)
                        fbMutiBetMatchsData?.postSuccess(tBaseBean?.data,""+tBaseBean?.code,tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        fbMutiBetMatchsData?.postError(t)
                    }
                })
    }

    /**
     * Posts the list returned by the singlePass endpoint to singlePassData regardless of its code.
     */
    fun singlePass(singlePassRequest: SinglePassRequest?){
        homeFBService.singlePass(singlePassRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<List<SinglePassBean>>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<List<SinglePassBean>>) {
                        super.onNext(tBaseBean)
                        singlePassData?.postSuccess(tBaseBean?.data,""+tBaseBean?.code,tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        singlePassData?.postError(t)
                    }
                })
    }

    /**
     * Calls seriesPass with a SeriesPassRequest and posts to seriesPassData, whose element type is
     * the same SinglePassBean as singlePassData.
     */
    fun seriesPass(singlePassRequest: SeriesPassRequest?){
        homeFBService.seriesPass(singlePassRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SportFBNetSubscriber<List<SinglePassBean>>(){
                    override fun onNext(tBaseBean: BaseFBSportBean<List<SinglePassBean>>) {
                        super.onNext(tBaseBean)
                        seriesPassData?.postSuccess(tBaseBean?.data,""+tBaseBean?.code,tBaseBean?.message)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        seriesPassData?.postError(t)
                    }
                })
    }
}
