/*
 * Gson type token for BaseBean<StartChipBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.StartChipBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken11 : TypeToken<BaseBean<StartChipBean>>(){
}
