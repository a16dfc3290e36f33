/*
 * Gson type token capturing BaseBean<List<BrnnBetMatchInfoBean>> so list elements deserialize as
 * BrnnBetMatchInfoBean.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.BrnnBetMatchInfoBean

class SocketHelperCreateSocketGetData68 : TypeToken<BaseBean<List<BrnnBetMatchInfoBean>>>() {

}
