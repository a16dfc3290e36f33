/*
 * Gson type token for BaseBean<GameOverBean>, keeping the generic argument at runtime.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GameOverBean
import com.sd02.dobhallv.models.BaseBean

class StartGameSocketToken22 : TypeToken<BaseBean<GameOverBean>>(){
}
