/*
 * Gson type token capturing BaseBean<OneByOneRechargeWayBean> so its generic argument survives
 * type erasure.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.OneByOneRechargeWayBean

class SocketHelperCreateSocketGetData65 : TypeToken<BaseBean<OneByOneRechargeWayBean>>() {

}
