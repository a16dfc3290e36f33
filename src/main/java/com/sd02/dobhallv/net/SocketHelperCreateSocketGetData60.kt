/*
 * Gson type token capturing BaseBean<GameRecordDetailListBean> so its generic argument survives
 * type erasure.
 */
package com.sd02.dobhallv.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.GameRecordDetailListBean

class SocketHelperCreateSocketGetData60 : TypeToken<BaseBean<GameRecordDetailListBean>>() {

}
