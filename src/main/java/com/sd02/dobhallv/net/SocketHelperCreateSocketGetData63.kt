/*
 * Gson type token capturing BaseBean<WithdrawCheckListBean>, keeping the generic argument
 * available at runtime.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.WithdrawCheckListBean

class SocketHelperCreateSocketGetData63 : TypeToken<BaseBean<WithdrawCheckListBean>>() {

}
