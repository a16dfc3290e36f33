/*
 * On a successful balance fetch, stores data.bl in UserCache and posts it to fbBalanceEvent; null
 * data and errors are ignored.
 */
package com.sd02.dobhallv.xj.fb.fragment

import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.fb.data.FBBalanceBean
import com.sd02.dobhallv.xj.fb.util.BaseFBSportCallBack

class HomeFBBalanceCallBack : BaseFBSportCallBack<FBBalanceBean>() {

    override fun onSuccess(data: FBBalanceBean?) {
        data?.let {
            UserCache.setFbBalance(data.bl)
            HomeSportEvent.fbBalanceEvent.postValue(data.bl)
        }
    }

    override fun onError(e: Throwable?) {

    }

}
