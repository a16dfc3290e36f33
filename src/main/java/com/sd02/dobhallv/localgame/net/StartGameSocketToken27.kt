/*
 * Gson type token for BaseBean<GrabBankerInfoBean>, the same type captured by Token18.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GrabBankerInfoBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken27 : TypeToken<BaseBean<GrabBankerInfoBean>>(){
}
