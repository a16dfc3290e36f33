/*
 * Gson type token for BaseBean<ChipOkBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.ChipOkBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken38 : TypeToken<BaseBean<ChipOkBean>>(){
}
