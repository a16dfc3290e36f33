/*
 * Gson type token for BaseBean<OkBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.OkBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken14 : TypeToken<BaseBean<OkBean>>(){
}
