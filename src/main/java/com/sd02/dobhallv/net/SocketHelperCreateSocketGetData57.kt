/*
 * Gson type token that keeps BaseBean<AddressListBean> fully typed for deserialization.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.AddressListBean
import com.sd02.dobhallv.models.BaseBean

class SocketHelperCreateSocketGetData57 : TypeToken<BaseBean<AddressListBean>>() {

}
