/*
 * Gson type token for BaseBean<EnterBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.EnterBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken3 : TypeToken<BaseBean<EnterBean>>(){
}
