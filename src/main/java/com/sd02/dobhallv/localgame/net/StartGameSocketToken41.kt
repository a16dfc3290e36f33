/*
 * Gson type token for BaseBean<DealBean>, the same type as Token13 captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.DealBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken41 : TypeToken<BaseBean<DealBean>>(){
}
