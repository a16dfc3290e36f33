/*
 * Gson type token for BaseBean<LoginThirdplatGameBean>, preserving the generic payload type during
 * parsing.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.LoginThirdplatGameBean

class SocketHelperCreateSocketGetData70:TypeToken<BaseBean<LoginThirdplatGameBean>>(){

}
