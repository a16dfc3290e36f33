/*
 * Gson type token for BaseBean<AskBankerBean>, the same type as Token17 captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.AskBankerBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken26 : TypeToken<BaseBean<AskBankerBean>>(){
}
