/*
 * Wraps the home sports screen's network calls and exposes each result through its own observable
 * state field. Almost every request method follows the same path. It builds an RxJava call, runs
 * it on the io scheduler, switches to the Android main thread, and in the subscriber posts either
 * the data with its code and message, or the error, to one field. A screen therefore observes a
 * field rather than the call itself. The match-list calls reshape raw responses into
 * PmMatchListResponse in a map step before that switch. The presenter also keeps an in-memory map
 * of cached match lists mirrored to Hawk, looks up the client IP on a plain thread, and a
 * top-level extension sends match ids through a websocket service.
 */
package com.sd02.dobhallv.xj.pm.net

import android.util.ArrayMap

import com.orhanobut.hawk.Hawk
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.BaseSportBean
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.SportNetSubscriber
import com.sd02.dobhallv.xj.SportStateLiveData
import com.sd02.dobhallv.xj.SportUserBean
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.XjBasePresenter
import com.sd02.dobhallv.xj.pm.adapter.HomePmNormalListChildNode
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.HomeMenuType
import com.sd02.dobhallv.xj.pm.data.HomePmMatchPageBean
import com.sd02.dobhallv.xj.pm.data.PmMatchListBean
import com.sd02.dobhallv.xj.pm.data.PmMatchListRequest
import com.sd02.dobhallv.xj.pm.data.PmMatchListResponse
import com.sd02.dobhallv.xj.pm.data.PmMatchPageBean
import com.sd02.dobhallv.xj.pm.data.SingleLiveEvent
import com.sd02.dobhallv.xj.pm.data.SportAmountBean
import com.sd02.dobhallv.xj.pm.data.SportBetBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest
import com.sd02.dobhallv.xj.pm.data.SportMatchRequestBean
import com.sd02.dobhallv.xj.pm.data.SportMenuBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean
import com.sd02.dobhallv.xj.pm.data.SportUserPreferenceBean
import com.sd02.dobhallv.xj.pm.data.createPmMatchListResponse
import com.sd02.dobhallv.xj.pm.data.getMatchListResponse
import com.sd02.dobhallv.xj.pm.util.SportBetUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.webSocket.JWebSocketClientService

class HomePmPresenter : XjBasePresenter() {
    companion object {
        /**
         * Hawk key under which the whole normalLocalMatchResponseMap is stored and read back as
         * one value.
         */
        val EXTRA_LOCAL_NORMAL = "EXTRA_LOCAL_NORMAL"
    }

    /**
     * Created on first use; serves user details and the match-page requests below, while most
     * other calls go through SportServiceImpl instead.
     */
    private val homePmService: SportPmService by lazy {
        SportPMRetrofitServiceManager.getInstance()
            .create(SportPmService::class.java)
    }

    /**
     * A second service from a different Retrofit manager, used only by the two menu requests.
     */
    private val homePmSportService: SportPmService by lazy {
            SportPMSportRetrofitServiceManager.getInstance()
                .create(SportPmService::class.java)
    }


    /**
     * Stays null until getNormalLocalMatchData runs with Hawk built; its keys have the form
     * "euid&type".
     */
    var normalLocalMatchResponseMap : ArrayMap<String,PmMatchListResponse>? = null
    /**
     * 冠军列表
     */
    var championLocalMatchListBeanMap : ArrayMap<String, ArrayList<HomePmNormalListChildNode>> = ArrayMap()

    //用户默认偏好
    var userDefaultPreferenceData = SportStateLiveData<Any>()

    //用户在SportAPP代理所有余额
    var sportAmountData = SportStateLiveData<SportAmountBean>()

    //用户获取Ip
    var ipInfoState = SingleLiveEvent<String>()

    //用户详情
    var sportUserData = SportStateLiveData<SportUserBean>()

    //菜单数据-Init
    var sportMenuData = SportStateLiveData<List<SportMenuBean>>()

    //菜单数据-Refresh
    var sportMenuRefreshData = SportStateLiveData<List<SportMenuBean>>()

    //获取Collect 赛事
    var sportCollectData = SportStateLiveData<PmMatchListResponse>()

    //获取赛事数据-Init
    var listSportPageLiveData = SportStateLiveData<HomePmMatchPageBean>()

    //获取赛事数据-Refresh
    var listSportPageRefreshLiveData = SportStateLiveData<HomePmMatchPageBean>()

    //获取赛事数据-Init
    var listSportPageLiveDataNew = SportStateLiveData<PmMatchListResponse>()

    //获取赛事数据-Refresh
    var listSportPageRefreshLiveDataNew = SportStateLiveData<PmMatchListResponse>()

    //最新赛事比分
    var lastMatchInfoStateData = SportStateLiveData<ArrayList<SportMatchLastBean>>()

    //获取盘口最大最小投注
    var maxMinStateData = SportStateLiveData<ArrayList<SportBetMaxMinBean>>()

    //获取投注参与人
    var countJoinData = SportStateLiveData<List<CountJoinNumberBean>>()

    //投注请求
    var sportBetStateData = SportStateLiveData<Any>()

    //冠军列表
    var listSportChampionList = SportStateLiveData<PmMatchPageBean>()

    //否已收藏状态
    var likeStateData = SportStateLiveData<String>()


    /**
     * 设置默认偏好
     */
    fun setUserDefaultPreference(bean: SportUserPreferenceBean?) {
        SportServiceImpl.setUserPreference(bean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<Any>() {
                // Each subscriber calls super before posting, so the base subscriber's handling
                // runs before observers hear of the result; success and failure both land in the
                // same field.
                override fun onNext(tBaseBean: BaseSportBean<Any>) {
                    super.onNext(tBaseBean)
                    userDefaultPreferenceData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    userDefaultPreferenceData.postError(t)
                }

            })
    }

    /**
     * Fetches the balance and spreads it to three places: the cached sport user, the global
     * balance event and sportAmountData.
     */
    fun getSportAmount(uid: String?) {
        SportServiceImpl.getSportAmount(uid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<SportAmountBean>() {
                override fun onNext(tBaseBean: BaseSportBean<SportAmountBean>) {
                    super.onNext(tBaseBean)
                    // A missing data or amount becomes 0.0, so the cache and the event never
                    // receive null; both are updated before observers of sportAmountData are told.
                    UserCache.getSportUserBean().balance = tBaseBean.data?.amount ?: 0.0
                    HomeSportEvent.pmBalanceEvent.postValue(tBaseBean.data?.amount ?: 0.0)
                    sportAmountData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportAmountData.postError(t)
                }

            })
    }

    /**
     * Runs a blocking OkHttp call on a new raw thread rather than on an Rx scheduler, so the
     * result reaches ipInfoState through postValue from that background thread.
     */
    fun sendRequestWithOkHttp() {
        Thread(Runnable {
            try {
                val client = OkHttpClient()
                // 创建Request
                val request = Request.Builder()
                    .url(Constants.ipLookupUrl)
                    .build()

                // execute() blocks this thread until the response arrives; network or I/O failures
                // throw and land in the catch below, which posts null.
                val response = client.newCall(request).execute()
                val responseData = response.body()?.string()

                // When the body is null the runnable ends here without posting anything, so
                // ipInfoState is left unchanged.
                parseJSONWithJSONObject(responseData ?: return@Runnable)
            } catch (e: Exception) {
                ipInfoState.postValue(null)
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Pulls the "cip" field out of a body that may wrap its JSON in other text.
     */
    private fun parseJSONWithJSONObject(jsonData: String) {
        try {
            // Cuts from the first "{" through the first "}": a body such as cb({"cip":"x"}); gives
            // {"cip":"x"}. Text with no braces becomes an empty string.
            val str = if (jsonData.contains("{") && jsonData.contains("}")) {
                jsonData.substring(jsonData.indexOf("{"), jsonData.indexOf("}") + 1)
            } else {
                ""
            }

            // An empty string, a missing "cip" key or malformed text throws here, and the catch
            // posts null, so observers receive either the cip string or null.
            val jsonObject = JSONObject(str)
            val cip = jsonObject.getString("cip")
            ipInfoState.postValue(cip)
        } catch (e: Exception) {
            ipInfoState.postValue(null)
            e.printStackTrace()
        }
    }

    /**
     * 查询用户详细信息
     */
    fun getSportUser() {
        // Sends the stored PM sport token; the user bean or the error goes to sportUserData.
        homePmService.getSportUser(UserCache.getPMSportToken()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<SportUserBean>() {
                override fun onNext(tBaseBean: BaseSportBean<SportUserBean>) {
                    super.onNext(tBaseBean)
                    sportUserData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportUserData.postError(t)
                }

            })
    }

    /**
     * Home-Sport Menu -Init
     */
    fun getSportMenuInit(userId: String?) {
        // A null userId is sent as an empty string, and the last argument is the current time in
        // milliseconds, so it differs on every call; the two fixed arguments are passed as given.
        homePmSportService.getSportMenuInit(
            userId ?: "",
            "7",
            "2",
            "" + System.currentTimeMillis()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportOBPBSubscriber<List<SportMenuBean>>() {
                // SportOBPBSubscriber hands over the bare list rather than a BaseSportBean, so
                // only the data is posted, with no code or message.
                override fun onNext(tBaseBean: List<SportMenuBean>) {
                    super.onNext(tBaseBean)
                    sportMenuData.postSuccess(tBaseBean)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportMenuData.postError(t)
                }

            })
    }

    /**
     * Same request as getSportMenuInit, but posted to sportMenuRefreshData, which lets observers
     * tell a refresh from the first load.
     */
    fun getSportMenuRefresh(userId: String?) {
        homePmSportService.getSportMenuInit(
            userId ?: "",
            "7",
            "2",
            "" + System.currentTimeMillis()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportOBPBSubscriber<List<SportMenuBean>>() {
                override fun onNext(tBaseBean: List<SportMenuBean>) {
                    super.onNext(tBaseBean)
                    sportMenuRefreshData.postSuccess(tBaseBean)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportMenuRefreshData.postError(t)
                }

            })
    }

    /**
     * ruleMenuType is not sent to the server; it only controls how createPmMatchListResponse
     * builds the response from the returned list.
     */
    fun getCollectMatchList(cuid: String?, sort: Int,ruleMenuType: Int) {
        SportServiceImpl.getCollectMatchListNew(cuid, sort).subscribeOn(Schedulers.io())
            .map {
                // This map runs on the io thread, before observeOn, so rebuilding the list stays
                // off the main thread; code and msg are copied unchanged into a new envelope.
                val response = BaseSportBean<PmMatchListResponse>()
                response.code = it.code
                // A new ArrayList is filled from the response so the result holds its own list,
                // kept as originalMatchList next to the built form.
                val list = ArrayList<PmMatchListBean>().apply {
                    addAll(it.data)
                }
                val data = createPmMatchListResponse(list, ruleMenuType)
                data.originalMatchList = list
                response.data = data
                response.msg = it.msg
                response
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<PmMatchListResponse>() {
                override fun onNext(tBaseBean: BaseSportBean<PmMatchListResponse>) {
                    super.onNext(tBaseBean)
                    sportCollectData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    sportCollectData.postError(t)
                }

            })
    }

    /**
     * Returns the cached response for one euid and type, loading the whole map from Hawk on the
     * first call; returns null when Hawk is not built or nothing is cached under that key.
     */
    fun getNormalLocalMatchData(euid: String?,type: Int?): PmMatchListResponse? {
        // Returning here also leaves the map uncreated, so a following saveNormalLocalMatchData
        // adds nothing in memory.
        if (!Hawk.isBuilt()) return null
        if (normalLocalMatchResponseMap==null){
            // The as? cast yields null when nothing is stored or the stored value is not an
            // ArrayMap, and the next step then starts an empty map.
            normalLocalMatchResponseMap = Hawk.get(EXTRA_LOCAL_NORMAL) as? ArrayMap<String,PmMatchListResponse>
        }

        if (normalLocalMatchResponseMap == null) {
            normalLocalMatchResponseMap = ArrayMap()
        }

        // Key example: euid "e1" and type 3 give "e1&3"; a null euid or type is written as the
        // text "null", as in "null&3".
        return normalLocalMatchResponseMap?.get("$euid&${type}")
    }

    /**
     * Writes the entry into the in-memory map, then rewrites the whole map to Hawk under
     * EXTRA_LOCAL_NORMAL, so each save persists every cached entry at once.
     */
    fun saveNormalLocalMatchData(euid: String?, type: Int?, response: PmMatchListResponse) {
        // With the ?. call, nothing is added when getNormalLocalMatchData has not yet created the
        // map.
        normalLocalMatchResponseMap?.put("$euid&${type}",response)
        if (!Hawk.isBuilt()) return
        Hawk.put(EXTRA_LOCAL_NORMAL, normalLocalMatchResponseMap)
    }

    /**
     * Posts HomePmMatchPageBean exactly as returned, with no reshaping; the Refresh variant below
     * sends the same arguments.
     */
    fun getSportMatchByPage(euid: String?, sort: Int, type: Int, tid: String?, cuid: String?, cpn: Int, cps: Int) {
        SportServiceImpl.getSportMatchByPageNew(euid, sort, type, tid, cuid, cpn, cps).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<HomePmMatchPageBean>() {
                override fun onNext(tBaseBean: BaseSportBean<HomePmMatchPageBean>) {
                    super.onNext(tBaseBean)
                    listSportPageLiveData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    listSportPageLiveData.postError(t)
                }
            })
    }

    /**
     * Differs from getSportMatchByPage only in posting to listSportPageRefreshLiveData, so
     * observers can keep first-load and refresh results apart.
     */
    fun getSportMatchByPageRefresh(euid: String?, sort: Int, type: Int, tid: String?, cuid: String?, cpn: Int, cps: Int) {
        SportServiceImpl.getSportMatchByPageNew(euid, sort, type, tid, cuid, cpn, cps).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<HomePmMatchPageBean>() {
                override fun onNext(tBaseBean: BaseSportBean<HomePmMatchPageBean>) {
                    super.onNext(tBaseBean)
                    listSportPageRefreshLiveData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    listSportPageRefreshLiveData.postError(t)
                }

            })
    }

    /**
     * Builds a SportMatchRequestBean whose argument list depends on ruleMenuType, sends it through
     * homePmService, and posts a PmMatchListResponse carrying the original request.
     */
    fun getSportMatchByPageNew(request: PmMatchListRequest) {
        val menuType = request.ruleMenuType
        val euid = request.euid
        val ruleGroup = request.sort
        val orderType = request.tid
        val cuId = request.cuid
        val cpn = request.cpn
        val cps = request.cps

        // There are three argument shapes. For 1 or 3, tid follows cpn and cps. For 11 or 4, an
        // extra empty string goes before cpn and tid comes last. Any other menu type omits tid, so
        // a type such as 2 never sends it.
        val method = when {
            menuType == 1 || menuType == 3 -> {
                val requestBean = SportMatchRequestBean(
                    euid,
                    ruleGroup,
                    menuType,
                    cuId,
                    "v2_h5_st",
                    cpn,
                    cps,
                    orderType,
                )
                homePmService.getSportMatchByPage(requestBean)
            }
            menuType == 11 || menuType == 4 -> {
                val requestBean = SportMatchRequestBean(
                    euid,
                    ruleGroup,
                    menuType,
                    cuId,
                    "v2_h5_st",
                    "",
                    cpn,
                    cps,
                    orderType
                )
                homePmService.getSportMatchByPage(requestBean)
            }
            else -> {
                val requestBean = SportMatchRequestBean(
                    euid,
                    ruleGroup,
                    menuType,
                    cuId,
                    "v2_h5_st",
                    cpn,
                    cps
                )
                homePmService.getSportMatchByPage(requestBean)
            }
        }

        method.subscribeOn(Schedulers.io())
            .map {
                val response = BaseSportBean<PmMatchListResponse>()
                response.code = it.code
                // getMatchListResponse turns the raw page into the list form for this menu type,
                // still on the io thread.
                val data = it.data.getMatchListResponse(request.ruleMenuType)
                // Attaching the request lets an observer see which request, with its cpn and cps,
                // produced this result.
                data.request = request
                response.data = data
                response.msg = it.msg
                response
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<PmMatchListResponse>() {
                override fun onNext(tBaseBean: BaseSportBean<PmMatchListResponse>) {
                    super.onNext(tBaseBean)
                    listSportPageLiveDataNew.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    listSportPageLiveDataNew.postError(t)
                }
            })
    }

    /**
     * Repeats the request building and reshaping of getSportMatchByPageNew and only posts to
     * listSportPageRefreshLiveDataNew, so any change to the branches must be made in both methods.
     */
    fun getSportMatchByPageRefreshNew(request: PmMatchListRequest) {
        val menuType = request.ruleMenuType
        val euid = request.euid
        val ruleGroup = request.sort
        val orderType = request.tid
        val cuId = request.cuid
        val cpn = request.cpn
        val cps = request.cps

        val method = when {
            menuType == 1 || menuType == 3 -> {
                val requestBean = SportMatchRequestBean(
                    euid,
                    ruleGroup,
                    menuType,
                    cuId,
                    "v2_h5_st",
                    cpn,
                    cps,
                    orderType,
                )
                homePmService.getSportMatchByPage(requestBean)
            }
            menuType == 11 || menuType == 4 -> {
                val requestBean = SportMatchRequestBean(
                    euid,
                    ruleGroup,
                    menuType,
                    cuId,
                    "v2_h5_st",
                    "",
                    cpn,
                    cps,
                    orderType
                )
                homePmService.getSportMatchByPage(requestBean)
            }
            else -> {
                val requestBean = SportMatchRequestBean(
                    euid,
                    ruleGroup,
                    menuType,
                    cuId,
                    "v2_h5_st",
                    cpn,
                    cps
                )
                homePmService.getSportMatchByPage(requestBean)
            }
        }

        method.subscribeOn(Schedulers.io())
            .map {
                val response = BaseSportBean<PmMatchListResponse>()
                response.code = it.code
                val data = it.data.getMatchListResponse(request.ruleMenuType)
                data.request = request
                response.data = data
                response.msg = it.msg
                response
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<PmMatchListResponse>() {
                override fun onNext(tBaseBean: BaseSportBean<PmMatchListResponse>) {
                    super.onNext(tBaseBean)
                    listSportPageRefreshLiveDataNew.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    listSportPageRefreshLiveDataNew.postError(t)
                }
            })
    }

    /**
     * Forwards the request as given, null included, and posts the returned list of latest match
     * info.
     */
    fun getSportMatchLastInfo(sportMatchLastRequest: SportMatchLastRequest?) {
        SportServiceImpl.getSportMatchLastInfo(sportMatchLastRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<ArrayList<SportMatchLastBean>>() {
                override fun onNext(tBaseBean: BaseSportBean<ArrayList<SportMatchLastBean>>) {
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
     * The request bean is built while the arguments are evaluated, before any Rx call exists, so
     * an exception thrown inside createMaxMinRequestBean reaches the caller rather than onError.
     */
    fun queryMarketMaxMinBetMoney(menuType: Int?, mCurrNormalBean: SportOlBean?) {
        SportServiceImpl.queryMarketMaxMinBetMoney(
            createMaxMinRequestBean(
                menuType,
                mCurrNormalBean
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<ArrayList<SportBetMaxMinBean>>() {
                override fun onNext(tBaseBean: BaseSportBean<ArrayList<SportBetMaxMinBean>>) {
                    super.onNext(tBaseBean)
                    maxMinStateData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    maxMinStateData.postError(t)
                }

            })
    }



    /**
     * Builds the limit query: one BetMoney per value of Constants.MSERIESLIST for KUSHIKATSU, one
     * entry from mCurrNormalBean for BOWLING, TODAY, MORNING and CHAMPION, and an empty list for
     * any other type.
     */
    private fun createMaxMinRequestBean(
        menuType: Int?,
        mCurrNormalBean: SportOlBean?
    ): SportBetMaxRequestBean {
        val request = SportBetMaxRequestBean()

        val listData = ArrayList<SportBetMaxRequestBean.BetMoney>()

        // A null menuType falls back to BOWLING, so it takes the single-entry branch.
        val mHomeMenuType = menuType ?: HomeMenuType.BOWLING.menuType

        when (mHomeMenuType) {
            HomeMenuType.KUSHIKATSU.menuType -> {
                // Bean fields are read with ?., so null values give null fields; no user, odds,
                // data source or tournament fields are set in this branch.
                Constants.MSERIESLIST.values.forEach { bean ->
                    listData.add(SportBetMaxRequestBean.BetMoney().apply {
                        deviceType = 3
                        marketId = bean?.hid
                        matchId = bean?.mid
                        // Applies the same BOWLING fallback, so this equals mHomeMenuType.
                        matchType = SportBetUtils.getMatchType(menuType ?: HomeMenuType.BOWLING.menuType)
                        playId = bean?.hpid
                        playOptionId = bean?.oid
                        playOptions = bean?.ots
                    })
                }
            }

            HomeMenuType.BOWLING.menuType,
            HomeMenuType.TODAY.menuType,
            HomeMenuType.MORNING.menuType,
            HomeMenuType.CHAMPION.menuType -> {
                listData.add(SportBetMaxRequestBean.BetMoney().apply {
                    deviceType = 3
                    dataSource = mCurrNormalBean?.cds
                    userId = UserCache.getSportUserBean().userId
                    marketId = mCurrNormalBean?.hid
                    matchId = mCurrNormalBean?.mid
                    matchType = SportBetUtils.getMatchType(mHomeMenuType)
                    // Requires mCurrNormalBean and its ov to be non-null, since the !! throws a
                    // NullPointerException otherwise; oddsFinally gets the rounded value while
                    // oddsValue keeps ov's plain text.
                    oddsFinally = StringUtils.getRoundTwo(mCurrNormalBean?.ov!!)
                    oddsValue = mCurrNormalBean?.ov?.toString()
                    playId = mCurrNormalBean?.hpid
                    playOptionId = mCurrNormalBean?.oid
                    playOptions = mCurrNormalBean?.ots
                    seriesType = "1"
                    tenantId = "1"
                    // tournamentLevel must likewise be non-null, or this line throws.
                    tournamentLevel = mCurrNormalBean?.tournamentLevel!!
                    tournamentId = mCurrNormalBean?.tournamentId
                })
            }
        }


        // The list is set even when empty, so a menu type matching no branch still sends a request
        // with no entries.
        request.orderMaxBetMoney = listData

        return request
    }

    /**
     * Posts the join counts for one order number to countJoinData.
     */
    fun countJointNumber(orderNumber: Int) {
        SportServiceImpl.countJointNumber(orderNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<List<CountJoinNumberBean>>() {
                override fun onNext(tBaseBean: BaseSportBean<List<CountJoinNumberBean>>) {
                    super.onNext(tBaseBean)
                    // countJoinData is viewed as SportStateLiveData<Any> to call postSuccess; the
                    // posted value is still the List<CountJoinNumberBean> from the response.
                    @Suppress("UNCHECKED_CAST")
                    (countJoinData as SportStateLiveData<Any>).postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    countJoinData.postError(t)
                }
            })
    }

    /**
     * Sends the bet bean as given, null included; the response code and message reach
     * sportBetStateData along with the data.
     */
    fun sportBet(sportBetBean: SportBetBean?) {
        SportServiceImpl.sportBet(sportBetBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<Any>() {
                override fun onNext(tBaseBean: BaseSportBean<Any>) {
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
     * All six arguments go to the server unchanged, and the returned page is posted to
     * listSportChampionList without reshaping.
     */
    fun getSportChampionList(euid: String?, sort: Int, ruleMenuType: Int, cuid: String?, cpn: Int, cps: Int) {
        SportServiceImpl.getSportChampionList(euid, sort, ruleMenuType, cuid, cpn, cps)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<PmMatchPageBean>() {

                override fun onNext(tBaseBean: BaseSportBean<PmMatchPageBean>) {
                    super.onNext(tBaseBean)
                    listSportChampionList.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    listSportChampionList.postError(t)
                }
            })
    }

    /**
     * cf, mid and cuid are passed through unchanged; the returned string or the error goes to
     * likeStateData.
     */
    fun addOrCancelMatch(cf: Int, mid: String?, cuid: String?) {
        SportServiceImpl.addOrCancelMatch(cf, mid, cuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SportNetSubscriber<String>() {
                override fun onNext(tBaseBean: BaseSportBean<String>) {
                    super.onNext(tBaseBean)
                    likeStateData.postSuccess(tBaseBean.data, tBaseBean.code, tBaseBean.msg)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    likeStateData.postError(t)
                }
            })
    }
}

/**
 * Declared on a nullable receiver so callers can pass a service that may be null; the JSON is
 * built either way but sent only when the service exists.
 */
fun JWebSocketClientService?.sendMsgMatch(sportMatchList: ArrayList<PmMatchListBean>?) {
    // When ListUtil.isNotEmpty rejects the list, nothing is built or sent.
    if (ListUtil.isNotEmpty(sportMatchList)) {
        val value = JSONObject()
        value.put("cmd", "C8")
        val sb = java.lang.StringBuilder()
        // Joins the mids with commas and no spaces, so mids "a", "b", "c" give "a,b,c"; the first
        // item gets no leading comma.
        sportMatchList?.forEachIndexed { index, s ->
            if (index != 0) {
                sb.append(",${s.mid}")
            } else {
                sb.append(s.mid)
            }
        }
        value.put("mid", sb.toString())
        // hpid and cufm are fixed values sent with every message, whichever matches are listed.
        value.put("hpid", "1,4,2,17,19,18")
        value.put("cufm", "m")
        this?.sendMsg(value.toString())
    }
}
