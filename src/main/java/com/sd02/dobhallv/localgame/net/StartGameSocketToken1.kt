/*
 * Gson type token keeping BaseBean<LoginSuccessBean> as a full generic type despite erasure.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.LoginSuccessBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken1 : TypeToken<BaseBean<LoginSuccessBean>>(){
}
