/*
 * Gson type token for BaseBean<LogoutThirdplatHandBean>, preserving the generic payload type
 * during parsing.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.LogoutThirdplatHandBean

class SocketHelperCreateSocketGetData66:TypeToken<BaseBean<LogoutThirdplatHandBean>>(){

}
