/*
 * Gson type token for BaseBean<GrabBankerResultBean>; Tokens 19, 28 and 47 capture the same type.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GrabBankerResultBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken10 : TypeToken<BaseBean<GrabBankerResultBean>>(){
}
