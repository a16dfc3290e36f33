/*
 * Gson type token for BaseBean<DZNNDealBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.DZNNDealBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken20 : TypeToken<BaseBean<DZNNDealBean>>(){
}
