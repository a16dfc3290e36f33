/*
 * Declares the Retrofit endpoints of the sports backend as methods that return Flowable, with each
 * relative path resolved against the base URL of the Retrofit instance that builds the proxy. Most
 * replies parse into the BaseSportBean envelope whose data type is the generic argument. The match
 * detail, animation, menu and matchesPB calls are bound to the bare bean or list instead. Some
 * paths are declared more than once with different parameters or result types, so the Java method
 * chosen decides how the same reply is parsed. Query and Field values are sent as strings, and a
 * null value leaves that parameter out.
 */
package com.sd02.dobhallv.xj;

import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean;
import com.sd02.dobhallv.xj.pm.data.HomePmMatchPageBean;
import com.sd02.dobhallv.xj.pm.data.LikeMatchRequestBean;
import com.sd02.dobhallv.xj.pm.data.OBSportCollectRequest;
import com.sd02.dobhallv.xj.pm.data.PmMatchListBean;
import com.sd02.dobhallv.xj.pm.data.PmMatchPageBean;
import com.sd02.dobhallv.xj.pm.data.SportAmountBean;
import com.sd02.dobhallv.xj.pm.data.SportAnimBean;
import com.sd02.dobhallv.xj.pm.data.SportAnimRequest;
import com.sd02.dobhallv.xj.pm.data.SportBetBean;
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean;
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean;
import com.sd02.dobhallv.xj.pm.data.SportBetSlipBean;
import com.sd02.dobhallv.xj.pm.data.SportBetSlipRequest;
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean;
import com.sd02.dobhallv.xj.pm.data.SportCollectRequest;
import com.sd02.dobhallv.xj.pm.data.SportFilterMatchListBean;
import com.sd02.dobhallv.xj.pm.data.SportHotLogoBean;
import com.sd02.dobhallv.xj.pm.data.SportHotMatchBean;
import com.sd02.dobhallv.xj.pm.data.SportLiveBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest;
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchOddsBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchPageBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchRequestBean;
import com.sd02.dobhallv.xj.pm.data.SportMenuBean;
import com.sd02.dobhallv.xj.pm.data.SportScreenBean;
import com.sd02.dobhallv.xj.pm.data.SportSearchBean;
import com.sd02.dobhallv.xj.pm.data.SportUserPreferenceBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation from the annotations. Each returned Flowable sends its
 * request only when subscribed, so calling a method without subscribing sends nothing.
 */
public interface SportService {

    /**
     * Returns the bare SportMatchListBean rather than an envelope; for example, mid 1, cuid 2 and
     * rdm 3 produce the query ?mid=1&cuid=2&rdm=3.
     */
    @GET("yewu11/v1/w/matchDetail/getMatchDetailPB")
    Flowable<SportMatchListBean> getMatchDetail(@Query("mid") String mid, @Query("cuid") String cuid, @Query("rdm") String rdm);

    /**
     * The request body is serialized by the configured converter; the data is declared as
     * ArrayList, matching lastMatchInfoStateData in the presenter.
     */
    @POST("yewu13/v1/betOrder/queryLatestMarketInfo")
    Flowable<BaseSportBean<ArrayList<SportMatchLastBean>>> getSportMatchLastInfo(@Body SportMatchLastRequest request);

    /**
     * Posts a SportBetMaxRequestBean; the envelope's data is an ArrayList of SportBetMaxMinBean,
     * the same type maxMinStateData holds.
     */
    @POST("yewu13/v1/betOrder/client/queryMarketMaxMinBetMoney")
    Flowable<BaseSportBean<ArrayList<SportBetMaxMinBean>>> queryMarketMaxMinBetMoney(@Body SportBetMaxRequestBean request);

    /**
     * The reply data is a plain String.
     */
    @POST("yewu13/v1/userCollection/addOrCancelMatch")
    Flowable<BaseSportBean<String>> addOrCancelMatch(@Body LikeMatchRequestBean request);

    /**
     * Overload on the same path as the next method, without rdm and with the data declared as one
     * SportCategoryListBean instead of a list. Retrofit treats each Java method separately, so
     * both can exist side by side.
     */
    @GET("yewu11/v1/w/category/getCategoryList")
    Flowable<BaseSportBean<SportCategoryListBean>> getCategoryList(@Query("sportId")String sportId,@Query("mid")String mid);

    /**
     * With rdm, the data parses as a List, matching the type held by sportCategoryData.
     */
    @GET("yewu11/v1/w/category/getCategoryList")
    Flowable<BaseSportBean<List<SportCategoryListBean>>> getCategoryList(@Query("sportId") String sportId, @Query("mid") String mid, @Query("rdm") String rdm);

    /**
     * Posts a SportCollectRequest and expects a list of SportMatchListBean inside the envelope.
     */
    @POST("yewu11/v1/m/matchesCollectNewH5")
    Flowable<BaseSportBean<List<SportMatchListBean>>> getMatchesCollect(@Body SportCollectRequest request);

    /**
     * Sends four query values with rdm last. Unlike getSportCatetoryList on the path ending in 1,
     * this takes rdm and yields SportMatchOddsBean items.
     */
    @GET("yewu11/v1/m/matchDetail/getMatchOddsInfo")
    Flowable<BaseSportBean<List<SportMatchOddsBean>>> getMatchOdds(@Query("mid") String mid, @Query("mcid") String mcid, @Query("cuid") String cuid, @Query("rdm") String rdm);

    /**
     * Returns the unwrapped SportAnimBean like getMatchDetail; its inputs travel in the request
     * body, while the presenter's getSportAnimBean takes mid and type.
     */
    @POST("yewu11/v1/w/videoAnimationUrlPB")
    Flowable<SportAnimBean> getSportAnimBean(@Body SportAnimRequest request);

    /**
     * The envelope data is declared as Object, so no particular shape is parsed for it.
     */
    @POST("yewu13/v1/betOrder/bet")
    Flowable<BaseSportBean<Object>> sportBet(@Body SportBetBean sportBetBean);

    /**
     * Posts the request as a body; the envelope holds one SportBetSlipBean.
     */
    @POST("yewu13/v1/betOrder/client/getOrderListV2")
    Flowable<BaseSportBean<SportBetSlipBean>> getSportBetSlip(@Body SportBetSlipRequest request);

    /**
     * Uses the same mid, mcid and cuid query style as getMatchOdds but targets the path ending in
     * 1, sends no rdm, and returns SportCategoryBean items.
     */
    @GET("yewu11/v1/m/matchDetail/getMatchOddsInfo1")
    Flowable<BaseSportBean<List<SportCategoryBean>>> getSportCatetoryList(@Query("mid") String mid, @Query("mcid") String mcid, @Query("cuid") String cuid);

    /**
     * Same path as getCollectMatchListNew, but the items parse here as SportMatchListBean.
     */
    @POST("yewu11/v1/m/collectH5ListBottom")
    Flowable<BaseSportBean<List<SportMatchListBean>>> getCollectMatchList(@Body OBSportCollectRequest request);

    /**
     * The int is sent as its decimal string, so 3 becomes orderNumber=3.
     */
    @GET("yewu13/v1/betOrder/countJointNumber")
    Flowable<BaseSportBean<List<CountJoinNumberBean>>> countJointNumber(@Query("orderNumber") int orderNumber);

    /**
     * Posts the preference bean; the envelope data is Object.
     */
    @POST("yewu13/v1/betOrder/recordUserPreference")
    Flowable<BaseSportBean<Object>> setUserPreference(@Body SportUserPreferenceBean request);


    @FormUrlEncoded
    @POST("yewu11/v1/w/videoReferUrl")
    Flowable<BaseSportBean<SportLiveBean>> getSportLiveUrl(@Field("device") String device);

    /**
     * Same path and body as getCollectMatchList, but the items parse as PmMatchListBean, so the
     * caller picks the model by choosing the method.
     */
    @POST("yewu11/v1/m/collectH5ListBottom")
    Flowable<BaseSportBean<List<PmMatchListBean>>> getCollectMatchListNew(@Body OBSportCollectRequest request);

    /**
     * 菜单数据
     */
    @GET("yewu11/v1/m/menu/initPB")
    Flowable<List<SportMenuBean>> getSportMenuInit(@Query("cuid") String cuid, @Query("sys") String sys, @Query("disabled") String disabled, @Query("rdm") String rdm);

    /**
     * 获取热门赛事
     */
    @GET("yewu11/v1/w/getHotMatchs")
    Flowable<BaseSportBean<List<SportHotMatchBean>>> getSportHotMatch(@Query("device") String device, @Query("rdm") String time);

    /**
     * 筛选数据
     */
    @GET("yewu11/v1/m/getFilterMatchList")
    Flowable<BaseSportBean<List<SportScreenBean>>> getSportScreen(@Query("type") String type, @Query("euid") String euid,
                                                                  @Query("cuid") String cuid,
                                                                  @Query("device") String device,
                                                                  @Query("rdm") String rdm,
                                                                  @Query("inputText") String inputText);
    /**
     * 获取账号余额
     */
    @GET("yewu12/user/amount")
    Flowable<BaseSportBean<SportAmountBean>> getSportAmount(@Query("uid") String uid, @Query("rdm") String time);

    /**
     * 获取赛事列表
     */
    @POST("yewu11/v1/m/matchesPB")
    Flowable<List<SportMatchListBean>> getSportMatch(@Body SportMatchRequestBean request);

    /**
     * 获取赛事列表
     */
    @POST("yewu11/v1/m/matchesPage")
    Flowable<BaseSportBean<SportMatchPageBean>> getSportMatchByPage(@Body SportMatchRequestBean request);

    /**
     * 获取赛事列表
     */
    @POST("yewu11/v1/m/matchesPage")
    Flowable<BaseSportBean<HomePmMatchPageBean>> getSportMatchByPageNew(@Body SportMatchRequestBean request);

    /**
     * 获取赛事列表
     */
    @POST("yewu11/v1/m/matchesPage")
    Flowable<BaseSportBean<PmMatchPageBean>> getSportMatchByPageNew1(@Body SportMatchRequestBean request);

    /**
     * 分页获取赛事列表
     */
    @FormUrlEncoded
    @POST("yewu11/v1/m/matchesPagePB")
    Flowable<BaseSportBean<SportMatchPageBean>> getSportMatchByPagePB(@Field("euid") String euid,
                                                                      @Field("sort") int sort,
                                                                      @Field("type") int type,
                                                                      @Field("cuid") String cuid,
                                                                      @Field("device") String device,
                                                                      @Field("md") String md,
                                                                      @Field("cpn") int cpn,//当前页
                                                                      @Field("cps") int cps,
                                                                      @Field("tid") String tid
    );

    /**
     * 获取用户信息
     */
    @GET("yewu12/api/user/getUserInfo")
    Flowable<BaseSportBean<SportUserBean>> getSportUser(@Query("token") String token);

    /**
     * 联想词搜索
     */
    @GET("yewu11/v1/hotSearch/hotSelect2")
    Flowable<BaseSportBean<SportSearchBean>> getSearchList(@Query("keyword") String keyword,//搜索关键字
                                                           @Query("cuid") String cuid,
                                                           @Query("device") String device,
                                                           @Query("searchSportType") int searchSportType,
                                                           @Query("csis") String csis,
                                                           @Query("isPc") boolean isPc
    );

    /**
     * 筛选获取赛事列表
     */
    @GET("yewu11/v1/m/getFilterMatchList")
    Flowable<BaseSportBean<SportFilterMatchListBean>> getFilterMatchList(@Query("euid") String euid,
                                                                         @Query("cuid") String cuid,
                                                                         @Query("type") int type,
                                                                         @Query("inputText") String inputText,
                                                                         @Query("md") String md
    );

    /**
     * 获取热门搜索结果
     */
    @GET("yewu11/v1/hotSearch/hotSelect")
    Flowable<BaseSportBean<SportHotLogoBean>> getHotSelect(@Query("keyword") String keyword);

    /**
     * 获取 图标链接
     */
    @FormUrlEncoded
    @POST("yewu11/v2/w/menu/hotLogo")
    Flowable<BaseSportBean<SportHotLogoBean>> getHotLogo(@Field("menuType") String menuType);

    /**
     * 获取联赛列表
     */
    @FormUrlEncoded
    @POST("yewu11/v2/w/menu/menuTournamentList")
    Flowable<BaseSportBean<SportMatchNameBean>> getSportMatchName(@Field("sportId") int sportId,
                                                                  @Field("euid") String euid,
                                                                  @Field("menuType") int menuType);

    /**
     * 按联赛获取赛事详情
     */
    @GET("yewu11/v1/m/matchDetail/getMatchDetailByTournamentIdPB")
    Flowable<BaseSportBean<String>> getMatchDetailByTournamentIdPB(@Query("tId") String tId);

}
