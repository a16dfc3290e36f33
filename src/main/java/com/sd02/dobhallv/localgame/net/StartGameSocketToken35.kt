/*
 * Gson type token for BaseBean<ChipListBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.ChipListBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken35 : TypeToken<BaseBean<ChipListBean>>(){
}
