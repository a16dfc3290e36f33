/*
 * Static facade that turns app calls into SportService requests and returns the RxJava Flowables
 * as produced. Each call creates a fresh service proxy from one of two Retrofit singletons:
 * getSportService uses the Gson-backed manager, and getSportPBService uses the one with
 * XGsonConverterFactory. Several methods add the current epoch time in milliseconds as a string
 * argument. The paged match methods pick a SportMatchRequestBean constructor by list type.
 */
package com.sd02.dobhallv.xj.pm.net;

import com.sd02.dobhallv.xj.BaseSportBean;
import com.sd02.dobhallv.xj.SportCategoryListBean;
import com.sd02.dobhallv.xj.SportService;
import com.sd02.dobhallv.xj.SportUserBean;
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
import com.sd02.dobhallv.xj.pm.data.SportTypeBean;
import com.sd02.dobhallv.xj.pm.data.SportUserPreferenceBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class SportServiceImpl {


    /**
     * Sent only by getSportMenuInit, turned into the strings "7" and "2".
     */
    private static final int CUSTOMER_SPORT_ID = 7;
    private static final int SORT = 2;


    /**
     * A new proxy on every call means requests follow the base URL most recently set with
     * setRequestPath.
     */
    private static SportService getSportService() {
        return SportPMRetrofitServiceManager.getInstance().create(SportService.class);
    }

    /**
     * Requests here go to the base URL captured when SportPMSportRetrofitServiceManager was first
     * built, whatever setRequestPath did later.
     */
    private static SportService getSportPBService() {
        return SportPMSportRetrofitServiceManager.getInstance().create(SportService.class);
    }

    public static Flowable<BaseSportBean<SportUserBean>> getSportUser(String token) {
        return getSportService().getSportUser(token);
    }

    public static Flowable<SportMatchListBean> getMatchDetail(String mid, String cuid) {
        // The last argument is System.currentTimeMillis() turned into a decimal string, so calls
        // made in different milliseconds send different values.
        return getSportPBService().getMatchDetail(mid, cuid, "" + System.currentTimeMillis());
    }

    public static Flowable<BaseSportBean<List<SportCategoryListBean>>> getCategoryList(String sportId, String mid) {
        return getSportService().getCategoryList(sportId, mid, "" + System.currentTimeMillis());
    }

    public static Flowable<BaseSportBean<List<SportMatchOddsBean>>> getMatchOdds(String mid, String mcid, String cuid) {
        return getSportService().getMatchOdds(mid, mcid, cuid, "" + System.currentTimeMillis());
    }

    public static Flowable<List<SportMenuBean>> getSportMenuInit(String userId) {
        // Concatenating with "" turns the int constants into "7" and "2".
        return getSportPBService().getSportMenuInit(userId, CUSTOMER_SPORT_ID + "", SORT + "", "" + System.currentTimeMillis());
    }


    public static Flowable<List<SportMatchListBean>> getSportMatch(String euid, int sort, int type, String tid, String cuid) {
        // For MORNING (4) or KUSHIKATSU (11), the six-argument constructor adds an extra empty
        // string; any other type, for example TODAY (3), gets the five-argument form.
        if (type == SportTypeBean.MORNING || type == SportTypeBean.KUSHIKATSU) {
            return getSportPBService().getSportMatch(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", ""));
        }
        return getSportPBService().getSportMatch(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st"));
    }

    public static Flowable<BaseSportBean<SportMatchPageBean>> getSportMatchByPage(String euid, int sort, int type, String tid, String cuid, int cpn, int cps) {
        // There are three request shapes: type 4 or 11 uses the nine-argument form with "" and
        // tid; type 3 or 1 uses page and tid without ""; any other type, for example CHAMPION
        // (100), sends page number and size but no tid. cpn and cps are passed through unchecked.
        if (type == SportTypeBean.MORNING || type == SportTypeBean.KUSHIKATSU) {
            return getSportService().getSportMatchByPage(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", "", cpn, cps, tid));
        }
        if (type == SportTypeBean.TODAY || type == SportTypeBean.BOWLING) {
            return getSportService().getSportMatchByPage(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps, tid));
        }
        return getSportService().getSportMatchByPage(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps));
    }


    public static Flowable<BaseSportBean<PmMatchPageBean>> getSportMatchByPageNew1(String euid, int sort, int type, String tid, String cuid, int cpn, int cps) {
        // Uses the same type branching as getSportMatchByPage, but calls the
        // getSportMatchByPageNew1 endpoint, which returns PmMatchPageBean.
        if (type == SportTypeBean.MORNING || type == SportTypeBean.KUSHIKATSU) {
            return getSportService().getSportMatchByPageNew1(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", "", cpn, cps, tid));
        }
        if (type == SportTypeBean.TODAY || type == SportTypeBean.BOWLING) {
            return getSportService().getSportMatchByPageNew1(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps, tid));
        }
        return getSportService().getSportMatchByPageNew1(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps));
    }


    public static Flowable<BaseSportBean<HomePmMatchPageBean>> getSportMatchByPageNew(String euid, int sort, int type, String tid, String cuid, int cpn, int cps) {
        // Uses the same type branching again, against getSportMatchByPageNew, which returns
        // HomePmMatchPageBean.
        if (type == SportTypeBean.MORNING || type == SportTypeBean.KUSHIKATSU) {
            return getSportService().getSportMatchByPageNew(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", "", cpn, cps, tid));
        }
        if (type == SportTypeBean.TODAY || type == SportTypeBean.BOWLING) {
            return getSportService().getSportMatchByPageNew(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps, tid));
        }
        return getSportService().getSportMatchByPageNew(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps));
    }



    public static Flowable<BaseSportBean<PmMatchPageBean>> getSportChampionList(String euid, int sort, int type, String cuid, int cpn, int cps) {
        // Uses the seven-argument form without tid on every call, whatever the type, and shares
        // the getSportMatchByPageNew1 endpoint.
        return getSportService().getSportMatchByPageNew1(new SportMatchRequestBean(euid, sort, type, cuid, "v2_h5_st", cpn, cps));
    }


    public static Flowable<BaseSportBean<String>> getMatchDetailByTournamentIdPB(String tid) {
        return getSportService().getMatchDetailByTournamentIdPB(tid);
    }


    /**
     * 收藏/取消收藏比赛
     */
    public static Flowable<BaseSportBean<String>> addOrCancelMatch(int cf, String mid, String cuid) {
        // cf, mid and cuid are wrapped together into one LikeMatchRequestBean.
        return getSportService().addOrCancelMatch(new LikeMatchRequestBean(cf, mid, cuid));
    }


    /**
     * 查询最大可下注金额，最小投注金额
     */
    public static Flowable<BaseSportBean<ArrayList<SportBetMaxMinBean>>> queryMarketMaxMinBetMoney(SportBetMaxRequestBean sportBetMaxRequestBean) {
        // The request object is forwarded unchanged, so the caller fills in every field.
        return getSportService().queryMarketMaxMinBetMoney(sportBetMaxRequestBean);
    }


    public static Flowable<BaseSportBean<List<SportHotMatchBean>>> getSportHotMatch(String device, String rdm) {
        // Unlike getSportAmount, no timestamp is added; rdm is whatever the caller supplies.
        return getSportService().getSportHotMatch(device, rdm);
    }

    public static Flowable<BaseSportBean<ArrayList<SportMatchLastBean>>> getSportMatchLastInfo(SportMatchLastRequest sportMatchLastRequest) {
        return getSportService().getSportMatchLastInfo(sportMatchLastRequest);
    }


    public static Flowable<BaseSportBean<Object>> sportBet(SportBetBean sportBetBean) {
        return getSportService().sportBet(sportBetBean);
    }


    public static Flowable<BaseSportBean<SportLiveBean>> getSportLiveUrl(String device) {
        return getSportService().getSportLiveUrl(device);
    }

    public static Flowable<SportAnimBean> getSportAnimBean(String mid, String type) {
        // The second request field is always the fixed string "H5".
        return getSportPBService().getSportAnimBean(new SportAnimRequest(mid, "H5", type));
    }

    public static Flowable<BaseSportBean<List<SportCategoryBean>>> getSportCatetoryList(String mid, String mcid, String cuid) {
        return getSportService().getSportCatetoryList(mid, mcid, cuid);
    }

    public static Flowable<BaseSportBean<SportAmountBean>> getSportAmount(String uid) {
        // The time in milliseconds is appended here as in getMatchDetail.
        return getSportService().getSportAmount(uid, "" + System.currentTimeMillis());
    }

    public static Flowable<BaseSportBean<List<CountJoinNumberBean>>> countJointNumber(int orderNumber) {
        return getSportService().countJointNumber(orderNumber);
    }

    public static Flowable<BaseSportBean<Object>> setUserPreference(SportUserPreferenceBean bean) {
        // The bean goes out as given, including any null preference.
        return getSportService().setUserPreference(bean);
    }

    public static Flowable<BaseSportBean<List<SportScreenBean>>> getSportScreen( String type,String euid, String cuid, String device, String rdm, String inputText) {
        // type comes first in both this signature and the service call, so the argument order must
        // stay aligned.
        return getSportService().getSportScreen( type,euid, cuid, device, rdm, inputText);
    }


    public static Flowable<BaseSportBean<SportBetSlipBean>> getSportBetSlip(SportBetSlipRequest bean) {
        return getSportService().getSportBetSlip(bean);
    }




    public static Flowable<BaseSportBean<List<SportMatchListBean>>> getMatchesCollect(String cuid, String euid, int type, int sort, String device) {
        // SportCollectRequest takes its values in the order cuid, device, euid, sort, type, which
        // is not the order of this method's parameters.
        return getSportService().getMatchesCollect(new SportCollectRequest(cuid, device,euid, sort, type));
    }

    public static Flowable<BaseSportBean<SportSearchBean>> getSearchList(String keyword, String cuid, String device, int searchSportType, String csis, boolean isPc) {
        // isPc and searchSportType are passed straight through, with no mapping.
        return getSportService().getSearchList(keyword, cuid, device, searchSportType, csis,isPc);
    }

    public static Flowable<BaseSportBean<List<SportMatchListBean>>> getCollectMatchList(String cuid, int sort) {
        // The third and fourth request values are always 0 and null; only sort and cuid vary.
        return getSportService().getCollectMatchList(new OBSportCollectRequest(sort, cuid,0, null));
    }

    public static Flowable<BaseSportBean<List<PmMatchListBean>>> getCollectMatchListNew(String cuid, int sort) {
        // Builds the same request as getCollectMatchList, but calls getCollectMatchListNew, which
        // returns PmMatchListBean items.
        return getSportService().getCollectMatchListNew(new OBSportCollectRequest(sort, cuid,0, null));
    }

}
