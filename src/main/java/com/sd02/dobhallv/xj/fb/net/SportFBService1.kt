/*
 * Declares the Retrofit endpoints that HomeFBPresenter calls, each a POST whose single argument is
 * serialized into the request body. Paths are relative, so they resolve against the base URL of
 * the Retrofit instance that creates this interface. Every method returns a Flowable of
 * BaseFBSportBean wrapping the typed data, and no request is sent until that Flowable is
 * subscribed.
 */
package com.sd02.dobhallv.xj.fb.net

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

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface SportFBService1{
    @POST("v1/user/base")
    fun getUserBalance(@Body balanceRequest: FBUserBalanceRequest?):Flowable<BaseFBSportBean<FBBalanceBean>>

    /**
     * Reuses FBUserBalanceRequest as its body, the same type getUserBalance takes.
     */
    @POST("v1/match/statistical")
    fun getFbStatistical(@Body balanceRequest: FBUserBalanceRequest?):Flowable<BaseFBSportBean<FBStatisticalBean>>

    @POST("v1/match/getOnSaleLeagues")
    fun getLeagues(@Body request: FBLeauesRequest?):Flowable<BaseFBSportBean<List<FBSportLegueBean>>>

    @POST("v1/match/getList")
    fun getFBList(@Body request: FBListRequest?): Flowable<BaseFBSportBean<FBHomeListBean>>

    /**
     * Both single and multiple bets from the presenter go through this one endpoint.
     */
    @POST("v1/order/batchBetMatchMarketOfJumpLine")
    fun betMatch(@Body fbBetMatchRequest: FBBetMatchRequest?):Flowable<BaseFBSportBean<FBBetMatchBean>>

    @POST("v1/order/bet/singlePass")
    fun singlePass(@Body fbListRequest: SinglePassRequest?):Flowable<BaseFBSportBean<List<SinglePassBean>>>

    /**
     * The Kotlin name seriesPass maps to the betMultiple path.
     */
    @POST("v1/order/betMultiple")
    fun seriesPass(@Body fbListRequest: SeriesPassRequest?):Flowable<BaseFBSportBean<List<SinglePassBean>>>

}
