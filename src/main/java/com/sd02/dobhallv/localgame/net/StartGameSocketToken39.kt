/*
 * Gson type token for BaseBean<EndBean>, the same type as Token15 captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.EndBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken39 : TypeToken<BaseBean<EndBean>>(){
}
