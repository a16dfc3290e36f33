/*
 * Declares the sports endpoints as a Retrofit interface. Each method POSTs its argument as a JSON
 * body and returns a Flowable of the response wrapped in BaseFBSportBean. With the RxJava2 call
 * adapter, each Flowable is cold and makes one synchronous HTTP call on the subscribing thread. It
 * then emits the parsed body once and completes, or fails with HttpException on a non-2xx status.
 */
package com.sd02.dobhallv.xj.fb.net;

import com.sd02.dobhallv.xj.fb.data.BaseFBSportBean;
import com.sd02.dobhallv.xj.fb.data.EmptyRequest;
import com.sd02.dobhallv.xj.fb.data.FBBalanceBean;
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean;
import com.sd02.dobhallv.xj.fb.data.FBBetMatchRequest;
import com.sd02.dobhallv.xj.fb.data.FBBetRecordsBean;
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean;
import com.sd02.dobhallv.xj.fb.data.FBLeauesRequest;
import com.sd02.dobhallv.xj.fb.data.FBListRequest;
import com.sd02.dobhallv.xj.fb.data.FBMatchDetailBean;
import com.sd02.dobhallv.xj.fb.data.FBMatchDetailRequest;
import com.sd02.dobhallv.xj.fb.data.FBSearchMatchRequest;
import com.sd02.dobhallv.xj.fb.data.FBSportBetSlipRequest;
import com.sd02.dobhallv.xj.fb.data.FBSportLegueBean;
import com.sd02.dobhallv.xj.fb.data.SeriesPassRequest;
import com.sd02.dobhallv.xj.fb.data.SinglePassBean;
import com.sd02.dobhallv.xj.fb.data.SinglePassRequest;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SportFBService {
    /**
     * 获取fb api
     */
    @POST("newSports/api/token/get")
    Flowable<BaseFBSportBean<FBBalanceBean>> getFBAPI(@Body EmptyRequest emptyRequest);

    /**
     * 获取比赛列表（列表模式）
     */
    @POST("v1/match/getList")
    Flowable<BaseFBSportBean<FBHomeListBean>> getFBList(@Body FBListRequest fbListRequest);

    /**
     * 联赛分类
     */
    @POST("v1/match/getOnSaleLeagues")
    Flowable<BaseFBSportBean<List<FBSportLegueBean>>> getLeagues(@Body FBLeauesRequest fbLeauesRequest);

    /**
     * 查看比赛详情
     */
    @POST("/v1/match/getMatchDetail")
    Flowable<BaseFBSportBean<FBMatchDetailBean>> getMatchDetail(@Body FBMatchDetailRequest fbMatchDetailRequest);

    /**
     * 下单 - 单关下注
     */
    @POST("v1/order/bet/singlePass")
    Flowable<BaseFBSportBean<List<SinglePassBean>>> singlePass(@Body SinglePassRequest singlePassRequest);

    /**
     * 下单 - 串关下注
     */
    @POST("v1/order/betMultiple")
    Flowable<BaseFBSportBean<List<SinglePassBean>>> seriesPass(@Body SeriesPassRequest seriesPassRequest);

    /**
     * 下单 - 快捷下注
     */
    @POST("v1/order/batchBetMatchMarketOfJumpLine")
    Flowable<BaseFBSportBean<FBBetMatchBean>> betMatch(@Body FBBetMatchRequest fbBetMatchRequest);

    /**
     * 搜索比赛
     */
    @POST("v1/match/queryMatchByRecommend")
    Flowable<BaseFBSportBean<List<FBHomeListBean.RecordsBean>>> searchMatch(@Body FBSearchMatchRequest fbSearchMatchRequest);

    /**
     * 体育注单列表
     */
    @POST("v1/order/new/bet/list")
    Flowable<BaseFBSportBean<FBBetRecordsBean>> getSportBetSlip(@Body FBSportBetSlipRequest fbSportBetSlipRequest);
}
