/*
 * Gson type token for BaseBean<LateBean>, the same type as Token16 captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.LateBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken40 : TypeToken<BaseBean<LateBean>>(){
}
