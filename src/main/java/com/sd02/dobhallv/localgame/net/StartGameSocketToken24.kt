/*
 * Gson type token for BaseBean<ReEnterBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.ReEnterBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken24 : TypeToken<BaseBean<ReEnterBean>>(){
}
