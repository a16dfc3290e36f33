/*
 * Loads the league list for a given type and publishes the outcome through sportScreenData. The
 * request is built by SportFBServiceImpl.getLeagues, runs on the IO scheduler, and is delivered on
 * the Android main thread to a SportFBNetSubscriber subclass.
 */
package com.sd02.dobhallv.xj.fb.net;

import com.sd02.dobhallv.xj.SportStateLiveData;
import com.sd02.dobhallv.xj.XjBasePresenter;
import com.sd02.dobhallv.xj.fb.data.BaseFBSportBean;
import com.sd02.dobhallv.xj.fb.data.FBSportLegueBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FBSportScreenPresenter extends XjBasePresenter {
    public SportStateLiveData<List<FBSportLegueBean>> sportScreenData = new SportStateLiveData<>();

    public void getSportScreen(Integer type) {
        SportFBServiceImpl.getLeagues(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SportFBNetSubscriber<List<FBSportLegueBean>>() {
                    @Override
                    public void onNext(BaseFBSportBean<List<FBSportLegueBean>> tBaseBean) {
                        super.onNext(tBaseBean);
                        // The numeric code is passed as a string, which is the form
                        // BaseFBSportCallBack compares against, so code 0 arrives as "0".
                        sportScreenData.postSuccess(tBaseBean.getData(),String.valueOf(tBaseBean.getCode()),tBaseBean.getMessage());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        sportScreenData.postError(t);
                    }
                });
    }
}
