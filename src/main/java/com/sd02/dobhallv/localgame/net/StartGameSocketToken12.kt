/*
 * Gson type token for BaseBean wrapping a List<Int> payload.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken12 : TypeToken<BaseBean<List<Int>>>(){
}
