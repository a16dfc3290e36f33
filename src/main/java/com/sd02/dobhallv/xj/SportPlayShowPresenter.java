/*
 * Fetches match detail, odds, category, live-video and animation data, and submits bets,
 * collection changes and user preferences, through the static SportServiceImpl methods. Each
 * public method runs its request on RxJava's IO scheduler and delivers the outcome on the Android
 * main thread into its own SportStateLiveData field, which a view can observe. Most handlers
 * extend SportNetSubscriber, receive a BaseSportBean envelope and post its data, code and msg
 * together. getMatchDetail and getSportAnimBean instead use SportOBPBSubscriber, receive the bean
 * itself and post it alone. The methods are independent of each other and need no call order.
 */
package com.sd02.dobhallv.xj;

import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean;
import com.sd02.dobhallv.xj.pm.data.SportAnimBean;
import com.sd02.dobhallv.xj.pm.data.SportBetBean;
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean;
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean;
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean;
import com.sd02.dobhallv.xj.pm.data.SportLiveBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest;
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean;
import com.sd02.dobhallv.xj.pm.data.SportMatchOddsBean;
import com.sd02.dobhallv.xj.pm.data.SportUserPreferenceBean;
import com.sd02.dobhallv.xj.pm.net.SportOBPBSubscriber;
import com.sd02.dobhallv.xj.pm.net.SportServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing from XjBasePresenter is overridden here, and the fields are public so views can observe
 * them directly.
 */
public class SportPlayShowPresenter extends XjBasePresenter {

    /**
     * Filled by getMatchDetail with the bare bean; no code or msg accompany it, because that reply
     * is not wrapped in BaseSportBean.
     */
    public SportStateLiveData<SportMatchListBean> sportMatchDetailData = new SportStateLiveData<>();
    /**
     * Filled by getCategoryList; it is separate from categoryData, which getSportCatetoryList
     * fills with SportCategoryBean items.
     */
    public SportStateLiveData<List<SportCategoryListBean>> sportCategoryData = new SportStateLiveData<>();
    public SportStateLiveData<List<SportMatchOddsBean>> sportOddsData = new SportStateLiveData<>();
    public SportStateLiveData<String> likeStateData = new SportStateLiveData<>();

    public SportStateLiveData<SportLiveBean> liveVideoData = new SportStateLiveData<>();
    /**
     * Holds the bare SportAnimBean from getSportAnimBean, posted without code or msg like
     * sportMatchDetailData.
     */
    public SportStateLiveData<SportAnimBean> animData = new SportStateLiveData<>();
    public SportStateLiveData<List<SportCategoryBean>> categoryData = new SportStateLiveData<>();
    /**
     * Declared as ArrayList rather than List so the envelope data from getSportMatchLastInfo can
     * be posted without conversion.
     */
    public SportStateLiveData<ArrayList<SportMatchLastBean>> lastMatchInfoStateData = new SportStateLiveData<>();

    /**
     * Typed Object because the bet reply's data is declared as Object; code and msg are posted
     * alongside it.
     */
    public SportStateLiveData<Object> sportBetStateData = new SportStateLiveData<>();

    public SportStateLiveData<ArrayList<SportBetMaxMinBean>> maxMinStateData = new SportStateLiveData<>();
    public SportStateLiveData<List<CountJoinNumberBean>> countJoinData = new SportStateLiveData<>();

    public SportStateLiveData<Object> userPreferenceData = new SportStateLiveData<>();

    /**
     * Sends the preference bean; the reply carries untyped data, so userPreferenceData receives an
     * Object with the envelope's code and msg.
     */
    public void setUserPreference(SportUserPreferenceBean sportUserPreferenceBean) {
        // subscribeOn moves the request onto an IO-pool thread, and observeOn brings the callbacks
        // back to the Android main thread. Every method in this class uses the same pairing, so
        // all field posts happen on the main thread.
        SportServiceImpl.setUserPreference(sportUserPreferenceBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<Object>() {
                    @Override
                    public void onNext(BaseSportBean<Object> tBaseBean) {
                        // The base subscriber's onNext runs before the result is posted, so its
                        // handling comes before any observer sees the data.
                        super.onNext(tBaseBean);
                        // Data, code and msg are posted together whatever the code is, so a reply
                        // always goes through postSuccess; only throwables reach postError.
                        userPreferenceData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The throwable is posted unchanged after the base subscriber's onError
                        // has run.
                        userPreferenceData.postError(t);
                    }
                });
    }

    /**
     * mid and cuid are forwarded as given; the detail reply is unwrapped, so SportOBPBSubscriber's
     * onNext receives the SportMatchListBean directly.
     */
    public void getMatchDetail(String mid, String cuid) {
        SportServiceImpl.getMatchDetail(mid, cuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportOBPBSubscriber<SportMatchListBean>() {
                    @Override
                    public void onNext(SportMatchListBean tBaseBean) {
                        super.onNext(tBaseBean);
                        // This is the single-argument postSuccess, because there is no envelope
                        // and so no code or msg.
                        sportMatchDetailData.postSuccess(tBaseBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        sportMatchDetailData.postError(t);
                    }
                });
    }

    /**
     * Passes the request object through and posts the returned list, with the envelope's code and
     * msg, into lastMatchInfoStateData.
     */
    public void getSportMatchLastInfo(SportMatchLastRequest request) {
        SportServiceImpl.getSportMatchLastInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<ArrayList<SportMatchLastBean>>() {
                    @Override
                    public void onNext(BaseSportBean<ArrayList<SportMatchLastBean>> tBaseBean) {
                        super.onNext(tBaseBean);
                        lastMatchInfoStateData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        lastMatchInfoStateData.postError(t);
                    }
                });
    }

    /**
     * Passes the request through; the ArrayList of SportBetMaxMinBean, with its code and msg, ends
     * up in maxMinStateData.
     */
    public void queryMarketMaxMinBetMoney(SportBetMaxRequestBean request) {
        SportServiceImpl.queryMarketMaxMinBetMoney(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<ArrayList<SportBetMaxMinBean>>() {
                    @Override
                    public void onNext(BaseSportBean<ArrayList<SportBetMaxMinBean>> tBaseBean) {
                        super.onNext(tBaseBean);
                        maxMinStateData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        maxMinStateData.postError(t);
                    }
                });
    }

    /**
     * Calls addOrCancelMatch with cf, mid and cuid as given; the String reply data goes into
     * likeStateData.
     */
    public void addOrCancelMatch(int cf, String mid, String cuid) {
        SportServiceImpl.addOrCancelMatch(cf, mid, cuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<String>() {
                    @Override
                    public void onNext(BaseSportBean<String> tBaseBean) {
                        super.onNext(tBaseBean);
                        likeStateData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        likeStateData.postError(t);
                    }
                });
    }

    /**
     * Category list for the given sportId and mid; results go to sportCategoryData, not
     * categoryData.
     */
    public void getCategoryList(String sportId, String mid) {
        SportServiceImpl.getCategoryList(sportId, mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<List<SportCategoryListBean>>() {
                    @Override
                    public void onNext(BaseSportBean<List<SportCategoryListBean>> tBaseBean) {
                        super.onNext(tBaseBean);
                        sportCategoryData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        sportCategoryData.postError(t);
                    }
                });
    }

    /**
     * Passes mid, mcid and cuid through and posts the list of SportMatchOddsBean to sportOddsData.
     */
    public void getMatchOdds(String mid, String mcid, String cuid) {
        SportServiceImpl.getMatchOdds(mid, mcid, cuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<List<SportMatchOddsBean>>() {
                    @Override
                    public void onNext(BaseSportBean<List<SportMatchOddsBean>> tBaseBean) {
                        super.onNext(tBaseBean);
                        sportOddsData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        sportOddsData.postError(t);
                    }
                });
    }

    /**
     * Only the device string is sent; the SportLiveBean it returns goes to liveVideoData with code
     * and msg.
     */
    public void getSportLiveUrl(String device) {
        SportServiceImpl.getSportLiveUrl(device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<SportLiveBean>() {
                    @Override
                    public void onNext(BaseSportBean<SportLiveBean> tBaseBean) {
                        super.onNext(tBaseBean);
                        liveVideoData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        liveVideoData.postError(t);
                    }
                });
    }

    /**
     * Like getMatchDetail, this reply is not enveloped, so SportOBPBSubscriber hands over the
     * SportAnimBean itself and animData gets no code or msg.
     */
    public void getSportAnimBean(String mid, String type) {
        SportServiceImpl.getSportAnimBean(mid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportOBPBSubscriber<SportAnimBean>() {
                    @Override
                    public void onNext(SportAnimBean tBaseBean) {
                        super.onNext(tBaseBean);
                        animData.postSuccess(tBaseBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        animData.postError(t);
                    }
                });
    }

    /**
     * Takes the same mid, mcid and cuid inputs as getMatchOdds, but the items are
     * SportCategoryBean and they feed categoryData.
     */
    public void getSportCatetoryList(String mid, String mcid, String cuid) {
        SportServiceImpl.getSportCatetoryList(mid, mcid, cuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<List<SportCategoryBean>>() {
                    @Override
                    public void onNext(BaseSportBean<List<SportCategoryBean>> tBaseBean) {
                        super.onNext(tBaseBean);
                        categoryData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        categoryData.postError(t);
                    }
                });
    }

    /**
     * Submits the bet bean; the Object data, code and msg go to sportBetStateData, and a failure
     * is posted as its throwable.
     */
    public void sportBet(SportBetBean sportBetBean) {
        SportServiceImpl.sportBet(sportBetBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportNetSubscriber<Object>() {
                    @Override
                    public void onNext(BaseSportBean<Object> tBaseBean) {
                        super.onNext(tBaseBean);
                        sportBetStateData.postSuccess(tBaseBean.getData(), tBaseBean.getCode(), tBaseBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        sportBetStateData.postError(t);
                    }
                });
    }
}
