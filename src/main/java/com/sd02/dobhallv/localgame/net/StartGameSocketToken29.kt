/*
 * Gson type token for BaseBean<StartChipBean>, the same type as Token11 captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.StartChipBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken29 : TypeToken<BaseBean<StartChipBean>>(){
}
