/*
 * Gson type token for BaseBean wrapping a List<Int>, as Token12 does.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken36 : TypeToken<BaseBean<List<Int>>>(){
}
