/*
 * Gson type token for BaseBean<GrabBankerInfoBean>; Tokens 27 and 46 capture the same type.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GrabBankerInfoBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken18 : TypeToken<BaseBean<GrabBankerInfoBean>>(){
}
