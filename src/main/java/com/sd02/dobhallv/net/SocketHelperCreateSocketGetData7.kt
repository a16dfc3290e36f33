/*
 * Gson type token capturing BaseBean<LoginThirdplatGameBeanV2> so Gson can build the nested
 * payload type.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.LoginThirdplatGameBeanV2

class SocketHelperCreateSocketGetData7 : TypeToken<BaseBean<LoginThirdplatGameBeanV2>>() {

}
