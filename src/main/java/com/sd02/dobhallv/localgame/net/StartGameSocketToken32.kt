/*
 * Gson type token for BaseBean<OkBean>, the same type as Token14 captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.OkBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken32 : TypeToken<BaseBean<OkBean>>(){
}
