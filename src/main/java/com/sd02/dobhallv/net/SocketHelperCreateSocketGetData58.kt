/*
 * Gson type token capturing BaseBean<GamesconctrlGamesinfoNewBean> so Gson can build the nested
 * payload type.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.GamesconctrlGamesinfoNewBean

class SocketHelperCreateSocketGetData58 : TypeToken<BaseBean<GamesconctrlGamesinfoNewBean>>() {

}
