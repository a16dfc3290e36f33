/*
 * Gson type token that keeps BaseBean<NNPoolBean> fully typed for deserialization.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.NNPoolBean
import com.sd02.dobhallv.models.BaseBean

class SocketHelperCreateSocketGetData69 : TypeToken<BaseBean<NNPoolBean>>() {

}
