/*
 * Gson type token for BaseBean<LateBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.LateBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken16 : TypeToken<BaseBean<LateBean>>(){
}
