/*
 * Static entry points for the sports API. Each method fills a request object from its arguments
 * where needed and forwards it to a SportFBService proxy. The returned Flowable is cold, so no
 * HTTP call happens until a caller subscribes. The caller also picks the threads, as
 * FBSportScreenPresenter does with subscribeOn and observeOn.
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

import java.util.ArrayList;
import java.util.List;

public class SportFBServiceImpl {
    /**
     * A new proxy is made on every call from the manager's current Retrofit, so a base URL set
     * with setRequestPath applies from the next request on.
     */
    private static SportFBService getSportFBService(){
        return SportFBRetrofitServiceManager.getInstance().create(SportFBService.class);
    }

    public static Flowable<BaseFBSportBean<FBBalanceBean>> getFBAPI(){
        return getSportFBService().getFBAPI(new EmptyRequest());
    }

    /**
     * Only matchId is set on the request; any other fields keep their defaults.
     */
    public static Flowable<BaseFBSportBean<FBMatchDetailBean>> getMatchDetail(String matchId) {
        FBMatchDetailRequest fbMatchDetailRequest = new FBMatchDetailRequest();
        fbMatchDetailRequest.setMatchId(matchId);
        return getSportFBService().getMatchDetail(fbMatchDetailRequest);
    }

    /**
     * Argument order differs from setter order: getFBList(1, 20, 0, type, ids) sets current=1,
     * size=20 and orderBy=0.
     */
    public static Flowable<BaseFBSportBean<FBHomeListBean>> getFBList(int current, int size, int orderBy, int type, ArrayList<Integer> matchIds) {
        FBListRequest fbListRequest = new FBListRequest();
        fbListRequest.setCurrent(current);
        fbListRequest.setOrderBy(orderBy);
        fbListRequest.setType(type);
        fbListRequest.setMatchIds(matchIds);
        fbListRequest.setSize(size);

        return getSportFBService().getFBList(fbListRequest);
    }

    public static Flowable<BaseFBSportBean<List<FBSportLegueBean>>> getLeagues(Integer type){
        FBLeauesRequest fbLeauesRequest = new FBLeauesRequest();
        fbLeauesRequest.setType(type);
        return getSportFBService().getLeagues(fbLeauesRequest);
    }

    /**
     * The order and bet-record calls forward a request the caller built, unchanged, so the caller
     * must fill every field the server needs.
     */
    public static Flowable<BaseFBSportBean<List<SinglePassBean>>> singlePass(SinglePassRequest singlePassRequest){
        return getSportFBService().singlePass(singlePassRequest);
    }

    public static Flowable<BaseFBSportBean<List<SinglePassBean>>> seriesPass(SeriesPassRequest singlePassRequest){
        return getSportFBService().seriesPass(singlePassRequest);
    }

    public static Flowable<BaseFBSportBean<FBBetMatchBean>> betMatch(FBBetMatchRequest fbBetMatchRequest){
        return getSportFBService().betMatch(fbBetMatchRequest);
    }

    /**
     * Places the search text in the request's recommend field.
     */
    public static Flowable<BaseFBSportBean<List<FBHomeListBean.RecordsBean>>> searchMatch(String recommend) {
        FBSearchMatchRequest fbSearchMatchRequest = new FBSearchMatchRequest();
        fbSearchMatchRequest.setRecommend(recommend);
        return getSportFBService().searchMatch(fbSearchMatchRequest);
    }

    public static Flowable<BaseFBSportBean<FBBetRecordsBean>> getSportBetSlip(FBSportBetSlipRequest fbSportBetSlipRequest) {
        return getSportFBService().getSportBetSlip(fbSportBetSlipRequest);
    }
}
