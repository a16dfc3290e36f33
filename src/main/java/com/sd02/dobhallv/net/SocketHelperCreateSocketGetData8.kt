/*
 * Gson type token that keeps BaseBean<UserInfoBean> fully typed for deserialization.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.UserInfoBean

class SocketHelperCreateSocketGetData8 : TypeToken<BaseBean<UserInfoBean>>() {

}
