/*
 * Gson type token for BaseBean<GrabBankerResultBean>, the same type captured by Token10.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GrabBankerResultBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken19 : TypeToken<BaseBean<GrabBankerResultBean>>(){
}
