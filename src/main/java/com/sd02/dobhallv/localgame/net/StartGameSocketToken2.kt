/*
 * Gson type token for BaseBean<Double>, a response whose payload is one number.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken2 : TypeToken<BaseBean<Double>>(){
}
