/*
 * Gson type token for BaseBean<EndBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.EndBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken15 : TypeToken<BaseBean<EndBean>>(){
}
