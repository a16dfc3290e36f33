/*
 * Gson type token that keeps BaseBean<MyExtensionBean> fully typed for deserialization.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.MyExtensionBean

class SocketHelperCreateSocketGetData9 : TypeToken<BaseBean<MyExtensionBean>>() {

}
