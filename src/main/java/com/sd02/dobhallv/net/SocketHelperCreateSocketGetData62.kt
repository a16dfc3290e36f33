/*
 * Gson type token capturing BaseBean<AgentReportFormsBean> so Gson can build the nested payload
 * type.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.AgentReportFormsBean
import com.sd02.dobhallv.models.BaseBean

class SocketHelperCreateSocketGetData62 : TypeToken<BaseBean<AgentReportFormsBean>>() {

}
