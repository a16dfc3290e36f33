/*
 * Gson type token for BaseBean<ComeBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.ComeBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken4 : TypeToken<BaseBean<ComeBean>>(){

}
