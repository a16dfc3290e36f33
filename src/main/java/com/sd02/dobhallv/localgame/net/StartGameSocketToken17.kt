/*
 * Gson type token for BaseBean<AskBankerBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.AskBankerBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken17 : TypeToken<BaseBean<AskBankerBean>>(){
}
