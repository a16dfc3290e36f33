/*
 * Gson type token that keeps BaseBean<TeamManageListBean> fully typed for deserialization.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.TeamManageListBean

class SocketHelperCreateSocketGetData61 : TypeToken<BaseBean<TeamManageListBean>>() {

}
