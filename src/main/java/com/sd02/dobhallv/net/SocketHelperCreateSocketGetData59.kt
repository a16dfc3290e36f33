/*
 * Gson type token capturing BaseBean<GameRecordCategoryListBean>, keeping the generic argument
 * available at runtime.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.GameRecordCategoryListBean

class SocketHelperCreateSocketGetData59 : TypeToken<BaseBean<GameRecordCategoryListBean>>() {

}
