/*
 * LiveData observer that routes each SportStateData by its string code. "0" delivers the data to
 * onSuccess, and "14010" only posts true on the LiveDataBus channel "FB_LOGING", calling neither
 * hook. Any other code becomes an ApiException passed to onError.
 */
package com.sd02.dobhallv.xj.fb.util;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.LiveDataBus;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.pm.data.SportStateData;
import com.sd02.dobhallv.xj.pm.net.ApiException;

public abstract class BaseFBSportCallBack<T> implements Observer<SportStateData<T>> {
    @Override
    public void onChanged(SportStateData<T> stateData) {
        // getCode() must not be null, or this equals call throws a NullPointerException.
        if (stateData.getCode().equals("0")){
            onSuccess(stateData.getData());
        }else if (stateData.getCode().equals("14010")){
            LiveDataBus.get().with("FB_LOGING", Boolean.class).postValue(true);
        }else {
            if (!TextUtils.isEmpty(stateData.getErrorMsg())) {
                onError(new ApiException(stateData.getErrorMsg()));
            } else {
                // With no error message, code "500" yields a message of "500" followed directly by
                // the net_fail string.
                onError(new ApiException(stateData.getCode() + ResUtil.getString(R.string.net_fail)));
            }
        }
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(Throwable t);
}
