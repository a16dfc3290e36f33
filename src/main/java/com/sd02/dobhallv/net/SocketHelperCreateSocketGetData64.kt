/*
 * Gson type token that keeps BaseBean<SearchGameBean> fully typed for deserialization.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.SearchGameBean

class SocketHelperCreateSocketGetData64 : TypeToken<BaseBean<SearchGameBean>>() {

}
