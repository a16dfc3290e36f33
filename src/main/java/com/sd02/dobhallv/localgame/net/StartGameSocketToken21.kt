/*
 * Gson type token for BaseBean<CommitBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.CommitBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken21 : TypeToken<BaseBean<CommitBean>>(){
}
