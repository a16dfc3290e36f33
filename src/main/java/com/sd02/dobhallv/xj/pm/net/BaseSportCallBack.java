/*
 * Observer that sends each SportStateData update to onSuccess or onError by its code. Only the
 * exact string "0000000" counts as success and passes the data on. Any other code raises an
 * ApiException with the state's message, or with the localized net_fail string when that message
 * is null or empty.
 */
package com.sd02.dobhallv.xj.pm.net;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.pm.data.SportStateData;

public abstract class BaseSportCallBack<T> implements Observer<SportStateData<T>> {

    @Override
    public void onChanged(SportStateData<T> httpStateData) {
        if (httpStateData.getCode().equals("0000000")) {
            onSuccess(httpStateData.getData());
        } else if (!TextUtils.isEmpty(httpStateData.getErrorMsg())) {
            onError(new ApiException(httpStateData.getErrorMsg()));
        } else {
            onError(new ApiException( ResUtil.getString(R.string.net_fail)));
        }
    }

    protected abstract void onError(Throwable e);

    protected abstract void onSuccess(T dataBean); //成功时回调，子类必须实现
}
