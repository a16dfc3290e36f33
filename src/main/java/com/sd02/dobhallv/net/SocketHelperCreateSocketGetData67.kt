/*
 * Gson type token capturing BaseBean<List<LocalGameRoomBean>> so list elements deserialize as
 * LocalGameRoomBean.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.LocalGameRoomBean

class SocketHelperCreateSocketGetData67 : TypeToken<BaseBean<List<LocalGameRoomBean>>>() {

}
