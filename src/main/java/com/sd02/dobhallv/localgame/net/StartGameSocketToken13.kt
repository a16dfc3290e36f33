/*
 * Gson type token for BaseBean<DealBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.DealBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken13 : TypeToken<BaseBean<DealBean>>(){
}
