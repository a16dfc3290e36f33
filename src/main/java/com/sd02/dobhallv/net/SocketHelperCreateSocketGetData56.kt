/*
 * Gson type token capturing BaseBean<ModifyPlayerInfoParams> so its generic argument survives
 * erasure when deserializing.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.ModifyPlayerInfoParams

class SocketHelperCreateSocketGetData56 : TypeToken<BaseBean<ModifyPlayerInfoParams>>() {

}
