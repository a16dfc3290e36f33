/*
 * Declares the sports data and betting HTTP API as a Retrofit service in which every call returns
 * an RxJava Flowable. Lookups use GET with query parameters: user info, menu, categories, match
 * details, odds, search and join counts. Animation URLs, latest market state, paged match lists,
 * user preference recording, bet submission and bet limits use POST and send a request object as
 * the body, serialized by the Retrofit instance's converter. Most responses are wrapped in
 * BaseSportBean, but the menu, animation and match detail calls return the bare payload. sportBet
 * takes the SportBetBean that SportBetUtils assembles.
 */
package com.sd02.dobhallv.xj.pm.net

import com.sd02.dobhallv.xj.BaseSportBean
import com.sd02.dobhallv.xj.SportCategoryListBean
import com.sd02.dobhallv.xj.SportUserBean
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.PmMatchPageBean
import com.sd02.dobhallv.xj.pm.data.SportAnimBean
import com.sd02.dobhallv.xj.pm.data.SportAnimRequest
import com.sd02.dobhallv.xj.pm.data.SportBetBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean
import com.sd02.dobhallv.xj.pm.data.SportMatchRequestBean
import com.sd02.dobhallv.xj.pm.data.SportMenuBean
import com.sd02.dobhallv.xj.pm.data.SportScreenBean
import com.sd02.dobhallv.xj.pm.data.SportUserPreferenceBean

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SportPmService {

    /**
     * 体育基本数据:用户信息
     */
    @GET("yewu12/api/user/getUserInfo")
    fun getSportUser(@Query("token") token: String
    ): Flowable<BaseSportBean<SportUserBean>>

    /**
     * 菜单数据
     */
    @GET("yewu11/v1/m/menu/initPB")
    fun getSportMenuInit(
        @Query("cuid") cuid: String,
        @Query("sys") sys: String,
        @Query("disabled") disabled: String,
        @Query("rdm") rdm: String
    ): Flowable<List<SportMenuBean>>


    /**
     * 体育分类列表
     */
    @GET("yewu11/v1/w/category/getCategoryList")
    fun getCategoryList(
        @Query("sportId") sportId: String,
        @Query("mid") mid: String?,
        @Query("rdm") rdm: String
    ): Flowable<BaseSportBean<List<SportCategoryListBean>?>>



    /**
     * 赛事动画
     */
    @POST("yewu11/v1/w/videoAnimationUrlPB")
    fun getSportAnimBean(
        @Body body: SportAnimRequest
    ): Flowable<SportAnimBean>

    /**
     * 赛事详情
     */
    @GET("yewu11/v1/w/matchDetail/getMatchDetailPB")
    fun getMatchDetail(
        @Query("mid") mid: String?,
        @Query("cuid") cuid: String,
        @Query("rdm") rdm: String?
    ): Flowable<SportMatchListBean>

    /**
     * 按联赛id获取赛事详情
     */
    @GET("yewu11/v1/m/matchDetail/getMatchDetailByTournamentIdPB")
    fun getMatchDetailByTournamentIdPB(
        @Query("tId") tid: String
    ): Flowable<BaseSportBean<String>>



    /**
     * 赛事最新状态
     */
    @POST("yewu13/v1/betOrder/queryLatestMarketInfo")
    fun getSportMatchLastInfo(
        @Body body: SportMatchLastRequest
    ): Flowable<BaseSportBean<ArrayList<SportMatchLastBean>?>>


    /**
     * 获取体育分页列表
     */
    @POST("yewu11/v1/m/matchesPage")
    fun getSportMatchByPage(
        @Body body: SportMatchRequestBean
    ): Flowable<BaseSportBean<PmMatchPageBean>>


    /**
     * 盘口
     */
    @GET("yewu11/v1/m/matchDetail/getMatchOddsInfo1")
    fun getSportCategoryList(
        @Query("mid") mid: String?, @Query("mcid") mcid: String?,
        @Query("cuid") cuid: String?
    ): Flowable<BaseSportBean<List<SportCategoryBean>?>>



    /**
     * 记录用户偏好
     */
    @POST("yewu13/v1/betOrder/recordUserPreference")
    fun setUserPreference(
        @Body bean: SportUserPreferenceBean
    ): Flowable<BaseSportBean<Any>>




    /**
     * 提交串关、单关投注
     */
    @POST("yewu13/v1/betOrder/bet")
    fun sportBet(
        @Body body: SportBetBean?
    ): Flowable<BaseSportBean<Any?>>

    /**
     * 体育最大最小投注金额
     */
    @POST("yewu13/v1/betOrder/client/queryMarketMaxMinBetMoney")
    fun queryMarketMaxMinBetMoney(
        @Body body: SportBetMaxRequestBean?
    ): Flowable<BaseSportBean<ArrayList<SportBetMaxMinBean>?>>


    /**
     *搜索
     */
    @GET("yewu11/v1/m/getFilterMatchList")
    fun getSportScreen(
        @Query("type") type: String?, @Query("euid") euid: String?,@Query("cuid") cuid:String?,
        @Query("device") device: String?,@Query("rdm") rdm:String?,
        @Query("inputText") inputText: String?
    ): Flowable<BaseSportBean<List<SportScreenBean>?>>







    /**
     * 连挂投注人数
     */
    @GET("yewu13/v1/betOrder/countJointNumber")
    fun countJointNumber(
        @Query("orderNumber") orderNumber:Int
    ): Flowable<BaseSportBean<List<CountJoinNumberBean>>>
}
